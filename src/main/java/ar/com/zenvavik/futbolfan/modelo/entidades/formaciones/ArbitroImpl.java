/*
 * Arbitro lineup member with only the id, name and role kept by IntegranteBasico; aceptar passes
 * it to the visitor overload picked for its own type.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades.formaciones;

import ar.com.zenvavik.futbolfan.modelo.formaciones.Arbitro;
import ar.com.zenvavik.futbolfan.modelo.formaciones.RolIntegrante;
import ar.com.zenvavik.futbolfan.secciones.detalles.VisitadorItemFormaciones;

public class ArbitroImpl extends IntegranteBasico implements Arbitro {

	public ArbitroImpl(long id, String nombre, RolIntegrante rol) {
		super(id, nombre, rol);
	}

	@Override
	public void aceptar(VisitadorItemFormaciones visitador) {
		visitador.visitar(this);
	}

}
