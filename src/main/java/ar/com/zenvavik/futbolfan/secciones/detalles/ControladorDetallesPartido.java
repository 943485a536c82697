/*
 * Drives the match details screen: it subscribes the activity to updates, loads one match's
 * details in the background and pushes them into the activity, and starts tweet downloads for the
 * two teams. cargarDetalles runs BuscarDetallesPartido, which shows the loading view, fetches from
 * the model off the UI thread, then picks the tab and fills the lists. cargarTweets builds a
 * Twitter search from the teams' query resources or falls back to a single placeholder tweet.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import android.os.AsyncTask;
import android.util.Log;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.DetallesPartido;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.TweetItem;
import ar.com.zenvavik.futbolfan.modelo.formaciones.Integrante;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;
import ar.com.zenvavik.futbolfan.secciones.noticias.AdaptadorListaTweets;
import ar.com.zenvavik.futbolfan.secciones.noticias.TareaDescargaTweets;

import java.util.Date;
import java.util.List;

public class ControladorDetallesPartido extends ControladorBasico {

    private static final String QUERY_MAM_VACIA = "";
	/**
	 * These tags must match the tags ActividadDetallesPartido gives its tabs, because
	 * seleccionarTab finds tabs by tag.
	 */
	private static final String TAB_FORMACIONES = "formaciones";
	private static final String TAB_INCIDENCIAS = "incidencias";

	private static final String LOG_TAG = ControladorDetallesPartido.class.getSimpleName();

	/**
	 * Subscribes the activity both to the model's updates and to configuration changes; it
	 * implements both observer interfaces.
	 */
	public void registrar(ActividadDetallesPartido observador) {
		modelo.registrar(observador);
		modelo.getConfiguracion().registrar(observador);
	}

	public void cargarDetalles(ActividadDetallesPartido actividad, Long idPartido) {
		// A new task is created for every call, because an AsyncTask instance can be executed only
		// once.
		new BuscarDetallesPartido(actividad).execute(idPartido);
	}

	public void cargarTweets(ActividadDetallesPartido actividad, AdaptadorListaTweets adaptador,Partido partido){
		String query = obtenerQueryParaElMinutoAMinuto(actividad, partido);
		if (query != null) {
			try {
				// The activity's updating flag keeps a second download from starting while one is
				// under way; it is set before the task starts.
				if (!actividad.estaActualizando()) {
					actividad.setEstaActualizando(true);
					new TareaDescargaTweets(actividad, adaptador, query).execute();
				}
			} catch (RuntimeException e) {
				Log.e(LOG_TAG, actividad.getString(R.string.tweets_log_errorDeConexion), e);
			}
		} else if(adaptador.isEmpty()) {
			TweetItem tweet = new TweetItem();
			tweet.setUsuario("ejemplofutbol");
			tweet.setFecha(new Date());
			tweet.setTweet(actividad.getString(R.string.mam_no_hay_cuenta));
			tweet.setAvatar(actividad.getResources().getDrawable(R.drawable.twitter_avatar));
			adaptador.agregarTweet(tweet);
		}
	}

	/**
	 * Combines the teams' query resources: both present gives "L OR V", one present gives that one
	 * alone, and neither gives null, which makes cargarTweets show the placeholder.
	 */
	private String obtenerQueryParaElMinutoAMinuto(ActividadDetallesPartido actividad, Partido partido){
		String query = null;
		String queryEquipoLocal = actividad.getString(partido.getLocal().getQueryMinutoAMinuto());
		String queryEquipoVisitante = actividad.getString(partido.getVisitante().getQueryMinutoAMinuto());


		if(!queryEquipoLocal.equals(QUERY_MAM_VACIA) && !queryEquipoVisitante.equals(QUERY_MAM_VACIA)) {
			query = queryEquipoLocal + " OR " + queryEquipoVisitante;
		}else if (!queryEquipoLocal.equals(QUERY_MAM_VACIA)) {
			query = queryEquipoLocal;
		}else if (!queryEquipoVisitante.equals(QUERY_MAM_VACIA)) {
			query = queryEquipoVisitante;
		}

		return query;
	}

	protected class BuscarDetallesPartido extends AsyncTask<Long, Void, DetallesPartido> {

		private ActividadDetallesPartido actividad;

		public BuscarDetallesPartido(ActividadDetallesPartido actividad) {
			this.actividad = actividad;
		}

		@Override
		protected void onPreExecute() {
			actividad.mostrarCargando();
		}

		@Override
		protected DetallesPartido doInBackground(Long... idsPartidos) {
			Log.d(LOG_TAG, "Buscando Detalles del Partido");
			DetallesPartido detalles = null;
			try {
				// Only the first id is used; any exception leaves detalles null, which
				// onPostExecute reports as an error message.
				detalles = modelo.getDetalles(idsPartidos[0]);
			} catch (Exception ce) {
                Log.i(LOG_TAG, String.valueOf(ce.getMessage()));
				Log.d(LOG_TAG, "Exception", ce);
			}

			return detalles;
		}

		@Override
		protected void onPostExecute(DetallesPartido resultado) {
			if (resultado != null) {
				List<Integrante> integrantes = resultado.getIntegrantes();
				// Lineups are always pushed, even when empty; incidents are pushed only when there
				// are some.
				actividad.mostrarFormaciones(integrantes);

				if (resultado.hayIncidencias()) {
					// seleccionarTab is ignored after the user's first pause, so this only sets
					// the tab on an initial load.
					actividad.seleccionarTab(TAB_INCIDENCIAS);
					actividad.mostrarIncidencias(resultado.getIncidencias());
				} else {
                    actividad.seleccionarTab(TAB_FORMACIONES);

                    if (!resultado.hayFormaciones()) {
                        actividad.mostrarMensaje(R.string.mensaje_detalles_partido_sin_formaciones);
                    }
                }
			} else {
				actividad.mostrarMensaje(R.string.error_detalles_partido);
			}

			// Runs on every path, so the overlay shown in onPreExecute is always hidden again.
			actividad.ocultarCargando();
		}
	}
	
	


}
