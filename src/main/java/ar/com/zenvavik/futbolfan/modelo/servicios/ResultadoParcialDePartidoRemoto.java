/*
 * Fetches the partial score of one match at one goal from a remote XML service and keeps the home
 * and away goal counts. The constructor runs cargar at once, and cargar builds a SAX handler,
 * opens the URL taken from the preferences and parses the response. The listener fills the two
 * fields from the root element's attributes. Connection failures reach the caller as
 * ConexionException. Other failures are only logged, and both counts stay at 0.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.modelo.FutbolFanException;
import ar.com.zenvavik.futbolfan.modelo.ResultadoParcialDePartido;
import ar.com.zenvavik.futbolfan.modelo.excepciones.ConexionException;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class ResultadoParcialDePartidoRemoto implements ResultadoParcialDePartido {

  private static final String TAG_RESPUESTA = "respuestaResultadoParcial";

  protected static final String ATT_GOLES_LOCAL = "gl";
  protected static final String ATT_GOLES_VISITANTE = "gv";

  /**
   * The base URL 12 and goal 3 yield base + "?idPartido=12&idGol=3"; this assumes the base has no
   * query string of its own.
   */
  private final static String PARTIDO_PARAM = "?idPartido=";
  private final static String GOL_PARAM = "&idGol=";

  private static final String LOG_TAG = ResultadoParcialDePartido.class.getSimpleName();

  private Long idPartido;
  private Long idGol;

  private PreferenciasGenerales preferencias;

  /**
   * Left at 0 if the response cannot be parsed.
   */
  int golesLocal;
  int golesVisitante;

  /**
   * Performs network I/O synchronously, so a caller on the main thread blocks.
   */
  public ResultadoParcialDePartidoRemoto(Long idPartido, Long idGol, PreferenciasGenerales preferencias) throws ConexionException {
    this.idPartido = idPartido;
    this.idGol = idGol;
    this.preferencias = preferencias;
    cargar();
  }

  protected void cargar() throws ConexionException {
    Log.d(LOG_TAG, "Comienza la búsqueda del resultado parcial del partido: " + idPartido + " y gol: " + idGol);
    try {
      final ContentHandler handler = construirHandler();
      InputStream is = getRespuesta(getURL());
      procesar(is, handler);
    } catch (ConexionException ce){
      throw ce;
    } catch (FutbolFanException e) {
      Log.i(LOG_TAG, e.getMessage());
      Log.d(LOG_TAG, "Exception", e);
    }
  }

  private ContentHandler construirHandler() {
    final RootElement respuesta = new RootElement(TAG_RESPUESTA);
    respuesta.setStartElementListener(procesarRespuesta);
    return respuesta.getContentHandler();
  }

  private URL getURL() throws FutbolFanException {

    try {

      StringBuilder url = new StringBuilder(preferencias.RESULTADO_PARCIAL_URL.get()).
          append(PARTIDO_PARAM).
          append(idPartido).
          append(GOL_PARAM).
          append(idGol);

      return new URL(url.toString());

    } catch (MalformedURLException e) {
      throw new FutbolFanException("Error construyendo URL de Campaña de Goleador", e);
    }

  }

  private InputStream getRespuesta(URL url) throws FutbolFanException {
    try {
      Log.d(LOG_TAG, url.toString());
      return url.openStream();
    } catch (IOException e) {
      throw new ConexionException("Recibiendo el resultado parcial de la URL: " + url, e);
    }
  }

  /**
   * The stream is closed in every case. IOException becomes ConexionException, and any other
   * exception becomes FutbolFanException, including a NumberFormatException thrown by the
   * listener.
   */
  private void procesar(InputStream is, ContentHandler handler) throws FutbolFanException {
    try {
      Xml.parse(is, Xml.Encoding.UTF_8, handler);
    } catch (IOException ioe) {
      throw new ConexionException("Procesando el resultado parcial", ioe);
    } catch (Exception e) {
      throw new FutbolFanException("Procesando el resultado parcial", e);
    } finally {
      try {
        is.close();
      } catch (IOException e) {
        Log.d(LOG_TAG, "Error cerrando respuesta resultado parcial", e);
      }
    }
  }

  /**
   * An absent attribute gives null to parseInt, which throws NumberFormatException and ends the
   * parse.
   */
  private final StartElementListener procesarRespuesta = new StartElementListener() {
    @Override
    public void start(Attributes atributos) {
      golesLocal = Integer.parseInt(atributos.getValue(ATT_GOLES_LOCAL));
      golesVisitante = Integer.parseInt(atributos.getValue(ATT_GOLES_VISITANTE));
    }
  };

  @Override
  public int getGolesLocal() {
    return golesLocal;
  }

  @Override
  public int getGolesVisitante() {
    return golesVisitante;
  }
}
