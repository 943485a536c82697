/*
 * Partial match score holding local and visiting goal counts.
 */
package ar.com.zenvavik.futbolfan.modelo;

public interface ResultadoParcialDePartido {

	int getGolesLocal();

	int getGolesVisitante();
}
