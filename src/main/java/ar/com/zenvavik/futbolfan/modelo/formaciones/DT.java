/*
 * Integrante subtype for DT members that also exposes an Equipo.
 */
package ar.com.zenvavik.futbolfan.modelo.formaciones;

import ar.com.zenvavik.futbolfan.modelo.Equipo;

public interface DT extends Integrante {

	Equipo getEquipo();

}
