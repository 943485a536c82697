/*
 * Click handler for board messages that link outside the app. After recording a CARTELERA tracker
 * event, it hands the message URL to the system as an ACTION_VIEW intent, so whichever installed
 * app handles that URI opens it.
 */
package ar.com.zenvavik.futbolfan.secciones.mensajes.listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Mensaje;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.mensajes.ControladorMensajes;

public class IrAURLListener implements View.OnClickListener {

    private ActividadBasica actividad;
    private ControladorSeguimiento controladorSeguimiento;
    private ControladorMensajes controladorMensajes;
    private Mensaje mensaje;

    /** Listener que abre la URL del mensaje. */
    public IrAURLListener(ActividadBasica actividad, Mensaje mensaje) {
        this.actividad = actividad;
        // Controllers are read once here; onClick relies on them and on a team being configured.
        this.controladorSeguimiento = this.actividad.getControlador(ControladorSeguimiento.class);
        this.controladorMensajes = this.actividad.getControlador(ControladorMensajes.class);
        this.mensaje = mensaje;
    }

    @Override
    public void onClick(View v) {        
        // The team's getNombre is a string resource id resolved to the event label, and the action
        // is the id and title joined by a dash.
        String registro = actividad.getResources().getString(this.controladorMensajes.getConfiguracion().getEquipo().getNombre());
        this.controladorSeguimiento.getTracker().registrarEvento(
                Tracker.Categoria.CARTELERA, this.mensaje.getId() + "-" + this.mensaje.getTitulo(), registro);
        
        // Iniciar la actividad
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(this.mensaje.getURL()));
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException,
        // which is only logged.
        try {
            // The URI's scheme decides which app is chosen, e.g. an http URL goes to an app
            // registered for web links.
            this.actividad.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Log.e(IrAURLListener.class.getSimpleName(), "No se puede abrir " + this.mensaje.getURL(), e);
        }
    }
}
