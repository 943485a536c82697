/*
 * Shows the goal videos for the fixture date selected in a ControladorFixture and lets the user
 * step between dates. onCreateImpl builds the video list over an adapter, wires the previous/next
 * buttons to the controller, and registers this activity as the controller's observer. When the
 * date or championship changes, cambioFechaSeleccionada and cambioCampeonato call actualizar and
 * reload the videos. A TareaDescargaVideos downloads the feed and fills the shared adapter. It
 * calls back mostrarMensajeNoHayVideos when nothing was parsed. Tapping a row opens the video's
 * URL with an ACTION_VIEW intent.
 */
package ar.com.zenvavik.futbolfan.secciones.miragoles;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.EstadoFecha;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Fixture;
import ar.com.zenvavik.futbolfan.modelo.entidades.YoutubeVideo;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.fixture.ControladorFixture;
import ar.com.zenvavik.futbolfan.secciones.noticias.NoHayRedDisponibleException;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Clase que muestra los videos con los mirágoles
 */
public class ActividadMiraGoles extends ActividadBasica implements
		Fixture.Observador {

	private static final String LOG_TAG = ActividadMiraGoles.class
			.getSimpleName();

	/** Lista de videos */
	private ListView viewVideos;

	/** Mensaje de 'No se encontraron videos' */
	private TextView mensajeNoHayVideos;

	/** Lista donde se cargan los videos obtenidos del servidor */
	private List<YoutubeVideo> videos;

	/** Adaptador de lista para que muestre los videos */
	private AdaptadorListaVideos adaptadorListaVideos;

	/** Botón que dirige a la fecha anterior */
	private View viewFechaAnterior;

	/** Botón que dirige a la fecha siguiente */
	private View viewFechaSiguiente;

	/** Controlador del fixture */
	private ControladorFixture controlador;

	/**
	 * Read through estaActualizando and changed only through setEstaActualizando; while it is
	 * true, lanzaDescargaDeVideos starts no new download.
	 */
	private boolean estaActualizando;

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		setContentView(R.layout.miragoles);

		cargarPublicidad();

		mensajeNoHayVideos = (TextView) findViewById(R.id.noHayVideosText);
		mensajeNoHayVideos.setText(getApplicationContext().getString(
				R.string.miragoles_noHayVideos_texto));

		viewFechaAnterior = configurarBoton(R.id.viewFechaAnterior,
				fechaAnterior);
		viewFechaSiguiente = configurarBoton(R.id.viewFechaSiguiente,
				fechaSiguiente);

		// The adapter is built over this same list, so the click handler's videos.get reads
		// exactly the rows the adapter shows; the list must exist before the adapter is created.
		videos = new ArrayList<YoutubeVideo>();
		adaptadorListaVideos = new AdaptadorListaVideos(
				getApplicationContext(), R.layout.miragoles_item, videos);

		viewVideos = (ListView) findViewById(R.id.viewListaVideos);
		viewVideos.setAdapter(adaptadorListaVideos);
		viewVideos.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// ArrayAdapter reports each row's id as its position, so the id indexes the list
				// directly.
				YoutubeVideo videoSeleccionado = videos.get((int) id);

				if (videoSeleccionado != null && videoSeleccionado.getUrl() != null) {
					Uri uri = Uri.parse(videoSeleccionado.getUrl());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					// The activity is started from the application context rather than from an
					// activity, which requires FLAG_ACTIVITY_NEW_TASK.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(intent);
				}
			}
		});

		setTitulo(getString(R.string.miragoles_titulo));

		// The controller is initialized and this activity registered before the first load, so
		// that later date changes reach cambioFechaSeleccionada.
		controlador = getControlador(ControladorFixture.class);
		controlador.inicializar();
		controlador.registrar(this);
		obtenerVideosDeLaFechaSeleccionada();
	}

	@Override
	protected void cargar() {
		// Refreshes the date header and hides the previous/next buttons at either end of the
		// fixture; INVISIBLE keeps their space, so the layout does not shift.
		Fecha fecha = controlador.getFechaSeleccionada();

		TextView viewTituloFecha = (TextView) findViewById(R.id.viewTituloFecha);
		if (fecha != null) {
			viewTituloFecha.setVisibility(View.VISIBLE);
			viewTituloFecha.setText(getString(R.string.fixture_fecha,
					fecha.getNumero()));
		} else {
			viewTituloFecha.setVisibility(View.INVISIBLE);
		}

		viewFechaAnterior
				.setVisibility(controlador.tieneFechaAnterior() ? View.VISIBLE
						: View.INVISIBLE);
		viewFechaSiguiente
				.setVisibility(controlador.tieneFechaSiguiente() ? View.VISIBLE
						: View.INVISIBLE);
	}

	private View.OnClickListener fechaSiguiente = new View.OnClickListener() {

		public void onClick(View v) {
			controlador.seleccionarFechaSiguiente();
		}
	};

	private View.OnClickListener fechaAnterior = new View.OnClickListener() {

		public void onClick(View v) {
			controlador.seleccionarFechaAnterior();
		}
	};

	/**
	 * Obtiene los videos de Youtube de la fecha seleccionada.
	 */
	private void obtenerVideosDeLaFechaSeleccionada() {
		mensajeNoHayVideos.setVisibility(View.INVISIBLE);
		videos.clear();
		adaptadorListaVideos.clear();

		Fecha fechaSeleccionada = controlador.getFechaSeleccionada();
		boolean mostrarNoHayVideos = true; 
		// Only a date in play or finished can have goals. A null date, any other state, or a null
		// or empty urlGoles falls through to the "no videos" message. Example: a finished date
		// with a non-empty urlGoles starts a download and keeps the message hidden.
		if (fechaSeleccionada != null
				&& (fechaSeleccionada.getEstado().equals(
						EstadoFecha.EN_JUEGO) || fechaSeleccionada.getEstado()
						.equals(EstadoFecha.TERMINADA))) {

			String urlGoles = fechaSeleccionada.getUrlGoles();
			if (urlGoles != null && !urlGoles.equals("")) {
				mensajeNoHayVideos.setVisibility(View.INVISIBLE);
				lanzaDescargaDeVideos(urlGoles);
				mostrarNoHayVideos = false;
			}
		}
		if ( mostrarNoHayVideos ) 
			mostrarMensajeNoHayVideos();
	}

	/**
	 * Intenta descargar los videos de Youtube
	 * 
	 * @param urlGoles
	 *            URL del feed con los goles de la fecha
	 */
	private void lanzaDescargaDeVideos(String urlGoles) {
		// While an update is flagged, no second task is started to fill the same adapter.
		if ( ! estaActualizando() ) {
			videos.clear();

			TareaDescargaVideos tarea = new TareaDescargaVideos(this, getApplicationContext(),
					adaptadorListaVideos, urlGoles);
			try {
				// execute runs the task's onPreExecute on this thread, so the exception it throws
				// when there is no network is caught here and only logged. Before throwing, the
				// task shows its own error dialog.
				tarea.execute();
			} catch (NoHayRedDisponibleException e) {
				Log.e(LOG_TAG, getApplicationContext().getString(R.string.miragoles_log_errorDeConexion), e);
			}
		}
	}

	/** Muestra el cartel "No se encontraron videos" */
	public void mostrarMensajeNoHayVideos() {
		// Also called by the download task's onPostExecute when the parsed list is empty.
		mensajeNoHayVideos.setVisibility(View.VISIBLE);
	}

	@Override
	public void cambioFechaSeleccionada() {
		// The screen refresh runs before the video reload, so the header and buttons match the
		// newly selected date.
		actualizar();
		obtenerVideosDeLaFechaSeleccionada();
	}

	@Override
	public void cambioCampeonato() {
		actualizar();
		mensajeNoHayVideos.setVisibility(View.INVISIBLE);
		obtenerVideosDeLaFechaSeleccionada();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean estaActualizando() {
		return estaActualizando;
	}

	@Override
	public void setEstaActualizando(boolean estaActualizando) {
		this.estaActualizando = estaActualizando;
	}
}
