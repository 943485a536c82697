/*
 * Stand-in for the device's native Expat parser, which Robolectric (the host here) does not
 * have: android.util.Xml.parse runs through the JDK's namespace-aware SAX parser instead.
 * Registered for every test in src/test/resources/robolectric.properties.
 */
package anfitrion;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

@Implements(Xml.class)
public class ShadowXml {

	@Implementation
	protected static void parse(String xml, ContentHandler contentHandler) throws SAXException {
		try {
			parse(new InputSource(new StringReader(xml)), contentHandler);
		} catch (IOException e) {
			// An IOException here becomes a SAXException, while Android's Xml.parse turns it into
			// an AssertionError.
			throw new SAXException(e);
		}
	}

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws IOException, SAXException {
		InputSource fuente = new InputSource(in);
		fuente.setEncoding(encoding.name().replace('_', '-'));
		parse(fuente, contentHandler);
	}

	private static void parse(InputSource fuente, ContentHandler contentHandler) throws IOException, SAXException {
		try {
			SAXParserFactory fabrica = SAXParserFactory.newInstance();
			fabrica.setNamespaceAware(true);
			XMLReader lector = fabrica.newSAXParser().getXMLReader();
			lector.setContentHandler(contentHandler);
			lector.parse(fuente);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new SAXException(e);
		}
	}
}
