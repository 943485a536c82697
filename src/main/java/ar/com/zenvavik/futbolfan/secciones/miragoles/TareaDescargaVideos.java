package ar.com.zenvavik.futbolfan.secciones.miragoles;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.YoutubeVideo;
import ar.com.zenvavik.futbolfan.secciones.noticias.NoHayRedDisponibleException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Asincrónicamente descarga los videos de Youtube y los carga en el objeto {@link ActividadMiraGoles}
 * 
 */

public class TareaDescargaVideos extends AsyncTask<URL, String, List<YoutubeVideo>> {
	/** Tamaño del buffer de lectura. */
	private static final int TAMANO_BUFFER = 512;

	/**
	 * Connection timeout in milliseconds: 30000 is 30 seconds. It is applied to connecting and to
	 * reading.
	 */
	private static final int TIMEOUT_CONEXION = 30000;

	private static final String LOG_TAG = TareaDescargaVideos.class.getSimpleName();

	/** Recuadro que se muestra mientras se carga la página */
	private ProgressDialog progressDialog;

	/** Contexto de la aplicación */
	private Context contexto;

	/** Acceso a la actividad mediante la Tarea */
	private ActividadMiraGoles actividad;

	/** Lista de videos parseados del feed */
	private List<YoutubeVideo> videosParseados;

	/** Datos que se cargan en la lista */
	private AdaptadorListaVideos adaptadorListaVideos;

	/** URL del feed con los goles */
	private String urlGoles;

	/**
	 * Constructor de la clase
	 * @param actividad actividad en la que la tarea se desarrollará
	 * @param contexto contexto de la aplicación
	 * @param adaptadorListaVideos lista de videos
	 * @param urlGoles URL con los goles de la fecha
	 */
	public TareaDescargaVideos(ActividadMiraGoles actividad, Context contexto,
			AdaptadorListaVideos adaptadorListaVideos, String urlGoles) {
		super();

		this.adaptadorListaVideos = adaptadorListaVideos;
		this.actividad = actividad;
		this.contexto = contexto;
		this.videosParseados = new ArrayList<YoutubeVideo>();
		this.urlGoles =  urlGoles;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Throwing here stops execute before doInBackground runs. The error dialog is already
		// showing by then.
		if (!hayRedDisponible(contexto)) {
			mostrarMensajeErrorDeConexion();
			throw new NoHayRedDisponibleException();
		}

		adaptadorListaVideos.clear();
		// A dialog must not be shown on a finishing activity, so progressDialog may stay null.
		if (!actividad.isFinishing()) {
			progressDialog = ProgressDialog.show(actividad, contexto
					.getString(R.string.miragoles_espere), contexto
					.getString(R.string.miragoles_descargandoVideos), true,
					true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					// Cancelling the dialog cancels the task and interrupts the download thread.
					cancel(true);
				}
			});
		}
	}

	/**
	 * Si hay conexión a internet devuelve TRUE, sino FALSE
	 * 
	 * @param contexto contexto desde el que se consulta la conectividad
	 * @return disponibilidad de acceso a internet
	 */
	public boolean hayRedDisponible(Context contexto) {
		ConnectivityManager connectivityManager = (ConnectivityManager) contexto
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// True only when a network exists, is available and is connected.
		return (networkInfo != null && networkInfo.isAvailable() && networkInfo
				.isConnected());
	}

	private void mostrarMensajeErrorDeConexion() {
		if (!actividad.isFinishing()) {
			AlertDialog.Builder errorDeConexion = new AlertDialog.Builder(actividad);
			errorDeConexion
					.setTitle(R.string.miragoles_errorDeConexion_titulo);
			errorDeConexion
					.setMessage(R.string.miragoles_errorDeConexion_texto);
			errorDeConexion.setNegativeButton(
					R.string.miragoles_errorDeConexion_salir,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							actividad.finish();
						}
					});
			errorDeConexion.show();
		}
	}

	/**
	 * The URL varargs are ignored. The feed comes from urlGoles.
	 */
	@Override
	protected List<YoutubeVideo> doInBackground(URL... params) {
		VideosParser videosParser;

		videosParser = new VideosParser();

		try {
			// On SAXException or IOException the field keeps its constructor value, an empty list.
			// The result is then "no videos".
			videosParseados = videosParser.parsear(obtenerXml(urlGoles)
					.toString());
		} catch (SAXException e) {
			Log.e(LOG_TAG, contexto.getString(R.string.miragoles_log_errorDeParseo), e);
		} catch (IOException e) {
			Log.e(LOG_TAG, contexto.getString(R.string.miragoles_log_errorDeConexion), e);
		}

		return videosParseados;
	}

	/**
	 * Obtiene los datos desde internet
	 * @param fuenteUrl Feed con los videos
	 * @return En String los datos del XML
	 * @throws IOException En caso de error en la conexión
	 */
	private StringBuffer obtenerXml(String fuenteUrl) throws IOException {

		URL url = new URL(fuenteUrl);

		HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
		StringBuffer xml = new StringBuffer();

		try {
			conexion.setConnectTimeout(TIMEOUT_CONEXION);
			conexion.setReadTimeout(TIMEOUT_CONEXION);

			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(conexion.getInputStream()),
					TAMANO_BUFFER);

			String linea;
			// readLine drops line terminators, so each line gets its line break back.
			linea = bufferedReader.readLine();
			while (linea != null) {
				xml.append(linea).append('\n');
				linea = bufferedReader.readLine();
			}
			bufferedReader.close();
		} finally {
			// Disconnects even when opening or reading the stream throws.
			conexion.disconnect();
		}

		return xml;
	}

	@Override
	protected void onPostExecute(List<YoutubeVideo> result) {
		super.onPostExecute(result);

		// Results come from the field, not from the result argument, though both hold the same
		// list here.
		if (videosParseados.size() != 0) {
			for (YoutubeVideo youtubeVideo : videosParseados) {
				adaptadorListaVideos.add(youtubeVideo);
			}
		} else {
			actividad.mostrarMensajeNoHayVideos();
		}

		adaptadorListaVideos.notifyDataSetChanged();

		// The dialog exists only if the activity was not finishing in onPreExecute or
		// onProgressUpdate.
		if (!actividad.isFinishing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Empties both the adapter and the parsed list, so no partial results remain after a
		// cancel.
		adaptadorListaVideos.clear();
		videosParseados.clear();
	}

	@Override
	protected void onProgressUpdate(String... progreso) {
		super.onProgressUpdate(progreso);

		// Creates the dialog on the first update when none exists. Later updates only change its
		// message.
		if (progressDialog == null) {
			if (!actividad.isFinishing()) {
				progressDialog = ProgressDialog.show(actividad, contexto
						.getString(R.string.miragoles_espere), progreso[0]);
			}
		} else {
			if (!actividad.isFinishing()) {
				progressDialog.setMessage(progreso[0]);
			}
		}

		adaptadorListaVideos.notifyDataSetChanged();
	}
}
