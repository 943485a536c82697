/*
 * Adapts an Android database cursor to the app's Cursor interface by forwarding counting, moving
 * and closing to it. Subclasses turn the current row into an entity by reading columns through
 * getValor.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Columna;

abstract class CursorEntidad<E> implements Cursor<E> {

	protected android.database.Cursor cursor;
	
	public CursorEntidad(android.database.Cursor cursor) {
		this.cursor = cursor;
	}

	/**
	 * Each Columna decodes its own typed value from the cursor's current row.
	 */
	protected <T> T getValor(Columna<T> columna) {
		return columna.getValor(this.cursor);
	}

	@Override
	public int cantidad() {
		return cursor.getCount();
	}

	@Override
	public boolean siguiente() {
		return cursor.moveToNext();
	}
	
	@Override
	public boolean mover(int posicion) {
		return cursor.moveToPosition(posicion);
	}
	
	@Override
	public void cerrar() {
		cursor.close();
	}
	
	public static <T> Cursor<T> vacio() {
		return (Cursor<T>) Cursor.VACIO;
	}
	
	public abstract E desprender();
	
	public abstract E obtener();
}
