package ar.com.zenvavik.futbolfan.secciones.noticias.parsers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parser para fechas.
 *
 */
public abstract class FechaParser {

	private SimpleDateFormat formateador;
	
	/**
	 * Parsea la fecha en formato String recibida y la convierte en un objeto Date.
	 * 
	 * @param dateStr
	 *            La fecha en formato String
	 * @return La fecha en un objeto Date
	 * @throws ParseException
	 *             De haber algún error de formato entre la fecha recibida y el
	 *             formato entendido por ese parser
	 */
	public Date parsearFecha(String dateStr) throws ParseException {
		// Each call asks the subclass for its format; every subclass here returns a new instance,
		// so calls share no parse state.
		formateador = getFormateador();
		// Reads from the start of dateStr and may ignore trailing text; a mismatch at the start
		// throws ParseException.
		return formateador.parse(dateStr);
	}

	/**
	 * Devuelve el formato del tag de la fecha en cada sitio de noticias
	 * 
	 * @return El formateador para la fecha de la fuente
	 */
	public abstract SimpleDateFormat getFormateador();
}
