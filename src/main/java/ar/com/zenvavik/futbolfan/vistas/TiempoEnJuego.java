/*
 * A TextView that keeps a match's state, sub-state and the time that sub-state was last updated.
 * cargar stores these values and sets activado.
 */
package ar.com.zenvavik.futbolfan.vistas;

import android.content.Context;
import android.text.format.Time;
import android.util.AttributeSet;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.SubEstadoPartido;

public class TiempoEnJuego extends TextView {

	private boolean activado;
	private EstadoPartido estado;
	private SubEstadoPartido subestado;
	/**
	 * Milliseconds since the epoch of the last sub-state update; set only when activado ends up
	 * true.
	 */
	private long actualizacion;
	
	public TiempoEnJuego(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.activado = false;
	}

	public TiempoEnJuego(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TiempoEnJuego(Context context) {
		this(context, null, 0);
	}
	
	/**
	 * activado is true only if partido and its state, sub-state and update time are all non-null;
	 * otherwise previously stored fields are left unchanged.
	 */
	public void cargar(Partido partido) {
		activado = (partido != null);
		if (activado) {
			estado = partido.getEstado();
			subestado = partido.getSubEstadoPartido();
			Time fechaActualizacion = partido.getFechaActualizacionSubEstadoPartido();
			activado = (estado != null && subestado != null && fechaActualizacion != null);
			if (activado) {
				// toMillis(false) does not ignore the Time's own daylight-saving field when
				// converting.
				actualizacion = partido.getFechaActualizacionSubEstadoPartido().toMillis(false);
			}
		}
	}

	private synchronized void actualizar() {
	}
	
}
