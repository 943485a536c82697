/*
 * Integrante subtype for players that adds orden, numeroCamiseta, puntaje and Equipo.
 */
package ar.com.zenvavik.futbolfan.modelo.formaciones;

import ar.com.zenvavik.futbolfan.modelo.Equipo;

public interface Jugador extends Integrante {

	Integer getOrden();

	String getNumeroCamiseta();

	String getPuntaje();

	Equipo getEquipo();


}
