package ar.com.zenvavik.futbolfan.modelo.incidencias;

/**
 * Permite verificar que implementaciones de incidencia es, sin necesidad de tener que
 * utilizar reflection.
 * 
 */
public interface Visitador {
	/**
	 * One overload per Incidencia subtype. A new subtype needs its own method here.
	 */
	void visitar(Sancion sancion);
	void visitar(Gol gol);
	void visitar(Cambio cambio);
}
