package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import ar.com.zenvavik.futbolfan.secciones.configuracion.ActividadSeleccionarEquipo;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start command (mvn test -Dtest=Arranque), kept out of the normal test run: the app
 * from its launcher activity to the home screen, as a user goes, with a screenshot and the
 * visible texts of each screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void iniciar() throws Exception {
		Pruebas.prepararDispositivo();

		ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
		mostrar(splash.get(), "1_splash");
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		Intent aHome = shadowOf(splash.get()).getNextStartedActivity();
		assertNotNull("SplashScreen no abrió la pantalla principal", aHome);
		ActivityController<ActividadHome> home = Robolectric.buildActivity(ActividadHome.class, aHome).create().start();
		splash.pause().stop().destroy();
		home.resume().visible();

		Intent aSeleccion = shadowOf(home.get()).getNextStartedActivity();
		if (aSeleccion != null) {
			// First start: Home asks for a team, and the user picks the first one shown.
			home.pause();
			ActivityController<ActividadSeleccionarEquipo> seleccion = Robolectric
					.buildActivity(ActividadSeleccionarEquipo.class, aSeleccion).setup();
			home.stop();
			final GridView equipos = (GridView) seleccion.get().findViewById(R.id.viewEquipos);
			Pruebas.esperar(() -> equipos.getAdapter().getCount() > 0);
			mostrar(seleccion.get(), "2_seleccionar_equipo");
			equipos.performItemClick(null, 0, equipos.getAdapter().getItemId(0));
			seleccion.pause();
			home.restart().resume();
			seleccion.stop().destroy();
		}
		// The sync that the chosen team starts fills the relevant match.
		Pruebas.esperar(() -> home.get().findViewById(R.id.partidoRelevante).isShown());
		mostrar(home.get(), "3_home");
	}

	private static void mostrar(Activity actividad, String nombre) throws Exception {
		ShadowLooper.idleMainLooper();
		System.out.println("== " + nombre + " (" + actividad.getClass().getSimpleName() + "): "
				+ Pruebas.capturar(actividad, nombre));
		for (String texto : Pruebas.textosVisibles(actividad.getWindow().getDecorView())) {
			System.out.println("   " + texto.replace('\n', ' '));
		}
	}
}
