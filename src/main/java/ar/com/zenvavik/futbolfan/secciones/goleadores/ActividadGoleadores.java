/*
 * Shows the full scorer list for the configured championship in a ListView backed by
 * AdaptadorListaGoleadores. onCreateImpl subscribes the screen to model and configuration events
 * through ControladorGoleadores, then builds the adapter. Scorer updates and team or category
 * changes call actualizar. cargar hands a fresh cursor to the adapter and shows the feature
 * description only for PRIMERA_A. onPause closes the cursor.
 */
package ar.com.zenvavik.futbolfan.secciones.goleadores;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.modulos.ControladorNavegacion;

public class ActividadGoleadores extends ActividadBasica implements ActualizarPartidos.Observador, 
	Configuracion.Observador {	
	private ListView viewGoleadores;
	private AdaptadorListaGoleadores adaptadorListaGoleadores;
	
	private ControladorGoleadores controlador;
	
	/** Ciclo de vida: Activity */
	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		setContentView(R.layout.goleadores);
		cargarPublicidad();

		setTitulo(getString(R.string.goleadores_titulo));
		// The same controller instance is given to the adapter, so both read the same
		// configuration.
		controlador = getControlador(ControladorGoleadores.class);
		controlador.registrar(this);
		
        viewGoleadores = (ListView) findViewById(R.id.viewGoleadores);
        adaptadorListaGoleadores = new AdaptadorListaGoleadores(this, controlador,
                        getControlador(ControladorNavegacion.class));
        viewGoleadores.setAdapter(adaptadorListaGoleadores);        
	}
	
	/**
	 * Only scorer data feeds this list, so match and standings updates are ignored.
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
	protected void cargar() {
		// setCursor closes the previous cursor before taking this one, so repeated loads don't
		// leak cursors.
		adaptadorListaGoleadores.setCursor(controlador.getGoleadores());
		// Shown only for PRIMERA_A because only in that category do rows open a scorer's campaign.
		if (CategoriaArgentina.PRIMERA_A.equals(controlador.getConfiguracion().getCategoria())) {
			findViewById(R.id.viewDescripcionFuncionalidad).setVisibility(View.VISIBLE);
			findViewById(R.id.viewFondoDescripcionFuncionalidad).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.viewDescripcionFuncionalidad).setVisibility(View.GONE);
			findViewById(R.id.viewFondoDescripcionFuncionalidad).setVisibility(View.GONE);			
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();				
		// Releases the cursor when the screen leaves the foreground; getCount returns 0 until
		// cargar supplies a new cursor.
		adaptadorListaGoleadores.close();
	}	
	
	@Override
	public void cambioEquipo(Configuracion configuracion) {
		// Reloading redraws rows so the new team's scorers get the highlighted background.
		actualizar();
	}	
	
	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();
	}
	
	@Override
	public void campeonatosActualizados() {		
	}
	
	@Override
	public void plazasActualizadas() {		
	}	
}
