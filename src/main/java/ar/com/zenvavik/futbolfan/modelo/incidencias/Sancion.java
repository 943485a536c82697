package ar.com.zenvavik.futbolfan.modelo.incidencias;

/**
 * Maneja todos los datos referentes a una sancion arbitral.
 * 
 */
public interface Sancion extends Incidencia {
	/**
	 * Sanction kind. It also decides the icon, through TipoSancion.getIcono().
	 */
	TipoSancion getTipo();

	String getJugador();
}
