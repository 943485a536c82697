/*
 * Holds the data of one message as plain values: the constructor stores each argument and the
 * getters return it unchanged, with no setters, validation or defaults.
 */
package ar.com.zenvavik.futbolfan.modelo.mensajes;

import ar.com.zenvavik.futbolfan.modelo.Mensaje;

/**
 * Implementación de la interfaz mensaje.
 * *
 */
public class MensajeImpl implements Mensaje {
	private long id;
	private String texto;
	private String titulo;
	private String URL;
	private TipoMensaje tipoMensaje;
	/**
	 * Kept as raw text; no conversion to an IconoMensaje constant happens in this class.
	 */
	private String iconoMensaje;
	private ClaseMensaje clase;

	/**
	 * Null arguments are accepted and later returned as null by the matching getter.
	 */
	public MensajeImpl(long id, String texto, String titulo, String URL, TipoMensaje tipoMensaje, String iconoMensaje, ClaseMensaje clase) {
		this.id = id;
		this.texto = texto;
		this.titulo = titulo;
		this.URL = URL;
		this.tipoMensaje = tipoMensaje;
		this.iconoMensaje = iconoMensaje;
		this.clase = clase;
	}


	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getTexto() {
		return texto;
	}

	@Override
	public String getTitulo() {
		return titulo;
	}

	@Override
	public String getURL() {
		return this.URL;
	}

	@Override
	public TipoMensaje getTipoMensaje() {
		return tipoMensaje;
	}

	@Override
	public String getIconoMensaje() {
		return iconoMensaje;
	}

	@Override
	public ClaseMensaje getClase() {
		return clase;
	}
}
