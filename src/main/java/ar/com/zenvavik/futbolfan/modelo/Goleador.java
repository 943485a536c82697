/*
 * Read-only scorer entry: id, team, goal count and name.
 */
package ar.com.zenvavik.futbolfan.modelo;

public interface Goleador {

	long getId();

	Equipo getEquipo();

	int getGoles();

	String getNombre();

}
