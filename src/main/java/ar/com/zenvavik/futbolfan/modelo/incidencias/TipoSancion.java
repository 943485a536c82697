/*
 * Defines the fixed set of sanction types, each pairing a string resource for its description with
 * a drawable resource for its icon. A name-to-constant map, built once at class initialization,
 * lets buscar turn stored text back into a constant.
 */
package ar.com.zenvavik.futbolfan.modelo.incidencias;

import ar.com.zenvavik.futbolfan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeración con los diferentes tipos de sanciones posibles.
 *
 */
public enum TipoSancion {
	AMONESTACION(R.string.tipo_sancion_amonestacion,
			R.drawable.incidencia_sancion_amonestacion),
	EXPULSION_POR_AMONESTACIONES(R.string.tipo_sancion_expulsion_por_amonestaciones,
			R.drawable.incidencia_sancion_expulsion_por_amonestaciones),
	EXPULSION_DIRECTA(R.string.tipo_sancion_expulsion_directa,
			R.drawable.incidencia_sancion_expulsion_directa);


	private final int descripcion;
	private final int icono;

	private TipoSancion(int descripcion, int icono) {
		this.descripcion = descripcion;
		this.icono = icono;
	}

	public int getDescripcion() {
		return descripcion;
	}

	public int getIcono() {
		return icono;
	}


	/**
	 * Keyed by name(), so only exact constant names match.
	 */
	private static final Map<String, TipoSancion> instanciasPorId;
	static {
		TipoSancion[] instancias = TipoSancion.values();
		instanciasPorId = new HashMap<>(instancias.length);
		for(TipoSancion ts: instancias) {
			instanciasPorId.put(ts.name(), ts);
		}
	}

	/**
	 * Busca el TipoSancion a través del parámetro en el mapa de instancias por id.
	 * 
	 * @param id
	 * @return
	 */
	public static TipoSancion buscar(String id) {
		// A null id or text that is not exactly a constant name, such as lowercase "amonestacion",
		// misses the map and yields AMONESTACION instead of null.
		TipoSancion instancia = instanciasPorId.get(id);
		if (instancia == null) {
			instancia = AMONESTACION;
		}
		return instancia;
	}
}
