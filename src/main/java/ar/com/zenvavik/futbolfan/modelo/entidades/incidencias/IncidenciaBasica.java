/*
 * Common state for incidences: id, orden, Tiempo, minute and Equipo, set once, plus a lazily built
 * game-time label. Identity is the id together with the concrete class.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades.incidencias;

import android.content.Context;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Tiempo;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Incidencia;

public abstract class IncidenciaBasica implements Incidencia {

	private long id;
	private int orden;
	private Tiempo tiempo;
	private int minuto;
	private Equipo equipo;
	/**
	 * Cached result of getTiempoDeJuego; null means it has not been built yet.
	 */
	private String tiempoDeJuego = null;

	public IncidenciaBasica(long id, int orden, Tiempo tiempo, int minuto, Equipo equipo) {
		this.id = id;
		this.orden = orden;
		this.tiempo = tiempo;
		this.minuto = minuto;
		this.equipo = equipo;
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public int getOrden() {
		return orden;
	}

	@Override
	public Tiempo getTiempo() {
		return tiempo;
	}

	@Override
	public int getMinuto() {
		return minuto;
	}

	@Override
	public Equipo getEquipo() {
		return equipo;
	}

	@Override
	public String getTiempoDeJuego(Context context) {
		// Built on the first call only, from the Context passed then; later calls return that same
		// text even with another Context or locale.
		if (tiempoDeJuego == null) {
			tiempoDeJuego = context.getString(R.string.tiempo_en_juego, context.getString(tiempo.getNombre()),
					String.valueOf(minuto));
		}
		return tiempoDeJuego;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int by XOR of its halves; for id 5 the result is 31 * 1 + 5
		// = 36.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class check, so a GolImpl and a CambioImpl with the same id are never equal.
		if (getClass() != obj.getClass())
			return false;
		IncidenciaBasica other = (IncidenciaBasica) obj;
		if (id != other.id)
			return false;
		return true;
	}

}
