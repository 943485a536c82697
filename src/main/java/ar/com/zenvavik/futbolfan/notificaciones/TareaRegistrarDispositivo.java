/*
 * Obtains a push registration id off the UI thread, reports it to a backend by HTTP POST, and
 * hands it to PushNotificationsUtil for saving. The sender id and backend URL come from string
 * resources read in the constructor.
 */
package ar.com.zenvavik.futbolfan.notificaciones;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ar.com.zenvavik.futbolfan.R;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class TareaRegistrarDispositivo extends AsyncTask<Void, Void, String> {

	private static final String PARAMETRO_DEVICE_ID = "?deviceId=";
	private static final String LOG_TAG = TareaRegistrarDispositivo.class.getSimpleName();

	private String SENDER_ID = "";
	private GoogleCloudMessaging gcm;
	private Context context;
	private String regid;
	private String URL_REGISTRAR_DISPOSITIVO;
    private final PushNotificationsUtil pushNotificationsUtil;

    public TareaRegistrarDispositivo(GoogleCloudMessaging gcm, Context context, String regid, PushNotificationsUtil pushNotificationsUtil) {
		this.gcm = gcm;
		this.context = context;
		this.regid = regid;
        this.pushNotificationsUtil = pushNotificationsUtil;
		this.SENDER_ID = context.getResources().getString(R.string.sender_id);
		this.URL_REGISTRAR_DISPOSITIVO = context.getResources().getString(R.string.registrar_dispositivo_url);
	}

	@Override
	protected String doInBackground(Void... params) {
		String msg = "";
		try {
			if (gcm == null) {
				gcm = GoogleCloudMessaging.getInstance(context);
			}
			regid = gcm.register(SENDER_ID);
			sendRegistrationIdToBackend();
            // Runs even if the POST failed, since sendRegistrationIdToBackend handles its own
            // errors.
            this.pushNotificationsUtil.guardarRegId(regid);
			Log.i(LOG_TAG, "registration id para push guardado: " + regid);
		} catch (Exception ex) {
			msg = "Error :" + ex.getMessage();
			Log.e(LOG_TAG, msg);
		}
		return msg;
	}

	@Override
	protected void onPostExecute(String msg) {
		super.onPostExecute(msg);
	}

	private void sendRegistrationIdToBackend() {
		// A null or blank id sends nothing.
		if (regid == null || regid.trim().equals("")) return;

		DefaultHttpClient httpClient = new DefaultHttpClient();

		HttpParams httpParameters = httpClient.getParams();
		// Both the connect and the read timeout are 20000 ms.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 20000);
		HttpConnectionParams.setSoTimeout(httpParameters, 20000);

		// The id goes in the query string with no body; for example, URL "U" and id "abc" give
		// "U?deviceId=abc". The response is not read.
		HttpPost httpPost = new HttpPost(URL_REGISTRAR_DISPOSITIVO + PARAMETRO_DEVICE_ID + regid);

		try {
			httpClient.execute(httpPost);
		} catch (UnsupportedEncodingException e) {
			Log.e(LOG_TAG, "Error: " + e.toString());
		} catch (ClientProtocolException e) {
			Log.e(LOG_TAG, "Error: " + e.toString());
		} catch (IOException e) {
			Log.e(LOG_TAG, "Error: " + e.toString());
		} finally {
			// Shut down in every case so the client's connections are released.
			httpClient.getConnectionManager().shutdown();
		}
	}

}
