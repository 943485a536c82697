/*
 * Read-only view of one goal: its id, team, match and goal type.
 */
package ar.com.zenvavik.futbolfan.modelo;

import ar.com.zenvavik.futbolfan.modelo.incidencias.TipoGol;

public interface CampaniaGoleadorItem {

	long getIdGol();

	Equipo getEquipo();

	Partido getPartido();

	TipoGol getTipoGol();
}
