/*
 * Checks that the splash screen starts Home only once its delay has passed and then finishes
 * itself, and that Home, with no team chosen, goes on to the team selection screen.
 */
package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import ar.com.zenvavik.futbolfan.secciones.configuracion.ActividadSeleccionarEquipo;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

	@Test
	public void despuesDeSuDemoraLlevaAlHomeQuePideElEquipo() {
		Pruebas.prepararDispositivo();
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

		// 2.9 s of looper time starts nothing and another 0.1 s does, so the delay ends after 2.9
		// s and by 3 s.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent aHome = shadowOf(splash).getNextStartedActivity();
		assertEquals(ActividadHome.class.getName(), aHome.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Opened with the splash's own Intent; since no team is chosen, Home starts the selection
		// screen.
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class, aHome).setup().get();
		Intent aSeleccion = shadowOf(home).getNextStartedActivity();
		assertEquals(ActividadSeleccionarEquipo.class.getName(), aSeleccion.getComponent().getClassName());
	}
}
