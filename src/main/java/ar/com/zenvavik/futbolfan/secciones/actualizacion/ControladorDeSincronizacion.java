/*
 * Schedules model synchronisation through the application, both on demand and when the
 * configuration reports a team change.
 */
package ar.com.zenvavik.futbolfan.secciones.actualizacion;

import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

import java.util.concurrent.TimeUnit;

public class ControladorDeSincronizacion extends ControladorBasico implements Configuracion.Observador {

	public void ejecutarSincronizacion() {
		// Manual requests are scheduled one second ahead.
		aplicacion.planificarSincronizacion(1, TimeUnit.SECONDS);
	}

	public boolean estaSincronizando() {
		return modelo.estaActualizandoPartidos();
	}

	@Override
	public void cambioEquipo(Configuracion configuracion) {
		// A team change schedules synchronisation with no delay, so data for the new team is
		// fetched at once.
		aplicacion.planificarSincronizacion(0, TimeUnit.SECONDS);
	}

	@Override
	public void cambioCategoria(Configuracion configuracion) {
	}
}
