/*
 * Handles team queries on the PLAZA table, which links equipos with categorias. An equipo's
 * categoria is read from its first plaza, and a categoria's equipos are returned as a cursor over
 * its plazas. Single equipos and the full list come from EquipoArgentina and CursorEquipo without
 * a query. LotePlazas writes plazas by id, as update or insert, in one transaction.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

public class AdministradorDeEquipos extends Administrador {
	private static final String LOG_TAG = AdministradorDeEquipos.class
			.getSimpleName();

	private static final String ACTUALIZAR_PLAZA_FILTRO = Esquema.PLAZA.ID
			+ " = ?";
	private static final String BUSCAR_PLAZAS_EN_CATEGORIA_FILTRO = Esquema.PLAZA.CATEGORIA
			+ " = ?";
	private static final String BUSCAR_PLAZAS_EN_EQUIPO_FILTRO = Esquema.PLAZA.EQUIPO
			+ " = ?";
	private static final AdministradorDeEquipos instancia = new AdministradorDeEquipos();

	/**
	 * Protected, so outside code goes through the shared instancia while subclasses can still be
	 * built.
	 */
	protected AdministradorDeEquipos() {
	}

	public Equipo buscarEquipo(Integer id) {
		return EquipoArgentina.buscar(id);
	}

	public Cursor<Equipo> buscarEquipos() {
		return new CursorEquipo();
	}

	/**
	 * Only the first plaza found for the equipo is used; the result is null when the equipo has no
	 * plaza.
	 */
	public Categoria buscarCategoria(Equipo equipo) {
		Categoria retorno = null;

		SQLiteDatabase db = persistencia.open();
		try {
			Cursor<Categoria> cursor = new CursorCategoriaEnPlaza(db.query(
					Esquema.PLAZA.getNombre(), Esquema.PLAZA.getSeleccion(),
					BUSCAR_PLAZAS_EN_EQUIPO_FILTRO,
					new String[] { Esquema.PLAZA.EQUIPO.getFiltro(equipo) },
					null, null, null, null));
			if (cursor.siguiente()) {
				retorno = cursor.obtener();
			}
			cursor.cerrar();
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando Equipos (Plazas por Equipo)");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		} finally {
			cerrar(db);
		}
		return retorno;
	}

	/**
	 * The cursor is returned open. cerrar only ends a pending transaction, so the rows stay
	 * readable, and closing the cursor is left to the caller.
	 */
	public Cursor<Equipo> buscarEquipos(Categoria categoria) {
		Cursor<Equipo> cursor = null;

		SQLiteDatabase db = persistencia.open();
		try {
			cursor = new CursorEquipoEnPlaza(db.query(
					Esquema.PLAZA.getNombre(), Esquema.PLAZA.getSeleccion(),
					BUSCAR_PLAZAS_EN_CATEGORIA_FILTRO,
					new String[] { Esquema.PLAZA.CATEGORIA
							.getFiltro(categoria) }, null, null, null, null));
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando Equipos (Plazas por Categoria)");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		} finally {
			cerrar(db);
		}
		return cursor;
	}

	public Lote crearLotePlazas() {
		return new LotePlazas();
	}

	public static AdministradorDeEquipos instancia() {
		return instancia;
	}

	private class LotePlazas extends Lote {

		@Override
		protected void actualizarImpl(Long id, ContentValues plaza) {
			Log.d(LOG_TAG, "Actualizando Plaza");
			int actualizaciones = db.update(Esquema.PLAZA.getNombre(), plaza,
					ACTUALIZAR_PLAZA_FILTRO,
					new String[] { Esquema.PLAZA.ID.getFiltro(id) });
			// Example: with id 15 absent, the update touches 0 rows and 15 is put into the values.
			// The insert must then return 15, or the batch fails.
			if (actualizaciones == 0) {
				Esquema.PLAZA.ID.setValor(plaza, id);
				if (db.insert(Esquema.PLAZA.getNombre(), null, plaza) != id) {
					throw new IllegalStateException(
							"No se pudo insertar la Plaza");
				}
			}
		}
	}

}
