package ar.com.zenvavik.futbolfan.secciones.noticias;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Noticia;
import ar.com.zenvavik.futbolfan.secciones.noticias.parsers.ParserSAX;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Runs on a background thread and fills the adapter in two phases. The user's team feed is
 * published item by item as progress, and the other feeds are collected and added all at once in
 * onPostExecute.
 */
public class TareaDescargaNoticias extends AsyncTask<Void, Noticia, Void> {

	private static final int TAMANO_BUFFER = 512;
	private static final int TIMEOUT_CONEXION = 30000;
	private static final String LOG_TAG = TareaDescargaNoticias.class.getSimpleName();

	private ActividadNoticias actividad;

	private AdaptadorListaNoticias adaptadorListaNoticias;
	private List<Noticia> noticiasDescargadas;
	private List<Noticia> noticiasDelEquipo;
	private Toast toast;

	public TareaDescargaNoticias(ActividadNoticias actividad, AdaptadorListaNoticias noticiasAdapter) {
		this.adaptadorListaNoticias = noticiasAdapter;
		this.actividad = actividad;
	}

	/**
	 * Setup de la tarea: antes de empezar a descargar las noticias se limpian
	 * las noticias anteriores en caso de que las hubiera y se muestra un
	 * mensaje. Si no hay conexión disponible muestra un mensaje de error al
	 * usuario
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (!hayRedDisponible(actividad)) {
			mostrarMensajeErrorDeConexion();
			// Throwing from onPreExecute makes execute() fail on the calling thread, so
			// doInBackground never runs. The dialog is already showing at that point.
			throw new NoHayRedDisponibleException();
		}

		adaptadorListaNoticias.clear();
		CharSequence mensaje = actividad.getString(R.string.noticias_conectando);
		toast = Toast.makeText(actividad, mensaje, Toast.LENGTH_LONG);
		toast.show();
	}

	/**
	 * Muestra al usuario un mensaje de error indicando que no hay conexión
	 */
	private void mostrarMensajeErrorDeConexion() {
		AlertDialog.Builder errorDeConexion = new AlertDialog.Builder(actividad);
		errorDeConexion.setTitle(R.string.noticias_errorDeConexion_titulo);
		errorDeConexion.setMessage(R.string.noticias_errorDeConexion_texto);
		errorDeConexion.setNegativeButton(R.string.noticias_errorDeConexion_salir, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// termina la actividad
				actividad.finish();
			}
		});
		errorDeConexion.show();
	}

	/**
	 * Devuelve si hay una conexión a la red disponible
	 * 
	 * @param actividad
	 * @return true si hay una conexión disponible; false si no
	 */

	public boolean hayRedDisponible(Context actividad) {
		ConnectivityManager cm = (ConnectivityManager) actividad.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no active network. All three checks must
		// pass.
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}

	/**
	 * Descarga las noticias del los feeds configurados
	 */
	@Override
	protected Void doInBackground(Void... params) {
		// obtengo los feeds
		Resources res = actividad.getResources();

		// busco el nombre del equipo del usuario y obtengo el feed de ese
		// equipo
		ControladorNoticias controlador = actividad.getControlador(ControladorNoticias.class);
		// getNombre is used as a string resource id, not as literal text.
		String nombreDelEquipo = res.getString(controlador.getConfiguracion().getEquipo().getNombre());
		String[] feedsUrlsEquipos = res.getStringArray(R.array.feeds_urls_equipos);
		String[] feedsFuentesEquipos = res.getStringArray(R.array.feeds_fuentes_equipos);

		// /////////////////////////////////////
		// Descarga de noticias del equipo
		// /////////////////////////////////////
		boolean seEncontroEquipo = false;
		int posicionEquipo = 0;
		// feedsFuentesEquipos and feedsUrlsEquipos are parallel arrays matched by index. The name
		// comparison ignores case. If nothing matches, no team news is downloaded.
		while (posicionEquipo < feedsFuentesEquipos.length && !seEncontroEquipo) {
			if (feedsFuentesEquipos[posicionEquipo].equalsIgnoreCase(nombreDelEquipo)) {
				seEncontroEquipo = true;
			} else {
				posicionEquipo++;
			}
		}
		// si encuentro el equipo descargo sus feeds
		if (seEncontroEquipo) {
			// The team feed is always parsed as RSS in UTF-8, whatever the general feed settings
			// say.
			noticiasDelEquipo = descargarFeed(feedsFuentesEquipos[posicionEquipo],
					feedsUrlsEquipos[posicionEquipo], "RSS", "UTF-8");
			if (noticiasDelEquipo != null) {
				for (Noticia noticia : noticiasDelEquipo) {
					// Para llamar onProgressUpdate
					publishProgress(noticia);
				}
			}
		}
		// ////////////////////////////////////
		// Descarga de las demás noticias
		// ////////////////////////////////////
		String[] feedsUrls = res.getStringArray(R.array.feeds_urls);
		String[] feedsFuentes = res.getStringArray(R.array.feeds_fuentes);
		String[] feedsFormatos = res.getStringArray(R.array.feeds_formatos);
		String[] feedsCharsets = res.getStringArray(R.array.feeds_charsets);

		noticiasDescargadas = new ArrayList<Noticia>();
		// The four arrays are parallel. Each must have at least feedsUrls.length entries.
		for (int numeroFeed = 0; numeroFeed < feedsUrls.length; numeroFeed++) {
			String fuente = feedsFuentes[numeroFeed];
			String formato = feedsFormatos[numeroFeed];
			String fuenteUrl = feedsUrls[numeroFeed];
			String charset = feedsCharsets[numeroFeed];
			// A failed feed contributes nothing, and the remaining feeds are still downloaded.
			List<Noticia> noticiasDeUnFeed = descargarFeed(fuente, fuenteUrl, formato, charset);
			if (noticiasDeUnFeed != null) {
				noticiasDescargadas.addAll(noticiasDeUnFeed);
			}
		}

		return null;
	}

	/**
	 * Descarga las noticias de cada fuente usando el formato y charset que
	 * recibe como parámetro
	 * 
	 * @param nombreDeFuente
	 *            el nombre de la fuente
	 * @param fuenteUrl
	 *            la url de la fuente
	 * @param formato
	 *            el formato del feed
	 * @param charset
	 *            el charset del feed
	 * @return la lista de Noticias que integran ese feed
	 */
	private List<Noticia> descargarFeed(String nombreDeFuente, String fuenteUrl, String formato, String charset) {

		HttpURLConnection conexion = null;
		// parsear los feeds
		ParserSAX parser = new ParserSAX();
		try {
			URL url = new URL(fuenteUrl);
			conexion = (HttpURLConnection) url.openConnection();
			// 30000 ms is 30 s, both for establishing the connection and for each read.
			conexion.setConnectTimeout(TIMEOUT_CONEXION);
			conexion.setReadTimeout(TIMEOUT_CONEXION);

			// obtengo el XML programaticamente
			BufferedReader reader = new BufferedReader(new InputStreamReader(conexion.getInputStream(), charset),
					TAMANO_BUFFER);
			String linea = reader.readLine();
			StringBuffer xml = new StringBuffer();

			// readLine drops line terminators, so each line gets its line break back.
			while (linea != null) {
				xml.append(linea).append('\n');
				linea = reader.readLine();
			}
			reader.close();
			// con esto se parsea el XML y se termina una fuente
			parser.parsear(xml.toString(), nombreDeFuente, formato, getCantidadNoticiasPorFuente());
		} catch (SAXException e) {
			// Errors are logged and swallowed. The method then returns whatever
			// parser.getNoticias() holds, and callers treat null as no items.
			Log.e(LOG_TAG, actividad.getString(R.string.noticias_log_errorDeParseo) + " " + nombreDeFuente);
		} catch (MalformedURLException e) {
			Log.e(LOG_TAG, actividad.getString(R.string.noticias_log_errorDeUrl));
		} catch (IOException e) {
			Log.e(LOG_TAG, actividad.getString(R.string.noticias_log_errorDeConexion));
		} finally {
			// Disconnecting in finally releases the connection whether reading succeeded or not.
			if (conexion != null) {
				conexion.disconnect();
			}
		}
		return parser.getNoticias();
	}

	/**
	 * Obtiene de los recursos el número de noticias que se agregarán por fuente
	 * 
	 * @return la cantidad de noticias por fuente
	 */
	private int getCantidadNoticiasPorFuente() {
		// The resource must hold a decimal integer. For example, "10" gives 10, and anything else
		// throws NumberFormatException.
		return Integer.parseInt(actividad.getString(R.string.feeds_cantidad_noticias_por_fuente));
	}

	/**
	 * Procesamiento a realizar al terminar de descargar las noticias desde la
	 * red
	 */
	@Override
	protected void onPostExecute(Void param) {
	    // Catching everything keeps a failure here, on the UI thread, from ending the activity. It
	    // is only logged at debug level.
	    try{
		super.onPostExecute(param);

		ComparadorDeNoticias comparador = new ComparadorDeNoticias();

		// The dialog appears only when both lists are empty. Team items were already added to the
		// adapter during progress updates.
		if (noHayNoticias()) {
			mostrarMensajeNoHayNoticias();
		} else {
			// Only the general feeds are sorted. Team items stay above them, in the order they
			// arrived.
			Collections.sort(noticiasDescargadas, comparador);

			for (Noticia n : noticiasDescargadas) {
				adaptadorListaNoticias.add(n);
			}

			// Images are set on the same objects the adapter already holds, and
			// notifyDataSetChanged below refreshes them.
			colocarImagenesNoticiasDeFeeds();
		}
		adaptadorListaNoticias.notifyDataSetChanged();
	    } catch (Exception ignorada) {
	        Log.d(LOG_TAG, "Error intentando actualizar noticias descargadas", ignorada);
	    }
	}

	/**
	 * Indica si ambas listas de noticias están vacías
	 * 
	 * @return true en caso de que ambas listas sean vacías; sino false
	 */
	private boolean noHayNoticias() {
		// noticiasDescargadas is still null if doInBackground ended before creating it.
		return (noticiasDescargadas == null || noticiasDescargadas.size() == 0)
				&& (noticiasDelEquipo == null || noticiasDelEquipo.size() == 0);
	}

	/**
	 * Muestra al usuario un mensaje de error indicando que no hay noticias para
	 * mostrar
	 */
	private void mostrarMensajeNoHayNoticias() {
		AlertDialog.Builder noHayNoticias = new AlertDialog.Builder(actividad);
		noHayNoticias.setTitle(R.string.noticias_noHayNoticias_titulo);
		noHayNoticias.setMessage(R.string.noticias_noHayNoticias_texto);
		noHayNoticias.setNegativeButton(R.string.noticias_noHayNoticias_salir, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// termina la actividad
				actividad.finish();
			}
		});
		noHayNoticias.show();
	}

	/**
	 * Setea la imagen en la noticia con la imagen del equipo como imagen
	 * 
	 * @param n
	 *            la noticia a la que se le setea la imagen
	 */
	private void colocarImagenesNoticiasDelEquipo(Noticia n) {
		ControladorNoticias controlador = actividad.getControlador(ControladorNoticias.class);
		int escudo = controlador.getConfiguracion().getEquipo().getEscudo();
		n.setImagen(actividad.getResources().getDrawable(escudo));
	}

	/**
	 * Coloca las imagenes a las noticias de los feed que se cargaron en la red
	 */
	private void colocarImagenesNoticiasDeFeeds() {
		for (Noticia n : noticiasDescargadas) {
			// The drawable name is built from the source, so "Ole" maps to noticias_ole.
			// getIdentifier returns 0 when no such drawable exists, and getDrawable then throws,
			// which onPostExecute's catch logs.
			n.setImagen(actividad.getResources().getDrawable(
					actividad.getResources().getIdentifier("noticias_" + n.getFuente().toLowerCase(), "drawable",
							actividad.getPackageName())));
		}
	}

	/**
	 * Procesamiento a realizar cuando la tarea es cancelada
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		adaptadorListaNoticias.clear();
		// Still null when the task was cancelled before the other feeds were downloaded.
		if (noticiasDescargadas != null) {
			noticiasDescargadas.clear();
		}
	}
	
	@Override
	protected void onProgressUpdate(Noticia... progreso)
	{
	  super.onProgressUpdate(progreso);
	  // publishProgress is always called with one item, so only index 0 is read.
	  adaptadorListaNoticias.add(progreso[0]);
	  // The image is set after the item is added. Because the adapter holds the same object, the
	  // refresh below shows it.
	  colocarImagenesNoticiasDelEquipo(progreso[0]);
	  adaptadorListaNoticias.notifyDataSetChanged();
	}

}
