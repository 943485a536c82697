/*
 * Splash activity that shows its layout with the action bar hidden, then waits three seconds. If
 * it is not finishing by then, it registers for push when a network is connected, initializes
 * InMobi, clears the vote-suggestion flag, opens the home activity and finishes itself.
 */
package ar.com.zenvavik.futbolfan;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;

import ar.com.zenvavik.futbolfan.notificaciones.ControladorRegistracionPush;
import ar.com.zenvavik.futbolfan.notificaciones.PushNotificationsUtil;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import com.inmobi.commons.InMobi;

public class SplashScreen extends ActividadBasica {

	private ControladorRegistracionPush controladorRegistracionPush;
	
	/**
	 * In milliseconds, as postDelayed expects.
	 */
	private static final long SPLASHTIME = 3000;

	private void startApp() {
		if(hayRedDisponible(getApplicationContext())){
			// Skipped when offline, so registration is only tried on a launch that has a
			// connection.
			PushNotificationsUtil.getInstance().registrarDispositivo(getApplicationContext(),controladorRegistracionPush.getPreferencias());
		}
		
		InMobi.initialize(this, getString(R.string.ads_id));
		InMobi.setLogLevel(InMobi.LOG_LEVEL.DEBUG);
		
		// RESETEO el flag de mostrar votacion
		SharedPreferences sharedPreferences = getSharedPreferences("SugerenciaDeVoto", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean( "sugerenciaDeVotoFueMostrada", false );
		// commit writes synchronously, so the flag is cleared before the home activity starts.
		editor.commit();
		
		Intent mainIntent = new Intent(this, ActividadHome.class);
		startActivity(mainIntent);
		// Finishing removes the splash from the back stack, so Back from home does not return to
		// it.
		finish();
	}

	/**
	 * Returns true only when an active network exists and is both available and connected;
	 * getActiveNetworkInfo gives null when there is none.
	 */
	private boolean hayRedDisponible(Context contexto) {
		ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
		    return true;
		}
		return false;
	}

	@Override
	protected boolean tieneMenu() {
		return false;
	}

	@Override
	public boolean requiereEquipoSeleccionado() {
		return false;
	}
	
	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		setContentView(R.layout.main);
		
		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
		
		// Obtained here because the delayed startApp reads its preferences.
		controladorRegistracionPush = getControlador(ControladorRegistracionPush.class);
		
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Nothing starts once the user has left the splash.
				if (!isFinishing()) {
					startApp();
				}
			}
		}, SPLASHTIME);
	}

	@Override
	protected void cargar() {
	}

}
