/*
 * Downloads one match's details from a server as XML and turns them into incidents (goals,
 * bookings, substitutions) and line-ups split into home and away sets. The constructor reads the
 * match's home team id and then calls cargar. cargar builds an android.sax handler, opens a URL
 * made from a preference value plus the match id, and parses the stream. Each listener fires when
 * an element starts and writes into this instance's shared fields: a section's container is
 * created when its parent element opens, and its child elements add to it. Any section still unset
 * after loading becomes an empty collection, including after a non-connection failure.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;

import ar.com.zenvavik.futbolfan.modelo.DetallesPartido;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.FutbolFanException;
import ar.com.zenvavik.futbolfan.modelo.Tiempo;
import ar.com.zenvavik.futbolfan.modelo.entidades.formaciones.ArbitroImpl;
import ar.com.zenvavik.futbolfan.modelo.entidades.formaciones.DTImpl;
import ar.com.zenvavik.futbolfan.modelo.entidades.formaciones.JugadorImpl;
import ar.com.zenvavik.futbolfan.modelo.entidades.incidencias.CambioImpl;
import ar.com.zenvavik.futbolfan.modelo.entidades.incidencias.GolImpl;
import ar.com.zenvavik.futbolfan.modelo.entidades.incidencias.SancionImpl;
import ar.com.zenvavik.futbolfan.modelo.excepciones.ConexionException;
import ar.com.zenvavik.futbolfan.modelo.formaciones.ComparadorDeIntegrantes;
import ar.com.zenvavik.futbolfan.modelo.formaciones.Integrante;
import ar.com.zenvavik.futbolfan.modelo.formaciones.RolIntegrante;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Incidencia;
import ar.com.zenvavik.futbolfan.modelo.incidencias.TipoGol;
import ar.com.zenvavik.futbolfan.modelo.incidencias.TipoSancion;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeEquipos;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDePartidos;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;

public class DetallesPartidoRemoto implements DetallesPartido {

    private Long idPartido;
    /**
     * Home team id of this match. The player and coach listeners compare each member's team
     * against it to choose the home or away set.
     */
    private Integer idEquipoLocal;

    private List<Incidencia> incidencias;
    /**
     * Both sets are TreeSets ordered by ComparadorDeIntegrantes. The away set also receives the
     * referee.
     */
    private Set<Integrante> integrantesEquipoLocal;
    private Set<Integrante> integrantesEquipoVisitante;
    private PreferenciasGenerales preferencias;
    private final AdministradorDeEquipos administradorDeEquipos;

    // XML Constants
    private static final String TAG_RESPUESTA = "respuesta";
    /**
     * Element names expected as children of the respuesta root. Each of the three incident tags is
     * matched only under incidencias, and each of the three member tags only under integrantes.
     */
    private static final String TAG_INCIDENCIAS = "incidencias";
    private static final String TAG_GOL = "gol";
    private static final String TAG_SANCION = "sancion";
    private static final String TAG_CAMBIO = "cambio";

    private static final String TAG_INTEGRANTES = "integrantes";
    private static final String TAG_JUGADOR = "jugador";
    private static final String TAG_DT = "dt";
    private static final String TAG_ARBITRO = "arbitro";

    /**
     * Attribute names are read separately per element, so the same letter can mean different
     * things: "n" is the order on incidents but the name on members.
     */
    private static final String ATT_ID = "id";
    private static final String ATT_ORDEN = "n";
    private static final String ATT_MINUTO = "m";
    private static final String ATT_TIEMPO = "t";
    private static final String ATT_EQUIPO = "e";

    private static final String ATT_TIPO_GOL = "g";
    private static final String ATT_JUGADOR = "j";
    private static final String ATT_TIPO_SANCION = "s";
    private static final String ATT_JUGADOR_SALE = "js";
    private static final String ATT_JUGADOR_ENTRA = "je";

    private static final String ATT_INTEGRANTE_ID = "id";
    private static final String ATT_INTEGRANTE_NOMBRE = "n";
    private static final String ATT_INTEGRANTE_ROL = "r";
    private static final String ATT_INTEGRANTE_EQUIPO = "e";
    private static final String ATT_INTEGRANTE_ORDEN = "o";
    private static final String ATT_INTEGRANTE_CAMISETA = "c";
    private static final String ATT_INTEGRANTE_PUNTAJE = "p";

    /**
     * A player whose score attribute is empty gets "-" as its score.
     */
    private static final String SIN_PUNTAJE = "";
    private static final String GUION_PUNTAJE = "-";

    /**
     * The referee is always in the member list, so one member means no real line-ups.
     */
    private static final int TAMAÑO_LISTA_INTEGRANTES_CON_ARBITRO = 1;
    private static final String LOG_TAG = DetallesPartidoRemoto.class.getSimpleName();

    public DetallesPartidoRemoto(Long idPartido, PreferenciasGenerales preferencias,
            AdministradorDeEquipos administradorDeEquipos, AdministradorDePartidos administradorDePartidos) throws ConexionException {
        this.preferencias = preferencias;
        this.administradorDeEquipos = administradorDeEquipos;
        this.idPartido = idPartido;

        // Must be set before cargar, because the member listeners compare against it while
        // parsing.
        this.idEquipoLocal = administradorDePartidos.buscarPartido(idPartido).getLocal().getId();

        // Construction does the network fetch, so a ConexionException from cargar makes the
        // constructor fail.
        this.cargar();
    }

    public List<Incidencia> getIncidencias() {
        return incidencias;
    }

    /**
     * Returns a new list, so changing it does not affect the sets. Home members come first and
     * away members plus the referee follow, each group in comparator order.
     */
    public List<Integrante> getIntegrantes() {
        List<Integrante> integrantes = new LinkedList<Integrante>(this.integrantesEquipoLocal);
        integrantes.addAll(this.integrantesEquipoVisitante);
        return integrantes;
    }

    /**
     * Only ConexionException leaves this method. Any other FutbolFanException is logged, and
     * whatever the listeners added before the failure stays.
     */
    protected void cargar() throws ConexionException {
        Log.d(LOG_TAG, "Comienza la búsqueda de detalles del partido en el servidor");

        InputStream respuesta = null;
        try {
            // Resetting to null lets the finally block detect sections that the XML never opened.
            // Without the reset, a reload would keep stale data from the previous load.
            this.incidencias = null;
            this.integrantesEquipoLocal = null;
            this.integrantesEquipoVisitante = null;

            ContentHandler contentHandler = this.construirHandler();

            URL url = this.getURL();

            respuesta = this.getRespuesta(url);

            this.procesar(respuesta, contentHandler);

        } catch (ConexionException ce) {
            // This catch must come before the FutbolFanException one, since ConexionException is
            // thrown where FutbolFanException is declared. Putting it here lets connection
            // failures reach the caller instead of being logged and swallowed.
            throw ce;
        } catch (FutbolFanException e) {
            Log.i(LOG_TAG, e.getMessage());
            Log.d(LOG_TAG, "Exception", e);
        } finally {

            // Runs even when a ConexionException propagates. After a normal return, the getters
            // never see null.
            if (this.incidencias == null) {
                this.incidencias = Collections.emptyList();
            }

            if (this.integrantesEquipoLocal == null) {
                this.integrantesEquipoLocal = Collections.emptySet();
            }

            if (this.integrantesEquipoVisitante == null) {
                this.integrantesEquipoVisitante = Collections.emptySet();
            }
        }

        Log.d(LOG_TAG, "Finalizó la búsquedas de Incidencias en el servidor");
    }

    private URL getURL() throws FutbolFanException {
        try {
            // The match id is appended directly to the configured string with no separator. For
            // example, id 42 adds "42" to its end.
            StringBuilder detallesPartidoURL = new StringBuilder(this.preferencias.DETALLES_PARTIDO_URL.get())
                                                .append(this.idPartido);

            return new URL(detallesPartidoURL.toString());
        } catch (MalformedURLException e) {
            throw new FutbolFanException("Error construyendo URL de Detalles Partido", e);
        }
    }

    private InputStream getRespuesta(URL url) throws FutbolFanException {
        try {
            Log.d(LOG_TAG, url.toString());
            return url.openStream();
        } catch (IOException e) {
            // Failing to open the connection is reported as ConexionException, so cargar rethrows
            // it.
            throw new ConexionException("Recibiendo Detalles del Partido de la URL: " + url, e);
        }
    }

    /**
     * The stream is closed in the finally block whatever happens. An IOException while reading
     * becomes ConexionException and propagates out of cargar. Any other exception becomes a
     * FutbolFanException that cargar only logs. That includes SAX errors and runtime errors thrown
     * by the listeners, such as a NumberFormatException from a missing numeric attribute.
     */
    private void procesar(InputStream respuesta, ContentHandler contentHandler) throws FutbolFanException {
        try {
            Xml.parse(respuesta, Xml.Encoding.UTF_8, contentHandler);

        } catch (IOException ioe) {
            throw new ConexionException("Procesando Detalles del Partido", ioe);
        } catch (Exception e) {
            throw new FutbolFanException("Procesando Detalles del Partido", e);
        } finally {
            try {
                respuesta.close();
            } catch (IOException e) {
                Log.d(LOG_TAG, "Error cerrando Detalles del Partido", e);
            }
        }

    }

    /**
     * Only start listeners are registered, so all data comes from attributes and element text is
     * ignored. Elements at paths other than those wired here fire nothing.
     */
    private ContentHandler construirHandler() {
        RootElement respuesta = new RootElement(TAG_RESPUESTA);

        Element incidencias = respuesta.getChild(TAG_INCIDENCIAS);
        incidencias.setStartElementListener(this.procesarIncidencias);

        incidencias.getChild(TAG_GOL).setStartElementListener(this.procesarGol);
        incidencias.getChild(TAG_SANCION).setStartElementListener(this.procesarSancion);
        incidencias.getChild(TAG_CAMBIO).setStartElementListener(this.procesarCambio);

        Element integrantes = respuesta.getChild(TAG_INTEGRANTES);
        integrantes.setStartElementListener(this.procesarIntegrantes);

        integrantes.getChild(TAG_JUGADOR).setStartElementListener(this.procesarJugador);
        integrantes.getChild(TAG_DT).setStartElementListener(this.procesarDT);
        integrantes.getChild(TAG_ARBITRO).setStartElementListener(this.procesarArbitro);

        return respuesta.getContentHandler();
    }

    /**
     * Creates the list when incidencias opens. The incident listeners rely on it existing, which
     * holds because they only match children of incidencias.
     */
    private final android.sax.StartElementListener procesarIncidencias = new StartElementListener() {
        @Override
        public void start(Attributes atributos) {
            DetallesPartidoRemoto.this.incidencias = new LinkedList<Incidencia>();

        }
    };

    /**
     * Both sets share one comparator. A member that compares equal to one already in a set is not
     * added again.
     */
    private final android.sax.StartElementListener procesarIntegrantes = new StartElementListener() {
        @Override
        public void start(Attributes atributos) {
            ComparadorDeIntegrantes comparador = new ComparadorDeIntegrantes();

            DetallesPartidoRemoto.this.integrantesEquipoLocal = new TreeSet<Integrante>(comparador);
            DetallesPartidoRemoto.this.integrantesEquipoVisitante = new TreeSet<Integrante>(comparador);
        }
    };

    /**
     * Every attribute read here is required. If a numeric one is missing, parseLong or parseInt
     * throws NumberFormatException, which aborts the whole parse.
     */
    private final android.sax.StartElementListener procesarGol = new StartElementListener() {
        @Override
        public void start(Attributes atributos) {
            long id = Long.parseLong(atributos.getValue(ATT_ID));
            int orden = Integer.parseInt(atributos.getValue(ATT_ORDEN));
            Tiempo tiempo = Tiempo.buscar(atributos.getValue(ATT_TIEMPO));
            int minuto = Integer.parseInt(atributos.getValue(ATT_MINUTO));
            // The team is resolved by the numeric "e" attribute through administradorDeEquipos,
            // the same way as for substitutions and bookings.
            Equipo equipo = DetallesPartidoRemoto.this.administradorDeEquipos
                    .buscarEquipo(Integer.parseInt(atributos.getValue(ATT_EQUIPO)));
            TipoGol tipo = TipoGol.buscar(atributos.getValue(ATT_TIPO_GOL));
            String jugador = atributos.getValue(ATT_JUGADOR);

            GolImpl gol = new GolImpl(id, orden, tiempo, minuto, equipo, tipo, jugador);

            DetallesPartidoRemoto.this.incidencias.add(gol);
        }
    };

    private final android.sax.StartElementListener procesarCambio = new StartElementListener() {
        @Override
        public void start(Attributes atributos) {
            long id = Long.parseLong(atributos.getValue(ATT_ID));
            int orden = Integer.parseInt(atributos.getValue(ATT_ORDEN));
            Tiempo tiempo = Tiempo.buscar(atributos.getValue(ATT_TIEMPO));
            int minuto = Integer.parseInt(atributos.getValue(ATT_MINUTO));
            Equipo equipo = DetallesPartidoRemoto.this.administradorDeEquipos
                    .buscarEquipo(Integer.parseInt(atributos.getValue(ATT_EQUIPO)));
            // Incoming and outgoing players are kept as the raw attribute strings, not resolved to
            // members.
            String jugadorEntra = atributos.getValue(ATT_JUGADOR_ENTRA);
            String jugadorSale = atributos.getValue(ATT_JUGADOR_SALE);

            CambioImpl cambio = new CambioImpl(id, orden, tiempo, minuto, equipo, jugadorEntra, jugadorSale);
            DetallesPartidoRemoto.this.incidencias.add(cambio);
        }
    };

    private final android.sax.StartElementListener procesarSancion = new StartElementListener() {
        @Override
        public void start(Attributes atributos) {
            long id = Long.parseLong(atributos.getValue(ATT_ID));
            int orden = Integer.parseInt(atributos.getValue(ATT_ORDEN));
            Tiempo tiempo = Tiempo.buscar(atributos.getValue(ATT_TIEMPO));
            int minuto = Integer.parseInt(atributos.getValue(ATT_MINUTO));
            Equipo equipo = DetallesPartidoRemoto.this.administradorDeEquipos
                    .buscarEquipo(Integer.parseInt(atributos.getValue(ATT_EQUIPO)));
            TipoSancion tipo = TipoSancion.buscar(atributos.getValue(ATT_TIPO_SANCION));
            String jugador = atributos.getValue(ATT_JUGADOR);

            SancionImpl sancion = new SancionImpl(id, orden, tiempo, minuto, equipo, tipo, jugador);
            DetallesPartidoRemoto.this.incidencias.add(sancion);
        }
    };

    private final android.sax.StartElementListener procesarJugador = new StartElementListener() {
        @Override
        public void start(Attributes atributos) {
            long id = Long.parseLong(atributos.getValue(ATT_INTEGRANTE_ID));
            String nombre = atributos.getValue(ATT_INTEGRANTE_NOMBRE);
            RolIntegrante rol = RolIntegrante.buscar(atributos.getValue(ATT_INTEGRANTE_ROL));
            // Kept as an Integer so equals can compare it by value with idEquipoLocal below.
            Integer idEquipo = Integer.parseInt(atributos.getValue(ATT_INTEGRANTE_EQUIPO));
            Equipo equipo = DetallesPartidoRemoto.this.administradorDeEquipos.buscarEquipo(idEquipo);
            int orden = Integer.parseInt(atributos.getValue(ATT_INTEGRANTE_ORDEN));
            String numeroCamiseta = atributos.getValue(ATT_INTEGRANTE_CAMISETA);

            String puntaje = atributos.getValue(ATT_INTEGRANTE_PUNTAJE);
            if (puntaje.equals(SIN_PUNTAJE)) {
                puntaje = GUION_PUNTAJE;
            }

            JugadorImpl jugador = new JugadorImpl(id, nombre, rol, equipo, orden, numeroCamiseta, puntaje);

            // Any team id other than the home one, whether it is the away team or not, lands in
            // the away set.
            if (idEquipo.equals(DetallesPartidoRemoto.this.idEquipoLocal)) {
                DetallesPartidoRemoto.this.integrantesEquipoLocal.add(jugador);
            } else {
                DetallesPartidoRemoto.this.integrantesEquipoVisitante.add(jugador);
            }
        }
    };

    private final android.sax.StartElementListener procesarDT = new StartElementListener() {
        @Override
        public void start(Attributes atributos) {

            long id = Long.parseLong(atributos.getValue(ATT_INTEGRANTE_ID));
            String nombre = atributos.getValue(ATT_INTEGRANTE_NOMBRE);
            RolIntegrante rol = RolIntegrante.buscar(atributos
                    .getValue(ATT_INTEGRANTE_ROL));
            Integer idEquipo = Integer.parseInt(atributos
                    .getValue(ATT_INTEGRANTE_EQUIPO));
            Equipo equipo = DetallesPartidoRemoto.this.administradorDeEquipos
                    .buscarEquipo(idEquipo);

            // A coach carries no order, shirt number or score, unlike a player.
            DTImpl dt = new DTImpl(id, nombre, rol, equipo);

            if (idEquipo.equals(DetallesPartidoRemoto.this.idEquipoLocal)) {
                DetallesPartidoRemoto.this.integrantesEquipoLocal.add(dt);
            } else {
                DetallesPartidoRemoto.this.integrantesEquipoVisitante.add(dt);
            }

        }
    };

    private final android.sax.StartElementListener procesarArbitro = new StartElementListener() {
        @Override
        public void start(Attributes atributos) {

            long id = Long.parseLong(atributos.getValue(ATT_INTEGRANTE_ID));
            String nombre = atributos.getValue(ATT_INTEGRANTE_NOMBRE);
            // The role is fixed to ARBITRO. The referee element's own role and team attributes are
            // not read.
            ArbitroImpl arbitro = new ArbitroImpl(id, nombre, RolIntegrante.ARBITRO);

            // The referee always goes into the away set, which is why hayFormaciones subtracts one
            // member.
            DetallesPartidoRemoto.this.integrantesEquipoVisitante.add(arbitro);
        }
    };

    public boolean hayIncidencias() {
        // The null check covers calls before cargar has reached its finally block.
        return (this.incidencias != null) && (!this.incidencias.isEmpty());
    }

    /**
     * For example, with only the referee, the list size is 1 and the result is false. With the
     * referee and one player, the size is 2 and the result is true.
     */
    public boolean hayFormaciones() {
        // el arbitro aparece en los integrantes, por eso se exige más de uno
        List<Integrante> integrantes = this.getIntegrantes();
        return (integrantes != null)
                && (integrantes.size() > TAMAÑO_LISTA_INTEGRANTES_CON_ARBITRO);
    }
}
