/*
 * Looks up a YouTube video of a goal in the background and opens it in a viewer, or tells the user
 * none was found. The caller builds the task with the match and player data and calls execute().
 * onPreExecute shows the activity's loading state. doInBackground reduces the player name to its
 * last word and runs up to three searches through the category's search strategy, keeping the
 * first hit in a field. onPostExecute then reads that field on the UI thread to open the video or
 * show a toast, recording a tracker event either way.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.format.Time;
import android.util.Log;
import android.widget.Toast;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

import com.google.api.services.youtube.model.SearchResult;

public class VerGolYouTubeTask extends AsyncTask<Void, Void, Void> {

	private static final String CHANNEL_ID_FUTBOL_PARA_TODOS = "UCAGaiAGJg1B3l-hpLpPcdvg";
	/**
	 * Passed as the channel argument in the third attempt, in place of
	 * CHANNEL_ID_FUTBOL_PARA_TODOS.
	 */
	private static final String CHANNEL_NO_ESPECIFICADO = null;

	/**
	 * Joined with the result's video id in onPostExecute to build the watch URL.
	 */
	public static final String YOUTUBE_VIDEO_URL_PREFIX = "https://www.youtube.com/watch?v=";
	private static final String LOG_TAG = VerGolYouTubeTask.class.getSimpleName();
	/**
	 * Written by doInBackground and read by onPostExecute, and AsyncTask makes the background
	 * write visible on the UI thread. It stays null when every attempt returns null or one throws.
	 */
	private SearchResult youtubeSearchResult;
	
	private String nombreJugador;
	private ActividadBasica actividad;
	private String equipoLocal;
	private String equipoVisitante;
	private Integer numeroFecha;
	private Time fechaHoraPartido;
	private Integer golesLocal;
	private Integer golesVisitante;
	private Categoria categoria;
	
	/**
	 * Only stores its arguments; numeroFecha arrives as an int and is boxed into the Integer
	 * field.
	 */
	public VerGolYouTubeTask(Categoria categoria, ActividadBasica actividad, String nombreJugador, String equipoLocal, String equipoVisitante,
			int numeroFecha, Time fechaHoraPartido, Integer golesLocal, Integer golesVisitante) {
		super();
		this.categoria = categoria;
		this.actividad = actividad;
		this.equipoLocal = equipoLocal;
		this.equipoVisitante = equipoVisitante;
		this.nombreJugador = nombreJugador;
		this.numeroFecha = numeroFecha;
		this.fechaHoraPartido = fechaHoraPartido;
		this.golesLocal = golesLocal;
		this.golesVisitante = golesVisitante;
	}

	@Override
	protected Void doInBackground(Void... params) {
		
		// Usa el class loader de esta clase como class loader de contexto del hilo en segundo plano
		ClassLoader cl = this.getClass().getClassLoader();
		Thread.currentThread().setContextClassLoader(cl);
		Log.e(LOG_TAG, Thread.currentThread().getName() + " - " + Thread.currentThread().getContextClassLoader());
		
		String[] split;
		// A name ending in "(EC)" is cut just before that marker, so "Juan Perez (EC)" becomes
		// "Juan Perez ". String.split then drops the trailing empty token, leaving ["Juan",
		// "Perez"].
		if (nombreJugador.endsWith("(EC)")) {
			String substring = nombreJugador.substring(0, nombreJugador.indexOf("(EC)"));
			split = substring.split(" ");
		} else {
			split = nombreJugador.split(" ");
		}
		// Only the last word is searched as the surname, so "Juan Carlos Perez" yields "Perez".
		String apellidoJugador = split[split.length-1];
		String apiKey = actividad.getString(R.string.api_key);
		String urlBase = actividad.getString(R.string.youtube_url_base);
		try {

			// There are three attempts, each reached only if the one before it returned null: the
			// channel with TRUE, the channel with FALSE, then CHANNEL_NO_ESPECIFICADO with FALSE.
			// All of them pass 3 and the same match data.
			SearchResult searchResult = this.categoria.getBusquedaVideoYouTubeStrategy().buscar(apiKey, urlBase, apellidoJugador, fechaHoraPartido,
					equipoLocal, equipoVisitante, numeroFecha, golesLocal, golesVisitante, CHANNEL_ID_FUTBOL_PARA_TODOS, Boolean.TRUE, 3);
			if (searchResult != null) {
				youtubeSearchResult = searchResult;
			} else {
				searchResult = this.categoria.getBusquedaVideoYouTubeStrategy().buscar(apiKey, urlBase, apellidoJugador, fechaHoraPartido, equipoLocal,
						equipoVisitante, numeroFecha, golesLocal, golesVisitante, CHANNEL_ID_FUTBOL_PARA_TODOS, Boolean.FALSE, 3);
				if (searchResult != null) {
					youtubeSearchResult = searchResult;
				} else {
					searchResult = this.categoria.getBusquedaVideoYouTubeStrategy().buscar(apiKey, urlBase, apellidoJugador, fechaHoraPartido, equipoLocal,
							equipoVisitante, numeroFecha, golesLocal, golesVisitante, CHANNEL_NO_ESPECIFICADO, Boolean.FALSE, 3);
					if (searchResult != null) {
						youtubeSearchResult = searchResult;
					}
				}
			}
		} catch (Exception e) {
			Log.d(LOG_TAG, "Exception", e);
		}
		return null;
	}

	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before the search. Only the not-found branch of onPostExecute
		// calls ocultarCargando; the found branch goes on to mostrarIntersticial.
		actividad.mostrarCargando();
	}

	@Override
	protected void onPostExecute(Void feed) {
		
		if (youtubeSearchResult != null) {
			Uri webpage = Uri.parse(YOUTUBE_VIDEO_URL_PREFIX + youtubeSearchResult.getId().getVideoId());
			Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
			// The intent is started from the application context, which is not an Activity, so
			// Android requires FLAG_ACTIVITY_NEW_TASK.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			actividad.getApplicationContext().startActivity(intent);
			// The found event is labelled with the video's channel title, and the not-found event
			// with "Local-Visitante".
			trackearGoogleAnalytics(Tracker.Accion.VIDEO_GOL_ENCONTRADO, youtubeSearchResult.getSnippet().getChannelTitle());
			actividad.mostrarIntersticial();
		} else {
			actividad.ocultarCargando();
			Toast.makeText(actividad, R.string.video_gol_no_encontrado, Toast.LENGTH_LONG).show();
			trackearGoogleAnalytics(Tracker.Accion.VIDEO_GOL_NO_ENCONTRADO, equipoLocal + "-" + equipoVisitante);
		}
	}

	/**
	 * Records under the VIDEO_GOL category through the tracker of the activity's
	 * ControladorSeguimiento.
	 */
	private void trackearGoogleAnalytics(Tracker.Accion accion, String etiqueta) {
		actividad.getControlador(ControladorSeguimiento.class).getTracker().registrarEvento(Tracker.Categoria.VIDEO_GOL, accion, etiqueta);
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

}
