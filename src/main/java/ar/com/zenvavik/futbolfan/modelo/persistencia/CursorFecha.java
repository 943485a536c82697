/*
 * Turns the cursor's current row into a standalone FechaImpl built from six fecha columns. obtener
 * calls desprender, so each call builds a new object.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.entidades.FechaImpl;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

class CursorFecha extends CursorEntidad<Fecha> {
	
	public CursorFecha(Cursor cursor) {super(cursor);}
	
	@Override
	public Fecha desprender() {
		// The argument order must match FechaImpl's constructor: id, number, start, end, goals
		// URL, level.
		return new FechaImpl(				
				getValor(Esquema.FECHA.ID),
				getValor(Esquema.FECHA.NUMERO),
				getValor(Esquema.FECHA.INICIO),
				getValor(Esquema.FECHA.FIN),
				getValor(Esquema.FECHA.URL_GOLES),
				getValor(Esquema.FECHA.NIVEL)
				);
	}

	@Override
	public Fecha obtener() {
		return desprender();
	}
	
}
