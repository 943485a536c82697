/*
 * Turns an incoming push Intent into a status-bar notification when the user's preferences call
 * for it. recibir stores the context and intent in the single shared instance and reloads
 * preferences. It then builds a Notificacion from the extras, decides through hayQueMostrar, and
 * shows it with the sound, vibration and light settings from preferences. The filtering helpers
 * read the stored intent and preferences, so they only work after recibir has set them.
 */
package ar.com.zenvavik.futbolfan.notificaciones;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.format.Time;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.Notificacion;
import ar.com.zenvavik.futbolfan.modelo.entidades.TipoDeNotificacion;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class GeneradorDeNotificaciones {

	private static final String LOG_TAG = GeneradorDeNotificaciones.class.getSimpleName();

	/**
	 * Intent extra keys; every value arrives as a string and is parsed here.
	 */
	private static final String ID_CANAL = "idCanal";
	private static final String ID = "id";
	private static final String TITULO = "titulo";
	private static final String DESCRIPCION = "descripcion";
	private static final String TIPO = "tipo";
	private static final String FECHA = "fecha";
	private static final String EQUIPOS = "equipos";
	private static final String LINK = "link";

	private NotificationManager mNotificationManager;
	/**
	 * Created eagerly. Its fields hold whatever the most recent recibir call stored.
	 */
	private static GeneradorDeNotificaciones instancia = new GeneradorDeNotificaciones();
	private PreferenciasGenerales preferencias;
	private Context context;
	private Intent intent;

	private GeneradorDeNotificaciones() {
	}

	public static GeneradorDeNotificaciones instancia() {
		return instancia;
	}

	/**
	 * Any exception, such as a missing or non-numeric id, is logged and the notification is
	 * dropped.
	 */
	public void recibir(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		this.preferencias = new PreferenciasGenerales(this.context);
		this.preferencias.cargar();
		try {
			Notificacion notificacion = crearNotificacion(intent);
			if (hayQueMostrar(notificacion)) {
				mostrar(notificacion, context);
			} else {
				Log.i(LOG_TAG, "Ignorando notificacion");
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, "No se pudo recibir la notificacion");
		}
	}

	private Notificacion crearNotificacion(Intent intent) {
		Notificacion notificacion = new Notificacion();

		notificacion.setId(Integer.parseInt(intent.getStringExtra(ID)));
		notificacion.setTitulo(intent.getStringExtra(TITULO));
		notificacion.setDescripcion(intent.getStringExtra(DESCRIPCION));
		notificacion.setLink(intent.getStringExtra(LINK));
		// The idCanal extra is stored as the match id and later also serves as the notification
		// id.
		notificacion.setIdPartido(Long.valueOf(intent.getStringExtra(ID_CANAL)));
		notificacion.setFecha(parse(intent.getStringExtra(FECHA)));
		notificacion.setTipo(TipoDeNotificacion.buscar(intent.getStringExtra(TIPO)));

		return notificacion;
	}

	private void mostrar(Notificacion notificacion, Context context) {
		mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		PendingIntent contentIntent = notificacion.crearPendingIntent(context);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(notificacion.getTipo().getIcono())
				.setContentTitle(notificacion.getTitulo())
				.setContentText(notificacion.getDescripcion())
				.setAutoCancel(true);
		personalizarNotificacion(mBuilder);
		mBuilder.setContentIntent(contentIntent);
		// The tray id is the match id cast to int, so a newer notification for the same match
		// replaces the earlier one.
		mNotificationManager.notify(notificacion.getIdPartido().intValue(), mBuilder.getNotification());
	}

	private void personalizarNotificacion(NotificationCompat.Builder builder) {
		builder.setSound(Uri.parse(preferencias.RESULTADOS_EN_VIVO_RINGTONE.get()));
		if (preferencias.RESULTADOS_EN_VIVO_VIBRADOR.get()) {
			// Pattern: start at once, vibrate 100 ms, pause 200 ms, vibrate 100 ms.
			builder.setVibrate(new long[]{0, 100, 200, 100});
		}
		if (preferencias.RESULTADOS_EN_VIVO_LED.get()) {
			// Blue LED, 100 ms on and 100 ms off.
			builder.setLights(Color.BLUE, 100, 100);
		}
	}

	private Time parse(String valor) {
		Time time = new Time();
		time.parse3339(valor);
		return time;
	}

	private boolean hayQueMostrar(Notificacion notificacion) {
		boolean esNotificacionExtra = esNotificacionExtra(notificacion);
		// Extra types pass only through the extras check, and all others only through the
		// live-results team list. For example, equipos "5,9" against preference "9,14" share "9",
		// so a live-results notification is shown.
		return (esNotificacionExtra && mostrarPorSerNotificacionExtra(notificacion))
				|| (!esNotificacionExtra && mostrarPorEquipoSeleccionado());
	}

	private boolean mostrarPorSerNotificacionExtra(Notificacion notificacion) {
		boolean aceptaNotificacionExtra = this.preferencias.NOTIFICACIONES_EXTRA.get();
		return (aceptaNotificacionExtra && involucraEquipoSeleccionado(construirListaDeEquiposANotificar()));
	}

	private boolean involucraEquipoSeleccionado(List<String> equiposANotificar) {
		boolean involucraEquipoSeleccionado = false;
		// Stops at the first category whose selected team id, as text, appears in the list.
		Iterator<Categoria> iteradorDeCategorias = CategoriaArgentina.instancias().iterator();
		while (iteradorDeCategorias.hasNext() && !involucraEquipoSeleccionado) {
			Categoria categoria = iteradorDeCategorias.next();
			involucraEquipoSeleccionado = equiposANotificar.contains(this.preferencias.EQUIPO.get(categoria.getId()).toString());
		}
		return involucraEquipoSeleccionado;
	}

	private boolean esNotificacionExtra(Notificacion notificacion) {
		// These six types count as extra; any other type goes through the live-results path.
		return notificacion.getTipo().equals(TipoDeNotificacion.AVISO_DE_PARTIDO)
				|| notificacion.getTipo().equals(TipoDeNotificacion.FECHA_SIGUIENTE)
				|| notificacion.getTipo().equals(TipoDeNotificacion.MIRA_LOS_GOLES)
				|| notificacion.getTipo().equals(TipoDeNotificacion.NOTICIAS)
				|| notificacion.getTipo().equals(TipoDeNotificacion.NUEVA_FUNCIONALIDAD)
				|| notificacion.getTipo().equals(TipoDeNotificacion.PREVIA);

	}

	private boolean mostrarPorEquipoSeleccionado() {
		return involucraEquiposSeleccionadosParaNotificaciones(construirListaDeEquiposANotificar());
	}

	private boolean involucraEquiposSeleccionadosParaNotificaciones(List<String> equiposANotificar) {
		// Exact string match after splitting on commas, with no trimming, so " 9" does not match
		// "9".
		return !Collections.disjoint(equiposANotificar, Arrays.asList(preferencias.RESULTADOS_EN_VIVO_EQUIPOS.get().split(",")));
	}

	private List<String> construirListaDeEquiposANotificar() {
		// A missing equipos extra throws here, and recibir logs the exception.
		return Arrays.asList(intent.getStringExtra(EQUIPOS).split(","));
	}

}
