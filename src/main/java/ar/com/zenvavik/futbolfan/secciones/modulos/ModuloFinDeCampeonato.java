/*
 * Shows either an end-of-championship notice or the regular message view, depending on whether
 * today falls after the end of the championship's last date. It hides both when a championship is
 * selected and a relevant match exists. The constructor subscribes the module to match updates and
 * to configuration changes, so a category change or a match refresh re-runs cargar through
 * actualizar. The decision is rebuilt from the controllers on every load, and the module keeps no
 * state besides its views and controllers.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Util;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.fixture.ControladorFixture;

/**
 * Modulo del fin del campeonato.
 */
public class ModuloFinDeCampeonato extends ModuloBasico implements ActualizarPartidos.Observador, Configuracion.Observador {

    private ControladorFixture controlador;
    
    private ControladorPartidoRelevante controladorPartidoRelevante;

    private View viewMensaje;
    
    private View viewMensajeFinDeCampeonato;
    
    private TextView textViewMensajeFinDeCampeonato;

    /**
     * Instancia la clase ModuloFinDeCampeonato.
     * 
     * @param actividad La actividad a cargar el modulo.
     */
    public ModuloFinDeCampeonato(ActividadBasica actividad) {
        super(actividad);
        this.controlador = super.actividad.getControlador(ControladorFixture.class);
        this.controladorPartidoRelevante = super.actividad.getControlador(ControladorPartidoRelevante.class);
        // Registering here routes match refreshes to partidosActualizados below.
        this.controladorPartidoRelevante.registrar(this);
        ControladorConfiguracion controladorConfiguracion = super.actividad.getControlador(ControladorConfiguracion.class);
        controladorConfiguracion.getConfiguracion().registrar(this);
        this.viewMensaje = super.actividad.findViewById(R.id.viewMensaje);
        this.viewMensajeFinDeCampeonato = super.actividad.findViewById(R.id.viewMensajeFinDeCampeonato);
        // Uses the same id as the previous line, so both fields hold one view, and that view must
        // be a TextView or the cast throws ClassCastException.
        this.textViewMensajeFinDeCampeonato = TextView.class.cast(super.actividad.findViewById(R.id.viewMensajeFinDeCampeonato));
    }

    /**
     * Una vez finalizada la última fecha del campeonato retornará un true.
     * 
     * @return True o false en función de si terminó la última fecha.
     */
    public boolean esFinDeCampeonato() {
        Boolean esFinDeCampeonato = false;
        Fecha ultimaFecha = this.controlador.buscarUltimaFechaDelCampeonato();
        Time hoy = Util.instancia().hoy();
        // With no last date there is nothing to compare against, so the championship counts as
        // still running.
        if (ultimaFecha != null) {
            esFinDeCampeonato = hoy.after(ultimaFecha.getFin());
        } else {
            esFinDeCampeonato = false;
        }
        return esFinDeCampeonato;
    }

    @Override
    public void cargar() {
        if (this.esFinDeCampeonato()) {
            int resourceId = R.string.resumen_mensaje_fin_de_campeonato;
            Campeonato campeonato = this.controlador.getCampeonato();
            // With no championship, the notice keeps its previous text and visibility, but the
            // regular message view is still hidden.
            if (campeonato != null) {
                // The category holds a string resource id for its name. With a category named
                // Primera and a championship named Apertura, the format argument becomes "Primera:
                // Apertura".
                String categoria = super.actividad.getString(campeonato.getCategoria().getNombre());
                String descripcionCampeonato = categoria + ": " + campeonato.getNombre();
                this.textViewMensajeFinDeCampeonato.setText(super.actividad.getString(resourceId, descripcionCampeonato));
                this.viewMensajeFinDeCampeonato.setVisibility(View.VISIBLE);
            }
            this.viewMensaje.setVisibility(View.GONE);
        } else {
            this.viewMensajeFinDeCampeonato.setVisibility(View.GONE);
            this.viewMensaje.setVisibility(View.VISIBLE);
        }

        // Runs after both branches and overrides them: a selected championship with a relevant
        // match leaves neither message visible.
        if (this.controlador.hayCampeonatoSeleccionado() &&
                this.controladorPartidoRelevante.getPartidoRelevante() != null) {
            this.viewMensaje.setVisibility(View.GONE);
            this.viewMensajeFinDeCampeonato.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void cambioEquipo(Configuracion configuracion) {
    }

    @Override
    public void cambioCategoria(Configuracion configuracion) {
        // actualizar posts cargar to the interface thread, so the views change there whatever
        // thread delivers this notice.
        this.actualizar();
    }

    @Override
    public void detener() {
        super.detener();
    }
    
    @Override
    public void partidosActualizados() {
        // Takes the same path as a category change, so the last date and the relevant match are
        // read again.
        this.actualizar();
    }

    @Override
    public void posicionesActualizadas() {
    }

    @Override
    public void goleadoresActualizados() {
    }

	@Override
	public void campeonatosActualizados() {
	}

    @Override
    public void plazasActualizadas() {
    }
}
