/*
 * Read-only message: id, title, text, URL and icon value, plus its class and type from the
 * mensajes package.
 */
package ar.com.zenvavik.futbolfan.modelo;

import ar.com.zenvavik.futbolfan.modelo.mensajes.ClaseMensaje;
import ar.com.zenvavik.futbolfan.modelo.mensajes.TipoMensaje;

public interface Mensaje {

	long getId();

	String getTitulo();

	String getTexto();

	String getURL();

	ClaseMensaje getClase();

	TipoMensaje getTipoMensaje();

	String getIconoMensaje();

}
