/*
 * Walks the list from EquipoArgentina.instancias() with an index that starts at -1, so siguiente
 * must be called before the first obtener.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;

import java.util.List;

public class CursorEquipo implements Cursor<Equipo> {

	private List<Equipo> equipos;
	private int posicion;
	
	public CursorEquipo() {
		this.equipos = EquipoArgentina.instancias();
		this.posicion = -1;
	}
	
	@Override
	public int cantidad() {
		// Counts a fresh call to instancias() rather than the list held in equipos.
		return EquipoArgentina.instancias().size();
	}

	@Override
	public boolean siguiente() {
		posicion++;
		return posicion < equipos.size();
	}

	@Override
	public boolean mover(int posicion) {
		this.posicion = posicion;
		return this.posicion < equipos.size();
	}

	@Override
	public Equipo obtener() {
		return desprender();
	}

	@Override
	public Equipo desprender() {
		return equipos.get(posicion);
	}

	@Override
	public void cerrar() {
		// Moving the index to the list's size makes later siguiente calls return false; nothing is
		// released.
		posicion = equipos.size();
	}

}
