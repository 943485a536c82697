/*
 * Feeds the standings screens from the shared model: standings copied into a list, averages as an
 * open cursor, and the configured team for highlighting. It also handles observer registration and
 * the stored flag for the campaign announcement.
 */
package ar.com.zenvavik.futbolfan.secciones.posiciones;

import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Posicion;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

import java.util.LinkedList;
import java.util.List;

public class ControladorPosiciones extends ControladorBasico {
	
	public List<Posicion> getPosiciones() {
		// Copies each row into a list and closes the cursor, so callers get plain objects and have
		// nothing to close.
		Cursor<Posicion> cursorPosicion = modelo.getPosiciones();
		List<Posicion> posiciones = new LinkedList<Posicion>();
		for (int i = 0; i < cursorPosicion.cantidad(); ++i) {
			cursorPosicion.mover(i);
			posiciones.add(cursorPosicion.obtener());
		}
		if (cursorPosicion != null)
			cursorPosicion.cerrar();
		return posiciones;
	}

	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor<Posicion> getPromedios() {
		return modelo.getPromedios();
	}
	
	public boolean esEquipoSeleccionado(Equipo equipo) {
		// equipo must not be null, since equals is called on it.
		return equipo.equals(modelo.getConfiguracion().getEquipo());
	}

	public void registrar(ActualizarPartidos.Observador observador) {
		modelo.registrar(observador);		
	}

	public List<Posicion> getPosicionesRelevantes() {
		return modelo.getPosicionesRelevantes();
	}
	
	public boolean hayQueMostrarNuevaFuncionalidadCampaniaEnPosiciones() {
    	Boolean mostrar = modelo.getPreferencias().MOSTRAR_NUEVA_FUNCIONALIDAD_CAMPANIA_EN_POSICIONES.get();
    	return mostrar.booleanValue();    			
	}
	
	public void setearNuncaEnMostrarNuevaFuncionalidadCampaniaEnPosiciones() {
		// persistir follows set so the cleared flag is written out.
		modelo.getPreferencias().MOSTRAR_NUEVA_FUNCIONALIDAD_CAMPANIA_EN_POSICIONES.set(false);
		modelo.getPreferencias().persistir();
	}

}
