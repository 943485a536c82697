package ar.com.zenvavik.futbolfan.modelo.entidades.incidencias;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Tiempo;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Sancion;
import ar.com.zenvavik.futbolfan.modelo.incidencias.TipoSancion;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Visitador;

/**
 * Sancion incidence that holds a TipoSancion and a player name string beside the id, orden,
 * Tiempo, minute and Equipo from IncidenciaBasica, which also decides equality by id and exact
 * class. aceptar sends the object to the matching Visitador overload.
 */
public class SancionImpl extends IncidenciaBasica implements Sancion {

	private TipoSancion tipo;
	private String jugador;

	public SancionImpl(long id, int orden, Tiempo tiempo, int minuto, Equipo equipo, TipoSancion tipo, String jugador) {
		super(id, orden, tiempo, minuto, equipo);
		this.tipo = tipo;
		this.jugador = jugador;
	}

	@Override
	public TipoSancion getTipo() {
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
