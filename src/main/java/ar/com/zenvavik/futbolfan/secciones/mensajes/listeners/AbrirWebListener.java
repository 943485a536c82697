/*
 * Click handler for a web-type board message. It records a CARTELERA tracker event, then opens the
 * message URL inside ActividadWebview, turning ads off for messages marked as ad-free.
 */
package ar.com.zenvavik.futbolfan.secciones.mensajes.listeners;

import android.content.Intent;
import android.view.View;

import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Mensaje;
import ar.com.zenvavik.futbolfan.modelo.mensajes.TipoMensaje;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.mensajes.ControladorMensajes;
import ar.com.zenvavik.futbolfan.secciones.web.ActividadWebview;

public class AbrirWebListener implements View.OnClickListener {

    /**
     * Intent extra keys under which the URL and the ad flag are passed.
     */
    private static final String PARAMETRO_URL = "url";
    private static final String PARAMETRO_MUESTRA_PUBLICIDAD = "muestraPublicidad";
    
    private ActividadBasica actividad;
    private ControladorSeguimiento controladorSeguimiento;
    private ControladorMensajes controladorMensajes;
    private Mensaje mensaje;

    /**
     * Listener que se dispara para la acción "Abrir Web".
     * 
     * @param actividad La actividad que publica el listener.
     * @param mensaje El mensaje que la cartelera muestra.
     */
    public AbrirWebListener(ActividadBasica actividad, Mensaje mensaje) {
        this.actividad = actividad;
        // Both controllers are fetched from the activity once, at construction, and reused on
        // every click.
        this.controladorSeguimiento = this.actividad.getControlador(ControladorSeguimiento.class);
        this.controladorMensajes = this.actividad.getControlador(ControladorMensajes.class);
        this.mensaje = mensaje;
    }

    @Override
    public void onClick(View v) {        
        // The team's getNombre value is a string resource id, turned into text to serve as the
        // event label; a team has to be configured when the click happens.
        String registro = actividad.getResources().getString(this.controladorMensajes.getConfiguracion().getEquipo().getNombre());
        // The action is the message id and title joined by a dash, e.g. id 7 with title "Promo"
        // gives "7-Promo".
        this.controladorSeguimiento.getTracker().registrarEvento(
                Tracker.Categoria.CARTELERA, this.mensaje.getId() + "-" + this.mensaje.getTitulo(), registro);
        
        // Iniciar la actividad
        Intent intent = new Intent(this.actividad, ActividadWebview.class);
        intent.putExtra(PARAMETRO_URL, this.mensaje.getURL());
        // The flag is sent only for WEB_SIN_PUBLICIDAD; for any other type no such extra is added
        // to the intent.
        if (TipoMensaje.WEB_SIN_PUBLICIDAD == this.mensaje.getTipoMensaje()){
            intent.putExtra(PARAMETRO_MUESTRA_PUBLICIDAD, false);
        }
        actividad.startActivity(intent);
    }
}
