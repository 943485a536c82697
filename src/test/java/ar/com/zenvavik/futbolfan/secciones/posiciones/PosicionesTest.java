/*
 * Robolectric tests of the standings screens, each driven by the team chosen with
 * Pruebas.elegirEquipo before any activity is built. Navigation is followed by hand: a click on
 * one screen only records an Intent, which shadowOf(...).getNextStartedActivity hands back, and
 * that Intent is passed to Robolectric.buildActivity to set up the next screen. Rows are checked
 * through the texts Pruebas.textosVisibles returns for a child view. In each table, child 0 is the
 * header row and every later child is one team.
 */
package ar.com.zenvavik.futbolfan.secciones.posiciones;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ActividadCampania;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PosicionesTest {

	@Test
	public void laTablaPorZonaMarcaAlEquipoYUnaFilaAbreLaCampaniaDeEseEquipo() {
		// Boca in Primera A is the team whose row must be marked in the zone table below.
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		home.findViewById(R.id.viewPosicionesRelevantes).performClick();
		// Nothing opens on the click; the recorded Intent is what carries the request into the
		// standings screen built on the next line.
		Intent posiciones = shadowOf(home).getNextStartedActivity();
		ActividadPosiciones tabla = Robolectric.buildActivity(ActividadPosiciones.class, posiciones).setup().get();

		// The campaign feature is told once: accepted, it is not told again.
		AlertDialog aviso = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(aviso.isShowing());
		aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the button click posted, so the acceptance takes effect
		// before the second build.
		ShadowLooper.idleMainLooper();
		// Clearing ShadowDialog's record makes the null check below see only dialogs from the
		// second build, not the one just dismissed.
		ShadowDialog.reset();
		// A second screen from the same Intent plays the part of reopening it; it is not kept, and
		// the later checks still read the first screen, tabla.
		Robolectric.buildActivity(ActividadPosiciones.class, posiciones).setup();
		assertNull(ShadowDialog.getLatestDialog());

		ViewGroup zonaA = (ViewGroup) tabla.findViewById(R.id.viewPosiciones);
		assertEquals(Arrays.asList("Zona A", "River", "Boca", "Racing", "San Lorenzo"), zonaYEquipos(zonaA));
		// Boca is child 2, second in zone A, and comes right after its position number; its
		// numbers fit 4 points from one win and one draw (3×1 + 1) and a difference of 1 from 3
		// goals for and 2 against.
		assertEquals(Arrays.asList("2", "Boca", "4", "2", "1", "1", "0", "3", "2", "1"), Pruebas.textosVisibles(zonaA.getChildAt(2)));
		// Background level 2 marks the chosen team's row, while River's row at child 1 stays at
		// level 0.
		assertEquals(2, zonaA.getChildAt(2).getBackground().getLevel());
		assertEquals(0, zonaA.getChildAt(1).getBackground().getLevel());

		// Touching River's row must open River's campaign, not the chosen team's.
		zonaA.getChildAt(1).performClick();
		Intent aCampania = shadowOf(tabla).getNextStartedActivity();
		ActividadCampania campania = Robolectric.buildActivity(ActividadCampania.class, aCampania).setup().get();
		assertEquals(Arrays.asList("River", "2", "-", "1", "San Lorenzo"),
				Pruebas.textosVisibles(((ListView) campania.findViewById(R.id.viewPartidos)).getChildAt(1)));
	}

	@Test
	public void laSegundaZonaVaBajoSuCabeceraYSinZonasHayUnaSolaTablaSinTitulo() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		// Built with no Intent, unlike the first test; zone B must still fill its own container.
		ActividadPosiciones tabla = Robolectric.buildActivity(ActividadPosiciones.class).setup().get();
		assertEquals(Arrays.asList("Zona B", "Vélez", "Rosario Central", "Tigre", "Newell's"),
				zonaYEquipos((ViewGroup) tabla.findViewById(R.id.viewPosicionesZonaB)));

		// Nacional B is a category without zones, so the same screen must fall back to a single
		// table.
		Pruebas.elegirEquipo(CategoriaArgentina.NACIONAL_B, EquipoArgentina.BANFIELD);
		tabla = Robolectric.buildActivity(ActividadPosiciones.class).setup().get();
		ViewGroup unica = (ViewGroup) tabla.findViewById(R.id.viewPosiciones);
		// The header's zone title is hidden rather than left empty.
		assertEquals(View.GONE, unica.getChildAt(0).findViewById(R.id.zona).getVisibility());
		// Nine children are the header plus eight team rows.
		assertEquals(9, unica.getChildCount());
		assertEquals(0, ((ViewGroup) tabla.findViewById(R.id.viewPosicionesZonaB)).getChildCount());
	}

	@Test
	public void losPromediosDelDescensoVanDelMejorAlPeorConElEquipoMarcado() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		// Pruebas.tocarMenu gives the Intent that the "Promedios" menu item starts from the home
		// screen.
		ActividadPromedios promedios = Robolectric.buildActivity(ActividadPromedios.class, Pruebas.tocarMenu(home, "Promedios")).setup().get();

		ViewGroup tabla = (ViewGroup) promedios.findViewById(R.id.viewPromedios);
		assertEquals(Arrays.asList("#", "Equipo", "Prom.", "PJ", "Pts"), Pruebas.textosVisibles(tabla.getChildAt(0)));
		// 156 points over 79 games is 1.9747, shown with three decimals and a comma separator as
		// "1,975".
		assertEquals(Arrays.asList("1", "River", "1,975", "79", "156"), Pruebas.textosVisibles(tabla.getChildAt(1)));
		List<String> equipos = new ArrayList<String>();
		for (int fila = 1; fila < tabla.getChildCount(); fila++) {
			equipos.add(Pruebas.textosVisibles(tabla.getChildAt(fila)).get(1));
		}
		// All eight teams share one list ranked by average, so the order differs from the zone
		// tables, e.g. Rosario Central comes before Vélez here.
		assertEquals(Arrays.asList("River", "Boca", "Racing", "San Lorenzo", "Rosario Central", "Vélez", "Tigre", "Newell's"), equipos);
		// Boca, second by average at child 2, carries the same level 2 mark as in the zone table.
		assertEquals(2, tabla.getChildAt(2).getBackground().getLevel());
	}

	/** The zone's title and the team of each row under it. */
	private static List<String> zonaYEquipos(ViewGroup zona) {
		// subList(0, 1) keeps only the header's first text, its title, and drops the column
		// headings after it.
		List<String> textos = new ArrayList<String>(Pruebas.textosVisibles(zona.getChildAt(0)).subList(0, 1));
		for (int fila = 1; fila < zona.getChildCount(); fila++) {
			// Index 1 is taken because index 0 of a team row is its position number, as the "2" in
			// Boca's row shows.
			textos.add(Pruebas.textosVisibles(zona.getChildAt(fila)).get(1));
		}
		return textos;
	}
}
