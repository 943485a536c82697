package ar.com.zenvavik.futbolfan.modelo.formaciones;

import ar.com.zenvavik.futbolfan.secciones.detalles.VisitadorItemFormaciones;

/**
 * Represents a member of a match lineup
 */
public interface Integrante {

	long getId();

	String getNombre();

	RolIntegrante getRol();
	
	/**
	 * Visitor entry point. Each implementation calls the visitar overload for its own type.
	 */
	void aceptar(VisitadorItemFormaciones visitador);

}
