package ar.com.zenvavik.futbolfan.modelo.incidencias;

import android.content.Context;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Tiempo;

/**
 * Maneja todos los datos referentes a una incidencia arbitral.
 * 
 */
public interface Incidencia {
	/**
	 * Identificador de la incidencia.
	 * @return
	 */
	long getId();
	
	/**
	 * Tiempo relativo en la que ocurre la incidencia.
	 * @return
	 */
	Tiempo getTiempo();
	
	/**
	 * Minuto en el que ocurre la incidencia, en el tiempo en el que se produjo.
	 * @return
	 */
	int getMinuto();
	
	/**
	 * Equipo responsable de la incidencia.
	 */
	Equipo getEquipo();
	
	/**
	 * Orden relativo con el que debe mostrarse una incidencia, siendo menor un
	 * orden el que aparecerá más alto en el set de incidencias.
	 * @return
	 */
	int getOrden();
	
	/**
	 * Representa un texto siguiendo el formato "MIN {T}" donde MIN es el minuto en
	 * el que ocurrió la incidencia y el T es el nombre corto del tiempo de juego
	 * en el que está sucediendo.
	 * @param contexto
	 * @return
	 */
	String getTiempoDeJuego(Context contexto);
	
	/**
	 * Acepta un visitador, como parte del patron de diseño "Visitor".
	 * @param visitador
	 */
	void aceptar(Visitador visitador);
}
