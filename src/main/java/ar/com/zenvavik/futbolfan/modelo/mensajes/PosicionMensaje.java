package ar.com.zenvavik.futbolfan.modelo.mensajes;

/**
 * Enumeración con las distintas posiciones en donde se pueden mostrar los mensajes.
 * 
 */
public enum PosicionMensaje {
	/**
	 * Only two positions, and there is no fallback constant for other values.
	 */
	SUPERIOR, INFERIOR;
}
