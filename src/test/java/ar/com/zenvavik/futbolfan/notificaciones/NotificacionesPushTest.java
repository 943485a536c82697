/*
 * Feeds push Intents to the app's receiver through a broadcast and inspects the notification
 * posted under the push's idCanal, including what tapping it starts. Each test first chooses BOCA
 * in PRIMERA_A through elegirEquipo, then varies the push's type, the teams it names and its link.
 * A push the app drops leaves no notification under that id.
 */
package ar.com.zenvavik.futbolfan.notificaciones;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.detalles.ActividadDetallesPartido;
import ar.com.zenvavik.futbolfan.secciones.fixture.ActividadFixture;
import ar.com.zenvavik.futbolfan.secciones.noticias.ActividadNoticias;
import ar.com.zenvavik.futbolfan.secciones.web.ActividadWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificacionesPushTest {

	/** Lo que trae un push: la intención que Android entrega al receptor del manifiesto. */
	private static Intent push(long idCanal, String tipo, String equipos, String link) {
		// Every extra travels as a string; idCanal is both the notification id recibir looks up
		// and the match id a detail screen receives.
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("ar.com.zenvavik.futbolfan")
				.putExtra("id", "1").putExtra("idCanal", String.valueOf(idCanal)).putExtra("tipo", tipo)
				.putExtra("titulo", "¡Gol de Boca!").putExtra("descripcion", "Boca 2 - 1 San Lorenzo")
				.putExtra("fecha", "2026-03-02T18:05:00.000-03:00").putExtra("equipos", equipos).putExtra("link", link);
	}

	/** Envía el push y devuelve la notificación que quedó para ese partido, o null. */
	private static Notification recibir(Intent push) {
		Pruebas.aplicacion().sendBroadcast(push);
		// The broadcast is only queued; idling the main looper runs the receiver before the
		// notification is read.
		ShadowLooper.idleMainLooper();
		NotificationManager notificaciones = Pruebas.aplicacion().getSystemService(NotificationManager.class);
		return shadowOf(notificaciones).getNotification(Integer.parseInt(push.getStringExtra("idCanal")));
	}

	private static Intent alTocar(Notification notificacion) {
		// The PendingIntent's shadow keeps the Intent that tapping would start.
		return shadowOf(notificacion.contentIntent).getSavedIntent();
	}

	@Test
	public void unGolDelEquipoSeguidoSeMuestraYAbreLaFicha() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);

		Notification notificacion = recibir(push(110301, "GOL", "5,19", null));

		assertEquals("¡Gol de Boca!", shadowOf(notificacion).getContentTitle());
		assertEquals("Boca 2 - 1 San Lorenzo", shadowOf(notificacion).getContentText());
		assertEquals(Uri.parse("content://settings/system/notification_sound"), notificacion.sound);
		// Vibration pattern: wait 0 ms, on 100, off 200, on 100.
		assertArrayEquals(new long[] {0, 100, 200, 100}, notificacion.vibrate);
		assertEquals(Color.BLUE, notificacion.ledARGB);
		Intent ficha = alTocar(notificacion);
		assertEquals(ActividadDetallesPartido.class.getName(), ficha.getComponent().getClassName());
		assertEquals(110301L, ficha.getLongExtra("partido", 0));
	}

	/**
	 * La elección del primer equipo sigue a toda su categoría; los tipos extra piden además que el
	 * push nombre al equipo elegido y que el usuario los acepte.
	 */
	@Test
	public void seMuestraSegunLosEquiposSeguidosYElElegido() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);

		// The goal naming teams 4 and 100 on channel 120301 is dropped, while the goal naming 17
		// and 16 on 110302 is shown.
		assertNull(recibir(push(120301, "GOL", "4,100", null)));
		assertEquals(ActividadDetallesPartido.class.getName(),
				alTocar(recibir(push(110302, "GOL", "17,16", null))).getComponent().getClassName());
		// For NOTICIAS, the push naming 17 and 16 is dropped and the one naming 5 and 19 is shown
		// and opens the news screen.
		assertNull(recibir(push(110304, "NOTICIAS", "17,16", null)));
		assertEquals(ActividadNoticias.class.getName(),
				alTocar(recibir(push(110301, "NOTICIAS", "5,19", null))).getComponent().getClassName());

		PreferenciasGenerales preferencias = Pruebas.modelo().getPreferencias();
		preferencias.NOTIFICACIONES_EXTRA.set(false);
		// Persisted before the next push; with extra types off, even the news push naming 5 and 19
		// is dropped.
		preferencias.persistir();
		assertNull(recibir(push(110201, "NOTICIAS", "5,19", null)));
	}

	@Test
	public void sinLinkAbreLaPantallaDelTipoYConLinkLaWebOElNavegador() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);

		Intent fixture = alTocar(recibir(push(110301, "FECHA_SIGUIENTE", "5", null)));
		assertEquals(ActividadFixture.class.getName(), fixture.getComponent().getClassName());
		// With no link the type chooses the screen, and the fixture gets no match id.
		assertFalse(fixture.hasExtra("partido"));

		Notification notificacionWeb = recibir(push(110302, "WEB", "5", "http://127.0.0.1:8765/web"));
		Intent web = alTocar(notificacionWeb);
		assertEquals(ActividadWebview.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/web", web.getStringExtra("url"));
		// Plain WEB leaves the ad flag out, so the web screen keeps its default.
		assertFalse(web.hasExtra("muestraPublicidad"));
		// Another link shown at the same time leaves the first its own.
		recibir(push(110305, "WEB", "5", "http://127.0.0.1:8765/web?otra"));
		// A second link posted under another id leaves the first notification's Intent with its
		// own URL.
		assertEquals("http://127.0.0.1:8765/web", alTocar(notificacionWeb).getStringExtra("url"));

		Intent sinPublicidad = alTocar(recibir(push(110303, "WEB_SIN_PUBLICIDAD", "5", "http://127.0.0.1:8765/web")));
		// Defaulting to true means only an extra explicitly set to false passes.
		assertFalse(sinPublicidad.getBooleanExtra("muestraPublicidad", true));

		// A link on a type other than the web ones opens in the browser as an ACTION_VIEW Intent
		// on that URL.
		Intent navegador = alTocar(recibir(push(110304, "GOL", "5", "http://127.0.0.1:8765/web")));
		assertEquals(Intent.ACTION_VIEW, navegador.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:8765/web"), navegador.getData());
	}
}
