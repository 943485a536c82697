/*
 * Championship fixture whose selected fecha moves back or forward; it serves match cursors per
 * fecha, extra matches or a team's campaign, and notifies observers of championship and selection
 * changes.
 */
package ar.com.zenvavik.futbolfan.modelo;

public interface Fixture {

	public interface Observador {

		void cambioCampeonato();

		void cambioFechaSeleccionada();

	}

	void inicializar();

	void registrar(Observador o);

	void setCampeonato(Campeonato c);

	Fecha getFechaActual();

	Fecha getFechaSeleccionada();

	void seleccionarFechaAnterior();

	void seleccionarFechaSiguiente();

	boolean tieneFechaAnterior();

	boolean tieneFechaSiguiente();

	Cursor<Partido> getPartidos();

	Cursor<Partido> getPartidos(Fecha f, Campeonato c);

	Cursor<Partido> getPartidosExtra();

	Cursor<Partido> getCampania(Equipo e);
}
