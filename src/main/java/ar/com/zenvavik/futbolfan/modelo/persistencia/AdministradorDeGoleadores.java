/*
 * Handles scorer queries and storage over the GOLEADOR table for a given campeonato, ordered by
 * goals descending and then by name ascending. Queries return CursorGoleador wrappers over
 * database cursors that are not closed here. LoteGoleadores saves scorers by id in the batch
 * transaction, updating an existing row or inserting a new one.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

public class AdministradorDeGoleadores extends Administrador {
	private static final String LOG_TAG = "AdministradorDeGoleadores";
	private static final String ACTUALIZAR_GOLEADOR_FILTRO = Esquema.GOLEADOR.ID
			+ " = ?";
	private static final String BUSCAR_GOLEADOR_FILTRO = Esquema.GOLEADOR.ID_CAMPEONATO
			+ " = ?";
	/**
	 * Ties on goals are broken alphabetically, so scorers with equal goals come out in a fixed
	 * order.
	 */
	private static final String BUSCAR_GOLEADOR_ORDEN = Esquema.GOLEADOR.GOLES
			+ " DESC, " + Esquema.GOLEADOR.NOMBRE + " ASC";
	private static final String BUSCAR_GOLEADORES_RELEVANTES_FILTRO = Esquema.GOLEADOR.ID_CAMPEONATO
			+ " = ? AND " + Esquema.GOLEADOR.EQUIPO + " = ?";
	/**
	 * Example: a team whose scorers have 6, 6 and 4 goals yields the two with 6 in name order, and
	 * the one with 4 is cut by this limit.
	 */
	private static final String BUSCAR_GOLEADORES_RELEVANTES_LIMITE = "2";

	public CursorGoleador buscarGoleadores(Campeonato campeonato) {
		CursorGoleador goleadores;
		SQLiteDatabase db = persistencia.open();
		try {
			Cursor c = db.query(Esquema.GOLEADOR.getNombre(),
					Esquema.GOLEADOR.getSeleccion(), BUSCAR_GOLEADOR_FILTRO,
					new String[] { Esquema.GOLEADOR.ID_CAMPEONATO
							.getFiltro(campeonato.getId()) }, null, null,
					BUSCAR_GOLEADOR_ORDEN, null);
			goleadores = new CursorGoleador(c);
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando posiciones");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		} finally {
			cerrar(db);
		}
		return goleadores;
	}

	/**
	 * Filters by both campeonato and equipo, so the limit of two applies to that team's scorers in
	 * that campeonato only.
	 */
	public CursorGoleador buscarGoleadoresRelevantes(Campeonato campeonato,
			Equipo equipo) {
		CursorGoleador retorno;

		SQLiteDatabase db = persistencia.open();
		try {
			String filtroEquipo = Esquema.GOLEADOR.EQUIPO.getFiltro(equipo);
			Cursor cursor = db.query(Esquema.GOLEADOR.getNombre(),
					Esquema.GOLEADOR.getSeleccion(),
					BUSCAR_GOLEADORES_RELEVANTES_FILTRO, new String[] {
							Esquema.GOLEADOR.ID_CAMPEONATO.getFiltro(campeonato
									.getId()), filtroEquipo }, null, null,
					BUSCAR_GOLEADOR_ORDEN,
					BUSCAR_GOLEADORES_RELEVANTES_LIMITE);
			retorno = new CursorGoleador(cursor);

		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando posiciones");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		} finally {
			cerrar(db);
		}
		return retorno;

	}

	public Lote crearLoteGoleadores() {
		return new LoteGoleadores();
	}

	private class LoteGoleadores extends Lote {

		@Override
		protected void actualizarImpl(Long id, ContentValues goleador) {
			Log.d(LOG_TAG, "Actualizando Goleador");
			int actualizaciones = db.update(Esquema.GOLEADOR.getNombre(),
					goleador, ACTUALIZAR_GOLEADOR_FILTRO,
					new String[] { Esquema.GOLEADOR.ID.getFiltro(id) });
			// Same update-then-insert rule as the other batches. Zero updated rows means a new
			// scorer, and an insert returning anything but id, including -1 on failure, throws.
			if (actualizaciones == 0) {
				Esquema.GOLEADOR.ID.setValor(goleador, id);
				if (db.insert(Esquema.GOLEADOR.getNombre(), null, goleador) != id) {
					throw new IllegalStateException(
							"No se pudo insertar el Goleador");
				}
			}
		}
	}
}
