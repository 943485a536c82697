/*
 * Links the configuration screens to the model inherited from ControladorBasico. Most methods
 * forward straight to modelo. seleccionarEquipo also decides which teams to follow before it
 * stores the team, and getSiguienteCategoria walks the category list.
 */
package ar.com.zenvavik.futbolfan.secciones.configuracion;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

import java.util.Iterator;
import java.util.List;

public class ControladorConfiguracion extends ControladorBasico {

	public void seleccionarEquipo(Equipo equipo) {
		
		// On the first pick, with no team configured yet, it follows every team of the current
		// category and sets that category's follow-all preference to false; later picks add only
		// the chosen team. In both cases the team is then saved.
		if (!modelo.getConfiguracion().tieneEquipo()) {
			Categoria categoria = modelo.getConfiguracion().getCategoria();
			modelo.agregarEquiposASeguir(categoria);
			modelo.getPreferencias().SEGUIR_A_TODOS_LOS_EQUIPOS_DE_LA_CATEGORIA.set(categoria.getId(), false);
		}
		else {
			modelo.agregarEquipoASeguir(equipo);
		}
		modelo.getConfiguracion().setEquipo(equipo);
	}
	
	/**
	 * Returns teams of every category, unlike the overload that takes a category.
	 */
	public Cursor<Equipo> getEquipos() {
		return modelo.getEquipos();
	}

	public void seleccionarCategoria(Categoria categoria) {
		modelo.getConfiguracion().setCategoria(categoria);
	}

	@Override
	public List<Categoria> getCategorias() {
		return modelo.getCategorias();
	}

	public Cursor<Equipo> getEquipos(Categoria categoria) {
		return modelo.getEquipos(categoria);
	}

	public void recargarPreferencias() {
		modelo.getPreferencias().cargar();
	}

	public void registrar(ActualizarPartidos.Observador observador) {
		modelo.registrar(observador);
	}

	public Categoria buscarSiguienteCategoria() {
		return modelo.buscarSiguienteCategoria();
	}
	
	/**
	 * Devuelve la primera categoría con id mayor al de la dada, o la primera de la lista si no hay ninguna.
	 */
	public Categoria getSiguienteCategoria(Categoria categoria) {
		// Holds the list's first category as a fallback until a match is found, and stays null for
		// an empty list.
		Categoria retorno = null;
		Iterator<Categoria> iterador = modelo.getCategorias().iterator();
		boolean encontrado = false;
		boolean yaSeAsignoLaPrimeraCategoria = false;
		
		while (iterador.hasNext() && !encontrado) {
			Categoria categoriaDeIteracion = iterador.next();
			if (!yaSeAsignoLaPrimeraCategoria) {
				retorno = categoriaDeIteracion;
				yaSeAsignoLaPrimeraCategoria = true;
			}
			// It takes the first category in list order whose id is greater, not the smallest
			// greater id. Example: with ids 1, 2, 3, giving 2 returns 3, and giving 3 returns 1.
			if (categoriaDeIteracion.getId().intValue() > categoria.getId().intValue()) {
				encontrado = true;
				retorno = categoriaDeIteracion;
			}
		}
		
		return retorno;
	}
	
}
