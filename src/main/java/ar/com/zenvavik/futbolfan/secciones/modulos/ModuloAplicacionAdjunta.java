package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

/**
 * Permite el uso de la instalación de una aplicación adjunta. 
 * Si la aplicación no está instalada se dispara el market de android para
 * instalarla.
 */
public class ModuloAplicacionAdjunta extends ModuloBasico {

    private ControladorNavegacion controlador;
    
    /** Nombre del paquete de la aplicación adjunta. */
    private String paqueteAplicacionAdjunta;
    
    /** Nombre de la actividad de la aplicación adjunta. */
    private String actividadAplicacionAdjunta;

    /**
     * Inicia la aplicación adjunta.
     */
    private final View.OnClickListener iniciarAplicacionAdjunta = new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
        }
    };

    /**
     * Instala la aplicación adjunta.
     */
    private final View.OnClickListener instalarAplicacionAdjunta = new View.OnClickListener() {
        public void onClick(View v) {
            instalarAplicacionAdjunta();
        }
    };

    /**
     * Instancia la clase ModuloAplicacionAdjunta.
     * 
     * @param actividad La actividad que llama la acción.
     */
    public ModuloAplicacionAdjunta(ActividadBasica actividad) {
        super(actividad);
        // The controller is looked up here, but the package name is read only in cargar. The
        // install listener therefore depends on cargar having run first.
        this.controlador = super.actividad.getControlador(ControladorNavegacion.class);
    }

    @Override
    public void cargar() {
        this.paqueteAplicacionAdjunta = super.actividad.getString(R.string.aplicacion_adjunta_paquete);
        this.actividadAplicacionAdjunta = super.actividad.getString(R.string.aplicacion_adjunta_actividad);

        // An empty package resource turns the feature off: no button is built and the device is
        // never checked.
        if ((this.paqueteAplicacionAdjunta != null)
                && (this.paqueteAplicacionAdjunta.length() > 0)) {
            this.crearBotonAplicacionAdjunta();
        }
    }

    /**
     * Instala la aplicación adjunta
     */
    private void instalarAplicacionAdjunta() {
        // Without a market app the ACTION_VIEW intent would have nothing to handle it, so a
        // message is shown instead.
        if (this.controlador.estaDisponibleMarket(super.actividad)) {
            Uri marketUri = this.controlador.getMarketDataUri(this.paqueteAplicacionAdjunta);
            Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
            super.actividad.startActivity(intent);
        } else {
            super.actividad.mostrarMensaje(super.actividad.getString(R.string.sin_aplicacion_market_instalada));
        }
    }

    /**
     * Crea un botón de la aplicación adjunta.
     */
    private void crearBotonAplicacionAdjunta() {
        View.OnClickListener metodoInstalacion;

        if (this.existeInstalacionDeAplicacionAdjunta()) {
            metodoInstalacion = this.iniciarAplicacionAdjunta;
        } else {
            metodoInstalacion = this.instalarAplicacionAdjunta;
        }
    }

    /**
     * Valida si existe o no la instalación de una aplicación adjunta.
     * 
     * @return True o false.
     */
    private boolean existeInstalacionDeAplicacionAdjunta() {
        boolean installed;

        try {
            // The lookup throws NameNotFoundException when the package is not installed, and that
            // exception is the only signal used. The metadata flag does not affect the result.
            super.actividad.getPackageManager().getApplicationInfo(this.paqueteAplicacionAdjunta,
                    PackageManager.GET_META_DATA);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }
}
