/*
 * Builds a standalone PosicionImpl from the cursor's current row, copying the standings columns
 * and a formatted relegation average. The team is not kept as stored: its id selects the matching
 * EquipoArgentina. obtener calls desprender, so each call yields a new object.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Posicion;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.PosicionImpl;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

public class CursorPosicion extends CursorEntidad<Posicion> {
	public CursorPosicion(Cursor cursor) {
		super(cursor);
	}

	/**
	 * Swaps the decimal point for a comma, so "1.234" becomes "1,234". A null column yields an
	 * empty string.
	 */
	public String getPromedioDescenso() {
		final String promedioDescenso = getValor(Esquema.POSICION.PROMEDIO_DESCENSO);
		return promedioDescenso != null ? promedioDescenso.replace('.', ',') : "";
	}

	@Override
	public Posicion desprender() {
		PosicionImpl posicion = new PosicionImpl(
				getValor(Esquema.POSICION.ID),
				getValor(Esquema.POSICION.ORDEN),
				getValor(Esquema.POSICION.PUNTOS),
				getValor(Esquema.POSICION.PARTIDOS_JUGADOS),
				getValor(Esquema.POSICION.PARTIDOS_GANADOS),
				getValor(Esquema.POSICION.PARTIDOS_EMPATADOS),
				getValor(Esquema.POSICION.PARTIDOS_PERDIDOS),
				getValor(Esquema.POSICION.GOLES_FAVOR),
				getValor(Esquema.POSICION.GOLES_CONTRA),
				getValor(Esquema.POSICION.GOLES_DIFERENCIA),
				getPromedioDescenso(),
				getValor(Esquema.POSICION.PARTIDOS_JUGADOS_DESCENSO),
				getValor(Esquema.POSICION.PUNTOS_DESCENSO),
				getValor(Esquema.POSICION.ZONA)
				);

		// The row must carry a team, because its id is dereferenced to choose the EquipoArgentina
		// that is set on the position.
		final Equipo equipo = getValor(Esquema.POSICION.EQUIPO);
		posicion.setEquipo(EquipoArgentina.buscar(equipo.getId()));
		return posicion;
	}

	@Override
	public Posicion obtener() {
		return desprender();
	}
}
