/*
 * Read-only match data: fecha, state, and substate with its update time, teams, score, stadium and
 * championship id; equals is redeclared so implementations define match equality.
 */
package ar.com.zenvavik.futbolfan.modelo;

import android.text.format.Time;

public interface Partido {

	long getId();

	Fecha getFecha();

	EstadoPartido getEstado();

	SubEstadoPartido getSubEstadoPartido();

	Time getFechaHora();

	Time getFechaActualizacionSubEstadoPartido();

	Equipo getLocal();

	Equipo getVisitante();

	int getGolesLocal();

	int getGolesVisitante();

	String getEstadio();

	Long getCampeonato();

	String getMedios();

	@Override
	boolean equals(Object o);

}
