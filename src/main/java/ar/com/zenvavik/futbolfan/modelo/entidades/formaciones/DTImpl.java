/*
 * DT lineup member that adds an Equipo to the id, name and role stored by IntegranteBasico.
 * aceptar hands the object to the VisitadorItemFormaciones overload chosen at compile time for
 * this type.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades.formaciones;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.formaciones.DT;
import ar.com.zenvavik.futbolfan.modelo.formaciones.RolIntegrante;
import ar.com.zenvavik.futbolfan.secciones.detalles.VisitadorItemFormaciones;

public class DTImpl extends IntegranteBasico implements DT {

	private Equipo equipo;

	public DTImpl(long id, String nombre, RolIntegrante rol, Equipo equipo) {
		super(id, nombre, rol);
		this.equipo = equipo;
	}

	@Override
	public void aceptar(VisitadorItemFormaciones visitador) {
		visitador.visitar(this);
	}

	@Override
	public Equipo getEquipo() {
		return equipo;
	}

}
