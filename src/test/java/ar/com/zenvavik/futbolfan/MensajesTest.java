/*
 * Checks the message boards on Home: which messages appear in the upper and lower boards and in
 * what order, how messages with and without text are colored, and what touching each kind does. A
 * touch can open a link, a section, a web view with or without ads, an invite dialog, or nothing.
 * The static helpers find a message by its title in either board and return the intent its click
 * starts, and homeConCartelera is shared as the starting point of both tests.
 */
package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ActividadPosiciones;
import ar.com.zenvavik.futbolfan.secciones.web.ActividadWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MensajesTest {

	/** Home de quien eligió Boca, con la cartelera ya bajada del servidor. */
	static ActividadHome homeConCartelera() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		// The boards are filled after the download, which ends after setup returns, so the helper
		// polls until the upper board is shown.
		Pruebas.esperar(() -> home.findViewById(R.id.viewMensajesSuperior).isShown());
		return home;
	}

	/** El mensaje de la cartelera con ese título. */
	static View mensaje(ActividadHome home, String titulo) {
		// The upper board is searched before the lower one, and the first title that matches is
		// returned.
		for (int cartelera : new int[] {R.id.viewMensajesSuperior, R.id.viewMensajesInferior}) {
			ViewGroup vista = (ViewGroup) home.findViewById(cartelera);
			for (int i = 0; i < vista.getChildCount(); i++) {
				View mensaje = vista.getChildAt(i);
				if (titulo.equals(((TextView) mensaje.findViewById(R.id.viewMensajeTitulo)).getText().toString())) {
					return mensaje;
				}
			}
		}
		// Failing here names the missing title instead of failing later on a null view.
		throw new AssertionError("No se muestra " + titulo);
	}

	static Intent tocar(ActividadHome home, String titulo) {
		mensaje(home, titulo).performClick();
		return shadowOf(home).getNextStartedActivity();
	}

	private static int color(View vista) {
		// getCurrent() takes the drawable for the view's present state, which must be a plain
		// ColorDrawable for the cast to work.
		return ((ColorDrawable) vista.getBackground().getCurrent()).getColor();
	}

	@Test
	public void laCarteleraMuestraLosMensajesYCadaTipoActuaAlTocarlo() {
		ActividadHome home = homeConCartelera();

		// Con texto: encabezado y pie del color de su clase; sin texto, sólo el encabezado.
		View conTexto = mensaje(home, "La nueva camiseta de Boca");
		assertEquals("Mirá las fotos", ((TextView) conTexto.findViewById(R.id.viewMensajeTexto)).getText().toString());
		assertEquals(home.getResources().getColor(R.color.mensaje_social), color(conTexto.findViewById(R.id.viewMensajeEncabezado)));
		assertEquals(home.getResources().getColor(R.color.mensaje_social), color(conTexto.findViewById(R.id.viewMensajePie)));
		View sinTexto = mensaje(home, "Hoy se juega la fecha 3");
		// A message without text has no text view at all, and its whole view, not just a header,
		// carries the class color.
		assertNull(sinTexto.findViewById(R.id.viewMensajeTexto));
		assertEquals(home.getResources().getColor(R.color.mensaje_alerta), color(sinTexto));

		Intent conLink = tocar(home, "Seguí la Copa");
		assertEquals(Intent.ACTION_VIEW, conLink.getAction());
		assertEquals("http://127.0.0.1:8765/web", conLink.getDataString());

		assertEquals(ActividadPosiciones.class.getName(), tocar(home, "Mirá las posiciones").getComponent().getClassName());

		Intent web = tocar(home, "Mirá nuestra web");
		assertEquals(ActividadWebview.class.getName(), web.getComponent().getClassName());
		assertEquals("http://127.0.0.1:8765/web", web.getStringExtra("url"));
		// The plain web message adds no ad extra, while the survey sets it to false; passing true
		// as the default to getBooleanExtra proves that the false is really stored.
		assertFalse(web.hasExtra("muestraPublicidad"));
		Intent webSinPublicidad = tocar(home, "Respondé la encuesta");
		assertEquals("http://127.0.0.1:8765/web?encuesta", webSinPublicidad.getStringExtra("url"));
		assertFalse(webSinPublicidad.getBooleanExtra("muestraPublicidad", true));

		// Invite starts no activity; it opens a dialog whose web view loads the request page with
		// the URL-encoded message.
		assertNull(tocar(home, "Invitá a tus amigos"));
		Dialog invitar = ShadowDialog.getLatestDialog();
		assertTrue(invitar.isShowing());
		String url = shadowOf((WebView) invitar.findViewById(R.id.webview)).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:8765/facebook/dialog/apprequests?message=Segu%C3%AD+a+tu+equipo"));

		// Touching a message with no action starts nothing and opens no dialog, so the latest
		// dialog is still the invite one.
		assertNull(tocar(home, "Hoy se juega la fecha 3"));
		assertSame(invitar, ShadowDialog.getLatestDialog());
	}

	@Test
	public void soloSeMuestranLosMensajesActivosDePosicionConocida() {
		ActividadHome home = homeConCartelera();

		// Comparing whole lists checks both which messages each board holds and their order.
		assertEquals(Arrays.asList("Seguí la Copa", "Hoy se juega la fecha 3", "La nueva camiseta de Boca"),
				titulos(home, R.id.viewMensajesSuperior));
		assertEquals(Arrays.asList("Mirá las posiciones", "Invitá a tus amigos", "Mirá nuestra web", "Respondé la encuesta"),
				titulos(home, R.id.viewMensajesInferior));
	}

	private static List<String> titulos(ActividadHome home, int cartelera) {
		ViewGroup vista = (ViewGroup) home.findViewById(cartelera);
		List<String> titulos = new ArrayList<String>();
		// Assumes that every child of a board has a title view.
		for (int i = 0; i < vista.getChildCount(); i++) {
			titulos.add(((TextView) vista.getChildAt(i).findViewById(R.id.viewMensajeTitulo)).getText().toString());
		}
		return titulos;
	}
}
