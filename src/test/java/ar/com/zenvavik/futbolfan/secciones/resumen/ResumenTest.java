/*
 * Robolectric test of the summary screen for the team chosen with Pruebas.elegirEquipo: it checks
 * the title, the crest by drawable resource id and the score of a match in progress, then that
 * touching the drawer's content starts ActividadHome.
 */
package ar.com.zenvavik.futbolfan.secciones.resumen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResumenTest {

	@Test
	public void muestraElEquipoYSuPartidoYElCajonEntraAlHome() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		// As a message of type CON_INTENT naming this screen opens it.
		ActividadResumen resumen = Robolectric.buildActivity(ActividadResumen.class).setup().get();

		assertEquals("Hincha de Boca", ((TextView) resumen.findViewById(R.id.viewTitulo)).getText().toString());
		// The crest is compared by the resource it was loaded from, because Drawable objects do
		// not compare equal by content.
		assertEquals(EquipoArgentina.BOCA.getEscudo(),
				shadowOf(((ImageView) resumen.findViewById(R.id.viewEquipo)).getDrawable()).getCreatedFromResId());
		assertTrue(((TextView) resumen.findViewById(R.id.viewTituloContenedor)).getText().toString().startsWith("En juego: "));
		assertEquals("2", ((TextView) resumen.findViewById(R.id.viewGolesEquipoLocal)).getText().toString());
		assertEquals("1", ((TextView) resumen.findViewById(R.id.viewGolesEquipoVisitante)).getText().toString());

		SlidingDrawer cajon = (SlidingDrawer) resumen.findViewById(R.id.viewMenuEntrar);
		// The drawer must already be open for its content to be touched.
		assertTrue(cajon.isOpened());
		resumen.findViewById(R.id.viewContenedor).performClick();
		// Running two seconds of the main looper lets work the click posted with a delay run
		// before the started Intent is read.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(ActividadHome.class.getName(), shadowOf(resumen).getNextStartedActivity().getComponent().getClassName());
	}
}
