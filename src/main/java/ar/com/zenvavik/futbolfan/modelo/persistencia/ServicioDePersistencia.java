/*
 * Opens the app's SQLite database at the version declared by BaseDeDatos.ACTUAL, handing creation
 * and upgrades to the matching BaseDeDatos entries. Each callback runs that work inside a
 * transaction, so a failure leaves nothing half applied.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ServicioDePersistencia extends SQLiteOpenHelper {
	private static final String NOMBRE = "futbol-fan.db";
	private static final String LOG_TAG = "Persistencia";
	
	public ServicioDePersistencia(Context contexto) {
		super(contexto, NOMBRE, null, BaseDeDatos.ACTUAL.getVersion());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i(LOG_TAG, "Creando base de datos");
		try {
			db.beginTransaction();
			BaseDeDatos.ACTUAL.crear(db);
			// This line is reached only if creation did not throw. endTransaction then commits;
			// otherwise it rolls back.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int versionAnterior, int versionNueva) {
		Log.i(LOG_TAG, "Actualizando base de datos");
		try {
			db.beginTransaction();
			// Looks up the schema for each version and lets the new one migrate from the old.
			BaseDeDatos.conVersion(versionNueva).actualizar(db, BaseDeDatos.conVersion(versionAnterior));
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}
	
	public SQLiteDatabase open() {
		return getReadableDatabase();
	}
}
