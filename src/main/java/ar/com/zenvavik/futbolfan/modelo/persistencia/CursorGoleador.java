/*
 * Presents the cursor's current row as a Goleador. Each getter reads its scorer column (id, name,
 * goals or team) through getValor when it is called. obtener returns this cursor-backed object
 * itself, because no detached copy is built.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Goleador;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

public class CursorGoleador extends CursorEntidad<Goleador> implements Goleador {
	public CursorGoleador(Cursor cursor) {
		super(cursor);
	}

	@Override
	public long getId() {
		return getValor(Esquema.GOLEADOR.ID);
	}

	@Override
	public String getNombre() {
		return getValor(Esquema.GOLEADOR.NOMBRE);
	}

	@Override
	public int getGoles() {
		return getValor(Esquema.GOLEADOR.GOLES);
	}

	@Override
	public Equipo getEquipo() {
		return getValor(Esquema.GOLEADOR.EQUIPO);
	}

	@Override
	public Goleador desprender() {
		// Detaching is not supported for scorers, so callers must use obtener instead.
		throw new UnsupportedOperationException("No se pueden construir goleadores");
	}

	@Override
	public Goleador obtener() {
		return this;
	}
}
