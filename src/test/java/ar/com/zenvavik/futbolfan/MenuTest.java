/*
 * Exercises Home's menu and action bar. It covers the section each menu entry opens, the feedback
 * mail chooser and the credits dialog. It also covers the category drop-down, which lists only
 * categories with a championship and asks for a team when the new category has none. Finally it
 * covers switching categories from the summary screen's title and team views. Category changes go
 * through ControladorConfiguracion or the action bar and are read back from the model's
 * configuration, so the tests share that stored state with the activities they build.
 */
package ar.com.zenvavik.futbolfan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;
import ar.com.zenvavik.futbolfan.secciones.ActividadPreferencias;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ActividadSeleccionarEquipo;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.fixture.ActividadFixture;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ActividadCampania;
import ar.com.zenvavik.futbolfan.secciones.goleadores.ActividadGoleadores;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.noticias.ActividadNoticias;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ActividadPosiciones;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ActividadPromedios;
import ar.com.zenvavik.futbolfan.secciones.resumen.ActividadResumen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void elMenuAbreLasSecciones_yDaComentarioYCreditos() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();

		// Each entry is found by its visible title and must start the named activity.
		assertAbre(home, R.string.menu_fixture, ActividadFixture.class);
		assertAbre(home, R.string.menu_posiciones, ActividadPosiciones.class);
		assertAbre(home, R.string.menu_promedios, ActividadPromedios.class);
		assertAbre(home, R.string.menu_noticias, ActividadNoticias.class);
		assertAbre(home, R.string.menu_campania, ActividadCampania.class);
		assertAbre(home, R.string.menu_goleadores, ActividadGoleadores.class);
		assertAbre(home, R.string.menu_configuracion, ActividadPreferencias.class);

		// The comment entry starts a chooser, so the mail intent is read from its EXTRA_INTENT,
		// and its mailto address must be the feedback address resource.
		Intent correo = Pruebas.tocarMenu(home, home.getString(R.string.menu_comentario)).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, correo.getAction());
		assertEquals("mailto", correo.getData().getScheme());
		assertEquals(home.getString(R.string.feedback_email), correo.getData().getSchemeSpecificPart());

		Pruebas.tocarMenu(home, home.getString(R.string.menu_creditos));
		// The credits text is formatted with the string 1.0 as its argument.
		assertEquals(home.getString(R.string.menu_creditos_texto, "1.0"),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void elDesplegableCambiaDeCampeonato_yPideEquipoSiNoHay() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		// There are two entries, one for each category that has a championship in the loaded data.
		assertEquals(2, home.getSupportActionBar().getNavigationItemCount());

		// Index 1 is Nacional B; no team is chosen there, so Home goes on to open team selection.
		home.getSupportActionBar().setSelectedNavigationItem(1);
		ShadowLooper.idleMainLooper();
		assertEquals(CategoriaArgentina.NACIONAL_B, Pruebas.modelo().getConfiguracion().getCategoria());
		assertEquals(ActividadSeleccionarEquipo.class.getName(),
				shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	/** Without Primera's championship, the drop-down's only entry, Nacional B's, stays chosen. */
	@Test
	public void elDesplegableSoloTieneLasCategoriasConCampeonato() {
		Pruebas.elegirEquipo(CategoriaArgentina.NACIONAL_B, EquipoArgentina.BANFIELD);
		// Deleting Primera A's championship rows leaves only Nacional B's, so the drop-down gets a
		// single entry.
		Pruebas.borrar(Esquema.CAMPEONATO, Esquema.CAMPEONATO.CATEGORIA, CategoriaArgentina.PRIMERA_A);
		ActividadHome home = Robolectric.buildActivity(ActividadHome.class).setup().get();
		// Idling lets any selection callback queued during setup run before the checks.
		ShadowLooper.idleMainLooper();

		assertEquals(1, home.getSupportActionBar().getNavigationItemCount());
		assertEquals(0, home.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(CategoriaArgentina.NACIONAL_B, Pruebas.modelo().getConfiguracion().getCategoria());
	}

	@Test
	public void laBarraSuperiorPasaALaCategoriaDelOtroEquipoElegido() {
		Pruebas.elegirEquipo(CategoriaArgentina.PRIMERA_A, EquipoArgentina.BOCA);
		ControladorConfiguracion configuracion = Pruebas.aplicacion().getControlador(ControladorConfiguracion.class);
		// A look at Nacional B without choosing a team there.
		configuracion.seleccionarCategoria(CategoriaArgentina.NACIONAL_B);
		// Back in Primera A, where Boca is still chosen, so the summary screen opens in Primera A.
		configuracion.seleccionarCategoria(CategoriaArgentina.PRIMERA_A);
		ActividadResumen resumen = Robolectric.buildActivity(ActividadResumen.class).setup().get();
		// Only Primera A has a chosen team, so the title click has no other category to move to
		// and the category stays put.
		resumen.findViewById(R.id.viewTitulo).performClick();
		assertEquals(CategoriaArgentina.PRIMERA_A, Pruebas.modelo().getConfiguracion().getCategoria());

		configuracion.seleccionarCategoria(CategoriaArgentina.NACIONAL_B);
		// Now both categories have a team and Nacional B is the current one.
		configuracion.seleccionarEquipo(EquipoArgentina.BANFIELD);
		// The title click moves to the other category with a team, Primera A, and the team view
		// then moves back to Nacional B.
		resumen.findViewById(R.id.viewTitulo).performClick();
		assertEquals(CategoriaArgentina.PRIMERA_A, Pruebas.modelo().getConfiguracion().getCategoria());
		resumen.findViewById(R.id.viewEquipo).performClick();
		assertEquals(CategoriaArgentina.NACIONAL_B, Pruebas.modelo().getConfiguracion().getCategoria());
	}

	/** Home, back from the summary screen's top bar, shows the other category's championship and crest. */
	@Test
	public void alVolverHomeMuestraLaCategoriaCambiadaEnOtraPantalla() {
		Pruebas.elegirEquipo(CategoriaArgentina.NACIONAL_B, EquipoArgentina.BANFIELD);
		ControladorConfiguracion configuracion = Pruebas.aplicacion().getControlador(ControladorConfiguracion.class);
		configuracion.seleccionarCategoria(CategoriaArgentina.PRIMERA_A);
		configuracion.seleccionarEquipo(EquipoArgentina.BOCA);
		ActivityController<ActividadHome> home = Robolectric.buildActivity(ActividadHome.class).setup();
		// Index 0 is Primera A, the category selected last.
		assertEquals(0, home.get().getSupportActionBar().getSelectedNavigationIndex());
		// Home is paused while the summary screen acts, so the checks after resume show whether
		// Home picks up a change made elsewhere.
		home.pause();

		// The team view switches to Nacional B, the other category with a chosen team.
		Robolectric.buildActivity(ActividadResumen.class).setup().get().findViewById(R.id.viewEquipo).performClick();
		home.resume();
		assertEquals(1, home.get().getSupportActionBar().getSelectedNavigationIndex());
		ImageView escudo = (ImageView) home.get().getWindow().getDecorView().findViewById(android.R.id.home);
		// The action bar's home icon must show the crest of Nacional B's chosen team, checked
		// through the drawable's resource id.
		assertEquals(R.drawable.equipo_banfield_escudo, shadowOf(escudo.getDrawable()).getCreatedFromResId());
	}

	private static void assertAbre(ActividadHome home, int titulo, Class<?> seccion) {
		assertEquals(seccion.getName(), Pruebas.tocarMenu(home, home.getString(titulo)).getComponent().getClassName());
	}
}
