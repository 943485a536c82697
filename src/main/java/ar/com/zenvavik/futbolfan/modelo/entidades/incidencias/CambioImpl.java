/*
 * Cambio incidence that carries the entering and leaving players as plain name strings, on top of
 * the id, orden, Tiempo, minute and Equipo that IncidenciaBasica stores and uses for equality.
 * aceptar routes the object to the Visitador overload for this type.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades.incidencias;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Tiempo;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Cambio;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Visitador;

public class CambioImpl extends IncidenciaBasica implements Cambio {

	private String jugadorEntra;
	private String jugadorSale;

	public CambioImpl(long id, int orden, Tiempo tiempo, int minuto, Equipo equipo, String jugadorEntra,
			String jugadorSale) {
		super(id, orden, tiempo, minuto, equipo);
		this.jugadorEntra = jugadorEntra;
		this.jugadorSale = jugadorSale;
	}

	@Override
	public String getJugadorEntra() {
		return jugadorEntra;
	}

	@Override
	public String getJugadorSale() {
		return jugadorSale;
	}

	@Override
	public void aceptar(Visitador visitador) {
		
		visitador.visitar(this);
	}

}
