/*
 * Reads the team from the plaza table's team column in the cursor's current row. obtener just
 * calls desprender, so both return the same value.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

class CursorEquipoEnPlaza extends CursorEntidad<Equipo> {
	
	public CursorEquipoEnPlaza(Cursor cursor) {
		super(cursor);
	}

	@Override
	public Equipo obtener() {
		return desprender();
	}

	@Override
	public Equipo desprender() {
		return Esquema.PLAZA.EQUIPO.getValor(cursor);
	}

}
