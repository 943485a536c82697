package ar.com.zenvavik.futbolfan.secciones.noticias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.TweetItem;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.detalles.ActividadDetallesPartido;
import ar.com.zenvavik.futbolfan.secciones.detalles.ControladorDetallesPartido;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TweetsTest {

	/**
	 * cargarTweets fills the list with the tweets on the match's teams, newest first; a second
	 * call adds only new ones. A match whose teams have no account gets the placeholder tweet.
	 */
	@Test
	public void tweetsDelPartido() {
		Pruebas.elegirEquipo(CategoriaArgentina.NACIONAL_B, EquipoArgentina.BANFIELD);
		AdaptadorListaTweets adaptador = cargarTweets(120301L);
		assertEquals(2, adaptador.getCount());
		TweetItem tweet = (TweetItem) adaptador.getItem(0);
		assertEquals("Ascenso Hoy", tweet.getUsuario());
		assertEquals("Empató Banfield, Campos a los 3' del segundo tiempo #Banfield #Huracan", tweet.getTweet());
		assertNotNull(tweet.getAvatar());
		assertEquals(900008L, adaptador.getItemId(1));

		AdaptadorListaTweets sinCuenta = cargarTweets(120103L);
		assertEquals(1, sinCuenta.getCount());
		assertEquals(Pruebas.aplicacion().getString(R.string.mam_no_hay_cuenta), ((TweetItem) sinCuenta.getItem(0)).getTweet());
	}

	/** Each team with an account searches its own tweets, for the fans' feed and minute by minute. */
	@Test
	public void cadaEquipoBuscaSusPropiosTweets() {
		Set<String> busquedas = new HashSet<String>();
		int cuentas = 0;
		for (EquipoArgentina equipo : EquipoArgentina.values()) {
			for (int busqueda : new int[] {equipo.getQueryTribunaTwittera(), equipo.getQueryMinutoAMinuto()}) {
				String texto = Pruebas.aplicacion().getString(busqueda);
				if (!texto.isEmpty()) {
					busquedas.add(texto);
					cuentas++;
				}
			}
		}
		assertEquals(cuentas, busquedas.size());
	}

	/** Calls cargarTweets twice on the match's details screen, as the tweets' list would. */
	private static AdaptadorListaTweets cargarTweets(long idPartido) {
		Intent intent = new Intent().putExtra("partido", idPartido);
		ActividadDetallesPartido actividad = Robolectric.buildActivity(ActividadDetallesPartido.class, intent).setup().get();
		ControladorDetallesPartido controlador = actividad.getControlador(ControladorDetallesPartido.class);
		AdaptadorListaTweets adaptador = new AdaptadorListaTweets(actividad);
		for (int vez = 0; vez < 2; vez++) {
			controlador.cargarTweets(actividad, adaptador, Pruebas.modelo().getPartido(idPartido));
			Pruebas.esperar(() -> !actividad.estaActualizando());
		}
		return adaptador;
	}
}
