/*
 * Jugador lineup member that stores orden, numeroCamiseta, puntaje and an Equipo beside
 * IntegranteBasico's id, name and role. The constructor takes equipo before orden, unlike the
 * field order. aceptar hands the object to the visitor overload picked for this type.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades.formaciones;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.formaciones.Jugador;
import ar.com.zenvavik.futbolfan.modelo.formaciones.RolIntegrante;
import ar.com.zenvavik.futbolfan.secciones.detalles.VisitadorItemFormaciones;

public class JugadorImpl extends IntegranteBasico implements Jugador {

	/**
	 * Boxed, so it may be null, but ComparadorDeIntegrantes calls compareTo on it when ordering
	 * two players, so it must be set for any player that gets sorted.
	 */
	private Integer orden;
	private String numeroCamiseta;
	private String puntaje;
	private Equipo equipo;

	public JugadorImpl(long id, String nombre, RolIntegrante rol, Equipo equipo, Integer orden, String numeroCamiseta,
			String puntaje) {
		super(id, nombre, rol);
		this.orden = orden;
		this.numeroCamiseta = numeroCamiseta;
		this.puntaje = puntaje;
		this.equipo = equipo;
	}

	@Override
	public Integer getOrden() {
		return orden;
	}

	@Override
	public String getNumeroCamiseta() {
		return numeroCamiseta;
	}

	@Override
	public String getPuntaje() {
		return puntaje;
	}

	@Override
	public Equipo getEquipo() {
		return equipo;
	}

	@Override
	public void aceptar(VisitadorItemFormaciones visitador) {
		visitador.visitar(this);
	}

}
