/*
 * Loaded by ParserSAX from the source name with apostrophes, spaces and accents removed, followed
 * by Parser.
 */
package ar.com.zenvavik.futbolfan.secciones.noticias.parsers;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class IndepteParser extends FechaParser {

	@Override
	public SimpleDateFormat getFormateador() {
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
	}

}
