/*
 * Downloads an XML update from a URL built from stored preferences and parses it with Android SAX
 * listeners. Each championship, slot, round, match, standing and scorer record is fed into one
 * batch per kind, and observers are then told which kinds changed. ejecutar drives the whole run:
 * it claims an atomic flag, builds the handler if needed, opens the six batches, streams and
 * parses the response, finishes every batch and notifies. Listeners share state through instance
 * fields: a start callback creates the ContentValues and id for the current round, match, standing
 * or scorer, child callbacks fill it, and the end callback hands it to its batch.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.content.ContentValues;
import android.sax.Element;
import android.sax.ElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.format.Time;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.FutbolFanException;
import ar.com.zenvavik.futbolfan.modelo.SubEstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.persistencia.Administrador;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeCompetencias;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeEquipos;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeGoleadores;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDePartidos;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDePosiciones;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Columna;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class ActualizarPartidos extends ServicioObservable<ActualizarPartidos.Observador> {

    /**
     * Callbacks fired by notificarCambios after a successful run, each at most once per run and
     * only when its batch reports changes; partidosActualizados covers both rounds and matches.
     */
    public interface Observador {
        void partidosActualizados();
        void posicionesActualizadas();
        void goleadoresActualizados();
        void campeonatosActualizados();
        void plazasActualizadas();
    }

    private static final String LOG_TAG = ActualizarPartidos.class.getSimpleName();

    /**
     * Root tag of the response; the handler only reacts to elements reached from
     * respuesta/actualizacion along the paths wired in construirHandler.
     */
    private static final String TAG_RESPUESTA = "respuesta";

    /*
     * Actualización (partidos y posiciones).
     */
    private static final String TAG_ACTUALIZACION = "actualizacion";
    /**
     * Read when actualizacion starts and written back to the preferences when it ends; getURL
     * reads the same preference for the next request.
     */
    private static final String ATT_ACTUALIZACION_TOKEN = "token";

    /*
     * Campeonatos.
     */
    private static final String TAG_CAMPEONATO = "campeonato";
    private static final String ATT_CAMPEONATO_CATEGORIA = "categoria";
    private static final String ATT_CAMPEONATO_NOMBRE = "nombre";

    /*
     * Plazas.
     */
    private static final String TAG_PLAZA = "plaza";
    private static final String ATT_PLAZA_CATEGORIA = "categoria";
    private static final String ATT_PLAZA_EQUIPO = "equipo";

    /*
     * Fechas.
     */
    private static final String TAG_FECHA = "fecha";
    /**
     * These attribute names are the wire format expected from the server; renaming one makes the
     * matching attribute read as null and the parse fail.
     */
    private static final String ATT_FECHA_NUMERO = "fn";
    private static final String ATT_FECHA_DESDE = "fechadesde";
    private static final String ATT_FECHA_HASTA = "fechahasta";
    /**
     * idCamp is the same attribute name for rounds, matches, standings and scorers, but only
     * standings treat it as optional.
     */
    private static final String ATT_FECHA_CAMPEONATO = "idCamp";
    private static final String ATT_FECHA_NIVEL = "nivel";
    private static final String ATT_URL_GOLES = "urlGoles";

    /*
     * Partidos.
     */
    private static final String TAG_PARTIDO = "partido";
    private static final String TAG_LOCAL = "local";
    private static final String TAG_VISITANTE = "visitante";
    private static final String ATT_PARTIDO_FECHA = "idfecha";
    private static final String ATT_PARTIDO_ESTADIO = "nombreEstadio";
    private static final String ATT_PARTIDO_FECHA_HORA = "fechahora";
    private static final String ATT_PARTIDO_CAMPEONATO = "idCamp";
    private static final String TAG_GOLES_LOCAL = "goleslocal";
    private static final String TAG_GOLES_VISITANTE = "golesvisitante";
    private static final String TAG_MEDIOS = "listamedios";
    private static final String TAG_ESTADO = "estado";
    private static final String ATT_SUB_ESTADO = "subEstado";
    /**
     * This "fecha" is an attribute of the estado element, unrelated to the fecha element tag used
     * for rounds.
     */
    private static final String ATT_FECHA_CAMBIO_SUB_ESTADO = "fecha";
    private static final String TAG_EXTRAS = "extras";

    /*
     * Posiciones.
     */
    private static final String TAG_POSICION = "posicion";
    private static final String ATT_POSICION_ZONA = "zona";
    private static final String ATT_POSICION_ORDEN = "orden";
    private static final String ATT_POSICION_CAMPEONATO = "idCamp";
    private static final String ATT_POSICION_EQUIPO = "equipo";
    private static final String TAG_PUNTOS = "puntos";
    private static final String TAG_PARTIDOS_JUGADOS = "jugados";
    private static final String TAG_PARTIDOS_GANADOS = "ganados";
    private static final String TAG_PARTIDOS_EMPATADOS = "empatados";
    private static final String TAG_PARTIDOS_PERDIDOS = "perdidos";
    private static final String TAG_GOLES_FAVOR = "golesfavor";
    private static final String TAG_GOLES_CONTRA = "golescontra";
    private static final String TAG_GOLES_DIFERENCIA = "golesdif";
    private static final String TAG_PROMEDIO_DESCENSO = "promediodescenso";
    private static final String TAG_PARTIDOS_JUGADOS_DESCENSO = "jugadosdescenso";
    private static final String TAG_PUNTOS_DESCENSO = "puntosdescenso";

    /*
     * Goleadores.
     */
    private static final String TAG_GOLEADOR = "goleador";
    /**
     * Shared id attribute: it identifies each record and is also the key read from local,
     * visitante, estado and the scorer's equipo child.
     */
    private static final String ATT_ID = "id";
    /**
     * Child element of goleador whose text is the name, unlike ATT_CAMPEONATO_NOMBRE, which is an
     * attribute of campeonato.
     */
    private static final String TAG_NOMBRE = "nombre";
    /**
     * Here equipo is a child element of goleador carrying an id attribute, while for plazas and
     * posiciones the team id comes as an attribute also named equipo.
     */
    private static final String TAG_EQUIPO = "equipo";
    private static final String TAG_GOLES = "goles";
    private static final String ATT_GOLEADOR_CAMPEONATO = "idCamp";

    /*
     * Parametrización.
     */
    private static final String URL_PARAM = "?token=";
    /**
     * getURL joins them as base + "?token=" + stored token + "&categorias=" + the concatenated
     * categories, so the base URL preference must not already carry a query string.
     */
    private static final String CATEGORIAS_PARAM = "&categorias=";

    /**
     * Source of the URL, token and categories, and receiver of the new token when the
     * actualizacion element ends.
     */
    private PreferenciasGenerales preferencias;
    /**
     * The five administrators create the batches and resolve team and category ids into objects
     * while parsing.
     */
    protected AdministradorDeCompetencias administradorDeCompetencias;
    protected AdministradorDeEquipos administradorDeEquipos;
    protected AdministradorDePartidos administradorDePartidos;
    protected AdministradorDePosiciones administradorDePosiciones;
    protected AdministradorDeGoleadores administradorDeGoleadores;

    /**
     * Only stores the collaborators; no network or parsing happens until ejecutar is called.
     */
    public ActualizarPartidos(PreferenciasGenerales preferencias, AdministradorDeCompetencias administradorDeCampeonatos,
                              AdministradorDeEquipos administradorDeEquipos, AdministradorDePartidos administradorDePartidos,
                              AdministradorDePosiciones administradorDePosiciones, AdministradorDeGoleadores administradorDeGoleadores) {
        this.preferencias = preferencias;
        this.administradorDeCompetencias = administradorDeCampeonatos;
        this.administradorDeEquipos = administradorDeEquipos;
        this.administradorDePartidos = administradorDePartidos;
        this.administradorDePosiciones = administradorDePosiciones;
        this.administradorDeGoleadores = administradorDeGoleadores;
    }

    /**
     * Ejecuta el servicio para realizar la actualización de los partidos y las posiciones y
     * controla la concurrencia de ejecución.
     *
     * @return true si efectivamente se ejecutó, false si ya había otra ejecución en progreso
     */
    public boolean ejecutar() {
        boolean realizarEjecutar = true;
        // getAndSet returns the previous value, so only the caller that flips it from false to
        // true runs; all parsing state lives in instance fields, and a second concurrent run would
        // overwrite it.
        if (ejecutandose.getAndSet(true)) { // Atómico
            realizarEjecutar = false;
        }

        /*
         * Lógica de ejecución del servicio. Si bien la siguiente sección podría ser sincronizada con
         * el set de arriba, por consistencia, se lo deja como atómica.
         */
        if (realizarEjecutar) {

            Log.d(LOG_TAG, "Comienza la ejecución de ActualizarPartidos");

            // Builds the SAX tree only when handler is null, so it is reused across runs and
            // rebuilt only after a failure clears it.
            construirHandler();

            try {
                // Batches are created before the request so the catch block can cancel them if
                // fetching or parsing fails.
                loteCampeonatos = administradorDeCompetencias.crearLoteCampeonato();
                lotePlazas = administradorDeEquipos.crearLotePlazas();
                loteFechas = administradorDePartidos.crearLoteFechas();
                lotePartidos = administradorDePartidos.crearLotePartidos();
                lotePosiciones = administradorDePosiciones.crearLotePosiciones();
                loteGoleadores = administradorDeGoleadores.crearLoteGoleadores();

                // getRespuesta only opens the stream; procesar owns it and closes it whatever the
                // outcome.
                InputStream is = getRespuesta(getURL());
                procesar(is);
                // terminar is reached only after the whole document parsed without an exception; a
                // partial document never reaches this point.
                loteCampeonatos.terminar();
                lotePlazas.terminar();
                loteFechas.terminar();
                lotePartidos.terminar();
                lotePosiciones.terminar();
                loteGoleadores.terminar();

                // Runs after every batch has been finished, so observers are notified only for a
                // complete run.
                notificarCambios();
            } catch (FutbolFanException e) {
                // The message goes to the info log and the stack trace only to the debug log.
                Log.i(LOG_TAG, e.getMessage());
                Log.d(LOG_TAG, "Exception", e);

                // Provocar que se re-construya el handler
                handler = null;

                // Cancelar las operaciones en lote
                loteCampeonatos.cancelar();
                lotePlazas.cancelar();
                loteFechas.cancelar();
                lotePartidos.cancelar();
                lotePosiciones.cancelar();
                loteGoleadores.cancelar();
            } finally {
                // Cleared in finally so the flag is released even if an unchecked exception
                // escapes, letting the next call run.
                ejecutandose.set(false);
            }

            Log.d(LOG_TAG, "Finalizó la ejecución de ActualizarPartidos");

        } else {
            Log.d(LOG_TAG, "Ignorando pedido de ejecución para ActualizarPartidos");
        }
        // false means the call was skipped because another run held the flag, not that the run
        // failed.
        return realizarEjecutar;
    }

    /**
     * Maps each batch to its observer callback; rounds and matches share one callback, so if both
     * batches changed partidosActualizados still fires once.
     */
    private void notificarCambios() {
        if (loteCampeonatos.existenCambios()) {
            notificarCambio(campeonatosActualizados);
        }

        if (lotePlazas.existenCambios()) {
            notificarCambio(plazasActualizadas);
        }

        if (loteFechas.existenCambios() || lotePartidos.existenCambios()) {
            notificarCambio(partidosActualizados);
        }

        if (lotePosiciones.existenCambios()) {
            notificarCambio(posicionesActualizadas);
        }

        if (loteGoleadores.existenCambios()) {
            notificarCambio(goleadoresActualizados);
        }
    }

    /**
     * Starts false; set by ejecutar on entry and reset in its finally block.
     */
    private AtomicBoolean ejecutandose = new AtomicBoolean(false);

    /**
     * Determina si actualmente el servicio está siendo ejecutado. Sirve para evitar múltiples
     * ejecuciones del mismo al mismo tiempo. Un AtomicBoolean sirve para este propósito, porque
     * los accesos a memoria que hace son atómicos. Cómo se usa, está detallado en el método
     * {@link ActualizarPartidos#ejecutar()}.
     *
     * @return true si el servicio está siendo ejecutado, false en otro caso
     */
    public boolean isEjecutandose() {
        // Only a snapshot; the value may change right after it is read, so it cannot replace the
        // check inside ejecutar.
        return ejecutandose.get();
    }

    /**
     * Any MalformedURLException from the assembled string is wrapped so that ejecutar's single
     * catch cancels the batches.
     */
    private URL getURL() throws FutbolFanException {
        try {
            // Se contruye la URL, concatenando los parámetros propios del servicio
            StringBuilder url = new StringBuilder(preferencias.ACTUALIZAR_PARTIDOS_URL.get())
                .append(URL_PARAM)
                .append(preferencias.ACTUALIZAR_PARTIDOS_TOKEN.get())
                .append(CATEGORIAS_PARAM)
                .append(preferencias.ACTUALIZAR_PARTIDOS_CATEGORIAS.concatenar());

            // Si la URL está mal formada, MalformedURLException es una excepción derivada de IOException
            return new URL(url.toString());

        } catch (MalformedURLException e) {
            throw new FutbolFanException("Error construyendo URL de ActualizarPartidos", e);
        }
    }

    /**
     * Network failures are wrapped into FutbolFanException together with the URL that failed.
     */
    private InputStream getRespuesta(URL url) throws FutbolFanException {
        try {
            // openStream es un alias de openConnection().getInputStream()
            return url.openStream();
        } catch (IOException e) {
            throw new FutbolFanException("Recibiendo ActualizarPartidos de la URL: " + url, e);
        }
    }

    /**
     * SAX content handler built lazily by construirHandler and shared by every run until it is
     * reset.
     */
    private ContentHandler handler;

    private void procesar(InputStream is) throws FutbolFanException {
        try {
            // Decodes as UTF-8. Any exception from the parser or a listener becomes a
            // FutbolFanException, which makes ejecutar cancel every batch; this includes a
            // NumberFormatException from a missing or non-numeric id.
            Xml.parse(is, Xml.Encoding.UTF_8, handler);
        } catch (Exception e) {
            throw new FutbolFanException("Procesando ActualizarPartidos", e);
        } finally {
            try {
                // Closed in finally so the connection is released on success and on failure; a
                // close error is only logged.
                is.close();
            } catch (IOException e) {
                Log.d(LOG_TAG, "Cerrando ActualizarPartidos", e);
            }
        }
    }

    /**
     * Wires listeners by path; elements outside these paths, or children not registered here,
     * produce no callbacks.
     */
    private void construirHandler() {
        if (handler == null) {

            RootElement respuesta = new RootElement(TAG_RESPUESTA);

            Element actualizacion = respuesta.getChild(TAG_ACTUALIZACION);
            // ElementListener receives both start and end, so the token read at start can be saved
            // when the element closes.
            actualizacion.setElementListener(inicioActualizacion);

            Element campeonato = actualizacion.getChild(TAG_CAMPEONATO);
            // Championships and slots carry everything in attributes, so only a start listener is
            // needed and the record is written at once.
            campeonato.setStartElementListener(inicioCampeonato);

            Element plaza = actualizacion.getChild(TAG_PLAZA);
            plaza.setStartElementListener(inicioPlaza);

            Element fecha = actualizacion.getChild(TAG_FECHA);
            // Rounds use start to build the record and end to submit it.
            fecha.setElementListener(inicioFinFecha);

            Element partido = actualizacion.getChild(TAG_PARTIDO);
            partido.setElementListener(inicioFinPartido);

            // Child listeners write into the match fields set up by inicioFinPartido, so they rely
            // on the parent start having run first.
            partido.getChild(TAG_LOCAL).setStartElementListener(inicioLocal);
            partido.getChild(TAG_VISITANTE).setStartElementListener(inicioVisitante);
            partido.getChild(TAG_GOLES_LOCAL).setEndTextElementListener(textoGolesLocal);
            partido.getChild(TAG_GOLES_VISITANTE).setEndTextElementListener(textoGolesVisitante);
            partido.getChild(TAG_MEDIOS).setEndTextElementListener(textoMedios);
            partido.getChild(TAG_ESTADO).setStartElementListener(inicioEstado);

            Element posicion = actualizacion.getChild(TAG_POSICION);
            posicion.setElementListener(inicioFinPosicion);

            posicion.getChild(TAG_PUNTOS).setEndTextElementListener(textoPuntos);
            posicion.getChild(TAG_PARTIDOS_JUGADOS).setEndTextElementListener(textoPartidosJugados);
            posicion.getChild(TAG_PARTIDOS_GANADOS).setEndTextElementListener(textoPartidosGanados);
            posicion.getChild(TAG_PARTIDOS_EMPATADOS).setEndTextElementListener(textoPartidosEmpatados);
            posicion.getChild(TAG_PARTIDOS_PERDIDOS).setEndTextElementListener(textoPartidosPerdidos);
            posicion.getChild(TAG_GOLES_FAVOR).setEndTextElementListener(textoGolesFavor);
            posicion.getChild(TAG_GOLES_CONTRA).setEndTextElementListener(textoGolesContra);
            posicion.getChild(TAG_GOLES_DIFERENCIA).setEndTextElementListener(textoGolesDiferencia);

            posicion.getChild(TAG_PROMEDIO_DESCENSO).setEndTextElementListener(textoPromedioDescenso);
            posicion.getChild(TAG_PARTIDOS_JUGADOS_DESCENSO).setEndTextElementListener(textoPartidosJugadosDescenso);
            posicion.getChild(TAG_PUNTOS_DESCENSO).setEndTextElementListener(textoPuntosDescenso);

            Element goleador = actualizacion.getChild(TAG_GOLEADOR);
            goleador.setElementListener(inicioFinGoleador);

            goleador.getChild(TAG_NOMBRE).setEndTextElementListener(textoNombre);
            goleador.getChild(TAG_EQUIPO).setStartElementListener(inicioGoleadorEquipo);
            goleador.getChild(TAG_GOLES).setEndTextElementListener(textoGoles);

            /*
             * Extras.
             */
            Element extras = actualizacion.getChild(TAG_EXTRAS);
            // Rounds and matches under extras reuse the same listeners, so they land in the same
            // batches as the regular ones; standings or scorers under extras are not wired and are
            // ignored.
            Element fechaExtra = extras.getChild(TAG_FECHA);
            fechaExtra.setElementListener(inicioFinFecha);

            Element partidoExtra = extras.getChild(TAG_PARTIDO);
            partidoExtra.setElementListener(inicioFinPartido);

            partidoExtra.getChild(TAG_LOCAL).setStartElementListener(inicioLocal);
            partidoExtra.getChild(TAG_VISITANTE).setStartElementListener(inicioVisitante);
            partidoExtra.getChild(TAG_GOLES_LOCAL).setEndTextElementListener(textoGolesLocal);
            partidoExtra.getChild(TAG_GOLES_VISITANTE).setEndTextElementListener(textoGolesVisitante);
            partidoExtra.getChild(TAG_MEDIOS).setEndTextElementListener(textoMedios);
            partidoExtra.getChild(TAG_ESTADO).setStartElementListener(inicioEstado);

            // The RootElement yields the ContentHandler that Xml.parse drives.
            handler = respuesta.getContentHandler();
        }
    }

    /**
     * A null or empty value yields a null Time, which is passed on to setValor; otherwise
     * Time.parse reads the text.
     */
    private Time parseYyyyMmDd(String valor) {
        Time time = null;
        if (valor != null && valor.length() > 0) {
            time = new Time();
            time.parse(valor);
        }
        return time;
    }

    /**
     * Same null or empty handling, but the value is read with parse3339 as an RFC 3339 timestamp
     * such as 2000-01-01T15:30:00.
     */
    private Time parseYyyyMmDdTHhMmSs(String valor) {
        Time time = null;
        if (valor != null && valor.length() > 0) {
            time = new Time();
            time.parse3339(valor);
        }
        return time;
    }

    // Datos para la custodia de datos <en construcción> en ciertas operaciones

    protected Administrador.Lote loteCampeonatos;
    /**
     * One batch per record kind, replaced at the start of each run and finished or cancelled at
     * its end.
     */
    protected Administrador.Lote lotePlazas;
    protected Administrador.Lote loteFechas;
    protected Administrador.Lote lotePartidos;
    protected Administrador.Lote lotePosiciones;
    protected Administrador.Lote loteGoleadores;

    /**
     * Round being parsed: the values are filled between start and end of the fecha element, and
     * its id is the key for loteFechas.
     */
    protected ContentValues fecha;
    protected Long idFecha;

    /**
     * Match being parsed; child listeners fill it before the end callback submits it.
     */
    protected ContentValues partido;
    protected Long idPartido;

    /**
     * Standing being parsed, filled by the integer and text listeners of its children.
     */
    protected ContentValues posicion;
    protected Long idPosicion;

    /**
     * Scorer being parsed, filled by the nombre, equipo and goles children.
     */
    protected ContentValues goleador;
    protected Long idGoleador;

    // Listeners a eventos del parser

    private final ElementListener inicioActualizacion = new ElementListener() {

        // Holds the token between start and end of the same actualizacion element.
        private String token;

        @Override
        public void start(Attributes attributes) {
            // getValue returns null when the attribute is missing, and that null is then stored as
            // the token at end.
            token = attributes.getValue(ATT_ACTUALIZACION_TOKEN);
        }

        @Override
        public void end() {
            // The new value is persisted immediately, before the batches are finished; it stays
            // stored even if parsing later fails.
            preferencias.ACTUALIZAR_PARTIDOS_TOKEN.set(token);
            preferencias.persistir();
        }
    };

    private final ElementListener inicioFinFecha = new ElementListener() {
        @Override
        public void start(Attributes attributes) {
            // A fresh ContentValues per round keeps values from the previous round out of this
            // one.
            fecha = new ContentValues(Esquema.FECHA.getCantidadDeColumnas());
            // id, fn, idCamp and nivel are parsed strictly; if any is missing or non-numeric, the
            // run is cancelled.
            idFecha = Long.valueOf(attributes.getValue(ATT_ID));
            Esquema.FECHA.NUMERO.setValor(fecha, Integer.valueOf(attributes.getValue(ATT_FECHA_NUMERO)));
            Esquema.FECHA.INICIO.setValor(fecha, parseYyyyMmDd(attributes.getValue(ATT_FECHA_DESDE)));
            Esquema.FECHA.FIN.setValor(fecha, parseYyyyMmDd(attributes.getValue(ATT_FECHA_HASTA)));
            Esquema.FECHA.ID_CAMPEONATO.setValor(fecha, Long.valueOf(attributes.getValue(ATT_FECHA_CAMPEONATO)));
            // urlGoles is stored as raw text and may be null.
            Esquema.FECHA.URL_GOLES.setValor(fecha, attributes.getValue(ATT_URL_GOLES));
            Esquema.FECHA.NIVEL.setValor(fecha, Integer.valueOf(attributes.getValue(ATT_FECHA_NIVEL)));
        }

        @Override
        public void end() {
            // Submits the round under its server id once the element closes.
            loteFechas.actualizar(idFecha, fecha);
        }
    };

    private final ElementListener inicioFinPartido = new ElementListener() {
        @Override
        public void start(Attributes attributes) {
            // A fresh ContentValues per match; the estadio and fechahora attributes may be
            // missing, while idfecha and idCamp must parse.
            partido = new ContentValues(Esquema.PARTIDO.getCantidadDeColumnas());
            idPartido = Long.valueOf(attributes.getValue(ATT_ID));
            Esquema.PARTIDO.ESTADIO.setValor(partido, attributes.getValue(ATT_PARTIDO_ESTADIO));
            // fechahora goes through parse3339; missing or empty gives a null Time.
            Esquema.PARTIDO.FECHA_HORA.setValor(partido, parseYyyyMmDdTHhMmSs(attributes.getValue(ATT_PARTIDO_FECHA_HORA)));
            Esquema.PARTIDO.ID_FECHA.setValor(partido, Long.valueOf(attributes.getValue(ATT_PARTIDO_FECHA)));
            Esquema.PARTIDO.ID_CAMPEONATO.setValor(partido, Long.valueOf(attributes.getValue(ATT_PARTIDO_CAMPEONATO)));
        }

        @Override
        public void end() {
            // Submits the match only at end, after all its children have filled in teams, goals,
            // media and status.
            lotePartidos.actualizar(idPartido, partido);
        }
    };

    /**
     * Resolves the home team id through administradorDeEquipos and stores the returned Equipo in
     * the current match.
     */
    private final StartElementListener inicioLocal = new StartElementListener() {
        @Override
        public void start(Attributes attributes) {
            // Los equipos participantes deben estar previamente persistidos.
            Equipo local = administradorDeEquipos.buscarEquipo(Integer.valueOf(attributes.getValue(ATT_ID)));
            Esquema.PARTIDO.LOCAL.setValor(partido, local);
        }
    };

    /**
     * Same lookup as inicioLocal, for the away team.
     */
    private final StartElementListener inicioVisitante = new StartElementListener() {
        @Override
        public void start(Attributes attributes) {
            // Los equipos participantes deben estar previamente persistidos.
            Equipo visitante = administradorDeEquipos.buscarEquipo(Integer.valueOf(attributes.getValue(ATT_ID)));
            Esquema.PARTIDO.VISITANTE.setValor(partido, visitante);
        }
    };

    /**
     * Goal text is parsed with Integer.valueOf, so "2" stores 2 and empty or non-numeric text
     * aborts the whole run.
     */
    private final EndTextElementListener textoGolesLocal = new EndTextElementListener() {
        @Override
        public void end(String body) {
            Esquema.PARTIDO.GOLES_LOCAL.setValor(partido, Integer.valueOf(body));
        }
    };

    private final EndTextElementListener textoGolesVisitante = new EndTextElementListener() {
        @Override
        public void end(String body) {
            Esquema.PARTIDO.GOLES_VISITANTE.setValor(partido, Integer.valueOf(body));
        }
    };

    /**
     * Media list is kept as the element's raw text, without parsing.
     */
    private final EndTextElementListener textoMedios = new EndTextElementListener() {
        @Override
        public void end(String body) {
            Esquema.PARTIDO.MEDIOS.setValor(partido, body);
        }
    };

    /**
     * Status ids map to EstadoPartido values through EstadoPartido.buscar rather than a database
     * lookup.
     */
    private final StartElementListener inicioEstado = new StartElementListener() {
        @Override
        public void start(Attributes attributes) {
            // Los estados de partido, se suponen inmutables, no están en la base de
            // Datos, sino que se codifican en el EstadoPartido, y se pueden obtener mediante ese.
            EstadoPartido estado = EstadoPartido.buscar(Integer.valueOf(attributes.getValue(ATT_ID)));
            Esquema.PARTIDO.ESTADO.setValor(partido, estado);

            /*
             * El subestado puede que no esté presente
             */
            String atributoSubEstado = attributes.getValue(ATT_SUB_ESTADO);
            // The substate and its change timestamp are set only when subEstado is present;
            // otherwise both columns stay unset for this match.
            if (atributoSubEstado != null) {
                // Los subestados de partido, se suponen inmutables, no están en la base de
                // Datos, sino que se codifican en el SubEstadoPartido, y se pueden obtener mediante ese.
                SubEstadoPartido subEstadoPartido = SubEstadoPartido.buscar(Integer.valueOf(attributes.getValue(ATT_SUB_ESTADO)));
                Esquema.PARTIDO.SUBESTADO_PARTIDO.setValor(partido, subEstadoPartido);

                // Fecha de la actualización (en RFC 3339)
                Esquema.PARTIDO.FECHA_ACTUALIZACION_SUB_ESTADO_PARTIDO.setValor(partido, parseYyyyMmDdTHhMmSs(attributes.getValue(ATT_FECHA_CAMBIO_SUB_ESTADO)));
            }
        }
    };

    // Notificaciones a los métodos de la interfaz Observador

    private ServicioObservable.Notificar<Observador> partidosActualizados =
            new ServicioObservable.Notificar<Observador>() {
                // Each Notificar wraps one Observador method so notificarCambios can pass it to
                // notificarCambio.
                @Override
                public void ejecutar(Observador observador) {
                    observador.partidosActualizados();
                }
            };

    private ServicioObservable.Notificar<Observador> posicionesActualizadas =
            new ServicioObservable.Notificar<Observador>() {
                @Override
                public void ejecutar(Observador observador) {
                    observador.posicionesActualizadas();
                }
            };

    private ServicioObservable.Notificar<Observador> goleadoresActualizados =
            new ServicioObservable.Notificar<Observador>() {
                @Override
                public void ejecutar(Observador observador) {
                    observador.goleadoresActualizados();
                }
            };

    private ServicioObservable.Notificar<Observador> campeonatosActualizados =
            new ServicioObservable.Notificar<Observador>() {
                @Override
                public void ejecutar(Observador observador) {
                    observador.campeonatosActualizados();
                }
            };

    private ServicioObservable.Notificar<Observador> plazasActualizadas =
            new ServicioObservable.Notificar<Observador>() {
                @Override
                public void ejecutar(Observador observador) {
                    observador.plazasActualizadas();
                }
            };

    // Listeners a eventos de posiciones

    private final ElementListener inicioFinPosicion = new ElementListener() {

        // Orden and equipo must parse as integers; zona is stored as given and may be null.
        @Override
        public void start(Attributes attributes) {
            posicion = new ContentValues(Esquema.POSICION.getCantidadDeColumnas());
            // The id is the key under which end submits this standing to lotePosiciones.
            idPosicion = Long.valueOf(attributes.getValue(ATT_ID));
            Esquema.POSICION.ORDEN.setValor(posicion, Integer.valueOf(attributes.getValue(ATT_POSICION_ORDEN)));
            Esquema.POSICION.ZONA.setValor(posicion, attributes.getValue(ATT_POSICION_ZONA));

            // Los equipos que compiten deben estar previamente persistidos.
            Equipo equipo = administradorDeEquipos.buscarEquipo(Integer.valueOf(attributes.getValue(ATT_POSICION_EQUIPO)));
            Esquema.POSICION.EQUIPO.setValor(posicion, equipo);

            // Unlike the other records, a missing idCamp is tolerated here and simply leaves the
            // column unset.
            String idCampeonato = attributes.getValue(ATT_POSICION_CAMPEONATO);
            if (idCampeonato != null) {
                Esquema.POSICION.ID_CAMPEONATO.setValor(posicion, Long.valueOf(idCampeonato));
            }
        }

        @Override
        public void end() {
            lotePosiciones.actualizar(idPosicion, posicion);
        }
    };

    /**
     * Shared listener for the standing's integer columns, parameterised by the target column.
     */
    private class PosicionIntegerEndTextElementListener implements EndTextElementListener {

        private final Columna<Integer> columna;

        public PosicionIntegerEndTextElementListener(Columna<Integer> columna) {
            this.columna = columna;
        }

        @Override
        public void end(String body) {
            // A null body stores 0; otherwise the text must parse, so "12" stores 12 and
            // non-numeric text aborts the run.
            columna.setValor(posicion, body != null ? Integer.valueOf(body) : Integer.valueOf(0));
        }
    }

    /**
     * One instance per column; all of them write into the current standing.
     */
    private final EndTextElementListener textoPuntos = new PosicionIntegerEndTextElementListener(Esquema.POSICION.PUNTOS);
    private final EndTextElementListener textoPartidosJugados = new PosicionIntegerEndTextElementListener(Esquema.POSICION.PARTIDOS_JUGADOS);
    private final EndTextElementListener textoPartidosGanados = new PosicionIntegerEndTextElementListener(Esquema.POSICION.PARTIDOS_GANADOS);
    private final EndTextElementListener textoPartidosEmpatados = new PosicionIntegerEndTextElementListener(Esquema.POSICION.PARTIDOS_EMPATADOS);
    private final EndTextElementListener textoPartidosPerdidos = new PosicionIntegerEndTextElementListener(Esquema.POSICION.PARTIDOS_PERDIDOS);
    private final EndTextElementListener textoGolesFavor = new PosicionIntegerEndTextElementListener(Esquema.POSICION.GOLES_FAVOR);
    private final EndTextElementListener textoGolesContra = new PosicionIntegerEndTextElementListener(Esquema.POSICION.GOLES_CONTRA);
    private final EndTextElementListener textoGolesDiferencia = new PosicionIntegerEndTextElementListener(Esquema.POSICION.GOLES_DIFERENCIA);

    /**
     * The relegation average is kept as text, not parsed as a number.
     */
    private final EndTextElementListener textoPromedioDescenso = new EndTextElementListener() {
        @Override
        public void end(String body) {
            Esquema.POSICION.PROMEDIO_DESCENSO.setValor(posicion, body);
        }
    };

    /**
     * Relegation played and points use the same integer rule as the other columns, with null
     * mapped to 0.
     */
    private final EndTextElementListener textoPartidosJugadosDescenso = new PosicionIntegerEndTextElementListener(Esquema.POSICION.PARTIDOS_JUGADOS_DESCENSO);
    private final EndTextElementListener textoPuntosDescenso = new PosicionIntegerEndTextElementListener(Esquema.POSICION.PUNTOS_DESCENSO);

    /*
     * Listeners del goleador.
     */
    private final ElementListener inicioFinGoleador = new ElementListener() {
        // A fresh ContentValues per scorer; id and idCamp are required and must parse as numbers.
        @Override
        public void start(Attributes attributes) {
            goleador = new ContentValues(Esquema.GOLEADOR.getCantidadDeColumnas());
            idGoleador = Long.valueOf(attributes.getValue(ATT_ID));
            Long idCampeonato = Long.valueOf(attributes.getValue(ATT_GOLEADOR_CAMPEONATO));
            Esquema.GOLEADOR.ID_CAMPEONATO.setValor(goleador, idCampeonato);
        }

        @Override
        public void end() {
            // Submits the scorer after nombre, equipo and goles have been read.
            loteGoleadores.actualizar(idGoleador, goleador);
        }
    };

    /**
     * The name is stored as the element's raw text.
     */
    private final EndTextElementListener textoNombre = new EndTextElementListener() {
        @Override
        public void end(String body) {
            Esquema.GOLEADOR.NOMBRE.setValor(goleador, body);

        }
    };

    /**
     * Reads the team id from the equipo child's id attribute and stores the resolved Equipo in the
     * current scorer.
     */
    private final StartElementListener inicioGoleadorEquipo = new StartElementListener() {
        @Override
        public void start(Attributes attributes) {
            Equipo equipo = administradorDeEquipos.buscarEquipo(Integer.valueOf(attributes.getValue(ATT_ID)));
            Esquema.GOLEADOR.EQUIPO.setValor(goleador, equipo);
        }
    };


    /**
     * Goals must be numeric text; for example "7" stores 7.
     */
    private final EndTextElementListener textoGoles = new EndTextElementListener() {
        @Override
        public void end(String body) {
            Esquema.GOLEADOR.GOLES.setValor(goleador, Integer.valueOf(body));
        }
    };

    /*
     * Listeners de campeonatos.
     */
    private final StartElementListener inicioCampeonato = new StartElementListener() {
        // The record is built in a local variable and submitted at start, because championships
        // have no wired children.
        @Override
        public void start(Attributes attributes) {
            ContentValues campeonato = new ContentValues(Esquema.CAMPEONATO.getCantidadDeColumnas());
            Long idCampeonato = Long.valueOf(attributes.getValue(ATT_ID));
            Categoria categoria = administradorDeCompetencias.buscarCategoria(Integer.valueOf(attributes.getValue(ATT_CAMPEONATO_CATEGORIA)));
            Esquema.CAMPEONATO.CATEGORIA.setValor(campeonato, categoria);
            Esquema.CAMPEONATO.NOMBRE.setValor(campeonato, attributes.getValue(ATT_CAMPEONATO_NOMBRE));
            loteCampeonatos.actualizar(idCampeonato, campeonato);
        }
    };

    /*
     * Listeners de plazas.
     */
    private final StartElementListener inicioPlaza = new StartElementListener() {
        // Resolves the team and the category from attribute ids and submits the slot immediately
        // at start.
        @Override
        public void start(Attributes attributes) {
            ContentValues plaza = new ContentValues(Esquema.PLAZA.getCantidadDeColumnas());
            Long idPlaza = Long.valueOf(attributes.getValue(ATT_ID));
            Equipo equipo = administradorDeEquipos.buscarEquipo(Integer.valueOf(attributes.getValue(ATT_PLAZA_EQUIPO)));
            Esquema.PLAZA.EQUIPO.setValor(plaza, equipo);
            Categoria categoria = administradorDeCompetencias.buscarCategoria(Integer.valueOf(attributes.getValue(ATT_PLAZA_CATEGORIA)));
            Esquema.PLAZA.CATEGORIA.setValor(plaza, categoria);
            lotePlazas.actualizar(idPlaza, plaza);
        }
    };
}
