package ar.com.zenvavik.futbolfan.modelo.incidencias;

/**
 * Maneja todos los datos referentes a un gol.
 * 
 */
public interface Gol extends Incidencia {
	/**
	 * Goal kind. An id that matches no TipoGol name is reported as DESCONOCIDO.
	 */
	TipoGol getTipo();
	
	String getJugador();
}
