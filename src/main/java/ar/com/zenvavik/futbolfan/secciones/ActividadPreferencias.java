package ar.com.zenvavik.futbolfan.secciones;

import android.os.Bundle;

import ar.com.zenvavik.futbolfan.Aplicacion;
import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

/**
 * Settings screen. The preferences are stored by the framework; when the screen is left the
 * model reads them again.
 */
public class ActividadPreferencias extends SherlockPreferenceActivity {

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferencias);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Aplicacion.class.cast(getApplication()).getControlador(ControladorConfiguracion.class).recargarPreferencias();
	}
}
