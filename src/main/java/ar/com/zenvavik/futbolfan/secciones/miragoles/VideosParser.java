/*
 * Turns an Atom feed of YouTube playlist entries into YoutubeVideo objects through android.sax
 * listeners. The constructor attaches listeners to feed/entry and to the entry's title,
 * media:group player and thumbnail, and yt:position. It builds one ContentHandler, which each call
 * to parsear reuses. During a parse the listeners share videoActual: each entry start replaces it
 * and each entry end appends it to videosParseados, so every child element fills the entry
 * currently open.
 */
package ar.com.zenvavik.futbolfan.secciones.miragoles;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.modelo.entidades.YoutubeVideo;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Parsea el XML de videos para poder cargarlos en la lista.
 */
public class VideosParser {
	private static final String LOG_TAG = VideosParser.class.getSimpleName();

	private static final String ATOM_NAMESPACE = "http://www.w3.org/2005/Atom";

	private static final String MEDIA_NAMESPACE = "http://search.yahoo.com/mrss/";

	private static final String YT_NAMESPACE = "http://gdata.youtube.com/schemas/2007";

	private YoutubeVideo videoActual;

	private List<YoutubeVideo> videosParseados;

	/**
	 * Reset at each entry start and set after the entry's first thumbnail element, so later
	 * thumbnails of that entry are ignored even when loading the first one failed.
	 */
	private boolean seParseoThumbnail;

	private final ElementListener videoListener = new ElementListener() {
		@Override
		public void start(Attributes attributes) {
			videoActual = new YoutubeVideo();
			seParseoThumbnail = false;
		}

		@Override
		public void end() {
			videosParseados.add(videoActual);
		}
	};

	private final EndTextElementListener tituloListener = new EndTextElementListener() {
		@Override
		public void end(String body) {
			videoActual.setTitulo(body.trim());
		}
	};

	private final ElementListener linkAlVideoListener = new ElementListener() {
		@Override
		public void start(Attributes attributes) {
			// Takes the url attribute; when the attribute is absent the URL stays null, and the
			// activity then ignores clicks on that video.
			videoActual.setUrl(attributes.getValue("url"));
		}

		@Override
		public void end() {
		}
	};

	private final ElementListener linkAlThumbnailListener = new ElementListener() {
		@Override
		public void start(Attributes attributes) {
			if (!seParseoThumbnail) {
				try {
					videoActual.setThumbnailDesdeURL(attributes.getValue("url"));
				} catch (Exception e) {
					Log.e(LOG_TAG, "Error obteniendo el thumbnail.", e);
				}
				seParseoThumbnail = true;
			}
		}

		@Override
		public void end() {
		}
	};

	private final EndTextElementListener posicionEnPlaylistListener = new EndTextElementListener() {
		@Override
		public void end(String body) {
			// A body that is not an integer makes parseInt throw NumberFormatException, which
			// parsear does not catch.
			videoActual.setPosicionEnPlaylist(Integer.parseInt(body));
		}
	};

	private ContentHandler handlerAtom;

	public VideosParser() {
		RootElement feed = new RootElement(ATOM_NAMESPACE, "feed");
		Element entry = feed.getChild(ATOM_NAMESPACE, "entry");
		entry.setElementListener(videoListener);
		entry.getChild(ATOM_NAMESPACE, "title").setEndTextElementListener(
				tituloListener);

		Element mediaGroup = entry.getChild(MEDIA_NAMESPACE, "group");
		mediaGroup.getChild(MEDIA_NAMESPACE, "player").setElementListener(
				linkAlVideoListener);
		mediaGroup.getChild(MEDIA_NAMESPACE, "thumbnail").setElementListener(
				linkAlThumbnailListener);

		entry.getChild(YT_NAMESPACE, "position").setEndTextElementListener(
				posicionEnPlaylistListener);

		handlerAtom = feed.getContentHandler();
	}

	/**
	 * Recibe el Feed de la playlist en formato String y devuelve la lista de videos parseados.
	 */
	public List<YoutubeVideo> parsear(String feedDePlaylists)
			throws SAXException {
		// A new list on each call, so a list returned by an earlier parse is not changed by later
		// ones; entries are appended in feed order.
		videosParseados = new LinkedList<YoutubeVideo>();

		Xml.parse(feedDePlaylists, handlerAtom);

		return videosParseados;
	}
}
