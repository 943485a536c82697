/*
 * Handles message storage over the MENSAJE table. Queries return an equipo's active messages for
 * either the lower or the upper position, wrapped in CursorMensaje. eliminarRegistros empties the
 * table. LoteMensajes saves messages by id, as update or insert, in one transaction.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.mensajes.PosicionMensaje;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

public class AdministradorDeMensajes extends Administrador {
	private static final String LOG_TAG = AdministradorDeMensajes.class.getSimpleName();
	private static final String ACTUALIZAR_MENSAJE_FILTRO = Esquema.MENSAJE.ID + " = ?";
	/**
	 * Three placeholders, bound in order as equipo, active flag and position.
	 */
	private static final String BUSCAR_MENSAJE_FILTRO = Esquema.MENSAJE.EQUIPO + " = ? and "
			+ Esquema.MENSAJE.ESTA_ACTIVO + " = ? and " + Esquema.MENSAJE.POSICION_MENSAJE
			+ " = ?";

	public Lote crearLoteMensajes() {
		return new LoteMensajes();
	}

	/**
	 * The two searches differ only in the position bound, PosicionMensaje.INFERIOR here and
	 * SUPERIOR below, passed as String.valueOf text. Both bind 1 for the flag, so inactive
	 * messages never come back.
	 */
	public CursorMensaje buscarMensajesActivosPosicionInferior(Long idEquipo) {
		CursorMensaje mensajes;
		SQLiteDatabase db = persistencia.open();
		try {
			Cursor c = db.query(Esquema.MENSAJE.getNombre(), Esquema.MENSAJE.getSeleccion(),
					BUSCAR_MENSAJE_FILTRO,
					new String[] { Esquema.MENSAJE.EQUIPO.getFiltro(idEquipo),
							Esquema.MENSAJE.ESTA_ACTIVO.getFiltro(1),
							Esquema.MENSAJE.POSICION_MENSAJE.getFiltro(String
									.valueOf(PosicionMensaje.INFERIOR)) }, null, null, null, null);
			mensajes = new CursorMensaje(c);
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando mensajes");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		} finally {
			cerrar(db);
		}
		return mensajes;
	}

	public CursorMensaje buscarMensajesActivosPosicionSuperior(Long idEquipo) {
		CursorMensaje mensajes;
		SQLiteDatabase db = persistencia.open();
		try {
			Cursor c = db.query(Esquema.MENSAJE.getNombre(), Esquema.MENSAJE.getSeleccion(),
					BUSCAR_MENSAJE_FILTRO,
					new String[] { Esquema.MENSAJE.EQUIPO.getFiltro(idEquipo),
							Esquema.MENSAJE.ESTA_ACTIVO.getFiltro(1),
							Esquema.MENSAJE.POSICION_MENSAJE.getFiltro(String
									.valueOf(PosicionMensaje.SUPERIOR)) }, null, null, null, null);
			mensajes = new CursorMensaje(c);
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando mensajes");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		} finally {
			cerrar(db);
		}
		return mensajes;
	}

	public void eliminarRegistros() {
		SQLiteDatabase db = persistencia.open();
		try {
			// A null where clause deletes every row of MENSAJE, for all equipos at once.
			db.delete(Esquema.MENSAJE.getNombre(), null, null);
		} catch (RuntimeException e) {
			Log.e(LOG_TAG, "Error buscando mensajes");
			Log.d(LOG_TAG, "Exception", e);
			throw e;
		} finally {
			cerrar(db);
		}
	}

	private class LoteMensajes extends Lote {

		@Override
		protected void actualizarImpl(Long id, ContentValues mensaje) {
			Log.d(LOG_TAG, "Actualizando Mensaje");
			int actualizaciones = db.update(Esquema.MENSAJE.getNombre(), mensaje,
					ACTUALIZAR_MENSAJE_FILTRO, new String[] { Esquema.MENSAJE.ID.getFiltro(id) });
			// Zero updated rows means the message is new, so its id is set and it is inserted.
			// insert must return that same id, and -1 or any other value throws inside the batch.
			if (actualizaciones == 0) {
				Esquema.MENSAJE.ID.setValor(mensaje, id);
				if (db.insert(Esquema.MENSAJE.getNombre(), null, mensaje) != id) {
					throw new IllegalStateException("No se pudo insertar el Mensaje");
				}
			}
		}
	}
}
