package ar.com.zenvavik.futbolfan.modelo.formaciones;

import ar.com.zenvavik.futbolfan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Lineup roles. Each one carries a string resource id used as its label.
 */
public enum RolIntegrante {

	ARQUERO(R.string.rol_integrante_arquero),
	DEFENSOR(R.string.rol_integrante_defensor),
	VOLANTE(R.string.rol_integrante_volante),
	DELANTERO(R.string.rol_integrante_delantero),
	DT(R.string.rol_integrante_dt),
	ARBITRO(R.string.rol_integrante_arbitro),
	DESCONOCIDO(R.string.rol_integrante_desconocido);

	private static final Map<String, RolIntegrante> instanciasPorId;

	private final int descripcion;

	static {
		// Keys are the constant names, so lookup is exact and case-sensitive: "DT" matches but
		// "dt" does not.
		RolIntegrante[] instancias = RolIntegrante.values();
		instanciasPorId = new HashMap<String, RolIntegrante>(instancias.length);
		for (RolIntegrante tipo : instancias) {
			instanciasPorId.put(tipo.name(), tipo);
		}
	}

	private RolIntegrante(int descripcion) {
		this.descripcion = descripcion;
	}

	public int getDescripcion() {
		return descripcion;
	}

	/**
	 * Retrieves a {@link RolIntegrante} from its identifier String
	 * 
	 * @param id
	 *            String identifier
	 * @return the object that matches the id or {@link #DESCONOCIDO} if no one
	 *         matches
	 */
	public static RolIntegrante buscar(String id) {
		// A null or unknown id returns DESCONOCIDO instead of throwing.
		RolIntegrante instancia = instanciasPorId.get(id);
		if (instancia == null) {
			instancia = DESCONOCIDO;
		}
		return instancia;
	}

}
