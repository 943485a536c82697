/*
 * Covers the scorers list and one scorer's goals. The list is reached from the home screen and its
 * menu; each row shows the name with country and team plus a goal count, and a tap passes the name
 * and crest to the goals screen. The goals screen loads asynchronously, lists each goal's round,
 * opponents and kind, and a tap searches that goal's video and starts it. A scorer with no goals
 * gets an empty list without a toast and asks for them again on resume.
 */
package ar.com.zenvavik.futbolfan.secciones.goleadores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.goleadores.campania.ActividadCampaniaGoleador;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GoleadoresTest {

	@Test
	public void listaLosGoleadoresYEnPrimeraUnoAbreSusGoles() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		home.findViewById(R.id.viewGoleadoresRelevantes).performClick();
		// The shortcut's intent is only checked and consumed; the screen under test is built from
		// the intent of the menu entry instead.
		assertEquals(ActividadGoleadores.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		ActividadGoleadores goleadores = Robolectric.buildActivity(ActividadGoleadores.class, Pruebas.tocarMenu(home, "Goleadores")).setup().get();

		ListView lista = (ListView) goleadores.findViewById(R.id.viewGoleadores);
		assertEquals(15, lista.getCount());
		assertEquals(Arrays.asList("Thiago Salinas, ARG (Tigre)", "3"), Pruebas.textosVisibles(lista.getChildAt(0)));
		assertEquals(Arrays.asList("Bruno Medina, ARG (Boca)", "2"), Pruebas.textosVisibles(lista.getChildAt(1)));
		// The second row, a scorer of the chosen team, is expected to have its background drawable
		// at level 2.
		assertEquals(2, lista.getChildAt(1).getBackground().getLevel());
		assertEquals(View.VISIBLE, goleadores.findViewById(R.id.viewDescripcionFuncionalidad).getVisibility());

		lista.getChildAt(0).performClick();
		Intent goles = shadowOf(goleadores).getNextStartedActivity();
		assertEquals(ActividadCampaniaGoleador.class.getName(), goles.getComponent().getClassName());
		// The team shown in parentheses in the row is left out of the name extra, and the crest
		// travels as a drawable id.
		assertEquals("Thiago Salinas, ARG", goles.getStringExtra("nombreGoleador"));
		assertEquals(EquipoArgentina.TIGRE.getEscudo(), goles.getIntExtra("escudo", 0));
	}

	@Test
	public void losGolesDeUnGoleadorConSuPartidoFechaYTipoYUnoPideElResultadoDeEseGol() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadGoleadores goleadores = Robolectric.buildActivity(ActividadGoleadores.class).setup().get();
		((ListView) goleadores.findViewById(R.id.viewGoleadores)).getChildAt(0).performClick();
		ActividadCampaniaGoleador campania = Robolectric.buildActivity(ActividadCampaniaGoleador.class,
				shadowOf(goleadores).getNextStartedActivity()).setup().get();

		ListView goles = (ListView) campania.findViewById(R.id.viewCampaniaGoleador);
		// getChildCount counts rows laid out, so waiting for three means the goals are loaded and
		// drawn before their texts are read.
		Pruebas.esperar(() -> goles.getChildCount() == 3);
		assertEquals(Arrays.asList("Fecha 1", "vs", "Tipo: Gol de tiro libre", "Fecha 2", "vs", "Tipo: Gol de jugada",
				"Fecha 2", "vs", "Tipo: Gol de penal"), Pruebas.textosVisibles(goles));
		assertEquals(EquipoArgentina.ROSARIO_CENTRAL.getEscudo(), shadowOf(((android.widget.ImageView) goles.getChildAt(0)
				.findViewById(R.id.viewEscudoLocal)).getDrawable()).getCreatedFromResId());

		// The score at that goal (Rosario Central 1, Tigre 1) goes into the search of its video.
		goles.getChildAt(0).performClick();
		// The video search runs in the background; peek does not consume the intent, so the get on
		// the next line still returns it.
		Pruebas.esperar(() -> shadowOf(Pruebas.aplicacion()).peekNextStartedActivity() != null);
		assertEquals("https://www.youtube.com/watch?v=gol11010402", shadowOf(Pruebas.aplicacion()).getNextStartedActivity().getDataString());
	}

	@Test
	public void unGoleadorSinGolesMuestraLaListaVaciaSinErrorYVuelveAPedirlosAlVolver() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		Intent sinGoles = new Intent(Pruebas.aplicacion(), ActividadCampaniaGoleador.class).putExtra("nombreGoleador", "Ángel Romero, ARG");
		ActivityController<ActividadCampaniaGoleador> controlador = Robolectric.buildActivity(ActividadCampaniaGoleador.class, sinGoles).setup();
		View cargando = controlador.get().findViewById(R.id.viewCargando);
		Pruebas.esperar(() -> cargando.getVisibility() == View.GONE);
		assertEquals(0, ((ListView) controlador.get().findViewById(R.id.viewCampaniaGoleador)).getCount());
		// No toast at all shows that an empty result is not treated as an error.
		assertNull(ShadowToast.getTextOfLatestToast());

		// Pausing and resuming makes the screen ask for the goals again, which the loading view
		// turning visible shows.
		controlador.pause().resume();
		assertEquals(View.VISIBLE, cargando.getVisibility());
	}
}
