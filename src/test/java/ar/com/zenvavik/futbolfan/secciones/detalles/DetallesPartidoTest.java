/*
 * Drives the match-details screen with the chosen team's data: opened from the home screen's
 * relevant match, opened directly by match id, and the line-up comparator on its own. Each screen
 * test waits for the loading view to turn GONE before reading the header, scores, incidents and
 * line-ups. The first test also moves the clock and forces a match sync to see the open screen
 * refresh. Another deletes the match row while the screen is paused to see its panel hidden on
 * resume.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.formaciones.ArbitroImpl;
import ar.com.zenvavik.futbolfan.modelo.entidades.formaciones.DTImpl;
import ar.com.zenvavik.futbolfan.modelo.formaciones.ComparadorDeIntegrantes;
import ar.com.zenvavik.futbolfan.modelo.formaciones.RolIntegrante;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;
import ar.com.zenvavik.futbolfan.modelo.servicios.FutbolFan;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DetallesPartidoTest {

	@Test
	public void elPartidoRelevanteEnJuegoMuestraIncidenciasYFormacionesCompartirUnGolYSeRefresca() {
		FutbolFan modelo = Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		home.findViewById(R.id.partidoRelevante).performClick();
		// The details activity is built from the intent the home screen started, so it receives
		// whichever match the click chose.
		ActividadDetallesPartido detalles = Robolectric.buildActivity(ActividadDetallesPartido.class,
				shadowOf(home).getNextStartedActivity()).setup().get();
		// The loading view turning GONE is taken as the end of the asynchronous load; every
		// assertion below depends on it.
		Pruebas.esperar(() -> detalles.findViewById(R.id.viewCargando).getVisibility() == View.GONE);

		String titulo = texto(detalles, R.id.viewTituloContenedor);
		assertTrue(titulo, titulo.startsWith("En juego: "));
		assertEquals("2", texto(detalles, R.id.viewGolesEquipoLocal));
		assertEquals("1", texto(detalles, R.id.viewGolesEquipoVisitante));
		assertTrue(texto(detalles, R.id.viewPartidoDatos).endsWith("TV Pública, TyC Sports"));
		assertEquals("incidencias", ((TabHost) detalles.findViewById(R.id.viewDetalles)).getCurrentTabTag());
		ListView incidencias = (ListView) detalles.findViewById(R.id.viewIncidencias);
		assertEquals(5, incidencias.getCount());
		// The first incident row shows half and minute, kind of goal and player, in that order, as
		// its visible texts.
		assertEquals(Arrays.asList("PT 18'", "Gol de jugada", "Jonathan Molina"), Pruebas.textosVisibles(incidencias.getChildAt(0)));
		ListView formaciones = (ListView) detalles.findViewById(R.id.viewFormaciones);
		assertEquals(Arrays.asList("Boca", "Puntaje", "1", "Leandro Brizuela", "-"), Pruebas.textosVisibles(formaciones.getChildAt(0)));

		// The share control of the first goal starts an ACTION_VIEW intent whose data is the share
		// address with the scorer, half and minute, and the score at that goal.
		incidencias.getChildAt(0).findViewById(R.id.viewIncidenciaTwitter).performClick();
		Intent tweet = shadowOf(detalles).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, tweet.getAction());
		assertEquals("http://127.0.0.1:8765/twitter/share?text=¡Gol de San Lorenzo! Jonathan Molina (PT18'): Boca 0 - 1 San Lorenzo",
				tweet.getData().toString());

		// Five minutes later the sync brings the match again: the header follows the match in play.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 5 * 60000);
		// The sync token is reset to "0" before syncing; the test relies on this for the sync to
		// bring the match again.
		modelo.getPreferencias().ACTUALIZAR_PARTIDOS_TOKEN.set("0");
		modelo.actualizarPartidos();
		assertNotEquals(titulo, texto(detalles, R.id.viewTituloContenedor));
		// The match in play loads its details again.
		assertEquals(View.VISIBLE, detalles.findViewById(R.id.viewCargando).getVisibility());
		Pruebas.esperar(() -> detalles.findViewById(R.id.viewCargando).getVisibility() == View.GONE);
	}

	/** Back on the screen of a match that a sync dropped, the match's panel is gone. */
	@Test
	public void sinElPartidoAlVolverNoQuedaElPanelAnterior() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		Intent intent = new Intent(Pruebas.aplicacion(), ActividadDetallesPartido.class).putExtra("partido", 110302L);
		ActivityController<ActividadDetallesPartido> detalles = Robolectric.buildActivity(ActividadDetallesPartido.class, intent).setup();
		Pruebas.esperar(() -> detalles.get().findViewById(R.id.viewCargando).getVisibility() == View.GONE);
		assertTrue(detalles.get().findViewById(R.id.partidoRelevante).isShown());

		// The row is deleted while the activity is paused so that resuming, not the first load,
		// meets the missing match.
		detalles.pause();
		Pruebas.borrar(Esquema.PARTIDO, Esquema.PARTIDO.ID, 110302L);
		detalles.resume();
		// The panel is hidden at once on resume; the wait that follows lets the reload end within
		// the test.
		assertFalse(detalles.get().findViewById(R.id.partidoRelevante).isShown());
		Pruebas.esperar(() -> detalles.get().findViewById(R.id.viewCargando).getVisibility() == View.GONE);
	}

	/** The line-ups' order: two coaches, or two referees, rank the same both ways. */
	@Test
	public void dosTecnicosODosArbitrosEmpatan() {
		// compare returns 0 for two coaches of different teams and for two referees, despite their
		// different ids and names.
		ComparadorDeIntegrantes comparador = new ComparadorDeIntegrantes();
		assertEquals(0, comparador.compare(new DTImpl(1, "Ramiro Castaño", RolIntegrante.DT, EquipoArgentina.BOCA),
				new DTImpl(2, "Alfredo Duarte", RolIntegrante.DT, EquipoArgentina.SAN_LORENZO)));
		assertEquals(0, comparador.compare(new ArbitroImpl(3, "Néstor Lamolina", RolIntegrante.ARBITRO),
				new ArbitroImpl(4, "Patricio Loustau", RolIntegrante.ARBITRO)));
	}

	@Test
	public void unPartidoSinNadaEnLaRespuestaMuestraLasFormacionesYAvisaQueNoHay() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		Intent sinDetalles = new Intent(Pruebas.aplicacion(), ActividadDetallesPartido.class).putExtra("partido", 110304L);
		ActividadDetallesPartido detalles = Robolectric.buildActivity(ActividadDetallesPartido.class, sinDetalles).setup().get();
		Pruebas.esperar(() -> detalles.findViewById(R.id.viewCargando).getVisibility() == View.GONE);

		// Match 110304 has nothing in its response here, so the screen opens on the line-ups tab
		// instead of incidents and leaves the score text empty.
		assertEquals("formaciones", ((TabHost) detalles.findViewById(R.id.viewDetalles)).getCurrentTabTag());
		assertEquals("Todavía no hay formaciones para este partido", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ((ListView) detalles.findViewById(R.id.viewIncidencias)).getCount());
		assertEquals(View.VISIBLE, detalles.findViewById(R.id.separadorVs).getVisibility());
		assertEquals("", texto(detalles, R.id.viewGolesEquipoLocal));
	}

	/**
	 * Reads a view's text as a String; the cast fails if the id names a view that is not a
	 * TextView.
	 */
	private static String texto(ActividadDetallesPartido detalles, int id) {
		return ((TextView) detalles.findViewById(id)).getText().toString();
	}
}
