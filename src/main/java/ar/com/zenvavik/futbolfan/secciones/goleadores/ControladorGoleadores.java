/*
 * Connects the scorer screens to the shared model inherited from ControladorBasico. The cursor
 * getters delegate to the model. esEquipoSeleccionado compares a team with the configured team
 * through equals. Each registrar overload subscribes the observer both to model updates and to
 * configuration changes.
 */
package ar.com.zenvavik.futbolfan.secciones.goleadores;

import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Goleador;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

public class ControladorGoleadores extends ControladorBasico {
	public Cursor<Goleador> getGoleadores() {
		return modelo.getGoleadores();
	}
	
	public Cursor<Goleador> getGoleadoresRelevantes() {
		return modelo.getGoleadoresRelevantes();
	}	
	
	public boolean esEquipoSeleccionado(Equipo equipo) {
		// Calls equals on the argument, so a null team throws.
		return equipo.equals(modelo.getConfiguracion().getEquipo());
	}	

	public void registrar(ActividadGoleadores observador) {
		modelo.registrar(observador);
		modelo.getConfiguracion().registrar(observador);
	}
	
	public void registrar(ModuloGoleadoresRelevantes observador) {
		modelo.registrar(observador);
		modelo.getConfiguracion().registrar(observador);
	}

}
