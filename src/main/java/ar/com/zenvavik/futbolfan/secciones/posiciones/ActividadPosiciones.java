/*
 * Shows league standings as one or two tables split by zone. onCreateImpl gets the navigation,
 * campaign and standings controllers and registers the activity as an observer of both the model
 * and the configuration. It then triggers the first refresh, and later standings, category and
 * team changes refresh again. cargar groups rows into the shared posicionesPorZona map through
 * procesarPosiciones, then fills the main container and the second-zone container, letting
 * getViewFromZona choose. Tapping a row hands its team to the campaign controller and opens the
 * campaign screen, and a dialog announces that feature until the user accepts it.
 */
package ar.com.zenvavik.futbolfan.secciones.posiciones;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Posicion;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ControladorCampania;
import ar.com.zenvavik.futbolfan.secciones.modulos.ControladorNavegacion;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ActividadPosiciones extends ActividadBasica implements ActualizarPartidos.Observador,Configuracion.Observador {
	private static final String LOG = ActividadPosiciones.class.getSimpleName();

	private ControladorPosiciones controlador;
	private ViewGroup viewPosiciones;
	private ViewGroup viewPosicionesZonaB;
	private ControladorCampania controladorCampania;
	private ControladorNavegacion controladorNavegacion;
	/**
	 * Keyed by zona. The TreeMap keeps keys sorted, which decides which zone counts as first.
	 * procesarPosiciones clears and rebuilds it on every call.
	 */
	private Map<String, List<Posicion>> posicionesPorZona = new TreeMap<String, List<Posicion>>();
	
	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		controladorNavegacion = getControlador(ControladorNavegacion.class);
		controladorCampania = getControlador(ControladorCampania.class);

		setContentView(R.layout.posiciones);
		cargarPublicidad();

		setTitulo(getString(R.string.posiciones_titulo));

		controlador = getControlador(ControladorPosiciones.class);

		// Both registrations are needed: the model one delivers posicionesActualizadas, and the
		// configuration one delivers cambioCategoria and cambioEquipo.
		controlador.registrar(this);
		controlador.getConfiguracion().registrar(this);
		
		// cargar writes into both containers, so they are looked up before the first refresh.
		viewPosiciones = ViewGroup.class.cast(findViewById(R.id.viewPosiciones));
		viewPosicionesZonaB = ViewGroup.class.cast(findViewById(R.id.viewPosicionesZonaB));

		actualizar();
		
		if (controlador.hayQueMostrarNuevaFuncionalidadCampaniaEnPosiciones()) {
			// Dialog errors are logged and swallowed so a failed popup does not abort the screen's
			// creation.
			try {
				mostrarInstrucciones();
			} catch (Exception ignorada) {
				Log.e(LOG, "Error mostrando popup Sugerencia de Nueva Funcionalidad de Campania en posiciones", ignorada);
			}
		}
		
	}

	private void mostrarInstrucciones() {
		AlertDialog.Builder instrucciones = new AlertDialog.Builder(this);
		instrucciones.setTitle(R.string.mostrar_funcionalidad_campania_popup_titulo);
		instrucciones.setMessage(R.string.mostrar_funcionalidad_campania_popup_mensaje);

		// Only the accept button clears the preference. Closing the dialog any other way leaves
		// the flag set, so the check above shows it again next time.
		instrucciones.setPositiveButton(R.string.mostrar_funcionalidad_campania_popup_aceptar, aceptarNuevaFuncionalidadCampania);

		instrucciones.show();
	}
	
	/**
	 * Only standings updates matter here; the other model notifications are ignored.
	 */
	@Override
	public void partidosActualizados() {}

	@Override
	public void posicionesActualizadas() {
		actualizar();
	}
	
	@Override
	public void goleadoresActualizados() {}

	@Override
	public void campeonatosActualizados() {}
	
	@Override
	public void plazasActualizadas() {}

	/**
	 * Rows keep the controller's order within each zone. A null zona goes under the blank key, and
	 * since "" sorts before any other string it becomes the first key; e.g. zones null, A, A give
	 * keys "" then "A".
	 */
	protected void procesarPosiciones() {
		posicionesPorZona.clear();
		List<Posicion> posiciones = controlador.getPosiciones();
		for (Posicion posicion: posiciones) {
			String clave = "";
			if (posicion.getZona() != null) {
				clave = posicion.getZona();
			}
			List<Posicion> posicionesIgualZona = posicionesPorZona.get(clave);
			if (posicionesIgualZona == null) {
				posicionesIgualZona = new LinkedList<Posicion>();
				posicionesPorZona.put(clave, posicionesIgualZona);
			}
			posicionesIgualZona.add(posicion);
		}
	}

	@Override
	protected void cargar() {
		procesarPosiciones();
		viewPosiciones.removeAllViews();
		viewPosicionesZonaB.removeAllViews();
	
		LayoutInflater inflater = LayoutInflater.class.cast(getSystemService(LAYOUT_INFLATER_SERVICE));
		
		View header = inflater.inflate(R.layout.posiciones_cabecera, viewPosiciones, false);
		viewPosiciones.addView(header);
		
		// Zone headers are named only when there are two or more keys: the first key titles the
		// main header and the second titles the other one. With three or more zones, the later
		// ones also land in the second container under the second zone's name.
		if (posicionesPorZona.keySet().size() > 1) {
			Iterator<String> iterador = posicionesPorZona.keySet().iterator();
			setNombreZona((TextView) header.findViewById(R.id.zona), iterador.next());
			
			View headerZonaB = inflater.inflate(R.layout.posiciones_cabecera, viewPosicionesZonaB, false);
			viewPosicionesZonaB.addView(headerZonaB);
			setNombreZona((TextView) headerZonaB.findViewById(R.id.zona), iterador.next());
		}
		
		// orden restarts at 0 for each zone, so each table numbers its rows from 1.
		for (String zona: posicionesPorZona.keySet()) {
			int orden = 0;
			ViewGroup viewGroup = getViewFromZona(zona);
			for (Posicion posicion: posicionesPorZona.get(zona)) {
				View viewItem = inflater.inflate(R.layout.posiciones_item, viewGroup, false);
				
				
				Equipo equipo = posicion.getEquipo();
				// The configured team's row uses background level 2. Other rows alternate 0 and 1,
				// so the first row (orden 0) gets level 0 and the second gets level 1.
				if (controlador.esEquipoSeleccionado(equipo)) {
					viewItem.getBackground().setLevel(2);
				} else
					viewItem.getBackground().setLevel(orden % 2);

				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionOrden)).setText(String.valueOf(orden + 1));
				ImageView.class.cast(viewItem.findViewById(R.id.viewPosicionEscudo)).setImageResource(equipo.getEscudo());
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionEquipo)).setText(equipo.getNombre());
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPuntos)).setText(String.valueOf(posicion.getPuntos()));
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPartidosJugados)).setText(String.valueOf(posicion.getPartidosJugados()));
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPartidosGanados)).setText(String.valueOf(posicion.getPartidosGanados()));
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPartidosEmpatados)).setText(String.valueOf(posicion.getPartidosEmpatados()));
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPartidosPerdidos)).setText(String.valueOf(posicion.getPartidosPerdidos()));
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionGolesFavor)).setText(String.valueOf(posicion.getGolesFavor()));
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionGolesContra)).setText(String.valueOf(posicion.getGolesContra()));
				TextView.class.cast(viewItem.findViewById(R.id.viewPosicionGolesDiferencia)).setText(String.valueOf(posicion.getGolesDiferencia()));

				// Each row gets its own listener holding its team, because the team is read only
				// when the row is tapped.
				SeleccionarCampaniaListener seleccionarCampaniaListener = new SeleccionarCampaniaListener();
				seleccionarCampaniaListener.setEquipo(equipo);
				viewItem.setOnClickListener(seleccionarCampaniaListener);

				viewGroup.addView(viewItem);

				orden++;
			}
		}
	}
	
	private void setNombreZona(TextView componente, String nombre) {
		componente.setText(nombre);
		componente.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Rows go to the second container only when their zona is non-blank, there are at least two
	 * zones, and it differs from the first key ignoring case. Everything else goes to the main
	 * container, including the blank key.
	 */
	private ViewGroup getViewFromZona(String zona) {
		// Example: with keys "" and "A", the "A" rows go to the second container and the blank
		// rows to the main one. Keys "A" and "a" are distinct in the case-sensitive map, but "a"
		// matches the first key "A" ignoring case, so both stay in the main container.
		if(zona != null && !zona.trim().equals("") && posicionesPorZona.keySet().size() > 1) {
			if(!zona.equalsIgnoreCase(posicionesPorZona.keySet().iterator().next())) {
				return viewPosicionesZonaB;
			}
		}
		return viewPosiciones;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();	
	}

	@Override
	public void cambioEquipo(Configuracion configuracion) {
		actualizar();	
	}
	
 
    /**
     * setEquipo must run before the row is tapped, since onClick passes the stored team on as is.
     */
    public class SeleccionarCampaniaListener implements View.OnClickListener {

        private Equipo equipo;
 
        public void setEquipo(Equipo equipo) {
            this.equipo = equipo;
        }
         
        @Override
        public void onClick(View v) {
            // The team is set first so it is in place before the campaign screen is started.
            controladorCampania.setEquipo(equipo);
            controladorNavegacion.iniciarCampania(ActividadPosiciones.this);
        }
    }
    
	/**
	 * Created along with the activity so mostrarInstrucciones can attach it. Accepting stores the
	 * flag that stops the dialog from being offered again.
	 */
	private final DialogInterface.OnClickListener aceptarNuevaFuncionalidadCampania = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			controlador.setearNuncaEnMostrarNuevaFuncionalidadCampaniaEnPosiciones();
			dialog.dismiss();			
		}
	};	
    
}
