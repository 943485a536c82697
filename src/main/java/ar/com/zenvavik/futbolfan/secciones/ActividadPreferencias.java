package ar.com.zenvavik.futbolfan.secciones;

import android.os.Bundle;
import android.preference.MultiSelectListPreference;
import android.preference.Preference;

import ar.com.zenvavik.futbolfan.Aplicacion;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.secciones.actualizacion.ControladorResultadosEnVivo;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Settings screen. The preferences are stored by the framework; when the screen is left the
 * model reads them again and live results are scheduled with the frequency chosen. The followed
 * teams are kept by the model as a list of ids, so their entry saves through the controller.
 */
public class ActividadPreferencias extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);

		final ControladorResultadosEnVivo controlador = getAplicacion().getControlador(ControladorResultadosEnVivo.class);
		// The synced teams: those with a place in some category's championship.
		ControladorConfiguracion configuracion = getAplicacion().getControlador(ControladorConfiguracion.class);
		final List<Equipo> equipos = new ArrayList<Equipo>();
		for (Categoria categoria : configuracion.getCategorias()) {
			Cursor<Equipo> cursor = configuracion.getEquipos(categoria);
			while (cursor.siguiente()) {
				equipos.add(cursor.obtener());
			}
			cursor.cerrar();
		}
		String[] nombres = new String[equipos.size()];
		String[] ids = new String[equipos.size()];
		for (int i = 0; i < equipos.size(); i++) {
			nombres[i] = getString(equipos.get(i).getNombre());
			ids[i] = String.valueOf(equipos.get(i).getId());
		}
		MultiSelectListPreference seguidos = (MultiSelectListPreference) findPreference(controlador.getPreferenciaResultadosEnVivoEquipos().getNombre());
		seguidos.setEntries(nombres);
		seguidos.setEntryValues(ids);
		seguidos.setValues(new HashSet<String>(Arrays.asList(controlador.getPreferenciaResultadosEnVivoEquipos().get().split(","))));
		seguidos.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object valor) {
				List<Equipo> elegidos = new ArrayList<Equipo>();
				for (Equipo equipo : equipos) {
					if (((Set<?>) valor).contains(String.valueOf(equipo.getId()))) {
						elegidos.add(equipo);
					}
				}
				controlador.actualizarEquiposSeguidos(elegidos);
				return true;
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		getAplicacion().getControlador(ControladorConfiguracion.class).recargarPreferencias();
		getAplicacion().getControlador(ControladorResultadosEnVivo.class).activarResultadosEnVivo();
	}

	private Aplicacion getAplicacion() {
		return Aplicacion.class.cast(getApplication());
	}
}
