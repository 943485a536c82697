/*
 * Registers the device for push messages when Google Play Services is available.
 * registrarDispositivo keeps the context and preferences, reads any stored registration id, and
 * starts TareaRegistrarDispositivo. That task calls back into guardarRegId to persist the new id.
 */
package ar.com.zenvavik.futbolfan.notificaciones;

import android.content.Context;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class PushNotificationsUtil {

	private static PushNotificationsUtil pushNotificationsUtil = new PushNotificationsUtil();
	private static final String TAG = PushNotificationsUtil.class.getSimpleName();
	private GoogleCloudMessaging gcm;
	private Context context;
	private PreferenciasGenerales preferencias;
	private String regid;

	private PushNotificationsUtil() {
	}

	public static PushNotificationsUtil getInstance() {
		return pushNotificationsUtil;
	}

	/**
	 * Any result other than SUCCESS returns false. Whether the error is recoverable only changes
	 * the log line.
	 */
	private boolean checkPlayServices() {
		boolean playstoreOk = true;
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
		if (resultCode != ConnectionResult.SUCCESS) {
            playstoreOk = false;
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				Log.i(TAG, "Recoverable error.");
			} else {
				Log.i(TAG, "This device is not supported.");
			}
		}
		return playstoreOk;
	}

	public void registrarDispositivo(Context context, PreferenciasGenerales preferenciasGenerales) {
		this.context = context;
		this.preferencias = preferenciasGenerales;
		if (checkPlayServices()) {
			gcm = GoogleCloudMessaging.getInstance(context);
			regid = getRegistrationId();
			registrarDispositivoEnBackground();
		} else {
			Log.i(TAG, "No valid Google Play Services APK found.");
		}
	}

	private String getRegistrationId() {
		String registeredId = preferencias.REG_ID.get();
		// Null or blank stored ids come back as an empty string.
		if (registeredId == null || registeredId.trim().equals("")) {
			Log.i(TAG, "No había ningún reg id registrado para push. Registrando nuevo");
			return "";
		} else {
			Log.i(TAG, "Registration id: " + registeredId);
			return registeredId;
		}
	}

	private void registrarDispositivoEnBackground() {
		// The task calls register itself and replaces the id it is given.
		new TareaRegistrarDispositivo(gcm, context, regid, this).execute((Void)null);
	}

    /**
     * Called from the task's background thread; stores the id and persists the preferences.
     */
    protected void guardarRegId(String regId) {
        this.preferencias.REG_ID.set(regId);
        this.preferencias.persistir();
    }

}
