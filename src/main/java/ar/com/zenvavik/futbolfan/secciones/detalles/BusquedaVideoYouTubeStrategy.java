/*
 * Base for strategies that look up a goal video through the YouTube Data API. The final buscar
 * copies the match data into instance fields and then calls the abstract buscarVideo, so
 * subclasses read those fields rather than parameters; construirQuery and eliminarAcentos are
 * helpers for building the search text. Each call overwrites the fields, so an instance holds only
 * the data of its latest search. The HTTP transport and JSON factory are static and shared by
 * every instance.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import android.text.format.Time;

import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.apache.ApacheHttpTransport;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.services.youtube.YouTube;
import com.google.api.services.youtube.model.SearchResult;

import java.text.Normalizer;
import java.util.regex.Pattern;

public abstract class BusquedaVideoYouTubeStrategy {

	
	/**
	 * YouTube object for the YouTube Data API requests.
	 */
	protected YouTube youtube;

	/**
	 * Maximum number of videos returned.
	 */
	protected static final long NUMBER_OF_VIDEOS_RETURNED = 25;
	
	protected static final HttpTransport HTTP_TRANSPORT = new ApacheHttpTransport();
	protected static final JsonFactory JSON_FACTORY = new JacksonFactory();
	protected static final String GOOGLE_PROJECT_APPLICATION_NAME = "Ejemplofutbol App";
	/**
	 * Set by each buscar call rather than by a constructor.
	 */
	protected String apiKey;
	

	protected Time fechaHoraPartido;
	protected String urlBase;
	protected String equipoLocal;
	protected String equipoVisitante;
	protected Integer golesLocal;
	protected Integer golesVisitante;
	protected Integer numeroFecha;
	protected String apellidoJugador;
	
	
	
	/**
	 * Final, so every subclass keeps the field-setting step before buscarVideo. channel,
	 * modoBusqueda and cantidadResultadosBusqueda are not stored and reach buscarVideo only as
	 * arguments; apellidoJugador is both stored and passed.
	 */
	public final SearchResult buscar(String apiKey, String urlBase, String apellidoJugador, Time fechaHoraPartido, String equipoLocal, String equipoVisitante, Integer numeroFecha, Integer golesLocal, Integer golesVisitante, String channel,Boolean modoBusqueda,Integer cantidadResultadosBusqueda) throws Exception{
		
		this.apellidoJugador = apellidoJugador;
		this.urlBase = urlBase;
		this.fechaHoraPartido = fechaHoraPartido;
		this.equipoLocal = equipoLocal;
		this.equipoVisitante = equipoVisitante;
		this.numeroFecha = numeroFecha;
		this.golesLocal = golesLocal;
		this.golesVisitante = golesVisitante;
		this.apiKey = apiKey;
		
		return buscarVideo(apellidoJugador, channel,modoBusqueda,cantidadResultadosBusqueda);
	}

	

	protected String eliminarAcentos(String string) {
		// NFD splits an accented letter into its base letter plus a combining mark, so "Martínez"
		// becomes "Marti", a mark, "nez", and the next step drops the mark, giving "Martinez"; any
		// other non-ASCII character is removed too.
		string = Normalizer.normalize(string, Normalizer.Form.NFD);
		Pattern pattern = Pattern.compile("\\P{ASCII}+");
		return pattern.matcher(string).replaceAll("");
	}
	
	abstract protected SearchResult buscarVideo(String apellidoJugador, String channel,Boolean modoBusqueda,Integer cantidadResultadosBusqueda) throws Exception;

	
	/**
	 * Joins fixed words and fields with single spaces: with jugador "Perez", local "A" with 2
	 * goals, visitante "B" with 1 and numeroFecha 5 the result is "Gol Perez A 2 B 1 fecha 5"; a
	 * null field appends the text "null".
	 */
	protected String construirQuery(String jugador) {
		 StringBuffer query = new StringBuffer("Gol ").append(jugador).append(" ")
			.append(equipoLocal).append(" ")
			.append(golesLocal).append(" ")
			.append(equipoVisitante).append(" ")
			.append(golesVisitante).append(" ")
			.append("fecha").append(" ")
			.append(numeroFecha);
		return query.toString();
	}

	

	
	

}
