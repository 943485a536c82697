/*
 * Declares no members, so all behavior comes from BusquedaVideoYouTubePrimeraDivisionStrategy.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

public class BusquedaVideoYouTubeNacionalBStrategy extends BusquedaVideoYouTubePrimeraDivisionStrategy {



}
