/*
 * Checks in the background whether a newer build of the app is published and, if so, offers to
 * update it. `doInBackground` reads the installed versionCode. It then downloads the XML at the
 * URL stored in preferences and parses it with android.sax listeners. Those listeners write the
 * remote code and release notes into fields, which `onPostExecute` reads on the UI thread. That
 * step records today's check date, shows a dialog when the remote code is higher, and opens the
 * market through `ControladorNavegacion` if the user accepts.
 */
package ar.com.zenvavik.futbolfan.secciones.chequeodeversiones;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.FutbolFanException;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.modulos.ControladorNavegacion;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class TareaChequearVersion extends AsyncTask<Void, Void, Boolean> {

	private static final String LOG_TAG = TareaChequearVersion.class.getSimpleName();
	private static final String ATT_VERSION_CODIGO = "codigo";
	private static final String TAG_VERSION = "version";
	private static final String TAG_VERSION_DETALLES = "detalles";
	
	private ContentHandler handler;

	/**
	 * Null until a root version element is parsed. `Integer.valueOf` throws if the "codigo"
	 * attribute is missing or not numeric, which aborts the parse.
	 */
	private Integer codigoVersionObtenida;
	/**
	 * Holds the text of the detalles child. It stays null if that element is absent or parsing
	 * fails before it.
	 */
	private String detallesVersionObtenida;
	private final StartElementListener obtencionDeNuevaVersion = new StartElementListener() {

		public void start(Attributes attributes) {
			codigoVersionObtenida = Integer.valueOf(attributes.getValue(ATT_VERSION_CODIGO));
		}
	};

	private final EndTextElementListener finDetallesVersion = new EndTextElementListener() {

		public void end(String body) {
			detallesVersionObtenida = body;
		}
	};

	private String paqueteAplicacion;

	private ActividadBasica actividad;
	
	private ControladorNavegacion controladorNavegacion;

	private ControladorChequeoDeVersiones controladorChequeoDeVersiones;

	public TareaChequearVersion(ActividadBasica actividad) {

		this.actividad = actividad;

		this.paqueteAplicacion = this.actividad.getPackageName();
		this.controladorNavegacion = this.actividad.getControlador(ControladorNavegacion.class);
		this.controladorChequeoDeVersiones = this.actividad.getControlador(ControladorChequeoDeVersiones.class);
	}

	@Override
	protected Boolean doInBackground(Void... params) {

		// Starts false, so any failure below reports that no update is available.
		Boolean hayNuevaVersionDisponible = false;

		try {
			Integer versionInstalada = actividad.getPackageManager().getPackageInfo(this.paqueteAplicacion, PackageManager.GET_META_DATA).versionCode;
			Integer ultimoVersionCodeDeVersion = this.obtenerUltimaVersion();
			
			// For example, installed 12 and remote 13 gives true. A failed download yields 0, so
			// no update is reported for a positive installed code.
			if (ultimoVersionCodeDeVersion > versionInstalada)
				hayNuevaVersionDisponible = true;

		} catch (PackageManager.NameNotFoundException e) {
			// Only a missing package is caught here. Network and parse errors are already absorbed
			// inside `obtenerUltimaVersion`.
			Log.e(LOG_TAG, this.actividad.getString(R.string.chequeo_versiones_log_error));
		}

		return hayNuevaVersionDisponible;
	}

	private Integer obtenerUltimaVersion() {
		
		Integer ultimoVersionCodeDeVersion = 0;
		InputStream is;

		// The SAX handler must exist before parsing. It is built once and reused.
		this.construirHandler();

		try {
			is = this.getRespuesta(this.getURL());
			this.procesarResultadoUrl(is);

			if (this.codigoVersionObtenida != null)
				ultimoVersionCodeDeVersion = this.codigoVersionObtenida;
		} catch (FutbolFanException e) {
			Log.i(LOG_TAG, e.getMessage());
		}

		return ultimoVersionCodeDeVersion;
	}

	private URL getURL() throws FutbolFanException {

		try {

			String url = this.controladorChequeoDeVersiones.getPreferenciaChequeoDeVersionesURL().get();
			return new URL(url);

		} catch (MalformedURLException e) {
			throw new FutbolFanException("Error construyendo URL de Chequeo de Versiones", e);
		}
	}

	private InputStream getRespuesta(URL url) throws FutbolFanException {

		try {

			return url.openStream();

		} catch (IOException e) {
			throw new FutbolFanException("Recibiendo Chequeo de Versiones de la URL: " + url, e);
		}
	}

	private void procesarResultadoUrl(InputStream is) throws FutbolFanException {

		try {
			// Any exception raised while parsing, including a bad "codigo" from the listener, is
			// wrapped. The finally block closes the stream on both paths.
			Xml.parse(is, Xml.Encoding.UTF_8, this.handler);
		} catch (Exception e) {
			throw new FutbolFanException("Procesando ChequeoDeVersiones", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.d(LOG_TAG, "Cerrando ChequeoDeVersiones", e);
			}
		}

	}

	@Override
	protected void onPostExecute(final Boolean hayNuevaVersionDisponible) {

		try {
			super.onPostExecute(hayNuevaVersionDisponible);
			
			// The date is stored after every run, even one that failed or found nothing.
			// `hayQueChequearVersion` then returns false until the next day.
			this.controladorChequeoDeVersiones.actualizarUltimaFechaDeChequeo();

			if (hayNuevaVersionDisponible) {
				this.mostrarMensajeActualizacionDisponible(this.actividad);
			}
		} catch (Exception ignorada) {
			Log.d(LOG_TAG, "Error chequeando version disponible", ignorada);
		}
	}

	private void mostrarMensajeActualizacionDisponible(ActividadBasica actividad) {

		AlertDialog.Builder mensajeActualizacionDisponible = new AlertDialog.Builder(actividad);

		mensajeActualizacionDisponible.setTitle(R.string.chequeo_versiones_actualizacion_disponible);
		// The release notes come from the field filled during the background parse.
		mensajeActualizacionDisponible.setMessage(this.detallesVersionObtenida);

		mensajeActualizacionDisponible.setNegativeButton(R.string.chequeo_versiones_no_actualizar,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// No hago nada
					}
				});

		mensajeActualizacionDisponible.setPositiveButton(R.string.chequeo_versiones_actualizar,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						TareaChequearVersion.this.actualizarAplicacionDesdeElMarket();
					}

				});

		mensajeActualizacionDisponible.show();
	}

	private void actualizarAplicacionDesdeElMarket() {

		Intent intent;
		Uri marketUri;

		// The market is checked first because starting the intent with no app to handle it would
		// fail. When none exists, the user sees a message instead.
		if (this.controladorNavegacion.estaDisponibleMarket(this.actividad)) {
			marketUri = this.controladorNavegacion.getMarketDataUri(paqueteAplicacion);
			intent = new Intent(Intent.ACTION_VIEW, marketUri);
			actividad.startActivity(intent);

		} else {
			
			actividad.mostrarMensaje(actividad.getString(R.string.sin_aplicacion_market_instalada));
		}
	}

	private void construirHandler() {

		if (this.handler == null) {

			// The expected response is a root element named version, carrying a "codigo"
			// attribute, with a detalles child whose text is the release notes.
			RootElement version = new RootElement(TAG_VERSION);

			this.handler = version.getContentHandler();

			version.setStartElementListener(obtencionDeNuevaVersion);
			Element detalles = version.getChild(TAG_VERSION_DETALLES);
			detalles.setEndTextElementListener(finDetallesVersion);
		}

	}
}
