/*
 * Read-only CampaniaGoleadorItem that holds a goal id with its TipoGol, Equipo and Partido, all
 * set in the constructor and returned as given. It does not override equals or hashCode, so two
 * items with the same idGol are still compared by identity.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades.goleadores.campania;

import ar.com.zenvavik.futbolfan.modelo.CampaniaGoleadorItem;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.incidencias.TipoGol;

public class CampaniaGoleadorItemImpl implements CampaniaGoleadorItem {

	private long idGol;
	private TipoGol tipoGol;
	private Equipo equipo;
	private Partido partido;

	public CampaniaGoleadorItemImpl(long idGol, TipoGol tipoGol, Equipo equipo, Partido partido) {
		this.idGol = idGol;
		this.tipoGol = tipoGol;
		this.equipo = equipo;
		this.partido = partido;
	}

	@Override
	public long getIdGol() {
		return idGol;
	}

	@Override
	public Equipo getEquipo() {
		return equipo;
	}

	@Override
	public TipoGol getTipoGol() {
		return tipoGol;
	}

	@Override
	public Partido getPartido() {
		return partido;
	}

}
