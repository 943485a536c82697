/*
 * Fetches from a server the list of goals scored by one named scorer in one championship and
 * exposes it as campaign items. The constructor runs the whole load synchronously: it builds the
 * request URL from a base URL stored in preferences, opens the stream and parses the XML reply
 * with SAX listeners. Each item element is resolved into its team and match through the given
 * managers. Connection failures reach the caller, while other failures are logged and leave
 * whatever items were parsed, or an empty list.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.modelo.CampaniaGoleadorItem;
import ar.com.zenvavik.futbolfan.modelo.DetallesCampaniaGoleador;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.FutbolFanException;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.entidades.goleadores.campania.CampaniaGoleadorItemImpl;
import ar.com.zenvavik.futbolfan.modelo.excepciones.ConexionException;
import ar.com.zenvavik.futbolfan.modelo.incidencias.TipoGol;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeEquipos;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDePartidos;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class DetallesCampaniaGoleadorRemoto implements
		DetallesCampaniaGoleador {
	private static final String LOG_TAG = DetallesCampaniaGoleadorRemoto.class
			.getSimpleName();
	private static final String TAG_RESPUESTA = "respuestaCampaniaGoleador";
	private static final String TAG_ITEM_CAMPANIA_GOLEADOR = "itemCampaniaGoleador";
	private static final String TAG_CAMPANIA_GOLEADOR = "campaniaGoleador";
	private static final String NOMBRE_PARAM = "?nombre=";
	private static final String CAMPEONATO_PARAM = "&campeonato=";

	private static final String ATT_ID_GOL = "ig";
	private static final String ATT_TIPO_GOL = "g";
	private static final String ATT_EQUIPO = "e";
	private static final String ATT_PARTIDO = "p";

	private final AdministradorDeEquipos administradorDeEquipos;
	private final AdministradorDePartidos administradorDePartidos;
	private List<CampaniaGoleadorItem> itemsCampaniaGoleador;
	private Long idCampeonato;
	private String nombreGoleador;
	private PreferenciasGenerales preferencias;

	public DetallesCampaniaGoleadorRemoto(String nombreGoleador,
			AdministradorDeEquipos administradorDeEquipos,
			AdministradorDePartidos administradorDePartidos,
			PreferenciasGenerales preferencias, Long idCampeonato)
			throws ConexionException {
		this.nombreGoleador = nombreGoleador;
		this.idCampeonato = idCampeonato;
		this.administradorDeEquipos = administradorDeEquipos;
		this.administradorDePartidos = administradorDePartidos;
		this.preferencias = preferencias;
		// Loading happens here, so constructing this object performs network I/O and can throw
		// ConexionException.
		cargar();
	}

	/**
	 * After this method returns normally the list is never null, because the finally block
	 * substitutes an immutable empty list when no campaign element was seen.
	 */
	protected void cargar() throws ConexionException {
		Log.d(LOG_TAG,
				"Comienza la búsqueda de detalles de la campaña del goleador en el servidor");
		try {
			ContentHandler handler = construirHandler();
			InputStream is = getRespuesta(getURL());
			procesar(is, handler);
		} catch (ConexionException ce) {
			throw ce;
		} catch (FutbolFanException e) {
			Log.i(LOG_TAG, e.getMessage());
			Log.d(LOG_TAG, "Exception", e);
		} finally {
			if (itemsCampaniaGoleador == null) {
				itemsCampaniaGoleador = Collections.emptyList();
			}
		}
		Log.d(LOG_TAG,
				"Finalizó la búsquedas de detalles de campaña del goleador en el servidor");
	}

	/**
	 * Read errors become ConexionException and any other parse failure becomes FutbolFanException.
	 * The stream is closed in every case, and a failure to close is only logged.
	 */
	private void procesar(InputStream is, ContentHandler handler)
			throws FutbolFanException {
		try {
			Xml.parse(is, Xml.Encoding.UTF_8, handler);
		} catch (IOException ioe) {
			throw new ConexionException(
					"Procesando Detalles de campaña del goleador", ioe);
		} catch (Exception e) {
			throw new FutbolFanException(
					"Procesando Detalles de campaña del goleador", e);
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.d(LOG_TAG, "Error cerrando Detalles de campaña del goleador", e);
			}
		}
	}

	/**
	 * Listeners fire only for the path respuestaCampaniaGoleador > campaniaGoleador >
	 * itemCampaniaGoleador, so items anywhere else are ignored.
	 */
	private ContentHandler construirHandler() {
		RootElement respuesta = new RootElement(TAG_RESPUESTA);
		Element campaniaGoleador = respuesta.getChild(TAG_CAMPANIA_GOLEADOR);
		campaniaGoleador.setStartElementListener(procesarCampaniaGoleador);
		campaniaGoleador.getChild(TAG_ITEM_CAMPANIA_GOLEADOR)
				.setStartElementListener(procesarItemCampaniaGoleador);
		return respuesta.getContentHandler();
	}

	private final StartElementListener procesarCampaniaGoleador = new StartElementListener() {

		@Override
		public void start(Attributes attributes) {
			// A new list on each campaign element means a reply with several of them keeps only
			// the last one's items.
			itemsCampaniaGoleador = new LinkedList<>();
		}
	};

	private final StartElementListener procesarItemCampaniaGoleador = new StartElementListener() {

		@Override
		public void start(Attributes atributos) {
			TipoGol tipo = TipoGol.buscar(atributos.getValue(ATT_TIPO_GOL));
			Equipo equipo = administradorDeEquipos.buscarEquipo(Integer
					.parseInt(atributos.getValue(ATT_EQUIPO)));
			Partido partido = administradorDePartidos.buscarPartido(Long
					.parseLong(atributos.getValue(ATT_PARTIDO)));
			long idGol = Long.parseLong(atributos.getValue(ATT_ID_GOL));
			CampaniaGoleadorItem item = new CampaniaGoleadorItemImpl(idGol,
					tipo, equipo, partido);
			itemsCampaniaGoleador.add(item);
		}
	};

	/**
	 * For example, the name "Juan Pérez" and championship 12 give the base URL followed by
	 * "?nombre=Juan+P%C3%A9rez&campeonato=12".
	 */
	private URL getURL() throws FutbolFanException {
		try {
			String encodedNombre = URLEncoder.encode(nombreGoleador, "UTF-8");
			StringBuilder url = new StringBuilder(
					preferencias.CAMPANIA_GOLEADOR_URL.get()).append(NOMBRE_PARAM)
					.append(encodedNombre).append(CAMPEONATO_PARAM)
					.append(idCampeonato);
			return new URL(url.toString());
		} catch (UnsupportedEncodingException e) {
			throw new FutbolFanException("Error de encoding", e);
		} catch (MalformedURLException e) {
			throw new FutbolFanException(
					"Error construyendo URL de Campaña de Goleador", e);
		}
	}

	private InputStream getRespuesta(URL url) throws FutbolFanException {
		try {
			Log.d(LOG_TAG, url.toString());
			return url.openStream();
		} catch (IOException e) {
			throw new ConexionException(
					"Recibiendo Detalles del la campaña del goleador de la URL: " + url, e);
		}
	}

	@Override
	public List<CampaniaGoleadorItem> getCampaniaGoleador() {
		return itemsCampaniaGoleador;
	}
}
