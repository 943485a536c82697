/*
 * Base for the persistence managers. It holds the ServicioDePersistencia they query and opens
 * readable or writable databases from it. It also defines Lote, a batch that opens one writable
 * database on its first update and runs every later update in that same transaction. The batch
 * commits on terminar or rolls back on cancelar.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public abstract class Administrador {
	private static final String LOG_TAG = Administrador.class.getSimpleName();

	/**
	 * Null until setServicioDePersistencia is called, and every query dereferences it, so the
	 * service must be set before any database call.
	 */
	protected ServicioDePersistencia persistencia;

	public void setServicioDePersistencia(ServicioDePersistencia servicio) {
		persistencia = servicio;
	}

	protected SQLiteDatabase abrir() {
		return abrir(false);
	}

	protected SQLiteDatabase abrir(boolean escritura) {
		return escritura ? persistencia.getWritableDatabase() : persistencia
				.getReadableDatabase();
	}

	/**
	 * Only ends a transaction left open; the connection is not closed here, so cursors read from
	 * db stay usable after this call.
	 */
	protected void cerrar(SQLiteDatabase db) {
		try {
			if (db.inTransaction()) {
				db.endTransaction();
			}
		} catch (RuntimeException ignorada) {
			Log.d(LOG_TAG, "Error cerrando Base de datos", ignorada);
		}
	}

	public abstract class Lote {
		protected SQLiteDatabase db;

		protected abstract void actualizarImpl(Long id, ContentValues datos);

		/**
		 * Lazy start: the first call opens a writable database and begins the transaction, and
		 * later calls reuse it, so all updates of the batch share one transaction.
		 */
		private void iniciar() {
			if (db == null) {
				db = abrir(true);
				db.beginTransaction();
			}
		}

		/**
		 * A failure is logged and rethrown with the transaction still open; cancelar ends it
		 * without marking success, which rolls back the whole batch.
		 */
		public final void actualizar(Long id, ContentValues datos) {
			try {
				iniciar();
				actualizarImpl(id, datos);
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, "Error actualizando datos");
				Log.d(LOG_TAG, "Exception", e);
				throw e;
			}
		}

		public boolean existenCambios() {
			return db != null;
		}

		/**
		 * Marking the transaction successful before ending it is what makes the batch commit; with
		 * no prior actualizar nothing happens.
		 */
		public void terminar() {
			if (existenCambios()) {
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		}

		public void cancelar() {
			try {
				if (existenCambios() && db.inTransaction()) {
					db.endTransaction();
				}
			} catch (Exception ignorada) {}
		}
	}
}
