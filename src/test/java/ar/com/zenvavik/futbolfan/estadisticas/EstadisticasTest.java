/*
 * Checks that picking a team on the selection screen sends an analytics event, read back from the
 * hits the application's tracker recorded.
 */
package ar.com.zenvavik.futbolfan.estadisticas;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

import ar.com.zenvavik.futbolfan.Aplicacion;
import ar.com.zenvavik.futbolfan.Pruebas;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.EquipoArgentina;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ActividadSeleccionarEquipo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EstadisticasTest {

	@Test
	public void elegirEquipoLlegaALaAnalitica() {
		Pruebas.prepararDispositivo();
		// Synced before the screen opens, so the grid already holds teams at setup and the tap
		// needs no wait.
		Pruebas.modelo().actualizarPartidos();
		ActividadSeleccionarEquipo seleccion = Robolectric.buildActivity(ActividadSeleccionarEquipo.class).setup().get();

		((GridView) seleccion.findViewById(R.id.viewEquipos)).performItemClick(null, 0, 0);

		List<Map<String, String>> hits = Aplicacion.tracker.hitsEnviados;
		// The last hit is the tap's; &ec, &ea and &el are its category, action and label, the
		// label being the team name resolved from its string resource.
		Map<String, String> hit = hits.get(hits.size() - 1);
		assertEquals("INICIO", hit.get("&ec"));
		assertEquals("SELECCIONAR_EQUIPO", hit.get("&ea"));
		assertEquals(seleccion.getString(EquipoArgentina.BOCA.getNombre()), hit.get("&el"));
	}
}
