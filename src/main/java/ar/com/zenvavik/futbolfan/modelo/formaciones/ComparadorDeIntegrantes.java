/*
 * Sorts lineup members so that players come first in ascending orden, then the DT, then the
 * Arbitro. Two members with the same non-player role tie at zero.
 */
package ar.com.zenvavik.futbolfan.modelo.formaciones;

import java.util.Comparator;

public class ComparadorDeIntegrantes implements Comparator<Integrante> {

	@Override
	public int compare(Integrante unIntegrante, Integrante otroIntegrante) {

		int resultado;

		if (esJugador(unIntegrante) && esJugador(otroIntegrante)) {
			Jugador unJugador = (Jugador) unIntegrante;
			Jugador otroJugador = (Jugador) otroIntegrante;
			// Any role other than ARBITRO or DT counts as a player, including DESCONOCIDO, so such
			// members must implement Jugador and have a non-null orden.
			resultado = unJugador.getOrden().compareTo(otroJugador.getOrden());
		} else if (unIntegrante.getRol() == otroIntegrante.getRol()) {
			// Two coaches or two referees.
			resultado = 0;
		} else if (esArbitro(unIntegrante) || esArbitro(otroIntegrante)) {
			// For an Arbitro against a DT, the Arbitro sorts after: compare(arbitro, dt) is 1 and
			// compare(dt, arbitro) is -1.
			if (esArbitro(unIntegrante)) {
				resultado = 1;
			} else {
				resultado = -1;
			}
		} else if (esDT(unIntegrante)) {
			resultado = 1;
		} else {
			resultado = -1;
		}

		return resultado;
	}

	private boolean esJugador(Integrante unIntegrante) {
		return !esArbitro(unIntegrante) && !esDT(unIntegrante);
	}

	private boolean esArbitro(Integrante unIntegrante) {
		return unIntegrante.getRol() == RolIntegrante.ARBITRO;
	}

	private boolean esDT(Integrante unIntegrante) {
		return unIntegrante.getRol() == RolIntegrante.DT;
	}

}
