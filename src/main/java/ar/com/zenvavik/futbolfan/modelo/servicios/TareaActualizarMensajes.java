/*
 * Downloads the message list for the selected team and category as XML on a background thread,
 * replaces the stored messages with it, and then asks the messages module to show them. The SAX
 * listeners fill a database batch and also build the in-memory list returned by getMensajes. The
 * team and category setters must be called before execute, because getURL and the EQUIPO column
 * read them. A static flag, shared by every instance, reports whether a download is in progress.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.sax.Element;
import android.sax.ElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.modelo.FutbolFanException;
import ar.com.zenvavik.futbolfan.modelo.Mensaje;
import ar.com.zenvavik.futbolfan.modelo.mensajes.ClaseMensaje;
import ar.com.zenvavik.futbolfan.modelo.mensajes.MensajeImpl;
import ar.com.zenvavik.futbolfan.modelo.mensajes.TipoMensaje;
import ar.com.zenvavik.futbolfan.modelo.persistencia.Administrador;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeMensajes;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloMensajes;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class TareaActualizarMensajes extends AsyncTask<String, Void, Void> {

    /**
     * Element names for the expected shape respuesta > mensajes > mensaje. Elements elsewhere in
     * the document get no listener and are ignored.
     */
    private static final String TAG_MENSAJES = "mensajes";
    private static final String TAG_MENSAJE = "mensaje";
    private static final String TAG_RESPUESTA = "respuesta";

    /**
     * Attribute names read from each mensaje element. A missing id or estaActivo makes the parse
     * throw, which cancels the batch.
     */
    private static final String ATT_ID = "id";
    private static final String ATT_TEXTO = "texto";
    private static final String ATT_TITULO = "titulo";
    private static final String ATT_URL = "URL";
    private static final String ATT_TIPO_MENSAJE = "tipo";
    private static final String ATT_ICONO_MENSAJE = "icono";
    private static final String ATT_POSICION_MENSAJE = "posicion";
    private static final String ATT_ESTA_ACTIVO = "estaActivo";
    private static final String ATT_CLASE = "clase";

    private static final String LOG_TAG = TareaActualizarMensajes.class.getSimpleName();

    private String URLMensajes;
    /**
     * Static, so all instances share it. It is null until the first constructor runs, true during
     * doInBackground, and false again once obtenerMensajes finishes or a new task is constructed.
     */
    private static Boolean seEstaEjecutando;

    /**
     * A new batch is created on each run. Each closing mensaje element adds one row, and the batch
     * ends with terminar on success or cancelar on any FutbolFanException.
     */
    protected Administrador.Lote loteMensajes;
    /**
     * Hold the row being built between the start and end callbacks of one mensaje element.
     */
    protected ContentValues mensaje;
    protected Long idMensaje;

    /**
     * Null until a mensajes element starts, so a response without one leaves getMensajes returning
     * null.
     */
    private List<Mensaje> mensajes;

    protected AdministradorDeMensajes administradorDeMensajes;

    private ContentHandler handler;

    private ModuloMensajes moduloMensajes;
    private long idEquipoSeleccionado;
    private long idCategoriaCorrespondiente;

    public TareaActualizarMensajes(AdministradorDeMensajes administradorDeMensajes,
                                   ModuloMensajes moduloMensajes) {
        this.moduloMensajes = moduloMensajes;
        this.administradorDeMensajes = administradorDeMensajes;
        seEstaEjecutando = false;
    }

    private URL getURL() throws FutbolFanException {
        URL url;
        try {
            // For example, base "B" with team 12 and category 3 yields "B12/3". No separator is
            // added between the base and the team id.
            StringBuilder urlString = new StringBuilder(URLMensajes).append(
                    idEquipoSeleccionado).append("/").append(idCategoriaCorrespondiente);
            url = new URL(urlString.toString());
        } catch (MalformedURLException e) {
            throw new FutbolFanException("Error construyendo URL de Mensajes", e);
        }
        return url;
    }

    private InputStream getRespuesta(URL url) throws FutbolFanException {
        InputStream is;
        try {
            is = url.openStream();
        } catch (IOException e) {
            throw new FutbolFanException("Error recibiendo Mensajes", e);
        }
        return is;
    }

    private void procesarResultadoUrl(InputStream is) throws FutbolFanException {
        try {
            // Listener exceptions, such as a NumberFormatException from a bad id, surface here and
            // are wrapped like parse errors.
            Xml.parse(is, Xml.Encoding.UTF_8, handler);
        } catch (Exception e) {
            throw new FutbolFanException("Error procesando Mensajes", e);
        } finally {
            // The stream is closed whether or not parsing succeeded, and a failed close is only
            // logged.
            try {
                is.close();
            } catch (IOException e) {
                Log.d(LOG_TAG, "Error cerrando Mensajes", e);
            }
        }
    }

    private final StartElementListener procesarMensajes = new StartElementListener() {

        @Override
        public void start(Attributes attributes) {
            // A fresh list is made for each mensajes element, so a second one would discard
            // earlier entries.
            mensajes = new LinkedList<Mensaje>();
        }
    };

    private final ElementListener procesarMensaje = new ElementListener() {

        @Override
        public void start(Attributes atributos) {

            // Sized to the schema's column count. The id is kept apart from these values and
            // passed to the batch in end().
            mensaje = new ContentValues(Esquema.MENSAJE.getCantidadDeColumnas());
            idMensaje = Long.parseLong(atributos.getValue(ATT_ID));

            Esquema.MENSAJE.TEXTO.setValor(mensaje, atributos.getValue(ATT_TEXTO));
            Esquema.MENSAJE.TITULO.setValor(mensaje, atributos.getValue(ATT_TITULO));
            Esquema.MENSAJE.URL.setValor(mensaje, atributos.getValue(ATT_URL));
            Esquema.MENSAJE.TIPO_MENSAJE.setValor(mensaje, atributos.getValue(ATT_TIPO_MENSAJE));
            Esquema.MENSAJE.ICONO_MENSAJE.setValor(mensaje, atributos.getValue(ATT_ICONO_MENSAJE));
            Esquema.MENSAJE.POSICION_MENSAJE.setValor(mensaje,
                    atributos.getValue(ATT_POSICION_MENSAJE));
            // Only the exact string "true" stores 1, so "TRUE" or "1" store 0.
            Esquema.MENSAJE.ESTA_ACTIVO.setValor(mensaje, atributos.getValue(ATT_ESTA_ACTIVO)
                    .equals("true") ? 1 : 0);
            Esquema.MENSAJE.EQUIPO.setValor(mensaje, idEquipoSeleccionado);
            Esquema.MENSAJE.CLASE.setValor(mensaje, atributos.getValue(ATT_CLASE));
            // The in-memory copy leaves out posicion, estaActivo and the team, which only go to
            // the database.
            mensajes.add(new MensajeImpl(idMensaje, atributos.getValue(ATT_TEXTO), atributos.getValue(ATT_TITULO),
                    atributos.getValue(ATT_URL), TipoMensaje.buscar(atributos.getValue(ATT_TIPO_MENSAJE)),
                    atributos.getValue(ATT_ICONO_MENSAJE), ClaseMensaje.buscar(atributos.getValue(ATT_CLASE))));
        }

        @Override
        public void end() {
            loteMensajes.actualizar(idMensaje, mensaje);
        }

    };

    private ContentHandler construirHandler() {
        // <respuesta><mensajes>
        RootElement respuesta = new RootElement(TAG_RESPUESTA);
        Element mensajes = respuesta.getChild(TAG_MENSAJES);
        mensajes.setStartElementListener(procesarMensajes);

        //   <mensaje>
        Element mensaje = mensajes.getChild(TAG_MENSAJE);
        mensaje.setElementListener(procesarMensaje);

        return respuesta.getContentHandler();
    }

    public List<Mensaje> getMensajes() {
        return mensajes;
    }

    /**
     * The stream is opened before eliminarRegistros, so a URL or network failure leaves stored
     * messages untouched. A parse failure happens after the delete and leads to cancelar on the
     * batch.
     */
    private void obtenerMensajes() {
        Log.d(LOG_TAG, "Comienza la ejecución de ActualizarMensajes");
        handler = construirHandler();
        loteMensajes = this.administradorDeMensajes.crearLoteMensajes();
        try {
            InputStream is = getRespuesta(getURL());
            administradorDeMensajes.eliminarRegistros();
            procesarResultadoUrl(is);
            loteMensajes.terminar();
        } catch (FutbolFanException e) {
            Log.i(LOG_TAG, e.getMessage());
            loteMensajes.cancelar();
        } finally {
            // Reset in finally so the flag drops even when an unchecked exception escapes.
            seEstaEjecutando = false;
            Log.d(LOG_TAG, "Finalizó la ejecución de ActualizarMensajes");
        }
    }

    public void setIdEquipoSeleccionado(long idEquipoSeleccionado) {
        this.idEquipoSeleccionado = idEquipoSeleccionado;
    }

    public void setIdCategoriaCorrespondiente(long idCategoriaCorrespondiente) {
        this.idCategoriaCorrespondiente = idCategoriaCorrespondiente;
    }


    @Override
    protected Void doInBackground(String... params) {
        seEstaEjecutando = true;
        URLMensajes = params[0];
        obtenerMensajes();
        return null;
    }

    @Override
    protected void onPostExecute(Void param) {
        // Runs on the UI thread after doInBackground, whether or not the download succeeded.
        moduloMensajes.mostrarMensajes();
    }

    public static Boolean seEstaEjecutando() {
        return seEstaEjecutando;
    }

}
