/*
 * Exercises the live-results service end to end. A boot broadcast must schedule a repeating alarm,
 * and the intent that alarm carries is then used to start the service directly, as the alarm
 * would. Each run waits until the service stops itself and then reads the posted notifications
 * from the shadow notification manager. The tests check an in-play notice's text and tap target,
 * and that the stored date of the last notice keeps earlier notices from being posted again.
 */
package ar.com.zenvavik.futbolfan.secciones.actualizacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.text.format.Time;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.detalles.ActividadDetallesPartido;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultadosEnVivoTest {

	/** El encendido programa la alarma; devuelve la intención con la que la alarma inicia el servicio. */
	private static Intent encender() {
		// Boot completion is what schedules the alarm; idling the main looper delivers the
		// broadcast before the alarm manager is queried.
		Pruebas.aplicacion().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager.ScheduledAlarm alarma = shadowOf(Pruebas.aplicacion().getSystemService(AlarmManager.class))
				.getNextScheduledAlarm();
		// The alarm must repeat every five minutes: 5 × 60 × 1000 = 300000 ms.
		assertEquals(5 * 60 * 1000, alarma.getIntervalMs());
		return shadowOf(alarma.operation).getSavedIntent();
	}

	/** Corre el servicio como lo hace la alarma y espera a que termine. */
	private static List<Notification> ejecutar(Intent intent) {
		// startCommand(0, 1) delivers the intent with no flags and start id 1; the service's end
		// is detected by its stopping itself, so the wait polls for that.
		ServiceController<ServicioResultadosEnVivo> servicio = Robolectric.buildService(ServicioResultadosEnVivo.class, intent)
				.create().startCommand(0, 1);
		Pruebas.esperar(() -> shadowOf(servicio.get()).isStoppedBySelf());
		return notificaciones().getAllNotifications();
	}

	private static ShadowNotificationManager notificaciones() {
		return shadowOf(Pruebas.aplicacion().getSystemService(NotificationManager.class));
	}

	@Test
	public void alEncenderSeConsultanLosResultadosYSeMuestranSusAvisos() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);

		ejecutar(encender());

		// The notification is looked up by the match id, and that same number travels as the
		// "partido" extra of the details screen it opens.
		Notification enJuego = notificaciones().getNotification(110301);
		assertTrue(shadowOf(enJuego).getContentText().toString().startsWith("Boca "));
		Intent ficha = shadowOf(enJuego.contentIntent).getSavedIntent();
		assertEquals(ActividadDetallesPartido.class.getName(), ficha.getComponent().getClassName());
		assertEquals(110301L, ficha.getLongExtra("partido", 0));
	}

	@Test
	public void soloSeMuestranLosAvisosPosterioresAlUltimoMostrado() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		PreferenciasGenerales preferencias = Pruebas.modelo().getPreferencias();
		Intent intent = encender();
		String inicial = preferencias.RESULTADOS_EN_VIVO_FECHA_ULTIMA_NOTIFICACION.get();

		assertTrue(ejecutar(intent).size() > 1);
		String ultima = preferencias.RESULTADOS_EN_VIVO_FECHA_ULTIMA_NOTIFICACION.get();
		assertNotEquals(inicial, ultima);

		// Posted notifications are cleared so the next list holds only what that run posts; an
		// empty list shows nothing at or before the stored date is shown again.
		Pruebas.aplicacion().getSystemService(NotificationManager.class).cancelAll();
		assertTrue(ejecutar(intent).isEmpty());

		// Un segundo antes del último aviso: sólo vuelve ese (o los de ese mismo momento).
		Time fecha = new Time();
		fecha.parse3339(ultima);
		// normalize carries the borrow across fields, so a date at second 0 becomes second 59 of
		// the previous minute; the notices that come back must carry that instant plus 1000 ms.
		fecha.second--;
		fecha.normalize(false);
		preferencias.RESULTADOS_EN_VIVO_FECHA_ULTIMA_NOTIFICACION.set(fecha.format3339(false));
		preferencias.persistir();
		List<Notification> nuevas = ejecutar(intent);
		assertFalse(nuevas.isEmpty());
		for (Notification notificacion : nuevas) {
			assertEquals(fecha.toMillis(false) + 1000, notificacion.when);
		}
		assertEquals(ultima, preferencias.RESULTADOS_EN_VIVO_FECHA_ULTIMA_NOTIFICACION.get());
	}
}
