/*
 * Background service that runs a live-results fetch for each intent it handles and turns each
 * reported notification into a status-bar notification. onHandleIntent stores the controller in a
 * field before running the fetch, because notificacionRecibida later reads the ringtone, vibration
 * and LED settings from it. Tapping a notification opens the details screen for that match.
 */
package ar.com.zenvavik.futbolfan.secciones.actualizacion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.entidades.Notificacion;
import ar.com.zenvavik.futbolfan.modelo.servicios.ResultadosEnVivo;
import ar.com.zenvavik.futbolfan.secciones.ServicioBasico;
import ar.com.zenvavik.futbolfan.secciones.detalles.ActividadDetallesPartido;

public class ServicioResultadosEnVivo extends ServicioBasico implements
		ResultadosEnVivo.Observador {

	public static final String NOMBRE = "Futbol Fan - Resultados en Vivo";
	public static final String LOG_TAG = ServicioResultadosEnVivo.class
			.getSimpleName();

	private ControladorResultadosEnVivo controlador;

	public ServicioResultadosEnVivo() {
		super(NOMBRE);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(LOG_TAG, "Obteniendo resultados en vivo");

		controlador = getControlador(ControladorResultadosEnVivo.class);
		controlador.ejecutarResultadosEnVivo(this);
	}

	@Override
	public void notificacionRecibida(Notificacion notificacion) {
		Notification status = construirNotification(notificacion);

		NotificationManager notificador = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The match id is used as the notification id, so a newer event for the same match
		// replaces the earlier status-bar entry.
		notificador.notify(notificacion.getIdPartido().intValue(), status);
	}

	private Notification construirNotification(Notificacion notificacion) {
		CharSequence mensaje = obtenerMensaje(notificacion);

		// The displayed time is the event's own date in milliseconds, not the time it was
		// received.
		Notification status = new Notification(notificacion.getTipo()
				.getIcono(), mensaje, notificacion.getFecha().toMillis(false));

		// Auto-cancel removes the entry once the user taps it.
		status.flags |= Notification.FLAG_AUTO_CANCEL;
		
		personalizarNotificacion(status);

		Context contexto = getApplicationContext();
		Intent notificationIntent = new Intent(this,
				ActividadDetallesPartido.class);

		notificationIntent
				.putExtra("partido",
						notificacion.getIdPartido())
				.setData(notificacion.getRecurso())
				.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

		// With request code 0 and FLAG_UPDATE_CURRENT, an existing pending intent for the same
		// activity and data URI is reused and gets this intent's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(contexto, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		status.setLatestEventInfo(contexto, notificacion.getTitulo(),
				notificacion.getDescripcion(), contentIntent);

		return status;
	}

	private CharSequence obtenerMensaje(Notificacion notificacion) {
		return new StringBuilder()
				.append(notificacion.getTitulo()).append(" ")
				.append(notificacion.getDescripcion());
	}

	private void personalizarNotificacion(Notification status) {
		status.sound = Uri.parse(controlador.getRingtone());

		if (controlador.isVibradorActivado()) {
			// Pattern: no delay, 100 ms on, 200 ms off, 100 ms on.
			status.vibrate = new long[] { 0, 100, 200, 100 };
		}

		if (controlador.isLedActivado()) {
			// The LED blinks blue, 100 ms on and 100 ms off.
			status.ledARGB = Color.BLUE;
			status.ledOnMS = 100;
			status.ledOffMS = 100;
			status.flags |= Notification.FLAG_SHOW_LIGHTS;
		}
	}

}
