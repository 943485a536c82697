/*
 * Read-only team data, where name, crest, order and both query values are ints.
 */
package ar.com.zenvavik.futbolfan.modelo;

public interface Equipo {

	Integer getId();

	int getNombre();

	int getEscudo();

	int getOrden();

	int getQueryMinutoAMinuto();

	int getQueryTribunaTwittera();

}
