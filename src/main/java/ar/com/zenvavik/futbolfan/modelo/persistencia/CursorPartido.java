/*
 * Presents the cursor's current row as a Partido, reading each match column through getValor when
 * its getter is called. The Fecha is not read from the row: it comes from the constructor or from
 * setFecha, and getIdFecha exposes the stored id. obtener returns this cursor-backed view, and
 * desprender copies every getter, including the attached Fecha, into a PartidoImpl. Two matches
 * are equal when their ids match.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.database.Cursor;
import android.text.format.Time;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.SubEstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.entidades.PartidoImpl;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

/**
 * @see PartidoImpl
 */
class CursorPartido extends CursorEntidad<Partido> implements Partido {
	/**
	 * The attached match day. It stays null when the object is built with the one-argument
	 * constructor, until setFecha is called.
	 */
	private Fecha fecha;
	
	public CursorPartido(Cursor cursor, Fecha fecha) {
		super(cursor);
		this.fecha = fecha;
	}
	
	public CursorPartido(Cursor cursor) {
		this(cursor, null);
	}
	
	@Override
	public long getId() {
		return getValor(Esquema.PARTIDO.ID);
	}

	@Override
	public Equipo getLocal() {
		return getValor(Esquema.PARTIDO.LOCAL);
	}
	
	@Override
	public Equipo getVisitante() {
		return getValor(Esquema.PARTIDO.VISITANTE);
	}
	
	@Override
	public String getEstadio() {
		return getValor(Esquema.PARTIDO.ESTADIO);
	}
	
	@Override
	public Time getFechaHora(){
		return getValor(Esquema.PARTIDO.FECHA_HORA);
	}
	
	@Override
	public String getMedios(){
		return getValor(Esquema.PARTIDO.MEDIOS);
	}	
	
	@Override
	public int getGolesLocal(){
		return getValor(Esquema.PARTIDO.GOLES_LOCAL);
	}
	
	@Override
	public int getGolesVisitante(){
		return getValor(Esquema.PARTIDO.GOLES_VISITANTE);
	}

	@Override
	public EstadoPartido getEstado(){
		return getValor(Esquema.PARTIDO.ESTADO);
	}
	
	@Override
	public SubEstadoPartido getSubEstadoPartido() {
		return getValor(Esquema.PARTIDO.SUBESTADO_PARTIDO);
	}

	@Override
	public Time getFechaActualizacionSubEstadoPartido() {
		return getValor(Esquema.PARTIDO.FECHA_ACTUALIZACION_SUB_ESTADO_PARTIDO);
	}	
	
	@Override
	public Fecha getFecha() {
		return fecha;
	}

	/**
	 * Exposes the stored fecha id, which subclasses and package code can use to find the matching
	 * Fecha and attach it with setFecha.
	 */
	protected Long getIdFecha() {
		return getValor(Esquema.PARTIDO.ID_FECHA);
	}
	
	protected void setFecha(Fecha fecha) {
		this.fecha = fecha;
	}

	@Override
	public Long getCampeonato() {
		return getValor(Esquema.PARTIDO.ID_CAMPEONATO);
	}
	
	@Override
	public Partido desprender() {
		// getFecha returns the attached object rather than a row value, so the copy has a null
		// fecha unless one was supplied first.
		return new PartidoImpl(getId(), getLocal(), getVisitante(), getGolesLocal(), getGolesVisitante(), getEstadio(), getFechaHora(), getMedios(), getEstado(), getFecha(), getCampeonato(), getSubEstadoPartido(), getFechaActualizacionSubEstadoPartido());
	}

	@Override
	public Partido obtener() {
		return this;
	}

	@Override
	public boolean equals(Object otro) {
		// The identity check comes first. After it, any Partido with the same id counts as equal,
		// cursor-backed or not; for example, a row with id 7 equals a PartidoImpl whose id is 7.
		boolean iguales = this == otro;
		
		if(!iguales && otro != null && otro instanceof Partido) {
			iguales = getId() == Partido.class.cast(otro).getId();
		}
		
		return iguales;
	}
	
}
