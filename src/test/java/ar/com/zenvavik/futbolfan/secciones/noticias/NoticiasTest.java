/*
 * Tests the news screen and its feed parsing. The screen downloads the chosen team's feed and the
 * other sources through the test backend, lists the team's news first and the rest newest first,
 * and opens an item's link on tap. Without network, or without any news, it shows a dialog
 * instead. ParserSAX is driven directly with small RSS and Atom strings to check each source's
 * date format, the dropping of undated items, and that a reused parser keeps nothing from an
 * earlier source.
 */
package ar.com.zenvavik.futbolfan.secciones.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Noticia;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.noticias.parsers.ParserSAX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import backend.Servidor;

@RunWith(RobolectricTestRunner.class)
public class NoticiasTest {

	/**
	 * From the menu: the team's news first, with its crest, then the other sources newest first,
	 * each with its source's image; a tap opens the item's link.
	 */
	@Test
	public void noticiasDelEquipoYDeLasDemasFuentes() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		Intent intent = Pruebas.tocarMenu(home, home.getString(R.string.menu_noticias));
		ActividadNoticias actividad = Robolectric.buildActivity(ActividadNoticias.class, intent).setup().get();
		ListView lista = (ListView) actividad.findViewById(R.id.viewNoticias);
		// Eleven items are expected; the wait also needs at least one laid-out row before child
		// views are read.
		Pruebas.esperar(() -> lista.getCount() == 11 && lista.getChildCount() > 0);

		assertEquals("Boca da vuelta el partido ante San Lorenzo", Pruebas.textosVisibles(lista.getChildAt(0)).get(0));
		assertEquals("Castaño confirmó el equipo", noticia(lista, 1).getTitulo());
		assertEquals(R.drawable.equipo_boca_escudo, shadowOf(noticia(lista, 1).getImagen()).getCreatedFromResId());
		assertEquals("TyCSports", noticia(lista, 2).getFuente());
		// From index 2 on, each item carries the drawable named "noticias_" plus its lower-cased
		// source, and none is newer than the one before; the order check starts comparing at 3
		// because index 1 is still a team item.
		for (int i = 2; i < lista.getCount(); i++) {
			Noticia noticia = noticia(lista, i);
			assertEquals(actividad.getResources().getIdentifier("noticias_" + noticia.getFuente().toLowerCase(), "drawable",
					actividad.getPackageName()), shadowOf(noticia.getImagen()).getCreatedFromResId());
			assertTrue(i == 2 || !noticia.getFecha().after(noticia(lista, i - 1).getFecha()));
		}

		// Position and id 2 select the first item from the other sources, whose link the started
		// intent must carry.
		lista.performItemClick(lista.getChildAt(2), 2, 2);
		Intent link = shadowOf(actividad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(noticia(lista, 2).getLink(), link.getDataString());
	}

	/** Without network, the dialog whose button closes the screen; without any news, its dialog. */
	@Test
	public void sinRedYSinNoticias() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ConnectivityManager conectividad = (ConnectivityManager) Pruebas.aplicacion().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be restored for the second half of the test.
		NetworkInfo red = conectividad.getActiveNetworkInfo();
		shadowOf(conectividad).setActiveNetworkInfo(null);
		ActividadNoticias sinRed = Robolectric.buildActivity(ActividadNoticias.class).setup().get();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(sinRed.getString(R.string.noticias_errorDeConexion_texto), shadowOf(dialogo).getMessage());
		// The negative button closes the screen; idling the looper lets the close run before
		// isFinishing is checked.
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(sinRed.isFinishing());

		shadowOf(conectividad).setActiveNetworkInfo(red);
		// Marking the feeds path as down makes every source return no news; the finally block
		// clears it so the backend works again afterwards.
		Servidor.setCaido("/feeds/");
		try {
			ActividadNoticias sinNoticias = Robolectric.buildActivity(ActividadNoticias.class).setup().get();
			// The new dialog is recognised only by being a different instance from the no-network
			// one.
			Pruebas.esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != dialogo);
			assertEquals(sinNoticias.getString(R.string.noticias_noHayNoticias_texto),
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		} finally {
			Servidor.setCaido(null);
		}
	}

	/**
	 * The team's feed and its date parser are found by the team's shown name ("Newell's" gives
	 * the newells feed and NewellsParser); a team with no feed gets only the other sources.
	 */
	@Test
	public void feedDelEquipoSegunSuNombre() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.NEWELLS);
		ListView lista = noticiasDescargadas(10);
		assertEquals("Newell's prepara el clásico", noticia(lista, 0).getTitulo());
		assertEquals(R.drawable.equipo_newells_escudo, shadowOf(noticia(lista, 0).getImagen()).getCreatedFromResId());

		Pruebas.elegirEquipo(CategoriaArgentina.NACIONAL_B, EquipoArgentina.BANFIELD);
		assertEquals("TyCSports", noticia(noticiasDescargadas(9), 0).getFuente());
	}

	/**
	 * Each source's dates in its own format: RFC 822 in English, ESPN's with Spanish names,
	 * Canchallena's (Atom) local time without zone. An item without a date is dropped.
	 */
	@Test
	public void fechasDeCadaFuente() throws Exception {
		String rss = "<rss><channel><item><title>Con fecha</title><pubDate>Wed, 16 Dec 2026 17:08:00 -0300</pubDate></item>"
				+ "<item><title>Sin fecha</title></item></channel></rss>";
		Date fecha = Date.from(OffsetDateTime.parse("2026-12-16T17:08:00-03:00").toInstant());
		for (String fuente : new String[] {"Boca", "Ole", "TyCSports", "Playfutbol"}) {
			assertEquals(fuente, Arrays.asList(fecha), fechas(rss, fuente, "RSS"));
		}
		// ESPN does not accept the English date, so its only dated item is dropped too and the
		// list is empty.
		assertEquals(Collections.emptyList(), fechas(rss, "ESPN", "RSS"));
		// The same day formatted with the Spanish day and month names of a Spanish locale, so
		// ESPN's parse is checked against whatever abbreviations that locale gives.
		String enCastellano = new SimpleDateFormat("EEE, dd MMM yyyy", new Locale("es", "MX"))
				.format(new GregorianCalendar(2026, Calendar.DECEMBER, 16).getTime());
		assertEquals(Arrays.asList(fecha), fechas(rss.replace("Wed, 16 Dec 2026", enCastellano), "ESPN", "RSS"));

		String atom = "<feed xmlns=\"http://www.w3.org/2005/Atom\"><entry><title>Local</title>"
				+ "<updated>2026-12-16T17:08:00</updated></entry></feed>";
		// The Atom updated value has no zone, so the expected date reads it in the system default
		// zone.
		assertEquals(Arrays.asList(Date.from(LocalDateTime.parse("2026-12-16T17:08:00").atZone(ZoneId.systemDefault()).toInstant())),
				fechas(atom, "Canchallena", "Atom"));

		// One parser for several sources starts each afresh: a failed date or a source with no
		// date parser leaves nothing behind.
		ParserSAX parser = new ParserSAX();
		// The ESPN pass finds nothing from the English date; the next pass with an English-format
		// source must then hold exactly its one dated item.
		parser.parsear(rss, "ESPN", "RSS", 10);
		parser.parsear(rss, "Boca", "RSS", 10);
		assertEquals(1, parser.getNoticias().size());
		// A source with no date parser leaves zero items, so the earlier pass's item is not
		// carried over.
		parser.parsear(rss, "Desconocida", "RSS", 10);
		assertEquals(0, parser.getNoticias().size());
	}

	/** A download cancelled before it starts leaves the list empty, without failing. */
	@Test
	public void unaDescargaCanceladaAntesDeEmpezar() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadNoticias actividad = Robolectric.buildActivity(ActividadNoticias.class).setup().get();
		AdaptadorListaNoticias adaptador = new AdaptadorListaNoticias(actividad, R.layout.noticia_item, new ArrayList<Noticia>());
		// Cancelling before execute means no download runs; idling the looper delivers any
		// cancellation callback, and the adapter must still be empty.
		new TareaDescargaNoticias(actividad, adaptador).cancel(true);
		ShadowLooper.idleMainLooper();
		assertTrue(adaptador.isEmpty());
	}

	/**
	 * Builds a fresh news screen for the team chosen beforehand and waits until exactly cantidad
	 * items are listed.
	 */
	private ListView noticiasDescargadas(int cantidad) {
		ActividadNoticias actividad = Robolectric.buildActivity(ActividadNoticias.class).setup().get();
		ListView lista = (ListView) actividad.findViewById(R.id.viewNoticias);
		Pruebas.esperar(() -> lista.getCount() == cantidad);
		return lista;
	}

	private static Noticia noticia(ListView lista, int posicion) {
		return (Noticia) lista.getItemAtPosition(posicion);
	}

	/**
	 * Parses one feed for one source and format with a fresh parser and returns the items' dates
	 * in the parser's order.
	 */
	private static List<Date> fechas(String feed, String fuente, String formato) throws Exception {
		ParserSAX parser = new ParserSAX();
		parser.parsear(feed, fuente, formato, 10);
		List<Date> fechas = new ArrayList<Date>();
		for (Noticia noticia : parser.getNoticias()) {
			fechas.add(noticia.getFecha());
		}
		return fechas;
	}
}
