/*
 * Checks that starting the splash screen with network registers the device with the test backend
 * and stores the same id in the general preferences. The test counts registered devices first,
 * runs the activity and idles the main looper, then polls until both a stored id and a new
 * registration appear. Finally it compares the stored id with the last id the backend registered.
 */
package ar.com.zenvavik.futbolfan.notificaciones;

import static org.junit.Assert.assertEquals;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.SplashScreen;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Servidor;

@RunWith(RobolectricTestRunner.class)
public class RegistracionPushTest {

	@Test
	public void alArrancarConRedRegistraElDispositivoYGuardaSuId() {
		Pruebas.prepararDispositivo();
		PreferenciasGenerales guardadas = new PreferenciasGenerales(Pruebas.aplicacion());
		// Counted before start-up so that only a registration made during this run can satisfy the
		// wait below.
		int registrados = Servidor.getDispositivosRegistrados().size();

		Robolectric.buildActivity(SplashScreen.class).setup();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

		Pruebas.esperar(() -> {
			guardadas.cargar();
			return guardadas.REG_ID.get() != null && Servidor.getDispositivosRegistrados().size() > registrados;
		});
		List<String> dispositivos = Servidor.getDispositivosRegistrados();
		assertEquals(guardadas.REG_ID.get(), dispositivos.get(dispositivos.size() - 1));
	}
}
