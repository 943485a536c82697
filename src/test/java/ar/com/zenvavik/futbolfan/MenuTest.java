package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.ActividadPreferencias;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ActividadSeleccionarEquipo;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.resumen.ActividadResumen;
import ar.com.zenvavik.futbolfan.secciones.fixture.ActividadFixture;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ActividadCampania;
import ar.com.zenvavik.futbolfan.secciones.goleadores.ActividadGoleadores;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.noticias.ActividadNoticias;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ActividadPosiciones;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ActividadPromedios;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void elMenuAbreLasSecciones_yDaComentarioYCreditos() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		// As the window does when it builds the action bar's menu.
		Menu menu = new MenuBuilder(home);
		home.onCreateOptionsMenu(menu);
		Menu mas = item(home, menu, R.string.menu_mas_opciones).getSubMenu();

		assertAbre(home, menu, R.string.menu_fixture, ActividadFixture.class);
		assertAbre(home, menu, R.string.menu_posiciones, ActividadPosiciones.class);
		assertAbre(home, menu, R.string.menu_promedios, ActividadPromedios.class);
		assertAbre(home, menu, R.string.menu_noticias, ActividadNoticias.class);
		assertAbre(home, mas, R.string.menu_campania, ActividadCampania.class);
		assertAbre(home, mas, R.string.menu_goleadores, ActividadGoleadores.class);
		assertAbre(home, mas, R.string.menu_configuracion, ActividadPreferencias.class);

		tocar(home, mas, R.string.menu_comentario);
		Intent correo = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, correo.getAction());
		assertEquals("mailto", correo.getData().getScheme());
		assertEquals(home.getString(R.string.feedback_email), correo.getData().getSchemeSpecificPart());

		tocar(home, mas, R.string.menu_creditos);
		assertEquals(home.getString(R.string.menu_creditos_texto, "1.0"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void elDesplegableCambiaDeCampeonato_yPideEquipoSiNoHay() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		home.onCreateOptionsMenu(new MenuBuilder(home));
		assertEquals(2, home.getSupportActionBar().getNavigationItemCount());

		home.getSupportActionBar().setSelectedNavigationItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(CategoriaArgentina.NACIONAL_B, Pruebas.modelo().getConfiguracion().getCategoria());
		assertEquals(ActividadSeleccionarEquipo.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void laBarraSuperiorPasaALaCategoriaDelOtroEquipoElegido() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ControladorConfiguracion configuracion = Pruebas.aplicacion().getControlador(ControladorConfiguracion.class);
		// A look at Nacional B without choosing a team there.
		configuracion.seleccionarCategoria(CategoriaArgentina.NACIONAL_B);
		configuracion.seleccionarCategoria(CategoriaArgentina.PRIMERA_A);
		ActividadResumen resumen = Robolectric.buildActivity(ActividadResumen.class).setup().get();
		resumen.findViewById(R.id.viewTitulo).performClick();
		assertEquals(CategoriaArgentina.PRIMERA_A, Pruebas.modelo().getConfiguracion().getCategoria());

		configuracion.seleccionarCategoria(CategoriaArgentina.NACIONAL_B);
		configuracion.seleccionarEquipo(EquipoArgentina.BANFIELD);
		resumen.findViewById(R.id.viewTitulo).performClick();
		assertEquals(CategoriaArgentina.PRIMERA_A, Pruebas.modelo().getConfiguracion().getCategoria());
		resumen.findViewById(R.id.viewEquipo).performClick();
		assertEquals(CategoriaArgentina.NACIONAL_B, Pruebas.modelo().getConfiguracion().getCategoria());
	}

	private static MenuItem item(ActividadHome home, Menu menu, int titulo) {
		for (int i = 0; i < menu.size(); i++) {
			if (home.getString(titulo).equals(menu.getItem(i).getTitle().toString())) {
				return menu.getItem(i);
			}
		}
		throw new AssertionError("No está en el menú: " + home.getString(titulo));
	}

	/** As a tap on the action bar does: the item's own click listener. */
	private static void tocar(ActividadHome home, Menu menu, int titulo) {
		((MenuItemImpl) item(home, menu, titulo)).invoke();
	}

	private static void assertAbre(ActividadHome home, Menu menu, int titulo, Class<?> seccion) {
		tocar(home, menu, titulo);
		assertEquals(seccion.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
