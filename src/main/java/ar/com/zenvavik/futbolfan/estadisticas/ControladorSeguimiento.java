/*
 * Gives callers that hold this controller access to the model's event Tracker.
 */
package ar.com.zenvavik.futbolfan.estadisticas;

import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

public class ControladorSeguimiento extends ControladorBasico {
	
	public Tracker getTracker() {
		return modelo.getTracker();
	}

}
