/*
 * Shows the relegation averages table, one row per team with rank, crest, name, average, and the
 * matches and points counted toward it. Setup registers the activity for standings and
 * configuration changes and triggers the first refresh. cargar takes a fresh cursor from the
 * controller, builds each row through getViewItemPromedio, and closes the cursor before returning.
 */
package ar.com.zenvavik.futbolfan.secciones.posiciones;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Posicion;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

public class ActividadPromedios extends ActividadBasica implements ActualizarPartidos.Observador,Configuracion.Observador {

	private ControladorPosiciones controlador;
	private ViewGroup viewPromedios;
	private LayoutInflater inflater;
	/**
	 * Kept as a field so the cursor from a previous cargar can be closed before a new one is
	 * taken, and again in onPause.
	 */
	private Cursor<Posicion> cursorPromedios;
	
	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		setContentView(R.layout.promedios);
		cargarPublicidad();

		setTitulo(getString(R.string.promedios_titulo));

		controlador = getControlador(ControladorPosiciones.class);

		controlador.registrar(this);
		controlador.getConfiguracion().registrar(this);
		
		viewPromedios = ViewGroup.class.cast(findViewById(R.id.viewPromedios));
		cursorPromedios = null;
		inflater = LayoutInflater.class.cast(getSystemService(LAYOUT_INFLATER_SERVICE));
		
		actualizar();
	}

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

	@Override
	protected void cargar() {
		//quito todas las vistas
		viewPromedios.removeAllViews();
		
		//obtengo el nuevo cursor
		cerrar(cursorPromedios);
		cursorPromedios = controlador.getPromedios();
		
		//agrego las vistas de los items del ultimo al primero, siempre al principio
		int cantidadDeEquipos = cursorPromedios.cantidad();
		// Iterating from the last position down and inserting each row at index 0 leaves rows in
		// cursor order. With 3 teams, row 3 is added, then row 2 before it, then row 1, giving 1,
		// 2, 3. orden is 1-based and matches the rank shown.
		for (int orden = cantidadDeEquipos; orden > 0; --orden) {
			cursorPromedios.mover(orden - 1);
			Posicion posicion = cursorPromedios.obtener();
			
			Equipo equipo = posicion.getEquipo();
			String promedio = posicion.getPromedioDescenso();
			View viewItem = getViewItemPromedio(orden, equipo, promedio, posicion.getPartidosJugadosDescenso(), posicion.getPuntosDescenso());
			
			viewPromedios.addView(viewItem, 0);
		}
		
		//agrego el header por ultimo, para que quede primero
		View header = inflater.inflate(R.layout.promedios_cabecera, viewPromedios, false);
		// Added last at index 0 so it sits above every row.
		viewPromedios.addView(header, 0);
		
		cerrar(cursorPromedios);
	}
	
	private View getViewItemPromedio(int orden, Equipo equipo, String promedioDescenso, int partidosJugadosDescenso, int puntosDescenso) {
		View viewItem = inflater.inflate(R.layout.promedios_item, viewPromedios, false);
		TextView.class.cast(viewItem.findViewById(R.id.viewPromedioOrden)).setText(String.valueOf(orden));
		ImageView.class.cast(viewItem.findViewById(R.id.viewPromedioEscudo)).setImageResource(equipo.getEscudo());
		TextView.class.cast(viewItem.findViewById(R.id.viewPromedioEquipo)).setText(equipo.getNombre());
		TextView.class.cast(viewItem.findViewById(R.id.viewPromedio)).setText(promedioDescenso);
		// Zero or negative counts leave the field as inflated from the layout.
		if (partidosJugadosDescenso > 0)
			TextView.class.cast(viewItem.findViewById(R.id.viewPromedioPartidosJugados)).setText(String.valueOf(partidosJugadosDescenso));
			
		if (puntosDescenso > 0)
			TextView.class.cast(viewItem.findViewById(R.id.viewPromedioPuntos)).setText(String.valueOf(puntosDescenso));
			
		// orden starts at 1 here, so the first row gets level 1 and the second gets level 0; level
		// 2 marks the configured team.
		if (controlador.esEquipoSeleccionado(equipo)) {
			viewItem.getBackground().setLevel(2);
		} else {
			viewItem.getBackground().setLevel(orden % 2);
		}
		return viewItem;
	}

	@Override
	protected void onPause() {
		super.onPause();
		cerrar(cursorPromedios);
	}

	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();	
	}

	@Override
	public void cambioEquipo(Configuracion configuracion) {
		actualizar();	
	}
}
