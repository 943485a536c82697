/*
 * Exposes live-results preferences and the followed-team list to that section. It registers
 * configuration observers and schedules `ServicioResultadosEnVivo` with the alarm manager. It also
 * runs a single live-results check for a given observer.
 */
package ar.com.zenvavik.futbolfan.secciones.actualizacion;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.servicios.Preferencias;
import ar.com.zenvavik.futbolfan.modelo.servicios.ResultadosEnVivo;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

import java.util.List;

public class ControladorResultadosEnVivo extends ControladorBasico {

	public void actualizarEquiposSeguidos(List<Equipo> equiposSeleccionados) {
		modelo.actualizarEquiposSeguidos(equiposSeleccionados);
	}

	public Preferencias.Item<String> getPreferenciaResultadosEnVivoEquipos() {
		return modelo.getPreferencias().RESULTADOS_EN_VIVO_EQUIPOS;
	}

	public void registrar(Configuracion.Observador observador) {
		modelo.getConfiguracion().registrar(observador);	
	}

	/**
	 * Schedules ServicioResultadosEnVivo with the chosen frequency; NUNCA cancels it instead.
	 */
	public void activarResultadosEnVivo() {
		Intent intent = new Intent(aplicacion, ServicioResultadosEnVivo.class);
		// With request code 0 and no flags, repeated calls return the same PendingIntent for this
		// service, so each scheduling acts on the same alarm target.
		PendingIntent pendingIntent = PendingIntent.getService(aplicacion, 0, intent, 0);
		AlarmManager alarma = (AlarmManager) aplicacion.getSystemService(Context.ALARM_SERVICE);
		// The stored periodicity value decides how the alarm is set or cancelled.
		modelo.getPreferencias().RESULTADOS_EN_VIVO_PERIODICIDAD.get().schedule(alarma, pendingIntent);
	}

	public void ejecutarResultadosEnVivo(ResultadosEnVivo.Observador observador) {
		// A new `ResultadosEnVivo` is built on every call, so only the observer passed in is
		// registered on it.
		ResultadosEnVivo resultadosEnVivo = new ResultadosEnVivo(modelo.getPreferencias());
		resultadosEnVivo.registrar(observador);
		resultadosEnVivo.ejecutar();
	}

	public String getRingtone() {
		return modelo.getPreferencias().RESULTADOS_EN_VIVO_RINGTONE.get();
	}

	public boolean isVibradorActivado() {
		return modelo.getPreferencias().RESULTADOS_EN_VIVO_VIBRADOR.get();
	}

	public boolean isLedActivado() {
		return modelo.getPreferencias().RESULTADOS_EN_VIVO_LED.get();
	}
}
