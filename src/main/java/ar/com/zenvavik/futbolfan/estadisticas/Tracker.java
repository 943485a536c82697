/*
 * Sends Google Analytics events through the static Aplicacion.tracker, so Aplicacion.onCreate must
 * have run first. Enum constant names become the category and action strings.
 */
package ar.com.zenvavik.futbolfan.estadisticas;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import ar.com.zenvavik.futbolfan.Aplicacion;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Logger;

public class Tracker {
	
	public enum Categoria { 
		INICIO,
		CONFIGURACION,
		CARTELERA,
		FICHA_PARTIDO,
		VIDEO_GOL,
		NOTICIAS,
		INVITAR_AMIGOS,
		FICHA_GOLEADORES,
		
	}
	
	
	public enum Accion {
		SELECCIONAR_EQUIPO,
		SELECCIONAR_TAB,
		ENTRAR_A_UN_TWEET,
		ESCRIBIR_TWEET,
		ACTUALIZAR_TWEETS,
		VIDEO_GOL_ENCONTRADO,
		VIDEO_GOL_NO_ENCONTRADO,
		INVITACION_ENVIADA,
		SELECCIONAR_GOLEADOR,
	}

	protected PreferenciasGenerales preferencias;
	public Tracker(Context context, PreferenciasGenerales preferencias) {
		this.preferencias = preferencias;
		activarDebug(context);
	}

	    /**
	     * In debuggable builds, turns on verbose logging and dry run, so events are logged but not
	     * sent.
	     */
	    private void activarDebug(Context context) {
	        if (isDebuggable(context)) {
	            GoogleAnalytics.getInstance(context).getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
	            GoogleAnalytics.getInstance(context).setDryRun(true);
	        }
	    }

	    private boolean isDebuggable(Context context) {
	        // The flag is set when the app is built as debuggable.
	        return (context.getApplicationInfo().flags &
	                ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	    }

    /**
     * name() is the exact string reported, so renaming a constant changes the collected data.
     */
    public void registrarEvento(Categoria categoria, Accion accion, String label) {
        Aplicacion.tracker.send( new HitBuilders.EventBuilder()
            .setCategory(categoria.name())
            .setAction(accion.name())
            .setLabel(label).build());
    }

    /**
     * Same event as above with an integer value attached.
     */
    public void registrarEvento(Categoria categoria, Accion accion, String label, int value) {
        Aplicacion.tracker.send( new HitBuilders.EventBuilder()
            .setCategory(categoria.name())
            .setAction(accion.name())
            .setLabel(label)
            .setValue(value).build());
    }


    /**
     * Takes the action as free text, for actions not listed in Accion.
     */
    public void registrarEvento(Categoria categoria,String accion, String label) {
        Aplicacion.tracker.send( new HitBuilders.EventBuilder()
            .setCategory(categoria.name())
            .setAction(accion)
            .setLabel(label).build());
    }

}
