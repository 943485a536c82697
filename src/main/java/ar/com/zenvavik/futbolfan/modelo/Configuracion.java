/*
 * Observable configuration holding a selected category, a selected team and a team set; registered
 * Observador instances get category or team change callbacks that carry it.
 */
package ar.com.zenvavik.futbolfan.modelo;

import java.util.Set;

public interface Configuracion extends Observable<Configuracion.Observador> {

	public interface Control {

		void categoriaSeleccionada();

		void equipoRequerido();

	}

	public interface Observador {

		void cambioCategoria(Configuracion c);

		void cambioEquipo(Configuracion c);

	}

	boolean tieneEquipo(Categoria c);

	Categoria getCategoria();

	Equipo getEquipo();

	Set<Equipo> getEquipos();

}
