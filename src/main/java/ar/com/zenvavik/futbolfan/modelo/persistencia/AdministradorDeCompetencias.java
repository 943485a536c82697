/*
 * Handles competition lookups and storage. Categories come from CategoriaArgentina without
 * touching the database, while campeonatos are read from the CAMPEONATO table by id or by
 * category. Campeonatos are written through LoteCampeonato. A write first removes the campeonato
 * stored for the same category, if its id differs, together with its posiciones, goleadores,
 * partidos and fechas. It then updates the row by id or inserts it, all in the batch transaction.
 * The shared instance comes from instancia() and needs its persistence service set before any
 * database call.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.entidades.CampeonatoArgentino;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

import java.util.List;

public class AdministradorDeCompetencias extends Administrador {
	private static final String LOG_TAG = AdministradorDeCompetencias.class
			.getSimpleName();
	private static final String ACTUALIZAR_CAMPEONATO_FILTRO = Esquema.CAMPEONATO.ID
			+ " = ?";
	private static final String BUSCAR_CAMPEONATO_POR_ID_FILTRO = Esquema.CAMPEONATO.ID
			+ " = ?";
	private static final String BUSCAR_CAMPEONATO_POR_CATEGORIA_FILTRO = Esquema.CAMPEONATO.CATEGORIA
			+ " = ?";
	/**
	 * Both campeonato lookups pass this as the query LIMIT, so at most one row is read whichever
	 * filter is used.
	 */
	private static final String BUSCAR_CAMPEONATO_POR_CATEGORIA_LIMITE = "1";
	private static final AdministradorDeCompetencias instancia = new AdministradorDeCompetencias();

	public List<Categoria> getCategorias() {
		return CategoriaArgentina.instancias();
	}

	public Categoria buscarCategoria(int id) {
		return CategoriaArgentina.buscar(id);
	}

	public Categoria getCategoriaPorDefecto() {
		return CategoriaArgentina.PRIMERA_A;
	}

	/**
	 * Returns null when no campeonato is stored for the category; the category is turned into its
	 * filter text by the CATEGORIA column.
	 */
	public Campeonato buscarCampeonato(Categoria categoria) {
		Campeonato retorno;

		SQLiteDatabase db = persistencia.open();
		try {
			retorno = buscarCampeonato(db, Esquema.CAMPEONATO.CATEGORIA.getFiltro(categoria));
		} finally {
			cerrar(db);
		}
		return retorno;
	}

	/**
	 * Null means no campeonato has that id; the cursor is closed here, so the result holds no
	 * database resources.
	 */
	protected Campeonato buscarCampeonato(SQLiteDatabase db, Long idCampeonato) {
		Campeonato retorno = null;
		try {
			Cursor cursor = db.query(Esquema.CAMPEONATO.getNombre(),
					Esquema.CAMPEONATO.getSeleccion(),
					BUSCAR_CAMPEONATO_POR_ID_FILTRO,
					new String[] { idCampeonato.toString() }, null, null, null,
					BUSCAR_CAMPEONATO_POR_CATEGORIA_LIMITE);
			if (cursor.moveToFirst()) {
				retorno = new CampeonatoArgentino(
						Esquema.CAMPEONATO.ID.getValor(cursor),
						Esquema.CAMPEONATO.NOMBRE.getValor(cursor),
						Esquema.CAMPEONATO.CATEGORIA.getValor(cursor));
			}
			cursor.close();
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando Campeonato");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		}
		return retorno;
	}

	protected void borrarDatosDelCampeonatoAnterior(SQLiteDatabase db,
			Long idCampeonato, ContentValues campeonato) {
		// The category is taken from the incoming values, so they must carry the CATEGORIA column
		// for the earlier campeonato to be found.
		Campeonato anterior = buscarCampeonato(db, campeonato.getAsString(Esquema.CAMPEONATO.CATEGORIA.getNombre()));
		// Example: the category holds campeonato 7 and the incoming id is 9, so 7 and its data are
		// deleted. An incoming id of 7 deletes nothing, and the later update rewrites that row.
		if (anterior != null && !anterior.getId().equals(idCampeonato)) {
			Log.d(LOG_TAG, "Existe un Campeonato previo para la misma Categoria. Borrando los datos anteriores");
			// Dependent rows go before the campeonato row itself, each table matched on its
			// ID_CAMPEONATO column against the old id.
			String[] filtro = {Esquema.CAMPEONATO.ID.getFiltro(anterior.getId())};
			db.delete(Esquema.POSICION.getNombre(),
					Esquema.POSICION.ID_CAMPEONATO + " = ?", filtro);
			db.delete(Esquema.GOLEADOR.getNombre(),
					Esquema.GOLEADOR.ID_CAMPEONATO + " = ?", filtro);
			db.delete(Esquema.PARTIDO.getNombre(),
					Esquema.PARTIDO.ID_CAMPEONATO + " = ?", filtro);
			db.delete(Esquema.FECHA.getNombre(),
					Esquema.FECHA.ID_CAMPEONATO + " = ?", filtro);
			db.delete(Esquema.CAMPEONATO.getNombre(),
					Esquema.CAMPEONATO.ID + " = ?", filtro);
		}
	}

	protected Campeonato buscarCampeonato(SQLiteDatabase db, String filtroIdCategoria) {
		Campeonato retorno = null;
		try {
			Cursor cursor = db.query(Esquema.CAMPEONATO.getNombre(),
					Esquema.CAMPEONATO.getSeleccion(),
					BUSCAR_CAMPEONATO_POR_CATEGORIA_FILTRO,
					new String[] { filtroIdCategoria }, null, null, null,
					BUSCAR_CAMPEONATO_POR_CATEGORIA_LIMITE);
			if (cursor.moveToFirst()) {
				retorno = new CampeonatoArgentino(
						Esquema.CAMPEONATO.ID.getValor(cursor),
						Esquema.CAMPEONATO.NOMBRE.getValor(cursor),
						Esquema.CAMPEONATO.CATEGORIA.getValor(cursor));
			}
			cursor.close();
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando Campeonato");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		}
		return retorno;
	}

	/**
	 * Expects a campeonato with that id to exist. If the lookup returns null, getCategoria is
	 * called on null and the NullPointerException escapes after cerrar runs.
	 */
	public Categoria buscarCategoria(Long idCampeonato) {
		Categoria retorno;

		SQLiteDatabase db = persistencia.open();
		try {
			Campeonato campeonato = buscarCampeonato(db, idCampeonato);
			retorno = campeonato.getCategoria();
		} finally {
			cerrar(db);
		}
		return retorno;
	}

	public Lote crearLoteCampeonato() {
		return new LoteCampeonato();
	}

	public static AdministradorDeCompetencias instancia() {
		return instancia;
	}

	private class LoteCampeonato extends Lote {

		@Override
		protected void actualizarImpl(Long id, ContentValues campeonato) {
			Log.d(LOG_TAG, "Actualizando Campeonato");
			// Runs before the update so the category's earlier campeonato is gone by the time the
			// new one is written.
			borrarDatosDelCampeonatoAnterior(db, id, campeonato);
			int actualizaciones = db.update(Esquema.CAMPEONATO.getNombre(),
					campeonato, ACTUALIZAR_CAMPEONATO_FILTRO,
					new String[] { Esquema.CAMPEONATO.ID.getFiltro(id) });
			// Zero rows means the id is not stored yet, so the id is put into the values and the
			// row is inserted. insert returns the new row id, or -1 on failure. Any value other
			// than id aborts the batch with an exception.
			if (actualizaciones == 0) {
				Esquema.CAMPEONATO.ID.setValor(campeonato, id);
				if (db.insert(Esquema.CAMPEONATO.getNombre(), null, campeonato) != id) {
					throw new IllegalStateException(
							"No se pudo insertar el Campeonato");
				}
			}
		}

	}
}
