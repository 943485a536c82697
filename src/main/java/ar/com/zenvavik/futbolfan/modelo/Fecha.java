package ar.com.zenvavik.futbolfan.modelo;

import android.text.format.Time;

import java.util.List;

public interface Fecha {

	/**
	 * A fecha spans inicio to fin, with the state held separately.
	 */
	Time getInicio();

	Time getFin();

	EstadoFecha getEstado();

	List<Long> getIds();

	int getNivel();

	int getNumero();

	String getUrlGoles();

	/**
	 * Fusiona esta fecha con la fecha dada.
	 */
	void fusionar(Fecha fecha);

}
