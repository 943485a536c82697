/*
 * Gol incidence that adds a TipoGol and a player name as a plain string to the fields kept in
 * IncidenciaBasica. Equality and hashing still come from the id and class alone. aceptar
 * dispatches to the Visitador overload chosen for this class.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades.incidencias;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Tiempo;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Gol;
import ar.com.zenvavik.futbolfan.modelo.incidencias.TipoGol;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Visitador;

public class GolImpl extends IncidenciaBasica implements Gol {

	private TipoGol tipo;
	private String jugador;

	public GolImpl(long id, int orden, Tiempo tiempo, int minuto, Equipo equipo, TipoGol tipo, String jugador) {
		super(id, orden, tiempo, minuto, equipo);
		this.tipo = tipo;
		this.jugador = jugador;
	}

	@Override
	public TipoGol getTipo() {
		return tipo;
	}

	@Override
	public String getJugador() {
		return jugador;
	}

	@Override
	public void aceptar(Visitador visitador) {
		visitador.visitar(this);
	}

}
