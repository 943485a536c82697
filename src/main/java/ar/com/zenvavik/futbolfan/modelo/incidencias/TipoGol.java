package ar.com.zenvavik.futbolfan.modelo.incidencias;

import ar.com.zenvavik.futbolfan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeración con los diferentes tipos de goles posibles.
 *
 */
public enum TipoGol {
	DESCONOCIDO(R.string.tipo_gol_desconocido),
	DE_JUGADA(R.string.tipo_gol_de_jugada),
	DE_CABEZA(R.string.tipo_gol_de_cabeza),
	DE_TIRO_LIBRE(R.string.tipo_gol_de_tiro_libre),
	EN_CONTRA(R.string.tipo_gol_en_contra),
	DE_PENAL(R.string.tipo_gol_de_penal);


	private final int descripcion;

	private TipoGol(int descripcion) {
		this.descripcion = descripcion;
	}

	public int getDescripcion() {
		return descripcion;
	}


	/**
	 * Keyed by name(), so an id must match a constant name exactly, including case. Renaming a
	 * constant changes which ids resolve.
	 */
	private static final Map<String, TipoGol> instanciasPorId;
	static {
		TipoGol[] instancias = TipoGol.values();
		instanciasPorId = new HashMap<>(instancias.length);
		for(TipoGol tg: instancias) {
			instanciasPorId.put(tg.name(), tg);
		}
	}

	/**
	 * Busca a través del tipo de gol a través del tipo de gol en el mapa de instancias
	 * por id.
	 * 
	 * @param id
	 * @return
	 */
	public static TipoGol buscar(String id) {
		// A null or unknown id also misses in the map and falls through to DESCONOCIDO, so this
		// never returns null.
		TipoGol instancia = instanciasPorId.get(id);
		if (instancia == null) {
			instancia = DESCONOCIDO;
		}
		return instancia;
	}
}
