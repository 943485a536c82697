/*
 * Maps each kind of notification to an icon drawable and to the activity it opens, and builds the
 * PendingIntent launched when the notification is tapped. crearIntent first checks for a link. A
 * linked notification opens in the in-app web view for WEB and WEB_SIN_PUBLICIDAD, and in any app
 * able to view it for every other type. Without a link, it opens the type's related activity with
 * extras from obtenerExtras. The match types, DEFAULT through PENALES, keep the base
 * obtenerExtras, which passes the match id and resource URI; the rest override it to add nothing.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.detalles.ActividadDetallesPartido;
import ar.com.zenvavik.futbolfan.secciones.fixture.ActividadFixture;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.miragoles.ActividadMiraGoles;
import ar.com.zenvavik.futbolfan.secciones.noticias.ActividadNoticias;
import ar.com.zenvavik.futbolfan.secciones.web.ActividadWebview;

public enum TipoDeNotificacion {

    /**
     * DEFAULT is also what buscar returns for any name it cannot resolve.
     */
    DEFAULT(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    INICIO_DEL_PARTIDO(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    GOL(R.drawable.notificacion_gol, ActividadDetallesPartido.class),
    FIN_DEL_PARTIDO(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    FIN_PRIMER_TIEMPO(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    SEGUNDO_TIEMPO(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    FIN_SEGUNDO_TIEMPO(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    ALARGUE_1(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    FIN_ALARGUE_1(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    ALARGUE_2(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    FIN_ALARGUE_2(R.drawable.notificacion_default, ActividadDetallesPartido.class),
    PENALES(R.drawable.notificacion_default, ActividadDetallesPartido.class),

    /**
     * This type and all that follow override obtenerExtras to add nothing, so their activity opens
     * without a match id or data URI.
     */
    MIRA_LOS_GOLES(R.drawable.notificacion_tv, ActividadMiraGoles.class) {
        @Override
        protected Intent obtenerExtras(Notificacion notificacion, Intent intent) {
            return intent;
        }
    },
    NOTICIAS(R.drawable.notificacion_centrogol, ActividadNoticias.class) {
        @Override
        protected Intent obtenerExtras(Notificacion notificacion, Intent intent) {
            return intent;
        }
    },
    PREVIA(R.drawable.notificacion_centrogol, ActividadHome.class) {
        @Override
        protected Intent obtenerExtras(Notificacion notificacion, Intent intent) {
            return intent;
        }
    },
    AVISO_DE_PARTIDO(R.drawable.notificacion_centrogol, ActividadHome.class) {
        @Override
        protected Intent obtenerExtras(Notificacion notificacion, Intent intent) {
            return intent;
        }
    },
    NUEVA_FUNCIONALIDAD(R.drawable.notificacion_centrogol, ActividadHome.class) {
        @Override
        protected Intent obtenerExtras(Notificacion notificacion, Intent intent) {
            return intent;
        }
    },
    FECHA_SIGUIENTE(R.drawable.notificacion_centrogol, ActividadFixture.class) {
        @Override
        protected Intent obtenerExtras(Notificacion notificacion, Intent intent) {
            return intent;
        }
    },
    /**
     * The related activity is used only when the notification has no link; with a link,
     * crearIntent builds its own intent to ActividadWebview.
     */
    WEB(R.drawable.notificacion_centrogol, ActividadWebview.class) {
        @Override
        protected Intent obtenerExtras(Notificacion notificacion, Intent intent) {
            return intent;
        }
    },
    WEB_SIN_PUBLICIDAD(R.drawable.notificacion_centrogol, ActividadWebview.class) {
        @Override
        protected Intent obtenerExtras(Notificacion notificacion, Intent intent) {
            return intent;
        }
    };

    /**
     * These are the extra keys under which crearIntent passes the link and, for WEB_SIN_PUBLICIDAD
     * only, the advertising flag.
     */
    private static final String PARAMETRO_MUESTRA_PUBLICIDAD  = "muestraPublicidad";
    private static final String PARAMETRO_URL  = "url";

    private final int icono;
    private final Class<? extends ActividadBasica> actividadRelacionada;

    TipoDeNotificacion(int icono, Class<? extends ActividadBasica> actividad) {
        this.icono = icono;
        this.actividadRelacionada = actividad;
    }

    public int getIcono() {
        return this.icono;
    }

    public Class<? extends ActividadBasica> getActividadRelacionada() {
        return actividadRelacionada;
    }

    /**
     * valueOf throws on a null or unmatched name, and both cases yield DEFAULT, so an unexpected
     * value still produces a match-detail notification.
     */
    public static TipoDeNotificacion buscar(String nombre) {
        try {
            return valueOf(nombre);
        }
        catch(Exception e) {
            return DEFAULT;
        }
    }

    public PendingIntent crearIntent(Context context, Notificacion notificacion) {
        Intent intent;

        // For every type, a link takes precedence over the type's related activity.
        if (notificacion.tieneLink()) {
            if (this == WEB) {
                intent = new Intent(context, ActividadWebview.class);
                intent.putExtra(PARAMETRO_URL, notificacion.getLink());
                intent.setData(Uri.parse(notificacion.getLink()));
            }
            else if (this == WEB_SIN_PUBLICIDAD) {
                intent = new Intent(context, ActividadWebview.class);
                intent.putExtra(PARAMETRO_URL, notificacion.getLink());
                // Only this branch sets the flag, to false; WEB leaves the extra out entirely.
                intent.putExtra(PARAMETRO_MUESTRA_PUBLICIDAD, false);
                intent.setData(Uri.parse(notificacion.getLink()));
            }
            else {
                // No component is named, so the system picks any app that can view the link's URI,
                // for example a browser for a web address.
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(notificacion.getLink()));
            }
        }
        else {
            intent = new Intent(context, getActividadRelacionada());
            // obtenerExtras runs only when there is no link. FLAG_ACTIVITY_NO_HISTORY keeps the
            // opened activity out of the back stack once the user leaves it.
            intent = obtenerExtras(notificacion, intent).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        }

        // The request code is always 0. Intents that differ only in extras therefore resolve to
        // the same PendingIntent, and FLAG_UPDATE_CURRENT replaces the extras of the earlier one
        // with the latest; the link set as data URI keeps those of different links apart.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * These are the base extras for the match types: the match id under the key partido, and the
     * resource URI as data. setData returns the intent, which lets the calls chain.
     */
    protected Intent obtenerExtras(Notificacion notification, Intent intent) {
        return intent.putExtra("partido", notification.getIdPartido()).setData(notification.getRecurso());
    }
}
