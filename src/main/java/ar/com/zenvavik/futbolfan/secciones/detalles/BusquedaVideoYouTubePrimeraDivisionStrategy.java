package ar.com.zenvavik.futbolfan.secciones.detalles;

import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchResult;

import java.util.Arrays;

/**
 * Searches YouTube Data v3 for the goal video, with the query built by construirQuery and only
 * videos published after the match started.
 */
public class BusquedaVideoYouTubePrimeraDivisionStrategy extends BusquedaVideoYouTubeStrategy {

	private static final String RUTA_SERVICIO = "youtube/v3/";

	/**
	 * A null channel searches all of YouTube. Returns the first suitable result (see esAdecuado)
	 * or null.
	 */
	@Override
	protected SearchResult buscarVideo(String apellidoJugador, String channel, Boolean modoBusqueda,
			Integer cantidadResultadosBusqueda) throws Exception {
		// The root is urlBase up to the service path: "http://127.0.0.1:8765/youtube/v3/search?"
		// gives "http://127.0.0.1:8765/".
		String urlRaiz = urlBase.substring(0, urlBase.indexOf(RUTA_SERVICIO));
		youtube = new YouTube.Builder(HTTP_TRANSPORT, JSON_FACTORY, null)
				.setApplicationName(GOOGLE_PROJECT_APPLICATION_NAME)
				.setRootUrl(urlRaiz).build();

		YouTube.Search.List busqueda = youtube.search().list(Arrays.asList("id", "snippet"));
		busqueda.setKey(apiKey);
		busqueda.setQ(construirQuery(apellidoJugador));
		busqueda.setType(Arrays.asList("video"));
		if (channel != null) {
			busqueda.setChannelId(channel);
		}
		busqueda.setMaxResults(cantidadResultadosBusqueda.longValue());
		busqueda.setPublishedAfter(fechaHoraPartido.format3339(false));

		for (SearchResult resultado : busqueda.execute().getItems()) {
			if (esAdecuado(resultado, modoBusqueda)) {
				return resultado;
			}
		}
		return null;
	}

	/**
	 * The strict mode (TRUE) needs the title to name the player and both teams; otherwise the
	 * player is enough. Accents and case are ignored, so "Gol de PÉREZ" names "Perez".
	 */
	private boolean esAdecuado(SearchResult resultado, Boolean modoBusqueda) {
		String titulo = normalizar(resultado.getSnippet().getTitle());
		boolean nombraAlJugador = titulo.contains(normalizar(apellidoJugador));
		if (modoBusqueda) {
			return nombraAlJugador && titulo.contains(normalizar(equipoLocal))
					&& titulo.contains(normalizar(equipoVisitante));
		}
		return nombraAlJugador;
	}

	private String normalizar(String texto) {
		return eliminarAcentos(texto).toLowerCase();
	}
}
