/*
 * Searches Twitter for a query string on a background thread and feeds each matching tweet into a
 * list adapter. onPreExecute checks connectivity on the UI thread. With no network, it shows a
 * dialog whose button finishes the activity. doInBackground turns twitter4j results into TweetItem
 * objects and passes each to publishProgress. onProgressUpdate then adds each one on the UI
 * thread, skipping any the adapter already holds. onPostExecute refreshes the list and clears the
 * activity's updating flag.
 */
package ar.com.zenvavik.futbolfan.secciones.noticias;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.TweetItem;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

import java.util.List;

import twitter4j.Query;
import twitter4j.QueryResult;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;

/**
 * No input parameters, one TweetItem per progress step, and no result value.
 */
public class TareaDescargaTweets extends AsyncTask<Void, TweetItem, Void> {
	private static final String LOG_TAG = TareaDescargaTweets.class.getSimpleName();

	private AdaptadorListaTweets adaptador;
	private ActividadBasica actividad;
	private String busqueda;

	public TareaDescargaTweets(ActividadBasica actividad, AdaptadorListaTweets adaptador, String busqueda) {
		this.adaptador = adaptador;
		this.actividad = actividad;
		this.busqueda = busqueda;
	}

	/**
	 * Setup de la tarea: si no hay conexión disponible muestra un mensaje de
	 * error al usuario
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (!hayRedDisponible()) {
			mostrarMensajeErrorDeConexion();
			// onPreExecute runs synchronously inside execute(), so this exception reaches the
			// caller and doInBackground never starts.
			throw new RuntimeException("No hay conexi\u00f3n");
		}
	}

	/**
	 * Muestra al usuario un mensaje de error indicando que no hay conexión
	 */
	private void mostrarMensajeErrorDeConexion() {
		AlertDialog.Builder errorDeConexion = new AlertDialog.Builder(actividad);
		errorDeConexion.setTitle(R.string.tweets_errorDeConexion_titulo);
		errorDeConexion.setMessage(R.string.tweets_errorDeConexion_texto);
		errorDeConexion.setNegativeButton(R.string.tweets_errorDeConexion_salir, new DialogInterface.OnClickListener() {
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
	 * @return true si hay una conexión disponible; false si no
	 */

	public boolean hayRedDisponible() {
		ConnectivityManager cm = (ConnectivityManager) actividad.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// The network counts as usable only when an active network exists and reports itself both
		// available and connected.
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}

	/**
	 * Descarga los tweets que coinciden con la búsqueda
	 */
	@Override
	protected Void doInBackground(Void... params) {
		try {
			Twitter twitter = new TwitterFactory().getInstance();
			Query query = new Query(busqueda);
			// solo trae los tweets posteriores al primero del adaptador
			if(!adaptador.isEmpty())
			   query.sinceId(adaptador.getItemId(0));
			
			// Any failure from here on, including an empty or bad query, is caught below and only
			// logged, so onPostExecute still runs.
			QueryResult resultadoBusqueda = twitter.search(query);
			List<twitter4j.Status> tweets = resultadoBusqueda.getTweets();
			
			for (twitter4j.Status tweet : tweets) {
				TweetItem tweetActual = new TweetItem();
				tweetActual.setUsuario(tweet.getUser().getName());
				tweetActual.setAvatar(tweet.getUser().getProfileImageURL());
				tweetActual.setTweet(tweet.getText());
				tweetActual.setFecha(tweet.getCreatedAt());
				tweetActual.setLinkAlTweet(tweet.getUser().getScreenName(), tweet.getId());
				tweetActual.setId(tweet.getId());
				// Publishing per tweet lets each row appear as soon as it is built instead of
				// after the whole loop.
				publishProgress(tweetActual);
			}

		} catch (Exception e) {
			Log.e(LOG_TAG, actividad.getString(R.string.tweets_log_errorDeConexion), e);
		}

		return null;
	}
	
	@Override
	protected void onProgressUpdate(TweetItem... progreso)
	{
	  super.onProgressUpdate(progreso);
	  
	  TweetItem tweetDescargado = progreso[0];
	  
	  // The duplicate check keeps repeated tweets out of the list even if the sinceId filter lets
	  // some through.
	  if(!adaptador.contiene(tweetDescargado))
	  {
	    adaptador.agregarTweet(tweetDescargado);
	    adaptador.notifyDataSetChanged();
	  }
	}
	
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);
		
		adaptador.notifyDataSetChanged();
		// Runs only on normal completion; the onCancelled path below leaves the flag untouched.
		actividad.setEstaActualizando(false);
		actividad.setEstaActualizando(false);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

	}

}
