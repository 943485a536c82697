/*
 * Holds the user's current category and chosen team and stores both in the shared preferences
 * object. The category is read from preferences when the object is built, and the default category
 * is used when the stored id finds none. The team is looked up lazily from the per-category team
 * preference for the current category. Each setter writes to preferences, persists them and then
 * notifies registered observers of the change.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeCompetencias;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeEquipos;

import java.util.HashSet;
import java.util.Set;

public class ConfiguracionLocal extends
		ServicioObservable<Configuracion.Observador> implements Configuracion {
	private Equipo equipo;
	private Set<Equipo> equipos;
	/**
	 * Shared notification callbacks, passed to notificarCambio so each observer receives this
	 * instance as the changed configuration.
	 */
	private Notificar<Configuracion.Observador> notificarEquipoModificado = new Notificar<Configuracion.Observador>() {

		@Override
		public void ejecutar(Observador observador) {
			observador.cambioEquipo(ConfiguracionLocal.this);
		}
	};

	private Notificar<Configuracion.Observador> notificarCategoriaModificada = new Notificar<Configuracion.Observador>() {

		@Override
		public void ejecutar(Observador observador) {
			observador
					.cambioCategoria(ConfiguracionLocal.this);
		}
	};
	private PreferenciasGenerales preferencias;
	private Categoria categoria;

	public ConfiguracionLocal(PreferenciasGenerales preferencias) {
		this.preferencias = preferencias;
		Integer idCategoria = this.preferencias.CATEGORIA.get();
		categoria = AdministradorDeCompetencias.instancia().buscarCategoria(
				idCategoria);

		if (categoria == null) {
			categoria = AdministradorDeCompetencias.instancia()
					.getCategoriaPorDefecto();
		}
	}

	@Override
	public synchronized Equipo getEquipo() {
		if (equipo == null)
			cargarEquipo();
		return equipo;
	}
	
	@Override
	public synchronized Set<Equipo> getEquipos() {
		if(equipos == null) {
			equipos = new HashSet<>();
			for(Integer idEquipo : preferencias.EQUIPO.getValores()) {
				// A category looked at without a chosen team stores the default id, which is no team.
				Equipo equipo = AdministradorDeEquipos.instancia().buscarEquipo(idEquipo);
				if (equipo != null) {
					equipos.add(equipo);
				}
			}
		}
		return equipos;
	}
	

	/**
	 * Replaces the cached team with the one stored for the current category, so it must run after
	 * any category change.
	 */
	private synchronized void cargarEquipo() {
		Integer idCategoria = categoria.getId();
		this.equipo = buscarEquipo(idCategoria);
	}

	private Equipo buscarEquipo(Integer idCategoria) {
		Integer idEquipo = preferencias.EQUIPO.get(idCategoria);
		return AdministradorDeEquipos.instancia().buscarEquipo(
				idEquipo);
	}

	/**
	 * The team must be non-null, since its id is read after assignment; the category it belongs to
	 * is also flagged for a match refresh before preferences are persisted.
	 */
	public synchronized void setEquipo(Equipo equipo) {
		this.equipo = equipo;
		equipos = null;
		preferencias.EQUIPO.set(categoria.getId(), this.equipo.getId());
		preferencias.ACTUALIZAR_PARTIDOS_CATEGORIAS.agregar(getCategoria().getId());
		preferencias.persistir();
		notificarCambio(notificarEquipoModificado);
	}

	@Override
	public synchronized Categoria getCategoria() {
		return categoria;
	}

	/**
	 * The category is persisted and the team reloaded under the lock, but observers are notified
	 * after the lock is released.
	 */
	public void setCategoria(Categoria categoria) {
		synchronized (this) {
			if (categoria == null) {
				throw new IllegalArgumentException(
						"La categoria seleccionada no puede ser null");
			}
			this.categoria = categoria;
			preferencias.CATEGORIA.set(this.categoria.getId());
			preferencias.persistir();
			cargarEquipo();
		}
		notificarCambio(notificarCategoriaModificada);
	}

	/**
	 * The category is only changed and persisted when it differs from the current one. Then,
	 * whether or not it changed, a category with no stored team calls control.equipoRequerido
	 * without notifying observers; otherwise observers are notified and
	 * control.categoriaSeleccionada is called.
	 */
	public void setCategoria(Categoria categoriaNueva, final Control control) {
		Categoria categoriaAnterior = categoria;
		synchronized (this) {
			if (categoria != null && !categoriaAnterior.equals(categoriaNueva)) {
				this.categoria = categoriaNueva;
				preferencias.CATEGORIA.set(categoria.getId());
				preferencias.persistir();
				cargarEquipo();
			}
		}
		if (tieneEquipo() == false) {
			control.equipoRequerido();
		} else {
			notificarCambio(notificarCategoriaModificada);
			control.categoriaSeleccionada();
		}
	}

	public boolean tieneEquipo() {
		return this.getEquipo() != null;
	}
	
	@Override
	public synchronized boolean tieneEquipo(Categoria categoria) {
		return buscarEquipo(categoria.getId()) != null;
	}

}
