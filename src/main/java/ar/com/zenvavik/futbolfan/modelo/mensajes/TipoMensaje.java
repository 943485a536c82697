package ar.com.zenvavik.futbolfan.modelo.mensajes;

import android.view.View;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Mensaje;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.mensajes.listeners.AbrirWebListener;
import ar.com.zenvavik.futbolfan.secciones.mensajes.listeners.InvitarAmigosListener;
import ar.com.zenvavik.futbolfan.secciones.mensajes.listeners.IrAActividadListener;
import ar.com.zenvavik.futbolfan.secciones.mensajes.listeners.IrAURLListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeración con todos los tipos de mensajes que pueden llegar.
 *
 */
public enum TipoMensaje {
	DESCONOCIDO(R.string.tipo_mensaje_desconocido),
	CON_LINK(R.string.tipo_mensaje_con_link),
	SIN_LINK(R.string.tipo_mensaje_sin_link),
	CON_INTENT(R.string.tipo_mensaje_con_intent),
	INVITAR_AMIGOS(R.string.tipo_mensaje_invitar_amigos),
	WEB(R.string.tipo_mensaje_web),
	WEB_SIN_PUBLICIDAD(R.string.tipo_mensaje_web_sin_publicidad),
	;


	private final int descripcion;

	private TipoMensaje(int descripcion) {
		this.descripcion = descripcion;
	}

	public int getDescripcion() {
		return descripcion;
	}

	/**
	 * Método que retorna el listener que se debe implementar a partir del
	 * activity y del mensaje.
	 * 
	 * @param actividad
	 * @param mensaje
	 * @return
	 */
	public View.OnClickListener getClickListener(ActividadBasica actividad, Mensaje mensaje) {
		// Stays null for DESCONOCIDO and SIN_LINK, so callers must accept a null listener for
		// these types.
		View.OnClickListener listener = null;
		// Identity comparison is valid because each enum constant has exactly one instance.
		if (this == CON_LINK) {
			listener = new IrAURLListener(actividad, mensaje);
		} else if (this == CON_INTENT) {
			listener = new IrAActividadListener(actividad, mensaje);
		} else if (this == INVITAR_AMIGOS) {
			listener = new InvitarAmigosListener(actividad, mensaje);
		} else if (this == WEB || this == WEB_SIN_PUBLICIDAD) {
			listener = new AbrirWebListener(actividad, mensaje);
		}
		return listener;
	}


	/**
	 * Keyed by name(), so an incoming id must equal a constant name exactly.
	 */
	private static final Map<String, TipoMensaje> instanciasPorId;
	static {
		TipoMensaje[] instancias = TipoMensaje.values();
		instanciasPorId = new HashMap<>(instancias.length);
		for(TipoMensaje tm: instancias) {
			instanciasPorId.put(tm.name(), tm);
		}
	}

	/**
	 * Busca una instancia de TipoMensaje a través del parámetro en el mapa de instancias.
	 * 
	 * @param id
	 * @return
	 */
	public static TipoMensaje buscar(String id) {
		// A null or unmatched id becomes DESCONOCIDO, which then gets no click listener from
		// getClickListener.
		TipoMensaje instancia = instanciasPorId.get(id);
		if (instancia == null) {
			instancia = DESCONOCIDO;
		}
		return instancia;
	}
}
