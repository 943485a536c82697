/*
 * Match details: lineup members and incidents as lists, each paired with a flag reporting whether
 * that data is present.
 */
package ar.com.zenvavik.futbolfan.modelo;

import ar.com.zenvavik.futbolfan.modelo.formaciones.Integrante;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Incidencia;

import java.util.List;

public interface DetallesPartido {

    List<Integrante> getIntegrantes();

    boolean hayFormaciones();

    boolean hayIncidencias();

    List<Incidencia> getIncidencias();

}
