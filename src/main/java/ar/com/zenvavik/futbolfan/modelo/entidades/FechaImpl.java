package ar.com.zenvavik.futbolfan.modelo.entidades;

import android.text.format.Time;

import ar.com.zenvavik.futbolfan.modelo.EstadoFecha;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Util;

import java.util.LinkedList;
import java.util.List;

/**
 * A round that can absorb others through fusionar. Its start, end and ids then cover the whole
 * nested tree.
 */
public class FechaImpl implements Fecha {

	private long id;
	private Time inicio;
	private Time fin;
	// el estado se calcula automáticamente a partir de los horarios la primera
	// vez que se pide (getter) y después se cachea en el atributo estado
	private EstadoFecha estado;
	private int numero;
	private String urlGoles;
	private int nivel;
	
	private List<Fecha> fechasAnidadas;


	/**
	 * The id stays 0, and inicio and fin stay null, until the setters run.
	 */
	public FechaImpl(int numero) {
		estado = null;
		this.numero = numero;
	}

	/**
	 * The id is unboxed, so a null id throws NullPointerException.
	 */
	public FechaImpl(Long id, int numero, Time fechaInicio, Time fechaFin, String urlGoles, int nivel) {
		estado = null;
		this.id =  id;
		this.numero = numero;
		this.inicio =  fechaInicio;
		this.fin = fechaFin;
		this.urlGoles = urlGoles;
		this.nivel = nivel;
	}

	@Override
	public List<Long> getIds() {
		// The own id comes first, then nested ids depth-first in fusion order. Fusing the same
		// Fecha twice repeats its ids.
		List<Long> ids = new LinkedList<Long>();
		ids.add(id);
		if (fechasAnidadas != null) {
			for (Fecha f : fechasAnidadas) {
				ids.addAll(f.getIds());
			}
		}
		
		return ids;	
	}

	public void setId(long id) {
		this.id = id;
	}

	@Override
	public Time getInicio() {
		// comprueba si tiene fechas anidadas
		Time primerInicio = inicio;
		
		if (fechasAnidadas != null) {
			// si tiene, calcula por debajo cual es la primera fecha
			for (Fecha f : fechasAnidadas) {
				if (f.getInicio().before(primerInicio))
					primerInicio = f.getInicio();
			}
		}
		return primerInicio;
	}

	public void setInicio(Time inicio) {
		this.inicio = inicio;
		estado = null;
	}

	@Override
	public Time getFin() {
		// comprueba si tiene fechas anidadas
		Time ultimoFin = fin;
		if (fechasAnidadas != null) {
			for (Fecha f : fechasAnidadas) {
				if (f.getFin().after(ultimoFin))
					ultimoFin = f.getFin();
			}
		}
		return ultimoFin;
	}

	public void setFin(Time fin) {
		this.fin = fin;
		estado = null;
	}

	@Override
	public EstadoFecha getEstado() {
		// Dependiendo de los horarios obtenidos, la fecha puede estar
		// en alguno de estos estados (ver enum EstadoFecha)
		if (estado == null) {
			Time hoy = Util.instancia().hoy();
			if (hoy.before(getInicio())) {
				estado = EstadoFecha.NO_INICIADA;
			} else if (Time.compare(hoy, getFin()) > 0
					&& Time.compare(hoy, getInicio()) != 0) {
				// This is reached only when hoy is after the end and differs from the start. If
				// hoy equals inicio, the round stays EN_JUEGO even when fin lies before it.
				estado = EstadoFecha.TERMINADA;
			} else {
				estado = EstadoFecha.EN_JUEGO;
			}
		}

		return estado;
	}

	@Override
	public int getNumero() {
		return numero;
	}

	public void setNumero(int numero) {
		this.numero = numero;
	}

	@Override
	public String getUrlGoles() {
		return urlGoles;
	}

	public void setUrlGoles(String urlGoles) {
		this.urlGoles = urlGoles;
	}

	@Override
	public int getNivel() { 
		return nivel;
	}

	@Override
	public void fusionar(Fecha f) {
		// The list is created lazily. While it is null, the getters use only this round's own
		// times and id.
		if (fechasAnidadas == null)
			fechasAnidadas = new LinkedList<Fecha>();
		fechasAnidadas.add(f);
		// The start and end may have moved, so the state is computed again.
		estado = null;
	}

	public void setNivel(int numeroDeNivel) {
		this.nivel = numeroDeNivel;
	}
}
