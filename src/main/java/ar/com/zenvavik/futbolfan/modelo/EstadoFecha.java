/*
 * States of a fecha, with a lenient lookup by name.
 */
package ar.com.zenvavik.futbolfan.modelo;

public enum EstadoFecha {

	NO_INICIADA, EN_JUEGO, TERMINADA;

	public String getNombre() {
		return name();
	}

	/**
	 * Any name valueOf rejects, null included, falls back to NO_INICIADA instead of throwing.
	 */
	public static EstadoFecha buscar(String nombre) {
		EstadoFecha r;

		try {
			r = EstadoFecha.valueOf(nombre);

		} catch (Exception e) {
			r = NO_INICIADA;
		}

		return r;
	}

}
