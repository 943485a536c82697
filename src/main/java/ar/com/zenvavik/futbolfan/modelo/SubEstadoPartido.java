/*
 * Match sub-states with numeric ids that can be looked up by name or by id, where unknown, null or
 * rejected input falls back to INICIO_PARTIDO.
 */
package ar.com.zenvavik.futbolfan.modelo;

import java.util.HashMap;
import java.util.Map;

public enum SubEstadoPartido {

	/**
	 * INICIO_PARTIDO reuses INICIADO's id, 1, so the ids here are 1 and 5 through 12, and 1 is
	 * shared with EstadoPartido.
	 */
	INICIO_PARTIDO(EstadoPartido.INICIADO.getId()), FIN_DEL_1ER_TIEMPO(5), COMIENZO_DEL_2DO_TIEMPO(6), FIN_2DO_TIEMPO(7), INICIO_ALARGUE_1ER_TIEMPO(
			8), FIN_ALARGUE_1ER_TIEMPO(9), INICIO_ALARGUE_2DO_TIEMPO(10), FIN_ALARGUE_2DO_TIEMPO(
			11), INICIO_DEF_PENALES(12);

	/**
	 * Filled once at class initialization, and since all ids are distinct, each id maps to exactly
	 * one constant.
	 */
	private static final Map<Integer, SubEstadoPartido> instanciasPorId;
	static {
		final SubEstadoPartido[] instancias = SubEstadoPartido.values();
		instanciasPorId = new HashMap<Integer, SubEstadoPartido>(instancias.length);
		for (SubEstadoPartido i : instancias) {
			instanciasPorId.put(i.getId(), i);
		}
	}

	private final Integer id;

	private SubEstadoPartido(int id) {
		this.id = id;
	}

	public Integer getId() {
		return id;
	}

	public String getNombre() {
		return name();
	}

	public static SubEstadoPartido buscar(String nombre) {
		SubEstadoPartido r;

		try {
			r = SubEstadoPartido.valueOf(nombre);

		} catch (Exception e) {
			r = SubEstadoPartido.INICIO_PARTIDO;
		}

		return r;
	}

	/**
	 * For example, buscar(7) gives FIN_2DO_TIEMPO, while buscar(2) finds nothing and falls back to
	 * INICIO_PARTIDO.
	 */
	public static SubEstadoPartido buscar(Integer id) {
		SubEstadoPartido r = null;

		if (id != null) {
			r = instanciasPorId.get(id);

		} else {
			r = SubEstadoPartido.INICIO_PARTIDO;
		}

		if (r == null) {
			r = SubEstadoPartido.INICIO_PARTIDO;
		}

		return r;
	}

}
