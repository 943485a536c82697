/*
 * Opens the web screen from the Intents that Home's messages start, or with a bare Intent. Each
 * case checks the URL its WebView last loaded and whether the ad area is shown.
 */
package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.web.ActividadWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {

	private static ActividadWebview abrir(Intent intent) {
		return Robolectric.buildActivity(ActividadWebview.class, intent).setup().get();
	}

	private static String cargada(ActividadWebview web) {
		return shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
	}

	private static boolean muestraPublicidad(ActividadWebview web) {
		// Counts the ad as shown only if the publicidad text is in a shown TextView under adView,
		// since textosVisibles skips hidden views.
		return Pruebas.textosVisibles(web.findViewById(R.id.adView)).contains(web.getString(R.string.publicidad));
	}

	@Test
	public void cargaLaPaginaDelMensajeOLaDeSiempreYSinPublicidadSiSePide() {
		ActividadHome home = MensajesTest.homeConCartelera();

		ActividadWebview web = abrir(MensajesTest.tocar(home, "Mirá nuestra web"));
		assertEquals("http://127.0.0.1:8765/web", cargada(web));
		assertTrue(muestraPublicidad(web));

		ActividadWebview sinPublicidad = abrir(MensajesTest.tocar(home, "Respondé la encuesta"));
		assertEquals("http://127.0.0.1:8765/web?encuesta", cargada(sinPublicidad));
		// Here the whole ad area is hidden, not just the text.
		assertFalse(sinPublicidad.findViewById(R.id.adView).isShown());

		// Abierta sin URL, como la abre un mensaje CON_INTENT que la nombra
		ActividadWebview porDefecto = abrir(new Intent(home, ActividadWebview.class));
		// An Intent with no URL makes the screen load the default URL resource, with the ad shown.
		assertEquals(home.getString(R.string.url_default_webview), cargada(porDefecto));
		assertTrue(muestraPublicidad(porDefecto));
	}
}
