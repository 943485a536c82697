/*
 * Follows a goals notice into the goal-videos screen and moves between rounds. The notice's
 * pending intent gives the launch intent, and the list of videos loads asynchronously. The
 * previous and next buttons change the round in the title and reload its videos. A round with no
 * videos leaves the list empty and shows the no-videos text.
 */
package ar.com.zenvavik.futbolfan.secciones.miragoles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.Notificacion;
import ar.com.zenvavik.futbolfan.modelo.entidades.TipoDeNotificacion;
import ar.com.zenvavik.futbolfan.modelo.entidades.YoutubeVideo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MiraGolesTest {

	/**
	 * A MIRA_LOS_GOLES notice opens the current round's goal videos (the round is in play), with
	 * title and thumbnail, and a tap plays one; the previous round (over) has its own; a round not
	 * started shows the no-videos text.
	 */
	@Test
	public void golesDeLasFechasDesdeElAviso() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		Notificacion aviso = new Notificacion();
		aviso.setTipo(TipoDeNotificacion.MIRA_LOS_GOLES);
		// The saved intent of the notice's pending intent is what a tap on the notification would
		// deliver.
		Intent intent = shadowOf(aviso.crearPendingIntent(Pruebas.aplicacion())).getSavedIntent();
		ActividadMiraGoles actividad = Robolectric.buildActivity(ActividadMiraGoles.class, intent).setup().get();
		ListView lista = (ListView) actividad.findViewById(R.id.viewListaVideos);
		TextView titulo = (TextView) actividad.findViewById(R.id.viewTituloFecha);
		// getCount counts adapter items while getChildCount counts laid-out rows; both are needed
		// before a row's texts can be read.
		Pruebas.esperar(() -> lista.getCount() == 6 && lista.getChildCount() > 0);
		assertEquals("Fecha 3", titulo.getText().toString());
		assertTrue(Pruebas.textosVisibles(lista.getChildAt(0)).contains("Gol de Jonathan Molina: Boca 0 - San Lorenzo 1, fecha 3"));
		assertNotNull(((YoutubeVideo) lista.getItemAtPosition(0)).getThumbnail());
		// Clicking position 0 starts an ACTION_VIEW intent, seen on the application, with the
		// video's link as its data.
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		Intent video = shadowOf(Pruebas.aplicacion()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, video.getAction());
		assertEquals("https://www.youtube.com/watch?v=gol11030101", video.getDataString());

		actividad.findViewById(R.id.viewFechaAnterior).performClick();
		Pruebas.esperar(() -> lista.getCount() == 9);
		assertEquals("Fecha 2", titulo.getText().toString());
		assertEquals("Gol de Facundo Quiroga: Boca 1 - Racing 0, fecha 2", ((YoutubeVideo) lista.getItemAtPosition(0)).getTitulo());

		actividad.findViewById(R.id.viewFechaSiguiente).performClick();
		Pruebas.esperar(() -> lista.getCount() == 6);
		actividad.findViewById(R.id.viewFechaSiguiente).performClick();
		// Here the main looper is only idled, not polled, since the round that has not started is
		// expected to settle with no videos to wait for.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Fecha 4", titulo.getText().toString());
		assertEquals(0, lista.getCount());
		assertTrue(actividad.findViewById(R.id.noHayVideosText).isShown());
	}
}
