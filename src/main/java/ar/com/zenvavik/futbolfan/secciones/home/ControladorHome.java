/*
 * Keeps the home screen's decisions on the shared model: whether a team is selected, the launch
 * counter and on/off flag behind the vote suggestion, the per-category flag for following every
 * team, and opening the store page. Each preference change is followed by persistir() so it lasts
 * across launches.
 */
package ar.com.zenvavik.futbolfan.secciones.home;

import android.app.Activity;
import android.content.Intent;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

public class ControladorHome extends ControladorBasico {

    /**
     * Indica si hay un equipo seleccionado.
     *
     * @return true si hay un equipo seleccionado,
     *         false caso contrario.
     */
    @Override
    public boolean hayEquipoSeleccionado(){
        // A null team in the configuration means none is selected; getEquipoSeleccionado returns
        // that same value.
        return modelo.getConfiguracion().getEquipo()!=null;
    }

    public Equipo getEquipoSeleccionado(){
        return modelo.getConfiguracion().getEquipo();
    }

	public void contarParaMostrarSugerenciaDeVoto () {
		// Adds one per call only while the flag is true, e.g. a stored 2 becomes 3 and is
		// persisted; once the flag is false the count stays frozen.
		Integer cuenta = this.modelo.getPreferencias().CUENTA_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.get();
		Boolean mostrarSugerencia = this.modelo.getPreferencias().MOSTRAR_SUGERENCIA_PARA_VOTACION.get();
		if (mostrarSugerencia) {
			cuenta++;
			this.modelo.getPreferencias().CUENTA_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.set(cuenta);
			this.modelo.getPreferencias().persistir();
		}
	}

	public boolean hayQueMostrarSugerenciaDeVoto () {
		Integer cuenta = this.modelo.getPreferencias().CUENTA_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.get();
		Integer cantidadVeces = this.modelo.getPreferencias().CANTIDAD_DE_VECES_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.get();
		Boolean mostrarSugerencia = this.modelo.getPreferencias().MOSTRAR_SUGERENCIA_PARA_VOTACION.get();
		// With a threshold of 5, counts 1 to 4 give false and 5 or more give true, provided the
		// flag is still true and a team is selected; with no team it is false at any count.
		return cuenta >= cantidadVeces && mostrarSugerencia && hayEquipoSeleccionado();
	}

	public void setearNuncaEnMostrarSugerenciaDeVoto() {
		PreferenciasGenerales preferencias = this.modelo.getPreferencias();
		// Besides hiding the prompt, this freezes the counter in
		// contarParaMostrarSugerenciaDeVoto.
		preferencias.MOSTRAR_SUGERENCIA_PARA_VOTACION.set(false);
		preferencias.persistir();
	}

    /**
     * El aviso para seguir a todos los equipos de la categoria no se debe mostrar mas una vez que ya se vio
     */
    public void desactivarSeguirATodosLosEquiposDeLaCategoria() {
        // The flag is keyed by category id, so clearing it here leaves other categories' flags as
        // they were; it is persisted only when it was still true.
        int idCategoria = getConfiguracion().getCategoria().getId();
        Boolean mostrarAvisoSigueATodos = this.modelo.getPreferencias().SEGUIR_A_TODOS_LOS_EQUIPOS_DE_LA_CATEGORIA.get(idCategoria);
        if (mostrarAvisoSigueATodos) {
            this.modelo.getPreferencias().SEGUIR_A_TODOS_LOS_EQUIPOS_DE_LA_CATEGORIA.set(idCategoria, false);
            this.modelo.getPreferencias().persistir();
        }
    }

    public boolean hayQueSeguirATodosLosEquiposDeLaCategoria() {
        // Same per-category key as desactivarSeguirATodosLosEquiposDeLaCategoria, for the category
        // currently configured.
        return this.modelo.getPreferencias().SEGUIR_A_TODOS_LOS_EQUIPOS_DE_LA_CATEGORIA.get(getConfiguracion().getCategoria().getId());
    }

    public void seguirATodosLosEquiposDeLaCategoria() {
        Categoria categoria = this.modelo.getConfiguracion().getCategoria();
        // Uses the category from the model's configuration at the moment of the call.
        this.modelo.agregarEquiposASeguir(categoria);
    }

	public void votarEnMarket(Activity actividad) {
		// Turned off and persisted before leaving the app, so the prompt stays off whether or not
		// the user votes.
		setearNuncaEnMostrarSugerenciaDeVoto();
		// The store link is built by getMarketDataUri from this app's package name and opened with
		// ACTION_VIEW.
		Intent intent = new Intent(Intent.ACTION_VIEW, getMarketDataUri(actividad.getPackageName()));
		actividad.startActivity(intent);
	}

}
