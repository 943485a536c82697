package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.GridView;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ActividadSeleccionarEquipo;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SeleccionarEquipoTest {

	@Test
	public void muestraLasCategoriasYLosEquipos_yElegidoVuelveAlHome() {
		Pruebas.prepararDispositivo();
		// With no team chosen, setting up Home starts the selection screen, and that Intent is
		// reused so the screen opens as it would from Home.
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		Intent aSeleccion = shadowOf(home).getNextStartedActivity();
		ActividadSeleccionarEquipo seleccion = Robolectric.buildActivity(ActividadSeleccionarEquipo.class, aSeleccion)
				.setup().get();
		final GridView equipos = (GridView) seleccion.findViewById(R.id.viewEquipos);
		// The grid stays empty until the background sync brings the teams; esperar runs the main
		// looper until then.
		Pruebas.esperar(() -> equipos.getAdapter().getCount() > 0);

		ViewGroup categorias = (ViewGroup) seleccion.findViewById(R.id.viewCategorias);
		assertEquals(2, categorias.getChildCount());
		// The category on show is the disabled one, here the first, whose first team is BOCA.
		assertFalse(categorias.getChildAt(0).isEnabled());
		assertEquals(EquipoArgentina.BOCA, equipos.getAdapter().getItem(0));

		// Tapping the second category swaps the grid's content at once, with no wait, and enables
		// the first category again.
		categorias.getChildAt(1).performClick();
		Equipo almagro = (Equipo) equipos.getAdapter().getItem(0);
		assertEquals(EquipoArgentina.ALMAGRO, almagro);
		assertTrue(categorias.getChildAt(0).isEnabled());

		// Tapping a team stores both the category and the team, then finishes the screen.
		equipos.performItemClick(null, 0, 0);
		assertTrue(seleccion.isFinishing());
		assertEquals(CategoriaArgentina.NACIONAL_B, Pruebas.modelo().getConfiguracion().getCategoria());
		assertEquals(almagro, Pruebas.modelo().getConfiguracion().getEquipo());
	}

	@Test
	public void sinRedNiDatosLoDice() {
		Pruebas.prepararDispositivo();
		Pruebas.modelo().getPreferencias().ACTUALIZAR_PARTIDOS_URL.set("http://127.0.0.1:1/");
		ConnectivityManager conectividad = (ConnectivityManager) Pruebas.aplicacion()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device look offline; with nothing stored yet, setting up
		// the screen already shows the dialog.
		shadowOf(conectividad).setActiveNetworkInfo(null);
		ActivityController<ActividadSeleccionarEquipo> controlador = Robolectric.buildActivity(ActividadSeleccionarEquipo.class).setup();
		ActividadSeleccionarEquipo seleccion = controlador.get();
		AlertDialog sinConexion = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(seleccion.getString(R.string.sinDatos_sinConexion_contenido),
				shadowOf(sinConexion).getMessage().toString());

		// The sync fails, and then the screen says there is nothing to show.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// The sync runs one second after the screen opens; once it has failed, the screen shows
		// its no-data view.
		Pruebas.esperar(() -> seleccion.findViewById(R.id.viewMensajeNoHayDatos).isShown());
		sinConexion.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Lets the finish started by the negative button go through before checking it.
		ShadowLooper.idleMainLooper();
		assertTrue(seleccion.isFinishing());
	}
}
