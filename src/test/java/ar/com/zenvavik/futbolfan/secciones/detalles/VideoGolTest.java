package ar.com.zenvavik.futbolfan.secciones.detalles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.goleadores.campania.ActividadCampaniaGoleador;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoGolTest {

	/**
	 * In the incidents of the match in play, a goal of 52 minutes ago offers its video: the search
	 * finds it and opens it, then the interstitial. A goal of a few minutes ago offers none yet.
	 */
	@Test
	@Config(qualifiers = "h1000dp")
	public void videoDeUnGolDesdeLasIncidencias() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		Intent intent = new Intent().putExtra("partido", 110301L);
		ActividadDetallesPartido actividad = Robolectric.buildActivity(ActividadDetallesPartido.class, intent).setup().get();
		ListView lista = (ListView) actividad.findViewById(R.id.viewIncidencias);
		Pruebas.esperar(() -> lista.getChildCount() == 5);
		assertEquals(View.GONE, lista.getChildAt(4).findViewById(R.id.viewIncidenciaGol).getVisibility());

		lista.getChildAt(0).findViewById(R.id.viewIncidenciaGol).performClick();
		assertEquals("https://www.youtube.com/watch?v=gol11030101", videoAbierto());
		assertEquals(actividad.getString(R.string.publicidad), ShadowToast.getTextOfLatestToast());
	}

	/** Among a scorer's goals, a tap on one finds its video and opens it. */
	@Test
	public void videoDeUnGolDesdeLosGolesDelGoleador() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		Intent intent = new Intent().putExtra("nombreGoleador", "Lucas Pereyra, URU").putExtra("escudo", R.drawable.equipo_boca_escudo);
		ActividadCampaniaGoleador actividad = Robolectric.buildActivity(ActividadCampaniaGoleador.class, intent).setup().get();
		ListView lista = (ListView) actividad.findViewById(R.id.viewCampaniaGoleador);
		Pruebas.esperar(() -> lista.getChildCount() == 2);
		assertEquals("Fecha 3", Pruebas.textosVisibles(lista.getChildAt(1)).get(0));

		lista.getChildAt(1).performClick();
		assertEquals("https://www.youtube.com/watch?v=gol11030103", videoAbierto());
	}

	/**
	 * The search asks for the player and both teams first; when no title names them all, for the
	 * player alone in the same channel; then in any channel (the Nacional B goals are in another);
	 * when nothing is found, its message.
	 */
	@Test
	public void busquedaEstrictaLuegoFlexible() {
		Pruebas.elegirEquipo(CategoriaArgentina.NACIONAL_B, EquipoArgentina.BANFIELD);
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		Intent intent = new Intent().putExtra("partido", 110302L);
		ActividadDetallesPartido actividad = Robolectric.buildActivity(ActividadDetallesPartido.class, intent).setup().get();

		assertEquals("https://www.youtube.com/watch?v=gol11030205", buscar(actividad, CategoriaArgentina.PRIMERA_A, "Diego Salas", 110302L, 2, 1));
		assertEquals("https://www.youtube.com/watch?v=gol12030101", buscar(actividad, CategoriaArgentina.NACIONAL_B, "Alejandro Vargas", 120301L, 0, 1));
		assertNull(buscar(actividad, CategoriaArgentina.PRIMERA_A, "Bruno Medina", 110301L, 2, 1));
		assertEquals(actividad.getString(R.string.video_gol_no_encontrado), ShadowToast.getTextOfLatestToast());
	}

	private static String buscar(ActividadDetallesPartido actividad, Categoria categoria, String jugador, long idPartido, int golesLocal,
			int golesVisitante) {
		Partido partido = Pruebas.modelo().getPartido(idPartido);
		new VerGolYouTubeTask(categoria, actividad, jugador, actividad.getString(partido.getLocal().getNombre()),
				actividad.getString(partido.getVisitante().getNombre()), partido.getFecha().getNumero(), partido.getFechaHora(),
				golesLocal, golesVisitante).execute();
		return videoAbierto();
	}

	/** Waits for the search's end (it always shows a toast) and gives the video it opened, if any. */
	private static String videoAbierto() {
		int toasts = ShadowToast.shownToastCount();
		Pruebas.esperar(() -> ShadowToast.shownToastCount() > toasts);
		Intent video = shadowOf(Pruebas.aplicacion()).getNextStartedActivity();
		return video == null ? null : video.getDataString();
	}
}
