/*
 * Click handler for board messages that point to a screen inside the app. It records a CARTELERA
 * tracker event and starts the activity whose class name is the message URL.
 */
package ar.com.zenvavik.futbolfan.secciones.mensajes.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Mensaje;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.mensajes.ControladorMensajes;

/**
 * The message URL must be a fully qualified Activity class name, e.g.
 * ar.com.zenvavik.futbolfan.secciones.web.ActividadWebview.
 */
public class IrAActividadListener implements View.OnClickListener {

    private static final String LOG_TAG = IrAActividadListener.class.getSimpleName();
    
    private ActividadBasica actividad;
    private ControladorSeguimiento controladorSeguimiento;
    private ControladorMensajes controladorMensajes;
    private Mensaje mensaje;

    /** Listener que abre la actividad cuyo nombre de clase indica la URL del mensaje. */
    public IrAActividadListener(ActividadBasica actividad, Mensaje mensaje) {
        this.actividad = actividad;
        // Controllers are fetched once from the activity and reused on every click.
        this.controladorSeguimiento = this.actividad.getControlador(ControladorSeguimiento.class);
        this.controladorMensajes = this.actividad.getControlador(ControladorMensajes.class);
        this.mensaje = mensaje;
    }

    @Override
    public void onClick(View v) {        
        // The label is the configured team's name resource, and the action combines message id and
        // title, as in "7-Promo".
        String registro = actividad.getResources().getString(this.controladorMensajes.getConfiguracion().getEquipo().getNombre());
        this.controladorSeguimiento.getTracker().registrarEvento(
                Tracker.Categoria.CARTELERA, this.mensaje.getId() + "-" + this.mensaje.getTitulo(), registro);

        try {
            // Iniciar la actividad
            Intent intent = new Intent(this.actividad, Class.forName(this.mensaje.getURL()));
            actividad.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // A name that does not resolve is only logged, and the click then opens nothing.
            Log.e(LOG_TAG, "No se encontró la clase " + this.mensaje.getURL() + " para linkear en la Cartelera.");
        }
    }
}
