/*
 * Reads the PLAZA category column from the current row of a wrapped Android cursor; obtener and
 * desprender both return that value.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

class CursorCategoriaEnPlaza extends CursorEntidad<Categoria> {

	public CursorCategoriaEnPlaza(Cursor cursor) {
		super(cursor);
	}

	@Override
	public Categoria obtener() {
		return desprender();
	}

	@Override
	public Categoria desprender() {
		return getValor(Esquema.PLAZA.CATEGORIA);
	}
}
