/*
 * Reads dates whose day and month names are in Spanish, per the es-MX locale, ending in a zone
 * name.
 */
package ar.com.zenvavik.futbolfan.secciones.noticias.parsers;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ESPNParser extends FechaParser {

	@Override
	public SimpleDateFormat getFormateador() {
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", new Locale("es", "MX"));
	}

}
