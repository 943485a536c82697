package ar.com.zenvavik.futbolfan.secciones.modulos;

import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.chequeodeversiones.ControladorChequeoDeVersiones;
import ar.com.zenvavik.futbolfan.secciones.chequeodeversiones.TareaChequearVersion;

/**
 * Modulo para el chequeo de versiones.
 */
public class ModuloChequeoDeVersiones extends ModuloBasico {

    /** El controlador para el chequeo de versiones. */
    private ControladorChequeoDeVersiones controladorChequeoDeVersiones;

    /**
     * Instancia la clase ModuloChequeoDeVersiones.
     * 
     * @param actividad La actividad.
     */
    public ModuloChequeoDeVersiones(ActividadBasica actividad) {
        super(actividad);
        this.controladorChequeoDeVersiones = super.actividad.getControlador(ControladorChequeoDeVersiones.class);
    }

    @Override
    public void cargar() {
    	// A new version-check task is built and started only when there is a network and the
    	// controller says a check is due.
    	if (this.controladorChequeoDeVersiones.hayRedDisponible(super.actividad) && this.controladorChequeoDeVersiones.hayQueChequearVersion()) {
    	    new TareaChequearVersion(super.actividad).execute();
        }
    }
}
