/*
 * Shared base for lineup members that holds the id, name and role given to the constructor and
 * returns them unchanged. The fields are private and have no setters, so they cannot change after
 * construction, and each subclass supplies aceptar.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades.formaciones;

import ar.com.zenvavik.futbolfan.modelo.formaciones.Integrante;
import ar.com.zenvavik.futbolfan.modelo.formaciones.RolIntegrante;

public abstract class IntegranteBasico implements Integrante {

	private long id;
	private String nombre;
	private RolIntegrante rol;

	public IntegranteBasico(long id, String nombre, RolIntegrante rol) {
		this.id = id;
		this.nombre = nombre;
		this.rol = rol;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public String getNombre() {
		return nombre;
	}

	@Override
	public RolIntegrante getRol() {
		return rol;
	}

}
