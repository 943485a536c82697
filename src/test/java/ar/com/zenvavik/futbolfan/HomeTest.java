/*
 * Drives Home through Robolectric with a team chosen by the Pruebas helpers. One test checks the
 * blocks filled for Boca in Primera A and the section each block opens. The others cover the
 * end-of-championship message once the clock is a year ahead, the one-time notice for users who
 * picked a team before it existed, and the rating suggestion after the configured number of
 * starts. Each test builds a fresh activity with setup() and reads its views or the latest dialog,
 * so results depend on the data the helpers load.
 */
package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.FutbolFan;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ActividadCampania;
import ar.com.zenvavik.futbolfan.secciones.goleadores.ActividadGoleadores;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ActividadPosiciones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void conEquipoMuestraSusModulos_yCadaBloqueAbreSuSeccion() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();

		// Boca - San Lorenzo, in play, 2 - 1.
		assertTrue(home.findViewById(R.id.partidoRelevante).isShown());
		assertEquals("2", texto(home, R.id.viewGolesEquipoLocal));
		assertEquals("1", texto(home, R.id.viewGolesEquipoVisitante));
		assertFalse(home.findViewById(R.id.viewMensajeFinDeCampeonato).isShown());
		assertTrue(filas(home, R.id.viewPartidosDeHoy, R.id.viewPartidosDeHoyTabla) > 0);
		assertTrue(filas(home, R.id.viewPartidosExtra, R.id.viewPartidosExtraTabla) > 0);
		// Exactly two upcoming matches are expected, while the other tables only need to be shown
		// and non-empty.
		assertEquals(2, filas(home, R.id.viewProximosPartidos, R.id.viewProximosPartidosTabla));
		assertTrue(filas(home, R.id.viewPosicionesRelevantes, R.id.viewPosicionesRelevantesTabla) > 1);
		assertTrue(filas(home, R.id.viewGoleadoresRelevantes, R.id.viewGoleadoresRelevantesTabla) > 1);

		// Each click is checked against the next started activity, which is taken off
		// Robolectric's record, so every click must start exactly one activity in this order.
		assertAbre(home, R.id.viewProximosPartidos, ActividadCampania.class);
		assertAbre(home, R.id.viewPosicionesRelevantes, ActividadPosiciones.class);
		assertAbre(home, R.id.viewGoleadoresRelevantes, ActividadGoleadores.class);
	}

	@Test
	public void terminadoElCampeonatoLoAvisa() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		// Moving the clock a year forward puts today past the loaded championship, so Home shows
		// the end message instead of the usual blocks.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365));
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();

		// The expected text is the category's display name, a colon and the championship's name,
		// formatted into the end-message string.
		String campeonato = home.getString(R.string.categoria_primera_a_nombre) + ": "
				+ Pruebas.modelo().getCampeonato(CategoriaArgentina.PRIMERA_A).getNombre();
		assertTrue(home.findViewById(R.id.viewMensajeFinDeCampeonato).isShown());
		assertEquals(home.getString(R.string.resumen_mensaje_fin_de_campeonato, campeonato),
				texto(home, R.id.viewMensajeFinDeCampeonato));
	}

	@Test
	public void conUnEquipoElegidoAntesDelAvisoSigueATodosLosDeLaCategoria_yAvisaUnaVez() {
		// The team is set straight on the configuration after loading matches, not through
		// elegirEquipo, so the follow settings stay as they would be for a user who chose a team
		// before the notice existed.
		Pruebas.prepararDispositivo();
		FutbolFan modelo = Pruebas.modelo();
		modelo.actualizarPartidos();
		modelo.getConfiguracion().setEquipo(EquipoArgentina.BOCA);

		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		assertEquals(home.getString(R.string.mostrar_aviso_seguir_a_todos_los_equipos_mensaje),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Followed ids, with no empty entry from the empty stored list.
		assertEquals("5,13,16,17,18,19,20,136,", modelo.getPreferencias().RESULTADOS_EN_VIVO_EQUIPOS.get());

		// Clearing the dialog record lets a second Home start prove the notice appears only once.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(ActividadHome.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sugiereVotarTrasSusInicios_yNuncaMasSiSeLoPide() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		PreferenciasGenerales preferencias = Pruebas.modelo().getPreferencias();
		// The loop starts and tears down Home one time fewer than the configured count, so the
		// suggestion must appear exactly on the next start; with a count of 5, four starts show
		// nothing and the fifth shows it.
		int veces = preferencias.CANTIDAD_DE_VECES_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.get();
		for (int i = 1; i < veces; i++) {
			Robolectric.buildActivity(ActividadHome.class).setup().pause().stop().destroy();
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		AlertDialog sugerencia = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(home.getString(R.string.mostrar_sugerencia_de_voto_popup_mensaje),
				shadowOf(sugerencia).getMessage().toString());
		// The negative button turns the suggestion off for good, which the stored preference must
		// reflect.
		sugerencia.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(preferencias.MOSTRAR_SUGERENCIA_PARA_VOTACION.get());
	}

	private static String texto(ActividadHome home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	/** The rows of a block, which must be shown. */
	private static int filas(ActividadHome home, int bloque, int tabla) {
		assertTrue(home.findViewById(bloque).isShown());
		// Only direct children of the table view are counted.
		return ((ViewGroup) home.findViewById(tabla)).getChildCount();
	}

	/**
	 * If the click starts nothing, getNextStartedActivity returns null and the test fails on that
	 * null rather than with an assertion message.
	 */
	private static void assertAbre(ActividadHome home, int bloque, Class<?> seccion) {
		home.findViewById(bloque).performClick();
		assertEquals(seccion.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
