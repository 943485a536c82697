/*
 * Tests the model's match sync against a local HTTP server that serves queued XML answers in order
 * and records each request's query. modeloConRespuestas starts the server and points the sync's
 * URL preference at it, and the actualizacion, campeonato, fecha and partido helpers build the
 * answers. Most tests call actualizarPartidos directly, on the test thread or on their own
 * threads. They check the stored token, matches, championships and current round. A latch lets a
 * test hold an answer back so that a run stays in progress.
 */
package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.FutbolFan;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ActividadSeleccionarEquipo;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SincronizacionTest {

	private HttpServer servidor;
	/**
	 * Removed from the head, one per request, so a test must queue at least as many answers as its
	 * runs make requests.
	 */
	private final LinkedList<String> respuestas = new LinkedList<String>();
	/**
	 * Recorded before the answer is held, so a test can see that a run has reached the server and
	 * read the token that run sent.
	 */
	private final List<String> pedidos = new ArrayList<String>();
	/** Each answer waits for this, so a test can hold a run in progress. */
	private CountDownLatch demora = new CountDownLatch(0);

	@After
	public void detener() {
		// Releases any held answer so the blocked handler thread, and the run waiting on it, can
		// end before the server stops.
		demora.countDown();
		if (servidor != null) {
			servidor.stop(0);
		}
	}

	@Test
	public void corre_unSegundoDespuesDeLaPrimeraPantalla_yCadaPeriodo() {
		Pruebas.prepararDispositivo();
		ActividadSeleccionarEquipo seleccion = Robolectric.buildActivity(ActividadSeleccionarEquipo.class).setup().get();
		final GridView equipos = (GridView) seleccion.findViewById(R.id.viewEquipos);
		assertEquals(0, equipos.getAdapter().getCount());

		// The teams of the first sync reach the screen.
		Pruebas.esperar(() -> equipos.getAdapter().getCount() == 8);

		final PreferenciasGenerales preferencias = Pruebas.modelo().getPreferencias();
		preferencias.ACTUALIZAR_PARTIDOS_TOKEN.set("0");
		int periodo = preferencias.ACTUALIZAR_PARTIDOS_PERIODICIDAD.get().getSegundos();
		// Two seconds short of a period nothing has run again; esperar then moves the clock on in
		// 100 ms steps until the scheduled run writes a new token.
		ShadowLooper.idleMainLooper(periodo - 2, TimeUnit.SECONDS);
		assertEquals("0", preferencias.ACTUALIZAR_PARTIDOS_TOKEN.get());
		Pruebas.esperar(() -> !"0".equals(preferencias.ACTUALIZAR_PARTIDOS_TOKEN.get()));
	}

	/**
	 * The app's sync that finds another run in progress, and so does nothing, still ends for the
	 * screen and schedules the next one.
	 */
	@Test
	public void unaSincronizacionQueEncuentraOtraEnCursoPlanificaLaSiguiente() throws Exception {
		demora = new CountDownLatch(1);
		FutbolFan modelo = modeloConRespuestas(actualizacion("A", ""), actualizacion("B", ""));
		// Runs the sync off the main looper, as the app's background tasks do; as a daemon it
		// cannot keep the JVM alive if it stays stuck.
		Thread otra = new Thread(modelo::actualizarPartidos);
		otra.setDaemon(true);
		otra.start();
		Pruebas.esperar(() -> pedidos.size() == 1);

		ActividadSeleccionarEquipo seleccion = Robolectric.buildActivity(ActividadSeleccionarEquipo.class).setup().get();
		// The screen's own run starts one second after it opens, finds this one in progress and
		// does nothing, yet the screen still shows the no-data message.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Pruebas.esperar(() -> seleccion.findViewById(R.id.viewMensajeNoHayDatos).isShown());
		demora.countDown();
		otra.join(10000);
		assertEquals("A", modelo.getPreferencias().ACTUALIZAR_PARTIDOS_TOKEN.get());

		// The skipped run took no answer, so B is still queued; the run scheduled a period later
		// receives it.
		ShadowLooper.idleMainLooper(modelo.getPreferencias().ACTUALIZAR_PARTIDOS_PERIODICIDAD.get().getSegundos(), TimeUnit.SECONDS);
		Pruebas.esperar(() -> "B".equals(modelo.getPreferencias().ACTUALIZAR_PARTIDOS_TOKEN.get()));
	}

	@Test
	public void reemplazaEInsertaPorId_devuelveElToken_yUnCampeonatoReemplazaAlDeSuCategoria() throws Exception {
		// A creates championship 11, its round 1 and match 1 at 0-0; B rewrites match 1 as 2-1 and
		// adds match 2; C brings championship 21 in the same category.
		FutbolFan modelo = modeloConRespuestas(
				actualizacion("A", campeonato(11) + fecha(1, 1, 0) + partido(1, 0, 0)),
				actualizacion("B", partido(1, 2, 1) + partido(2, 0, 0)),
				actualizacion("C", campeonato(21)));

		modelo.actualizarPartidos();
		modelo.actualizarPartidos();
		Partido actualizado = modelo.getPartido(1L);
		assertEquals(2, actualizado.getGolesLocal());
		assertEquals(1, actualizado.getGolesVisitante());
		// Two reads of the same match are one element of a set.
		assertEquals(1, new HashSet<Partido>(Arrays.asList(actualizado, modelo.getPartido(1L))).size());
		assertNotNull(modelo.getPartido(2L));
		// Each request sends back the previous answer's token first, so the second request begins
		// with token=A&.
		assertTrue(pedidos.get(1).startsWith("token=A&"));

		modelo.actualizarPartidos();
		assertTrue(pedidos.get(2).startsWith("token=B&"));
		// Championship 21 takes the category's place from 11, and match 1, which belonged to 11,
		// is gone with it.
		assertEquals(Long.valueOf(21), modelo.getCampeonato(CategoriaArgentina.PRIMERA_A).getId());
		assertNull(modelo.getPartido(1L));
	}

	@Test
	public void laFechaActualEsLaMasBajaQueNoTermino() throws Exception {
		// In days from today: round 1 (-3 to -1) has ended, round 2 (-1 to 0) ends today and round
		// 3 (+1 to +7) has not begun; giving them out of order keeps the pick from resting on the
		// answer's order.
		FutbolFan modelo = modeloConRespuestas(actualizacion("A",
				campeonato(11) + fecha(1, -3, -1) + fecha(3, 1, 7) + fecha(2, -1, 0)));

		modelo.actualizarPartidos();
		modelo.getConfiguracion().setCategoria(CategoriaArgentina.PRIMERA_A);
		assertEquals(2, modelo.getFixture().getFechaActual().getNumero());
	}

	@Test
	public void unaSincronizacionFallidaNoTrabaLasSiguientes() throws Exception {
		FutbolFan modelo = modeloConRespuestas(
				actualizacion("A", campeonato(11) + "<fecha id=\"roto\"/>"),
				actualizacion("B", campeonato(11)));

		// Each run on its own thread, as the app's AsyncTasks do.
		for (int i = 0; i < 2; i++) {
			Thread hilo = new Thread(modelo::actualizarPartidos);
			hilo.setDaemon(true);
			hilo.start();
			// If a failed run left the sync locked, the second thread would still be blocked after
			// the 10 s join.
			hilo.join(10000);
			assertFalse("La sincronización quedó trabada", hilo.isAlive());
		}
		assertEquals("B", modelo.getPreferencias().ACTUALIZAR_PARTIDOS_TOKEN.get());
		assertNotNull(modelo.getCampeonato(CategoriaArgentina.PRIMERA_A));
	}

	/** The model, with its sync pointed at a server that gives these answers in turn. */
	private FutbolFan modeloConRespuestas(String... cuerpos) throws Exception {
		Pruebas.prepararDispositivo();
		for (String cuerpo : cuerpos) {
			respuestas.add(cuerpo);
		}
		// Port 0 lets the system choose a free port, read back below when setting the URL.
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", intercambio -> {
			pedidos.add(intercambio.getRequestURI().getRawQuery());
			try {
				demora.await();
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] cuerpo = respuestas.remove().getBytes(StandardCharsets.UTF_8);
			intercambio.sendResponseHeaders(200, cuerpo.length);
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(cuerpo);
			}
		});
		servidor.start();
		FutbolFan modelo = Pruebas.modelo();
		modelo.getPreferencias().ACTUALIZAR_PARTIDOS_URL.set("http://127.0.0.1:" + servidor.getAddress().getPort() + "/");
		return modelo;
	}

	private static String actualizacion(String token, String contenido) {
		return "<respuesta><actualizacion token=\"" + token + "\">" + contenido + "</actualizacion></respuesta>";
	}

	private static String campeonato(long id) {
		// Place ids join the championship id with the team, e.g. 11 gives 1105 and 1117.
		return "<campeonato id=\"" + id + "\" categoria=\"1\" nombre=\"Torneo " + id + "\"/>"
				+ "<plaza id=\"" + id + "05\" equipo=\"5\" categoria=\"1\"/><plaza id=\"" + id + "17\" equipo=\"17\" categoria=\"1\"/>";
	}

	/** Round n of championship 11, from and to these days counted from today. */
	private static String fecha(int numero, int desde, int hasta) {
		// BASIC_ISO_DATE writes yyyyMMdd; e.g. desde -3 is three days before today in the zone
		// prepararDispositivo set.
		DateTimeFormatter formato = DateTimeFormatter.BASIC_ISO_DATE;
		return "<fecha id=\"" + numero + "\" fn=\"" + numero + "\" idCamp=\"11\" nivel=\"1\" urlGoles=\"\""
				+ " fechadesde=\"" + LocalDate.now().plusDays(desde).format(formato) + "\""
				+ " fechahasta=\"" + LocalDate.now().plusDays(hasta).format(formato) + "\"/>";
	}

	private static String partido(long id, int golesLocal, int golesVisitante) {
		return "<partido id=\"" + id + "\" idfecha=\"1\" idCamp=\"11\" nombreEstadio=\"Estadio\""
				+ " fechahora=\"" + LocalDate.now() + "T20:00:00.000-03:00\"><local id=\"5\"/><visitante id=\"17\"/>"
				+ "<goleslocal>" + golesLocal + "</goleslocal><golesvisitante>" + golesVisitante + "</golesvisitante>"
				+ "<listamedios>TV</listamedios><estado id=\"2\"/></partido>";
	}
}
