/*
 * Fills a compact scorer table inside the host activity's layout. The block stays hidden unless a
 * championship is selected and there are relevant scorers. The constructor subscribes to
 * configuration and model events, finds the block's views and wires the click and touch handlers.
 * cargar rebuilds the table from scratch each time: one header row, then one row per scorer with
 * alternating backgrounds, and finally it closes the cursor. Scorer updates and team or category
 * changes call actualizar.
 */
package ar.com.zenvavik.futbolfan.secciones.goleadores;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Goleador;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.modulos.ControladorNavegacion;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloBasico;

public class ModuloGoleadoresRelevantes extends ModuloBasico implements ActualizarPartidos.Observador, 
	Configuracion.Observador  {	
	private ControladorGoleadores controlador;
	private ControladorNavegacion controladorNavegacion;
	
	private View viewGoleadoresRelevantes;
	private ViewGroup viewGoleadoresRelevantesTabla;
	private View viewGoleadoresRelevantesVer;
	
	public ModuloGoleadoresRelevantes(ActividadBasica actividad) {
		super(actividad);
		this.actividad.getControlador(ControladorConfiguracion.class).getConfiguracion()
				.registrar(this);			
		this.controladorNavegacion = this.actividad.getControlador(ControladorNavegacion.class);
		this.controlador = this.actividad.getControlador(ControladorGoleadores.class);
		this.controlador.registrar(this);
		
		viewGoleadoresRelevantes = this.actividad.findViewById(R.id.viewGoleadoresRelevantes);
		viewGoleadoresRelevantesTabla = (ViewGroup) this.actividad.findViewById(R.id.viewGoleadoresRelevantesTabla);
		viewGoleadoresRelevantesVer = this.actividad.findViewById(R.id.viewGoleadoresRelevantesVer);
		// A click anywhere on the block opens the full scorers screen.
		viewGoleadoresRelevantes.setOnClickListener(iniciarGoleadores);
		viewGoleadoresRelevantes.setOnTouchListener(seleccionar);		
	}		
	
	@Override
	public void cargar() {
		// Hidden first, so the block stays hidden if no championship is selected or the cursor is
		// empty.
		viewGoleadoresRelevantes.setVisibility(View.GONE);
		if (controlador.hayCampeonatoSeleccionado()) {
			Cursor<Goleador> goleadoresRelevantes = controlador.getGoleadoresRelevantes();			
			if (goleadoresRelevantes.cantidad() > 0) {
				viewGoleadoresRelevantes.setVisibility(View.VISIBLE);
				// Clears earlier rows so that repeated loads don't stack tables.
				viewGoleadoresRelevantesTabla.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(actividad);
				View cabecera = inflater.inflate(R.layout.goleadores_relevantes_cabecera, 
						viewGoleadoresRelevantesTabla, false);
				viewGoleadoresRelevantesTabla.addView(cabecera);
				// Each index moves the cursor before reading. Rows are added in cursor order below
				// the header.
				for (int i = 0; i < goleadoresRelevantes.cantidad(); i++) {
					goleadoresRelevantes.mover(i);
					agregarGoleador(inflater, goleadoresRelevantes.obtener(), i);
				}					
			}
			// Closes the cursor whether or not it had rows. This line runs only when a
			// championship was selected.
			goleadoresRelevantes.cerrar();
		}		
	}
	
	private void agregarGoleador(LayoutInflater inflater, Goleador goleador, int posicion) {
		View viewItem = inflater.inflate(R.layout.goleadores_relevantes_item, 
				viewGoleadoresRelevantesTabla, false);
		
		Equipo equipo = goleador.getEquipo();
		
		// Alternates by scorer index, not counting the header: the first scorer gets level 0 and
		// the second gets level 1.
		viewItem.getBackground().setLevel(posicion % 2);
		
		ImageView.class.cast(viewItem.findViewById(R.id.viewGoleadoresEscudo))
				.setImageResource(equipo.getEscudo());
		TextView.class.cast(viewItem.findViewById(R.id.viewGoleadoresJugador))
				.setText(goleador.getNombre());
		TextView.class.cast(viewItem.findViewById(R.id.viewGoleadoresGoles))
				.setText(String.valueOf(goleador.getGoles()));
		
		viewGoleadoresRelevantesTabla.addView(viewItem);
	}	
	
	private View.OnClickListener iniciarGoleadores = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			controladorNavegacion.iniciarGoleadores(actividad);
		}
	};
	
	private View.OnTouchListener seleccionar = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// The returned value is the consumed flag. When it is true, the touch doesn't reach
			// the view's own click handling.
			return actividad.animarSeleccion(viewGoleadoresRelevantesVer, event); 
		}
	};		
	
	/**
	 * The table depends only on scorers and configuration, so these events are ignored.
	 */
	@Override
	public void partidosActualizados() {}

	@Override
	public void posicionesActualizadas() {}

	@Override
	public void goleadoresActualizados() {
		actualizar();
	}
	
	@Override
	public void cambioEquipo(Configuracion configuracion) {
		actualizar();
	}	
	
	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();
	}	
	
	@Override
	public void campeonatosActualizados() {}
	
	@Override
	public void plazasActualizadas() {}
}
