package ar.com.zenvavik.futbolfan.modelo.mensajes;

import ar.com.zenvavik.futbolfan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeración con las diferentes clases posibles.
 * 
 */
public enum ClaseMensaje {
	// Menor nivel
	NEUTRO(0),
	NORMAL(1),
	SOCIAL(2),
	ALERTA(3);
	// Mayor nivel

	private final int nivel;

	private ClaseMensaje(int nivel) {
		this.nivel = nivel;
	}

	/**
	 * Every class returns the same item layout. Only nivel tells the classes apart.
	 */
	public int getDistribucion() {
		return R.layout.mensaje_item;
	}

	public int getNivel() {
		return this.nivel;
	}


	private static final Map<String, ClaseMensaje> instanciasPorId;
	static {
		ClaseMensaje[] instancias = ClaseMensaje.values();
		instanciasPorId = new HashMap<>(instancias.length);
		for(ClaseMensaje cm: instancias) {
			instanciasPorId.put(cm.name(), cm);
		}
	}

	/**
	 * Busca la ClaseMensaje según el id en el mapa de instancias por id.
	 * 
	 * @param id
	 * @return
	 */
	public static ClaseMensaje buscar(String id) {
		// A null or unmatched id gives NORMAL, not NEUTRO, the lowest level.
		ClaseMensaje instancia = instanciasPorId.get(id);
		if (instancia == null) {
			instancia = NORMAL;
		}
		return instancia;
	}
}
