/*
 * Lowercase z reads a zone name or GMT offset after the time, and day and month names are English.
 */
package ar.com.zenvavik.futbolfan.secciones.noticias.parsers;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TyCSportsParser extends FechaParser {

	@Override
	public SimpleDateFormat getFormateador() {
		return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
	}

}
