package ar.com.zenvavik.futbolfan.modelo.incidencias;

/**
 * Maneja todos los datos referentes a un cambio.
 * 
 */
public interface Cambio extends Incidencia {
	/**
	 * El nombre completo del jugador que entra.
	 * @return
	 */
	String getJugadorEntra();
	
	/**
	 * El nombre completo del jugador que sale.
	 */
	String getJugadorSale();
}
