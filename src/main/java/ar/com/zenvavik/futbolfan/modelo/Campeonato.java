/*
 * Read-only championship data: id, name, category and number of fechas.
 */
package ar.com.zenvavik.futbolfan.modelo;

public interface Campeonato {

	Long getId();

	String getNombre();

	Categoria getCategoria();

	int getCantidadDeFechas();

}
