/*
 * Match halves, each tied to a string resource id for its display name, and looked up by constant
 * name.
 */
package ar.com.zenvavik.futbolfan.modelo;

import ar.com.zenvavik.futbolfan.R;

import java.util.HashMap;
import java.util.Map;

public enum Tiempo {

	PT(R.string.tiempo_pt), ST(R.string.tiempo_st);

	private static final Map<String, Tiempo> instanciasPorId;
	static {
		Tiempo[] instancias = Tiempo.values();
		instanciasPorId = new HashMap<String, Tiempo>(instancias.length);
		for (Tiempo i : instancias) {
			instanciasPorId.put(i.name(), i);
		}
	}

	private final int nombre;

	private Tiempo(int nombre) {
		this.nombre = nombre;
	}

	public int getNombre() {
		return nombre;
	}

	/**
	 * Exact, case-sensitive match on the constant name; an unknown or null id returns null rather
	 * than a default.
	 */
	public static Tiempo buscar(String id) {
		return instanciasPorId.get(id);
	}

}
