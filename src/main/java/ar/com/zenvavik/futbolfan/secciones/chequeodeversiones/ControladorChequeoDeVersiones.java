package ar.com.zenvavik.futbolfan.secciones.chequeodeversiones;

import android.text.format.Time;

import ar.com.zenvavik.futbolfan.modelo.Util;
import ar.com.zenvavik.futbolfan.modelo.servicios.Preferencias;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

/**
 * Controlador que verifica la versión instalada de la aplicación contra la disponible
 *
 */
public class ControladorChequeoDeVersiones extends ControladorBasico {



	/**
	 * Determina si se debe o no ejecutar la tarea encargada de chequear si hay una
	 * nueva versión disponible
	 * <p/>
	 * Se debe ejecutar una vez por día.
	 *
	 * @return true si se debe ejecutar la tarea, sino false
	 */
	public Boolean hayQueChequearVersion() {


		// Only yearDay and year are filled in. The comparison with today depends on this stored
		// pair alone.
		Time fechaUltimoChequeo = new Time();

		PreferenciasGenerales preferencias = this.modelo.getPreferencias();

		fechaUltimoChequeo.yearDay = preferencias.CHEQUEO_VERSIONES_DIA_DEL_ANIO.get();
		fechaUltimoChequeo.year = preferencias.CHEQUEO_VERSIONES_ULTIMO_ANIO.get();

		return !Util.instancia().esHoy(fechaUltimoChequeo);
	}

	/**
	 * Both fields are written together and then persisted. If one were saved without the other,
	 * the stored date could match the wrong day.
	 */
	public void actualizarUltimaFechaDeChequeo() {

		Time time = new Time();
		time.setToNow();

		PreferenciasGenerales preferencias = this.modelo.getPreferencias();
		preferencias.CHEQUEO_VERSIONES_DIA_DEL_ANIO.set(time.yearDay);
		preferencias.CHEQUEO_VERSIONES_ULTIMO_ANIO.set(time.year);

		preferencias.persistir();
	}

	public Preferencias.Item<String> getPreferenciaChequeoDeVersionesURL() {
		return this.modelo.getPreferencias().CHEQUEO_VERSIONES_URL;
	}
}
