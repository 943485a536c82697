/*
 * Parses ISO-style timestamps that carry no zone, so the default zone and locale of the device
 * apply.
 */
package ar.com.zenvavik.futbolfan.secciones.noticias.parsers;

import java.text.SimpleDateFormat;

public class CanchallenaParser extends FechaParser {

	@Override
	public SimpleDateFormat getFormateador() {
		return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	}

}
