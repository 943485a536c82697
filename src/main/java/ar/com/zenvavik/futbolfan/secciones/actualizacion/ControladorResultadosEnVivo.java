package ar.com.zenvavik.futbolfan.secciones.actualizacion;

import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.servicios.Preferencias;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

import java.util.List;

public class ControladorResultadosEnVivo extends ControladorBasico {

	/**
	 * Passes the followed teams straight to the model.
	 */
	public void actualizarEquiposSeguidos(List<Equipo> equiposSeleccionados) {
		modelo.actualizarEquiposSeguidos(equiposSeleccionados);
	}

	public Preferencias.Item<String> getPreferenciaResultadosEnVivoEquipos() {
		return modelo.getPreferencias().RESULTADOS_EN_VIVO_EQUIPOS;
	}

	/**
	 * The observer is registered with the model's configuration, so it is notified of team and
	 * category changes.
	 */
	public void registrar(Configuracion.Observador observador) {
		modelo.getConfiguracion().registrar(observador);	
	}

	
}
