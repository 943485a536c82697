/*
 * Downloads a live-results XML feed and passes each new notification in it to the registered
 * observers. The constructor builds one android.sax handler whose listeners share the fields
 * idCanal and notificacion: they are filled as elements open and consumed when each notification
 * element closes. ejecutar builds the URL from preferences, opens the stream and parses it. A
 * notification is sent only if its date is after the stored cutoff. When the root element closes,
 * the date of the last sent notification is written back to preferences so later runs skip it.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.format.Time;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.modelo.FutbolFanException;
import ar.com.zenvavik.futbolfan.modelo.entidades.Notificacion;
import ar.com.zenvavik.futbolfan.modelo.entidades.TipoDeNotificacion;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class ResultadosEnVivo extends
		ServicioObservable<ResultadosEnVivo.Observador> {

	private static final String LOG_TAG = ResultadosEnVivo.class
			.getSimpleName();

	private static final String TAG_RESPUESTA = "respuesta";
	private static final String TAG_CANAL = "canal";
	private static final String TAG_TITULO = "titulo";
	private static final String TAG_DESCRIPCION = "descripcion";
	private static final String TAG_NOTIFICACION = "notificacion";
	private static final String ATT_ID = "id";
	private static final String ATT_FECHA = "fecha";
	private static final String ATT_TIPO = "tipo";

	protected Long idCanal;
	protected Notificacion notificacion;
	private ContentHandler handler;
	private Time fechaUltimaNotificacion;

	private Notificacion ultimaNotificacion;
	private PreferenciasGenerales preferencias;

	/**
	 * Remembers the channel id so every notification parsed inside this channel carries it as its
	 * match id; a missing or non-numeric id makes parseLong throw, which procesar wraps in
	 * FutbolFanException.
	 */
	private StartElementListener inicioCanal = new StartElementListener() {
		@Override
		public void start(Attributes atributos) {
			idCanal = Long.parseLong(atributos.getValue(ATT_ID));
		}
	};

	/**
	 * A fresh Notificacion is created per element, so the title and description listeners, which
	 * only fire for its children, write into the one currently open; fecha is read as RFC 3339.
	 */
	private final StartElementListener inicioNotificacion = new StartElementListener() {

		@Override
		public void start(Attributes atributos) {
			notificacion = new Notificacion();
			notificacion.setIdPartido(idCanal);

			String id = atributos.getValue(ATT_ID);
			notificacion.setId(Integer.parseInt(id));

			String fecha = atributos.getValue(ATT_FECHA);
			notificacion.setFecha(parse(fecha));

			String tipo = atributos.getValue(ATT_TIPO);
			notificacion.setTipo(TipoDeNotificacion.buscar(tipo));
		}
	};

	/**
	 * Fires after the titulo and descripcion children have been read, so the notification is
	 * complete when it is checked and sent.
	 */
	private final EndElementListener finNotificacion = new EndElementListener() {

		@Override
		public void end() {
			procesarNotificacion();
		}
	};

	private final EndTextElementListener textoTitulo = new EndTextElementListener() {

		@Override
		public void end(String valor) {
			notificacion.setTitulo(valor);
		}
	};

	private final EndTextElementListener textoDescripcion = new EndTextElementListener() {

		@Override
		public void end(String valor) {
			notificacion.setDescripcion(valor);
		}
	};

	/**
	 * Brackets the whole document: on start it reloads the cutoff date from preferences; on end it
	 * stores and persists the date of the last sent notification, but only if one exists.
	 */
	private final ElementListener inicioFinRespuesta = new ElementListener() {

		@Override
		public void start(Attributes atributos) {
			fechaUltimaNotificacion = parse(preferencias.RESULTADOS_EN_VIVO_FECHA_ULTIMA_NOTIFICACION
					.get());
		}

		@Override
		public void end() {
			if (ultimaNotificacion != null) {
				fechaUltimaNotificacion = ultimaNotificacion.getFecha();
				preferencias.RESULTADOS_EN_VIVO_FECHA_ULTIMA_NOTIFICACION
						.set(format(fechaUltimaNotificacion));
				preferencias.persistir();
			}
		}
	};

	/**
	 * Reads the shared notificacion field when it runs, rather than a value captured when the
	 * notifier was created.
	 */
	private Notificar<Observador> notificarRecepcion = new Notificar<ResultadosEnVivo.Observador>() {

		@Override
		public void ejecutar(Observador observador) {
			observador.notificacionRecibida(notificacion);
		}
	};

	public interface Observador {
		public void notificacionRecibida(Notificacion notificacion);
	}

	/**
	 * The handler is built once here and reused by every later call to ejecutar.
	 */
	public ResultadosEnVivo(PreferenciasGenerales preferencias) {
		this.preferencias = preferencias;
		construirHandler();
	}

	/**
	 * Absorve las Excepciones generadas pero las registra a nivel de logging.
	 */
	public void ejecutar() {
		Log.d(LOG_TAG, "Comienza la ejecución de ResultadosEnVivo");

		// Failures in URL building, opening the stream or parsing all arrive as
		// FutbolFanException; they are logged and swallowed, so callers never see them.
		try {
			InputStream is = getRespuesta(getResultadosEnVivoURL());
			procesar(is);

		} catch (FutbolFanException e) {
			Log.i(LOG_TAG, e.getMessage());
			Log.d(LOG_TAG, "Exception", e);
		}

		Log.d(LOG_TAG, "Finalizó la ejecución de ResultadosEnVivo");

	}

	/**
	 * The URL is the configured base, then "?eqs=", then the team list as stored: base B with
	 * teams "3,7" gives "B?eqs=3,7", with no encoding.
	 */
	private URL getResultadosEnVivoURL() throws FutbolFanException {
		try {
			StringBuilder url = new StringBuilder(
					preferencias.RESULTADOS_EN_VIVO_URL.get());
			url.append("?eqs=");
			url.append(preferencias.RESULTADOS_EN_VIVO_EQUIPOS.get());

			return new URL(url.toString());

		} catch (MalformedURLException e) {
			throw new FutbolFanException(
					"Error construyendo URL de ResultadosEnVivo", e);
		}
	}

	private InputStream getRespuesta(URL url) throws FutbolFanException {
		try {
			return url.openStream();

		} catch (IOException e) {
			throw new FutbolFanException(
					"Recibiendo Resultados en Vivo de la URL: " + url, e);
		}
	}

	/**
	 * Any exception from parsing, including ones thrown by the listeners, is wrapped; the stream
	 * is closed in every case, and a failure to close is only logged.
	 */
	private void procesar(InputStream is) throws FutbolFanException {
		try {
			Xml.parse(is, Xml.Encoding.UTF_8, handler);

			if (ultimaNotificacion != null) {
				fechaUltimaNotificacion = ultimaNotificacion.getFecha();
			}

		} catch (Exception e) {
			throw new FutbolFanException("Procesando Resultados en Vivo", e);

		} finally {
			try {
				is.close();
			} catch (IOException e) {
				Log.d(LOG_TAG, "Cerrando Resultados en vivo", e);
			}
		}
	}

	/**
	 * ultimaNotificacion moves only for sent notifications, while the cutoff stays as loaded at
	 * document start, so each notification is compared with that same cutoff.
	 */
	protected void procesarNotificacion() {
		if (!fueProcesado(notificacion)) {
			enviar(notificacion);
			ultimaNotificacion = notificacion;
		}
	}

	/**
	 * Strict comparison: with a cutoff of 20:00, an event dated 20:00 counts as already processed
	 * and one dated 20:01 is sent.
	 */
	private boolean fueProcesado(Notificacion evento) {
		return !evento.getFecha().after(fechaUltimaNotificacion);
	}

	private void enviar(Notificacion evento) {
		notificarCambio(notificarRecepcion);
	}

	/**
	 * Listeners fire only on the path respuesta > canal > notificacion > titulo/descripcion;
	 * elements elsewhere are ignored.
	 */
	private void construirHandler() {
		RootElement respuesta = new RootElement(TAG_RESPUESTA);
		respuesta.setElementListener(inicioFinRespuesta);

		Element canal = respuesta.getChild(TAG_CANAL);
		canal.setStartElementListener(inicioCanal);

		Element notificacion = canal.getChild(TAG_NOTIFICACION);
		notificacion.setStartElementListener(inicioNotificacion);
		notificacion.setEndElementListener(finNotificacion);

		Element titulo = notificacion.getChild(TAG_TITULO);
		titulo.setEndTextElementListener(textoTitulo);

		Element descripcion = notificacion.getChild(TAG_DESCRIPCION);
		descripcion.setEndTextElementListener(textoDescripcion);

		handler = respuesta.getContentHandler();
	}

	/**
	 * false keeps the time of day in the output, so the stored cutoff keeps its time and not just
	 * its date.
	 */
	private String format(Time valor) {
		return valor.format3339(false);
	}

	/**
	 * parse3339 throws TimeFormatException on malformed input; during parsing this ends up wrapped
	 * by procesar.
	 */
	private Time parse(String valor) {
		Time time = new Time();
		time.parse3339(valor);

		return time;
	}
}
