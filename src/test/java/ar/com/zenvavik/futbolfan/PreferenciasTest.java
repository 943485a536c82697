/*
 * Drives the settings screen, ActividadPreferencias, by tapping preference rows by key and
 * choosing in their dialogs, then checks what reaches PreferenciasGenerales and the alarms. It
 * covers reaching the screen through Home's overflow menu and unticking a followed team. It also
 * covers the live-results frequency scheduling or cancelling the service alarm once the screen
 * pauses, and the follow-all notice that leads to the settings. Most assertions run after pause(),
 * the point at which the tests expect the chosen values to take effect.
 */
package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.view.View;
import android.widget.ListView;

import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.Periodicidad;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.ActividadPreferencias;
import ar.com.zenvavik.futbolfan.secciones.actualizacion.ServicioResultadosEnVivo;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PreferenciasTest {

	/** Toca la fila de la preferencia con esa clave. */
	private static void tocar(ListView lista, String clave) {
		// Rows are found by preference key, not by title, so the tests do not depend on the
		// displayed texts; the position is also passed as the item id.
		for (int i = 0; i < lista.getAdapter().getCount(); i++) {
			if (clave.equals(((Preference) lista.getAdapter().getItem(i)).getKey())) {
				lista.performItemClick(null, i, i);
				// Idling runs the work the click posted, such as opening the preference's dialog,
				// before the caller reads it.
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("No está " + clave);
	}

	@Test
	public void losCambiosDeLaConfiguracionDelMenuLleganAlModelo() {
		PreferenciasGenerales preferencias = Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA).getPreferencias();
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		ArrayList<View> masOpciones = new ArrayList<View>();
		// The overflow button is found by its content description, the more-options string, and
		// clicking it shows a popup list.
		home.getWindow().getDecorView().findViewsWithText(masOpciones, home.getString(R.string.menu_mas_opciones), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		masOpciones.get(0).performClick();
		ShadowLooper.idleMainLooper();
		ListView opciones = (ListView) shadowOf(Pruebas.aplicacion()).getLatestPopupWindow().getContentView();
		// Clicks the entry whose text matches the settings title, so the next started activity is
		// the settings screen.
		for (int i = 0; i < opciones.getAdapter().getCount(); i++) {
			if (home.getString(R.string.menu_configuracion).equals(opciones.getAdapter().getItem(i).toString())) {
				opciones.performItemClick(null, i, i);
			}
		}
		ActivityController<ActividadPreferencias> configuracion = Robolectric.buildActivity(ActividadPreferencias.class, shadowOf(home).getNextStartedActivity()).setup();
		ListView lista = configuracion.get().getListView();

		tocar(lista, "actualizar_partidos_periodicidad");
		// As the assertions below show, item 3 of the periodicity list must mean every 10 minutes
		// and item 0 of the frequency list must mean never.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 3, 3);
		tocar(lista, "resultados_en_vivo_frecuencia");
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		// Boolean rows toggle on click; the LED and extra notifications end up false, so both must
		// have started true.
		tocar(lista, "resultados_en_vivo_led");
		tocar(lista, "notificacionesExtra");
		ShadowLooper.idleMainLooper();
		configuracion.pause();

		assertEquals(Periodicidad.CADA_10_MINUTOS, preferencias.ACTUALIZAR_PARTIDOS_PERIODICIDAD.get());
		assertEquals(Periodicidad.NUNCA, preferencias.RESULTADOS_EN_VIVO_PERIODICIDAD.get());
		assertFalse(preferencias.RESULTADOS_EN_VIVO_LED.get());
		assertFalse(preferencias.NOTIFICACIONES_EXTRA.get());
		// The vibrator row was never touched and stays true.
		assertTrue(preferencias.RESULTADOS_EN_VIVO_VIBRADOR.get());
	}

	/** The followed teams are ticked by their names; unticking one drops it from the stored list. */
	@Test
	public void dejarDeSeguirUnEquipo() {
		PreferenciasGenerales preferencias = Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA).getPreferencias();
		// The followed list is a comma-separated string ending in a comma, so an id is matched
		// with a comma on each side.
		assertTrue(preferencias.RESULTADOS_EN_VIVO_EQUIPOS.get().contains(",17,"));
		ActivityController<ActividadPreferencias> configuracion = Robolectric.buildActivity(ActividadPreferencias.class).setup();

		tocar(configuracion.get().getListView(), "resultados_en_vivo_equipos");
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		ListView equipos = dialogo.getListView();
		// Rows are matched by their displayed text, and both teams start ticked.
		assertTrue(equipos.isItemChecked(posicion(equipos, "Boca")));
		int river = posicion(equipos, "River");
		assertTrue(equipos.isItemChecked(river));
		equipos.performItemClick(null, river, river);
		// The change is stored when the dialog's positive button is pressed, before the screen
		// pauses; the check after pause() makes sure that leaving does not bring the team back.
		dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertFalse(preferencias.RESULTADOS_EN_VIVO_EQUIPOS.get().contains("17"));
		assertTrue(preferencias.RESULTADOS_EN_VIVO_EQUIPOS.get().contains("5,"));
		configuracion.pause();
		assertFalse(preferencias.RESULTADOS_EN_VIVO_EQUIPOS.get().contains("17"));
	}

	/** Leaving the screen schedules live results with the frequency chosen; "Nunca" cancels them. */
	@Test
	public void laFrecuenciaDeResultadosEnVivoRigeAlSalir() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActivityController<ActividadPreferencias> configuracion = Robolectric.buildActivity(ActividadPreferencias.class).setup();

		tocar(configuracion.get().getListView(), "resultados_en_vivo_frecuencia");
		// Item 1 must give a one-minute interval, 60 * 1000 ms, once the screen pauses.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
		ShadowLooper.idleMainLooper();
		configuracion.pause();
		assertEquals(60 * 1000, alarmaDeResultadosEnVivo().getIntervalMs());

		configuracion.resume();
		tocar(configuracion.get().getListView(), "resultados_en_vivo_frecuencia");
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		ShadowLooper.idleMainLooper();
		configuracion.pause();
		// With item 0 chosen, pausing cancels the alarm, so none remains for the service.
		assertNull(alarmaDeResultadosEnVivo());
	}

	private static ShadowAlarmManager.ScheduledAlarm alarmaDeResultadosEnVivo() {
		for (ShadowAlarmManager.ScheduledAlarm alarma : shadowOf(Pruebas.aplicacion().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
			// Alarms are told apart by the component of the intent saved in their PendingIntent,
			// here the live-results service.
			if (ServicioResultadosEnVivo.class.getName().equals(shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName())) {
				return alarma;
			}
		}
		return null;
	}

	private static int posicion(ListView lista, String texto) {
		for (int i = 0; i < lista.getCount(); i++) {
			// Items are compared through String.valueOf, so each list item's toString must be the
			// team's name.
			if (texto.equals(String.valueOf(lista.getItemAtPosition(i)))) {
				return i;
			}
		}
		throw new AssertionError("No está " + texto);
	}

	@Test
	public void elAvisoDeSeguirATodosLlevaALaConfiguracion() {
		// Quien eligió su equipo antes de que existiera el aviso: la preferencia sigue en su valor por defecto.
		PreferenciasGenerales preferencias = Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA).getPreferencias();
		// Setting follow-all for Primera A and persisting it before Home starts is what makes Home
		// show the notice.
		preferencias.SEGUIR_A_TODOS_LOS_EQUIPOS_DE_LA_CATEGORIA.set(CategoriaArgentina.PRIMERA_A.getId(), true);
		preferencias.persistir();
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();

		AlertDialog aviso = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.mostrar_aviso_seguir_a_todos_los_equipos_titulo), shadowOf(aviso).getTitle());
		// The negative button is the one that leads to the settings screen.
		aviso.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(ActividadPreferencias.class.getName(), intent.getComponent().getClassName());
	}
}
