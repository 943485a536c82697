/*
 * Read-only category data, where getNombre returns an int rather than text, plus a strategy object
 * for YouTube video search.
 */
package ar.com.zenvavik.futbolfan.modelo;

import ar.com.zenvavik.futbolfan.secciones.detalles.BusquedaVideoYouTubeStrategy;

public interface Categoria {

	Integer getId();

	int getNombre();

	int getCantidadDeFechas();

	boolean getCalificaJugadores();

	BusquedaVideoYouTubeStrategy getBusquedaVideoYouTubeStrategy();
}
