/*
 * Tests the daily version check that Home runs. A first start stores today's day and year and
 * shows no dialog. A later day, with a newer version code on the server, shows an update dialog
 * whose positive button opens the market listing. The controller asks for a new check only once
 * per calendar day. The waits poll the stored preferences because the check finishes after the
 * activity's setup returns, and SystemClock is moved forward to reach later days.
 */
package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.text.format.Time;

import ar.com.zenvavik.futbolfan.modelo.Util;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.chequeodeversiones.ControladorChequeoDeVersiones;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import backend.Servidor;

@RunWith(RobolectricTestRunner.class)
public class ChequeoDeVersionesTest {

	/** Espera a que el Home guarde que hoy ya chequeó la versión. */
	private static void esperarChequeo(PreferenciasGenerales preferencias) {
		// Both the day of year and the year must match, so a check stored on the same day number
		// of an earlier year does not count as today's.
		Time hoy = Util.instancia().hoy();
		Pruebas.esperar(() -> preferencias.CHEQUEO_VERSIONES_DIA_DEL_ANIO.get() == hoy.yearDay
				&& preferencias.CHEQUEO_VERSIONES_ULTIMO_ANIO.get() == hoy.year);
	}

	@Test
	public void unaVersionNuevaLlevaAlMarketYLaMismaNoMuestraNada() {
		PreferenciasGenerales preferencias = Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA).getPreferencias();
		Robolectric.buildActivity(ActividadHome.class).setup();
		// On this first start the served version is not newer, so the check finishes and no dialog
		// appears.
		esperarChequeo(preferencias);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Raising the version code that Servidor reports makes the next start find an update; the
		// finally block sets it back to null so the change does not leak into other tests.
		Servidor.setCodigoVersion(2);
		try {
			// Al día siguiente, en un teléfono con el market
			SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
			// Registering an activity for ACTION_VIEW on a market URI lets the package manager
			// resolve market links, so the update dialog's positive button has an activity to
			// start.
			ResolveInfo market = new ResolveInfo();
			market.activityInfo = new ActivityInfo();
			market.activityInfo.packageName = "com.android.vending";
			market.activityInfo.name = "Market";
			shadowOf(Pruebas.aplicacion().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details")), market);
			ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
			// This start comes a day later, so the stored date no longer matches and a new check
			// runs.
			esperarChequeo(preferencias);

			AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(home.getString(R.string.chequeo_versiones_actualizacion_disponible), shadowOf(dialogo).getTitle());
			assertEquals("Mejoras en el fixture y en las notificaciones.", shadowOf(dialogo).getMessage());
			dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper runs the work queued by the click before the started intent
			// is read.
			ShadowLooper.idleMainLooper();
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			// The link carries the app's package as its id query parameter.
			assertEquals("market://details?id=ar.com.zenvavik.futbolfan", intent.getDataString());
		} finally {
			Servidor.setCodigoVersion(null);
		}
	}

	@Test
	public void seChequeaUnaVezPorDia() {
		// A freshly prepared device has no stored check date, so the first call reports that a
		// check is due.
		Pruebas.prepararDispositivo();
		ControladorChequeoDeVersiones controlador = Pruebas.aplicacion().getControlador(ControladorChequeoDeVersiones.class);
		assertTrue(controlador.hayQueChequearVersion());
		controlador.actualizarUltimaFechaDeChequeo();
		assertFalse(controlador.hayQueChequearVersion());

		// One day later the day of year differs, so a check is due again.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
		assertTrue(controlador.hayQueChequearVersion());
		controlador.actualizarUltimaFechaDeChequeo();

		// El mismo día del año siguiente
		Calendar anioSiguiente = Calendar.getInstance();
		// Taking tomorrow's day of year and adding one year keeps the same day number; for
		// example, day 45 becomes day 45 of the next year, so only the year differs and that alone
		// must trigger a check.
		anioSiguiente.setTimeInMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1));
		int dia = anioSiguiente.get(Calendar.DAY_OF_YEAR);
		anioSiguiente.add(Calendar.YEAR, 1);
		anioSiguiente.set(Calendar.DAY_OF_YEAR, dia);
		SystemClock.setCurrentTimeMillis(anioSiguiente.getTimeInMillis());
		assertTrue(controlador.hayQueChequearVersion());
	}
}
