package ar.com.zenvavik.futbolfan.secciones.noticias.parsers;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.modelo.Noticia;
import ar.com.zenvavik.futbolfan.secciones.noticias.ImageGetter;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;

/**
 * Parsea y lleva las {@link Noticia noticias} según el string que se
 * reciba. Soporta RSS y Atom. Para parsear la fecha, cada fuente requiere
 * tener un {@link FechaParser} propio, ubicado en el
 * paquete ar.com.zenvavik.futbolfan.secciones.noticias.parsers con el mismo
 * nombre + Parser. Ejemplo: el parser de GOL necesita estar en una clase llamada
 * GOLParser dentro del paquete
 * ar.com.zenvavik.futbolfan.secciones.noticias.parsers
 */
public class ParserSAX {

	// Tag namespace para Atom
	private static final String ATOM_NAMESPACE = "http://www.w3.org/2005/Atom";

	private boolean huboErrorParseandoFecha;
	private int cantidadMaximaDeNoticias;
	// La noticia que se está parseando en este momento
	private Noticia noticiaActual;
	// Todas las noticias parseadas hasta el momento
	private List<Noticia> noticiasParseadas;
	private String fuente;
	private FechaParser fechaParser;
	private ContentHandler handlerRSS;
	private ContentHandler handlerAtom;

	/**
	 * Both handlers are built once and reused by every parsear call; all listeners write into this
	 * instance's fields.
	 */
	public ParserSAX() {

		// RSS
		RootElement rssRoot = new RootElement("rss");
		Element channel = rssRoot.getChild("channel");
		Element item = channel.getChild("item");
		// Shared with Atom: start creates the Noticia that the child listeners then fill.
		item.setElementListener(noticiaListener);
		item.getChild("title").setEndTextElementListener(tituloListener);
		item.getChild("description").setEndTextElementListener(
				descripcionListener);
		item.getChild("link").setEndTextElementListener(linkRSSListener);
		item.getChild("pubDate").setEndTextElementListener(fechaListener);
		handlerRSS = rssRoot.getContentHandler();

		// Atom
		RootElement atomRoot = new RootElement(ATOM_NAMESPACE, "feed");
		// Atom children must carry the Atom namespace, or they are not matched.
		Element entry = atomRoot.getChild(ATOM_NAMESPACE, "entry");
		entry.setElementListener(noticiaListener);
		entry.getChild(ATOM_NAMESPACE, "title").setEndTextElementListener(
				tituloListener);
		entry.getChild(ATOM_NAMESPACE, "summary").setEndTextElementListener(
				descripcionListener);
		entry.getChild(ATOM_NAMESPACE, "link").setElementListener(
				linkAtomListener);
		entry.getChild(ATOM_NAMESPACE, "updated").setEndTextElementListener(
				fechaListener);
		handlerAtom = atomRoot.getContentHandler();

	}

	private final ElementListener noticiaListener = new ElementListener() {

		@Override
		public void start(Attributes attributes) {
			// Si ya se alcanzó la cantidad máxima de noticias indicada
			if (noticiasParseadas.size() == cantidadMaximaDeNoticias) {
				// Caught in parsear to stop the SAX parse early. With a limit of 0 no item is
				// kept; a negative limit never matches.
				throw new LimiteAlcanzadoException();
			} else {
				noticiaActual = new Noticia();
				noticiaActual.setFuente(fuente);
			}
		}

		@Override
		public void end() {
			// Si la noticia se parseó correctamente y la fecha se pudo parsear
			// entonces la agrego a la lista. Sino, no.
			if (noticiaActual != null && noticiaActual.getFecha() != null) {
				// Items without a date, missing or unparsable, are dropped and do not count toward
				// the limit.
				noticiasParseadas.add(noticiaActual);
			}
		}
	};

	private final EndTextElementListener tituloListener = new EndTextElementListener() {

		@Override
		public void end(String body) {
			noticiaActual.setTitulo(body.trim());
		}
	};

	private final EndTextElementListener descripcionListener = new EndTextElementListener() {

		@Override
		public void end(String body) {
			String descripcionHTML = body.trim();
			// Tags are replaced before fromHtml, which still decodes entities left in the text,
			// such as &amp;.
			descripcionHTML = eliminarTags(descripcionHTML);
			Spanned descripcion = Html.fromHtml(descripcionHTML,
					new ImageGetter(), null);
			noticiaActual.setDescripcion(descripcion);
		}
	};

	private final EndTextElementListener linkRSSListener = new EndTextElementListener() {

		@Override
		public void end(String body) {
			noticiaActual.setLink(body.trim());
		}
	};

	private final ElementListener linkAtomListener = new ElementListener() {
		@Override
		public void start(Attributes attributes) {
			// Each link element overwrites the previous one, so the last wins; a link without href
			// sets null.
			noticiaActual.setLink(attributes.getValue("href"));
		}

		@Override
		public void end() {

		}
	};

	private final EndTextElementListener fechaListener = new EndTextElementListener() {

		@Override
		public void end(String body) {
			if (!huboErrorParseandoFecha) {
				try {
					noticiaActual.setFecha(fechaParser.parsearFecha(body));
				} catch (ParseException e) {
					// From here on every date of this feed is skipped, so the following items are
					// dropped.
					huboErrorParseandoFecha = true;
					Log.e("FechaParser",
							"No se pudo parsear la fecha de las noticias de: "
									+ noticiaActual.getFuente());
				}
			}
		}
	};

	/**
	 * Elimina los tags (texto entre '<' y '>') de una cadena.
	 * 
	 * @param cadena
	 *            La cadena a limpiar
	 * @return La cadena con los tags reemplazados por espacios
	 */
	private String eliminarTags(String cadena) {
		while (true) {
			int tagIzquierda = cadena.indexOf('<');
			if (tagIzquierda < 0) {
				// No quedan tags
				return cadena;
			}
			// The search starts after the '<', so an earlier '>' stays as text; if none follows,
			// tags already replaced stay replaced.
			int tagDerecha = cadena.indexOf('>', tagIzquierda);
			if (tagDerecha < 0) {
				// Tag sin cerrar: se deja la cadena como está
				break;
			}
			// Example: "a<b>c<br/>d" becomes "a c d"; each tag turns into one space.
			cadena = cadena.substring(0, tagIzquierda) + " "
					+ cadena.substring(tagDerecha + 1);
		}
		return cadena;
	}

	/**
	 * Parsea el feed indicado; las {@link Noticia noticias} quedan disponibles
	 * en {@link #getNoticias()}.
	 * 
	 * @param feed
	 *            El feed RSS o Atom
	 * @param fuente
	 *            Nombre de la fuente
	 * @param formato
	 *            Tipo de formato del feed, debe ser "Atom" o "RSS"
	 * @param cantidadMaximaDeNoticias
	 *            Cantidad máxima de noticias a parsear
	 * @throws SAXException
	 *             De haber algún error parseando el XML de feed
	 * @throws UnsupportedEncodingException
	 *             De no soportarse la codificación del feed
	 */
	public void parsear(String feed, String fuente, String formato,
			int cantidadMaximaDeNoticias) throws SAXException, UnsupportedEncodingException {
		try {
			// Example: "Newell's" becomes "Newells" and "Rosario Central" becomes
			// "RosarioCentral", naming NewellsParser and RosarioCentralParser.
			this.fuente = normalizarNombreDeLaFuente(fuente);
			// A fresh list and date flag for each call; a list returned earlier by getNoticias is
			// left as it was.
			noticiasParseadas = new LinkedList<Noticia>();
			huboErrorParseandoFecha = false;
			// The class name is case sensitive. If the class is missing, the exception is printed
			// and no parse happens, so getNoticias returns an empty list.
			fechaParser = (FechaParser) Class
					.forName(
							"ar.com.zenvavik.futbolfan.secciones.noticias.parsers."
									+ this.fuente + "Parser").newInstance();
			this.cantidadMaximaDeNoticias = cantidadMaximaDeNoticias;
			Xml.parse(feed, getHandler(formato));
		} catch (LimiteAlcanzadoException e) {
			// No es un error, simplemente significa que ya se parseó la
			// cantidad máxima de noticias indicada
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Normaliza el nombre de la fuente a una cadena que se pueda utilizar en el
	 * nombre de la clase que se encarga de parsear la fecha de las noticias por
	 * cada sitio.
	 * 
	 * @param fuente
	 *            El nombre de la fuente de las noticias
	 */
	private String normalizarNombreDeLaFuente(String fuente) {
		// Only apostrophes, spaces and lowercase acute vowels are changed; uppercase accented
		// letters stay.
		return fuente.replaceAll("'", "").replaceAll(" ", "")
				.replace('á', 'a').replace('é', 'e').replace('í', 'i')
				.replace('ó', 'o').replace('ú', 'u');
	}

	/**
	 * The match ignores case; any other formato gives null.
	 */
	private ContentHandler getHandler(String formato) {
		ContentHandler handler = null;
		if (formato.equalsIgnoreCase("RSS")) {
			handler = handlerRSS;
		} else if (formato.equalsIgnoreCase("Atom")) {
			handler = handlerAtom;
		}
		return handler;
	}

	/**
	 * @return Las noticias parseadas hasta ahora.
	 */
	public List<Noticia> getNoticias() {
		// The same list object the parse fills; null before any parse.
		return noticiasParseadas;
	}
}
