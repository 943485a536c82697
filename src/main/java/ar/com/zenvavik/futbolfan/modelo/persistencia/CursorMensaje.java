/*
 * Presents the cursor's current row as a Mensaje, with one getter per message column. The stored
 * type and class values are mapped through TipoMensaje.buscar and ClaseMensaje.buscar. obtener
 * returns this cursor-backed view, while desprender copies every getter's value into a new
 * MensajeImpl.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.Mensaje;
import ar.com.zenvavik.futbolfan.modelo.mensajes.ClaseMensaje;
import ar.com.zenvavik.futbolfan.modelo.mensajes.MensajeImpl;
import ar.com.zenvavik.futbolfan.modelo.mensajes.TipoMensaje;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

public class CursorMensaje extends CursorEntidad<Mensaje> implements Mensaje {
	public CursorMensaje(Cursor cursor) {
		super(cursor);
	}


	@Override
	public String getTexto() {
		return getValor(Esquema.MENSAJE.TEXTO);
	}

	@Override
	public String getTitulo() {
		return getValor(Esquema.MENSAJE.TITULO);
	}

	@Override
	public String getURL() {
		return getValor(Esquema.MENSAJE.URL);
	}

	@Override
	public Mensaje obtener() {
		return this;
	}


	@Override
	public Mensaje desprender() {
		// The values are read from whichever row the cursor is on at call time, so take the copy
		// before moving the cursor if the message must be kept.
		return new MensajeImpl(getId(), getTexto(), getTitulo(), getURL(), getTipoMensaje(), getIconoMensaje(), getClase());
	}


	@Override
	public long getId() {
		return getValor(Esquema.MENSAJE.ID);
	}


	@Override
	public TipoMensaje getTipoMensaje() {
		return TipoMensaje.buscar(getValor(Esquema.MENSAJE.TIPO_MENSAJE));
	}


	@Override
	public String getIconoMensaje() {
		// String.valueOf(Object) is the overload used, so a null icon yields the text "null" instead
		// of throwing.
		return String.valueOf(getValor(Esquema.MENSAJE.ICONO_MENSAJE));
	}


	@Override
	public ClaseMensaje getClase() {
		return ClaseMensaje.buscar(getValor(Esquema.MENSAJE.CLASE));
	}
	
}
