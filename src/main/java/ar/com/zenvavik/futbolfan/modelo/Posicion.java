/*
 * One standings row for a team: order, points, match and goal counts, plus relegation data and a
 * zone.
 */
package ar.com.zenvavik.futbolfan.modelo;

public interface Posicion {

	long getId();

	Equipo getEquipo();

	int getOrden();

	int getPuntos();

	int getPartidosJugados();

	int getPartidosGanados();

	int getPartidosEmpatados();

	int getPartidosPerdidos();

	int getGolesFavor();

	int getGolesContra();

	int getGolesDiferencia();

	/***************************************************************************
	 * Datos específicos para descenso
	 **************************************************************************/

	String getPromedioDescenso();

	/**
	 * Relegation counts, kept separate from the general points and matches played above.
	 */
	int getPuntosDescenso();

	int getPartidosJugadosDescenso();

	String getZona();

}
