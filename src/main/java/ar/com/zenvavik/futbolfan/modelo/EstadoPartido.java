/*
 * Match states with numeric ids that can be looked up by name or by id, where both lookups fall
 * back to NO_INICIADO instead of failing.
 */
package ar.com.zenvavik.futbolfan.modelo;

import java.util.HashMap;
import java.util.Map;

public enum EstadoPartido {

	/**
	 * The ids skip 3, so a lookup with id 3 finds no state and resolves to NO_INICIADO.
	 */
	NO_INICIADO(0), INICIADO(1), FINALIZADO(2), POSTERGADO(4);

	private static final Map<Integer, EstadoPartido> instanciasPorId;
	static {
		EstadoPartido[] instancias = EstadoPartido.values();
		instanciasPorId = new HashMap<Integer, EstadoPartido>(instancias.length);
		for (EstadoPartido i : instancias) {
			instanciasPorId.put(i.getId(), i);
		}
	}

	private final Integer id;

	private EstadoPartido(int id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public String getNombre() {
		return name();
	}

	public static EstadoPartido buscar(String nombre) {
		EstadoPartido r;

		try {
			r = EstadoPartido.valueOf(nombre);

		} catch (Exception e) {
			r = NO_INICIADO;
		}

		return r;
	}

	/**
	 * For example, buscar(4) gives POSTERGADO, while null or 3 gives NO_INICIADO.
	 */
	public static EstadoPartido buscar(Integer id) {
		EstadoPartido r = null;

		if (id != null) {
			r = instanciasPorId.get(id);

		} else {
			r = NO_INICIADO;
		}

		if (r == null) {
			r = NO_INICIADO;
		}

		return r;
	}

}
