/*
 * Loads the message board for the configured team. cargarMensajes builds a TareaActualizarMensajes
 * that feeds a ModuloMensajes, then runs it with the messages URL from preferences. The two
 * getters pass the model's upper and lower message cursors straight through.
 */
package ar.com.zenvavik.futbolfan.secciones.mensajes;

import ar.com.zenvavik.futbolfan.modelo.persistencia.CursorMensaje;
import ar.com.zenvavik.futbolfan.modelo.servicios.TareaActualizarMensajes;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloMensajes;

public class ControladorMensajes extends ControladorBasico {

    private TareaActualizarMensajes tareaActualizarMensajes;

    public CursorMensaje getMensajesPosicionSuperior() {
        return modelo.getMensajesPosicionSuperior();
    }

    public CursorMensaje getMensajesPosicionInferior() {
        return modelo.getMensajesPosicionInferior();
    }
    
    public void cargarMensajes(ModuloMensajes moduloMensajes) {
        // A new task replaces the field on every call, even when it ends up not running.
        tareaActualizarMensajes = new TareaActualizarMensajes(modelo.getAdministradorDeMensajes(), moduloMensajes);
        
        // With no team configured, nothing is loaded; when a team is set, a category is also read
        // from the configuration.
        if (getConfiguracion().getEquipo() != null) {
            tareaActualizarMensajes.setIdEquipoSeleccionado(getConfiguracion().getEquipo().getId());
            tareaActualizarMensajes.setIdCategoriaCorrespondiente(getConfiguracion().getCategoria().getId());
            // The running check is static, so while any update is in progress a new call sets up
            // its task but does not start it.
            if (!TareaActualizarMensajes.seEstaEjecutando()) {
                tareaActualizarMensajes.execute(modelo.getPreferencias().MENSAJES_URL.get());
            }
        }
    }
    
}
