/*
 * Local stand-in for the app's backend and the outside services it reads (news feeds, goal
 * playlists, Twitter and YouTube search), written from the app's callers: the data of
 * stubs/backend/datos.xml and every answer computed from it, from today, now and the request.
 */
package backend;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.File;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Datos del backend, leídos en cada pedido: las fechas del archivo son relativas a hoy (dia) o a
 * ahora (min), así que siempre hay una fecha actual con un partido en juego.
 */
class Datos {

    static final String BASE = "http://127.0.0.1:" + Servidor.PUERTO;
    private static final DateTimeFormatter RFC3339 = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX");
    private static final String XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
    private static final String[] ROLES = {"ARQUERO", "DEFENSOR", "DEFENSOR", "DEFENSOR", "DEFENSOR",
            "VOLANTE", "VOLANTE", "VOLANTE", "DELANTERO", "DELANTERO", "DELANTERO"};

    private final ZonedDateTime ahora = ZonedDateTime.now().truncatedTo(ChronoUnit.MINUTES);
    private final LocalDate hoy = ahora.toLocalDate();
    private final Element raiz;
    private final Map<Integer, Element> equipos = new HashMap<>();
    private final Map<Integer, Element> planteles = new HashMap<>();
    private final List<Campeonato> campeonatos = new ArrayList<>();

    Datos(File archivo) throws Exception {
        raiz = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(archivo).getDocumentElement();
        for (Element e : hijos(raiz, "equipo")) {
            equipos.put(entero(e, "id"), e);
        }
        for (Element e : hijos(raiz, "plantel")) {
            planteles.put(entero(e, "equipo"), e);
        }
        for (Element e : hijos(raiz, "campeonato")) {
            campeonatos.add(new Campeonato(e));
        }
    }

    // Modelo

    class Campeonato {
        final Element e;
        final long id;
        final int categoria;
        final List<Fecha> fechas = new ArrayList<>();

        Campeonato(Element e) {
            this.e = e;
            id = entero(e, "id");
            categoria = entero(e, "categoria");
            Fecha ultima = null;
            for (Element f : hijos(e, "fecha")) {
                Fecha fecha = new Fecha(this, f);
                fechas.add(fecha);
                if (fecha.nivel == 1) {
                    ultima = fecha;
                }
            }
            // Las fechas que siguen a la última de la lista, hasta "fechas", van cada semana y sin partidos.
            for (int n = ultima.numero + 1; n <= entero(e, "fechas"); n++) {
                Element f = (Element) ultima.e.cloneNode(false);
                f.setAttribute("id", String.valueOf(id * 100 + n));
                f.setAttribute("n", String.valueOf(n));
                f.setAttribute("desde", String.valueOf(entero(ultima.e, "desde") + 7 * (n - ultima.numero)));
                f.setAttribute("hasta", String.valueOf(entero(ultima.e, "hasta") + 7 * (n - ultima.numero)));
                fechas.add(new Fecha(this, f));
            }
        }

        List<Partido> partidos(boolean soloRegulares) {
            List<Partido> partidos = new ArrayList<>();
            for (Fecha f : fechas) {
                if (!soloRegulares || f.nivel == 1) {
                    partidos.addAll(f.partidos);
                }
            }
            return partidos;
        }
    }

    class Fecha {
        final Campeonato campeonato;
        final Element e;
        final long id;
        final int numero;
        final int nivel;
        final List<Partido> partidos = new ArrayList<>();

        Fecha(Campeonato campeonato, Element e) {
            this.campeonato = campeonato;
            this.e = e;
            id = entero(e, "id");
            numero = entero(e, "n");
            nivel = e.hasAttribute("nivel") ? entero(e, "nivel") : 1;
            for (Element p : hijos(e, "partido")) {
                partidos.add(new Partido(this, p));
            }
        }
    }

    class Partido {
        final Fecha fecha;
        final Element e;
        final long id;
        final int local;
        final int visitante;
        final int estado;
        final ZonedDateTime hora;
        final List<Incidencia> incidencias = new ArrayList<>();

        Partido(Fecha fecha, Element e) {
            this.fecha = fecha;
            this.e = e;
            id = entero(e, "id");
            local = entero(e, "l");
            visitante = entero(e, "v");
            estado = entero(e, "estado");
            if (e.hasAttribute("min")) {
                // Relativo a ahora, pero siempre dentro de hoy.
                ZonedDateTime hora = ahora.plusMinutes(entero(e, "min"));
                ZonedDateTime inicioDeHoy = hoy.atStartOfDay(ahora.getZone());
                this.hora = hora.isBefore(inicioDeHoy) ? inicioDeHoy
                        : hora.isAfter(inicioDeHoy.plusMinutes(1439)) ? inicioDeHoy.plusMinutes(1439) : hora;
            } else {
                hora = hoy.plusDays(entero(e, "dia")).atTime(LocalTime.parse(e.getAttribute("hora"))).atZone(ahora.getZone());
            }
            for (Element i : hijos(e, null)) {
                if (!i.getTagName().equals("aviso")) {
                    incidencias.add(new Incidencia(this, i, incidencias.size() + 1));
                }
            }
        }

        boolean jugado() {
            return estado == 1 || estado == 2;
        }

        List<Incidencia> goles() {
            List<Incidencia> goles = new ArrayList<>();
            for (Incidencia i : incidencias) {
                if (i.tipo.equals("gol")) {
                    goles.add(i);
                }
            }
            return goles;
        }

        /** Goles del equipo hasta la incidencia de orden n inclusive. */
        int goles(int equipo, int n) {
            int goles = 0;
            for (Incidencia g : goles()) {
                if (g.equipo == equipo && g.n <= n) {
                    goles++;
                }
            }
            return goles;
        }

        String marcador(int n) {
            return nombre(local) + " " + goles(local, n) + " - " + goles(visitante, n) + " " + nombre(visitante);
        }
    }

    class Incidencia {
        final Partido partido;
        final Element e;
        final String tipo;
        final long id;
        final int n;
        final int equipo;
        final ZonedDateTime hora;

        Incidencia(Partido partido, Element e, int n) {
            this.partido = partido;
            this.e = e;
            this.n = n;
            tipo = e.getTagName();
            id = partido.id * 100 + n;
            equipo = entero(e, "e");
            // Como la app: el segundo tiempo empieza 60 minutos después del inicio.
            hora = partido.hora.plusMinutes(entero(e, "m") + (e.getAttribute("t").equals("ST") ? 60 : 0));
        }

        String jugador() {
            return e.getAttribute("j");
        }
    }

    // Sincronización (ActualizarPartidos)

    /**
     * Todo, si el token recibido no es el actual: campeonatos y plazas de todas las categorías, y el
     * resto sólo de las categorías pedidas. El token actual depende del día y de las categorías.
     */
    String actualizacion(String token, String categorias) {
        Set<Integer> pedidas = new TreeSet<>();
        for (String c : valor(categorias).split(",")) {
            if (!c.isEmpty()) {
                pedidas.add(Integer.valueOf(c));
            }
        }
        String nuevo = raiz.getAttribute("token") + "-" + hoy.format(DateTimeFormatter.BASIC_ISO_DATE) + "-"
                + pedidas.toString().replaceAll("[\\[\\] ]", "").replace(',', '_');
        StringBuilder x = new StringBuilder(XML).append("<respuesta><actualizacion");
        atributo(x, "token", nuevo).append(">\n");
        if (!nuevo.equals(token)) {
            for (Campeonato c : campeonatos) {
                atributo(atributo(atributo(x.append("<campeonato"), "id", c.id), "categoria", c.categoria),
                        "nombre", c.e.getAttribute("nombre")).append("/>\n");
            }
            for (Campeonato c : campeonatos) {
                for (Element p : hijos(c.e, "plaza")) {
                    atributo(atributo(atributo(x.append("<plaza"), "id", idPlaza(c, p)), "equipo", p.getAttribute("equipo")),
                            "categoria", c.categoria).append("/>\n");
                }
            }
            StringBuilder extras = new StringBuilder();
            for (Campeonato c : campeonatos) {
                if (pedidas.contains(c.categoria)) {
                    for (Fecha f : c.fechas) {
                        StringBuilder destino = f.nivel == 1 ? x : extras;
                        fecha(destino, f);
                        for (Partido p : f.partidos) {
                            partido(destino, p);
                        }
                    }
                    posiciones(x, c);
                    goleadores(x, c);
                }
            }
            x.append("<extras>\n").append(extras).append("</extras>\n");
        }
        return x.append("</actualizacion></respuesta>\n").toString();
    }

    private void fecha(StringBuilder x, Fecha f) {
        x.append("<fecha");
        atributo(x, "id", f.id);
        atributo(x, "fn", f.numero);
        atributo(x, "fechadesde", hoy.plusDays(entero(f.e, "desde")).format(DateTimeFormatter.BASIC_ISO_DATE));
        atributo(x, "fechahasta", hoy.plusDays(entero(f.e, "hasta")).format(DateTimeFormatter.BASIC_ISO_DATE));
        atributo(x, "idCamp", f.campeonato.id);
        atributo(x, "nivel", f.nivel);
        atributo(x, "urlGoles", BASE + "/playlist/" + f.id).append("/>\n");
    }

    private void partido(StringBuilder x, Partido p) {
        x.append("<partido");
        atributo(x, "id", p.id);
        atributo(x, "idfecha", p.fecha.id);
        atributo(x, "idCamp", p.fecha.campeonato.id);
        atributo(x, "nombreEstadio", equipos.get(p.local).getAttribute("estadio"));
        atributo(x, "fechahora", rfc3339(p.hora)).append(">");
        atributo(x.append("<local"), "id", p.local).append("/>");
        atributo(x.append("<visitante"), "id", p.visitante).append("/>");
        if (p.jugado()) {
            x.append("<goleslocal>").append(p.goles(p.local, 99)).append("</goleslocal>");
            x.append("<golesvisitante>").append(p.goles(p.visitante, 99)).append("</golesvisitante>");
        }
        String medios = p.e.hasAttribute("medios") ? p.e.getAttribute("medios") : p.fecha.campeonato.e.getAttribute("medios");
        x.append("<listamedios>").append(escapar(medios)).append("</listamedios>");
        atributo(x.append("<estado"), "id", p.estado);
        if (p.estado == 1) {
            // Subestado según el tiempo transcurrido: 1 inicio, 5 fin del primer tiempo, 6 segundo tiempo.
            long transcurrido = ChronoUnit.MINUTES.between(p.hora, ahora);
            int subEstado = transcurrido >= 60 ? 6 : transcurrido >= 47 ? 5 : 1;
            atributo(x, "subEstado", subEstado);
            atributo(x, "fecha", rfc3339(p.hora.plusMinutes(subEstado == 6 ? 60 : subEstado == 5 ? 47 : 0)));
        }
        x.append("/></partido>\n");
    }

    private long idPlaza(Campeonato c, Element plaza) {
        return c.categoria * 10000L + entero(plaza, "equipo");
    }

    /** Posiciones calculadas con los partidos terminados de la temporada regular, por zona. */
    private void posiciones(StringBuilder x, Campeonato c) {
        List<int[]> filas = new ArrayList<>();
        Map<int[], Element> plazas = new HashMap<>();
        for (Element plaza : hijos(c.e, "plaza")) {
            int equipo = entero(plaza, "equipo");
            // equipo, jugados, ganados, empatados, perdidos, a favor, en contra, puntos
            int[] fila = {equipo, 0, 0, 0, 0, 0, 0, 0};
            for (Partido p : c.partidos(true)) {
                if (p.estado == 2 && (p.local == equipo || p.visitante == equipo)) {
                    int favor = p.goles(equipo, 99);
                    int contra = p.goles(p.local == equipo ? p.visitante : p.local, 99);
                    fila[1]++;
                    fila[favor > contra ? 2 : favor == contra ? 3 : 4]++;
                    fila[5] += favor;
                    fila[6] += contra;
                }
            }
            fila[7] = 3 * fila[2] + fila[3];
            filas.add(fila);
            plazas.put(fila, plaza);
        }
        filas.sort(Comparator.<int[], String>comparing(f -> plazas.get(f).getAttribute("zona"))
                .thenComparing(f -> -f[7]).thenComparing(f -> f[6] - f[5]).thenComparing(f -> -f[5]).thenComparing(f -> f[0]));
        String zonaAnterior = null;
        int orden = 0;
        for (int[] f : filas) {
            Element plaza = plazas.get(f);
            String zona = plaza.getAttribute("zona");
            orden = zona.equals(zonaAnterior) ? orden + 1 : 1;
            zonaAnterior = zona;
            int puntosDescenso = entero(plaza, "puntosAnt") + f[7];
            int jugadosDescenso = entero(plaza, "jugadosAnt") + f[1];
            x.append("<posicion");
            atributo(x, "id", idPlaza(c, plaza));
            atributo(x, "orden", orden);
            if (!zona.isEmpty()) {
                atributo(x, "zona", zona);
            }
            atributo(x, "equipo", f[0]);
            atributo(x, "idCamp", c.id).append(">");
            String[] etiquetas = {"jugados", "ganados", "empatados", "perdidos", "golesfavor", "golescontra"};
            x.append("<puntos>").append(f[7]).append("</puntos>");
            for (int i = 0; i < etiquetas.length; i++) {
                x.append('<').append(etiquetas[i]).append('>').append(f[i + 1]).append("</").append(etiquetas[i]).append('>');
            }
            x.append("<golesdif>").append(f[5] - f[6]).append("</golesdif>");
            x.append("<promediodescenso>").append(String.format(Locale.US, "%.3f", (double) puntosDescenso / jugadosDescenso))
                    .append("</promediodescenso>");
            x.append("<jugadosdescenso>").append(jugadosDescenso).append("</jugadosdescenso>");
            x.append("<puntosdescenso>").append(puntosDescenso).append("</puntosdescenso></posicion>\n");
        }
    }

    /** Goleadores: los goles (no en contra) de los partidos jugados de la temporada regular. */
    private void goleadores(StringBuilder x, Campeonato c) {
        Map<String, int[]> goleadores = new LinkedHashMap<>();
        for (Partido p : c.partidos(true)) {
            for (Incidencia g : p.jugado() ? p.goles() : new ArrayList<Incidencia>()) {
                if (!g.e.getAttribute("g").equals("EN_CONTRA")) {
                    String clave = g.jugador() + ", " + nacionalidad(g.equipo, g.jugador());
                    goleadores.computeIfAbsent(clave, k -> new int[] {goleadores.size(), g.equipo, 0})[2]++;
                }
            }
        }
        List<Map.Entry<String, int[]>> lista = new ArrayList<>(goleadores.entrySet());
        lista.sort(Comparator.comparing(g -> -g.getValue()[2]));
        for (Map.Entry<String, int[]> g : lista) {
            atributo(atributo(x.append("<goleador"), "id", c.id * 1000 + g.getValue()[0]), "idCamp", c.id).append(">");
            x.append("<nombre>").append(escapar(g.getKey())).append("</nombre>");
            atributo(x.append("<equipo"), "id", g.getValue()[1]).append("/>");
            x.append("<goles>").append(g.getValue()[2]).append("</goles></goleador>\n");
        }
    }

    private String nacionalidad(int equipo, String jugador) {
        for (String integrante : planteles.containsKey(equipo) ? planteles.get(equipo).getAttribute("jugadores").split(";") : new String[0]) {
            if (integrante.startsWith(jugador + "/")) {
                return integrante.substring(jugador.length() + 1);
            }
        }
        return "ARG";
    }

    // Detalles, campaña del goleador y resultado parcial

    /** Incidencias y, si ambos equipos tienen plantel, las formaciones (más el árbitro). */
    String detalles(long idPartido) {
        StringBuilder x = new StringBuilder(XML).append("<respuesta><incidencias>\n");
        Partido p = partido(idPartido);
        for (Incidencia i : p != null && p.jugado() ? p.incidencias : new ArrayList<Incidencia>()) {
            x.append('<').append(i.tipo);
            atributo(x, "id", i.id);
            atributo(x, "n", i.n);
            for (String a : new String[] {"t", "m", "e", "g", "s", "j", "je", "js"}) {
                if (i.e.hasAttribute(a)) {
                    atributo(x, a, i.e.getAttribute(a));
                }
            }
            x.append("/>\n");
        }
        x.append("</incidencias><integrantes>\n");
        if (p != null && p.jugado() && planteles.containsKey(p.local) && planteles.containsKey(p.visitante)) {
            for (int equipo : new int[] {p.local, p.visitante}) {
                String[] jugadores = planteles.get(equipo).getAttribute("jugadores").split(";");
                for (int i = 0; i < jugadores.length; i++) {
                    x.append("<jugador");
                    atributo(x, "id", equipo * 100 + i + 1);
                    atributo(x, "n", jugadores[i].split("/")[0]);
                    atributo(x, "r", ROLES[i]);
                    atributo(x, "e", equipo);
                    atributo(x, "o", i + 1);
                    atributo(x, "c", i + 1);
                    // Puntaje sólo en Primera A (califica jugadores) y con el partido terminado.
                    atributo(x, "p", p.fecha.campeonato.categoria == 1 && p.estado == 2 ? String.valueOf(4 + (p.id + 7 * i) % 5) : "")
                            .append("/>\n");
                }
                atributo(atributo(atributo(atributo(x.append("<dt"), "id", equipo * 100 + 99), "n", planteles.get(equipo).getAttribute("dt")),
                        "r", "DT"), "e", equipo).append("/>\n");
            }
        }
        if (p != null && p.jugado() && p.e.hasAttribute("arbitro")) {
            atributo(atributo(x.append("<arbitro"), "id", 1), "n", p.e.getAttribute("arbitro")).append("/>\n");
        }
        return x.append("</integrantes></respuesta>\n").toString();
    }

    /** Los goles del goleador ("Nombre Apellido, NAC") en el campeonato. */
    String campaniaGoleador(String nombre, long idCampeonato) {
        String jugador = valor(nombre).contains(",") ? nombre.substring(0, nombre.lastIndexOf(',')).trim() : valor(nombre);
        StringBuilder x = new StringBuilder(XML).append("<respuestaCampaniaGoleador><campaniaGoleador>\n");
        for (Campeonato c : campeonatos) {
            for (Partido p : c.id == idCampeonato ? c.partidos(true) : new ArrayList<Partido>()) {
                for (Incidencia g : p.jugado() ? p.goles() : new ArrayList<Incidencia>()) {
                    if (g.jugador().equals(jugador) && !g.e.getAttribute("g").equals("EN_CONTRA")) {
                        atributo(atributo(atributo(atributo(x.append("<itemCampaniaGoleador"), "ig", g.id), "g", g.e.getAttribute("g")),
                                "e", g.equipo), "p", p.id).append("/>\n");
                    }
                }
            }
        }
        return x.append("</campaniaGoleador></respuestaCampaniaGoleador>\n").toString();
    }

    /** El resultado del partido justo después del gol. */
    String resultadoParcial(long idPartido, long idGol) {
        Partido p = partido(idPartido);
        int n = (int) (idGol - idPartido * 100);
        StringBuilder x = new StringBuilder(XML).append("<respuestaResultadoParcial");
        atributo(x, "gl", p == null ? 0 : p.goles(p.local, n));
        return atributo(x, "gv", p == null ? 0 : p.goles(p.visitante, n)).append("/>\n").toString();
    }

    private Partido partido(long id) {
        for (Campeonato c : campeonatos) {
            for (Partido p : c.partidos(false)) {
                if (p.id == id) {
                    return p;
                }
            }
        }
        return null;
    }

    // Resultados en vivo

    /**
     * Avisos de las últimas 3 horas de los partidos de esos equipos: los del desarrollo de los
     * partidos jugados (inicio, goles, entretiempo, final) y los del archivo. Los canales van
     * ordenados por su último aviso y los avisos del más viejo al más nuevo.
     */
    String resultadosEnVivo(String eqs) {
        List<String> seguidos = Arrays.asList(valor(eqs).split(","));
        List<List<Object[]>> canales = new ArrayList<>();
        for (Campeonato c : campeonatos) {
            for (Partido p : c.partidos(false)) {
                if (seguidos.contains(String.valueOf(p.local)) || seguidos.contains(String.valueOf(p.visitante))) {
                    List<Object[]> avisos = avisos(p);
                    if (!avisos.isEmpty()) {
                        canales.add(avisos);
                    }
                }
            }
        }
        canales.sort(Comparator.comparing(avisos -> (ZonedDateTime) avisos.get(avisos.size() - 1)[1]));
        StringBuilder x = new StringBuilder(XML).append("<respuesta>\n");
        for (List<Object[]> avisos : canales) {
            atributo(x.append("<canal"), "id", ((Partido) avisos.get(0)[0]).id).append(">\n");
            for (Object[] a : avisos) {
                atributo(atributo(atributo(x.append("<notificacion"), "id", a[5]), "fecha", rfc3339((ZonedDateTime) a[1])),
                        "tipo", a[2]).append(">");
                x.append("<titulo>").append(escapar((String) a[3])).append("</titulo>");
                x.append("<descripcion>").append(escapar((String) a[4])).append("</descripcion></notificacion>\n");
            }
            x.append("</canal>\n");
        }
        return x.append("</respuesta>\n").toString();
    }

    /** Avisos {partido, fecha, tipo, título, descripción, id} ya ocurridos, de las últimas 3 horas. */
    private List<Object[]> avisos(Partido p) {
        List<Object[]> avisos = new ArrayList<>();
        if (p.jugado()) {
            avisos.add(new Object[] {p, p.hora, "INICIO_DEL_PARTIDO", "Comenzó el partido", p.marcador(0), null});
            for (Incidencia g : p.goles()) {
                avisos.add(new Object[] {p, g.hora, "GOL", "¡Gol de " + nombre(g.equipo) + "!",
                        p.marcador(g.n) + " (" + g.jugador() + " " + g.e.getAttribute("m") + "' " + g.e.getAttribute("t") + ")", null});
            }
            avisos.add(new Object[] {p, p.hora.plusMinutes(47), "FIN_PRIMER_TIEMPO", "Fin del primer tiempo", marcadorA(p, 47), null});
            avisos.add(new Object[] {p, p.hora.plusMinutes(60), "SEGUNDO_TIEMPO", "Comenzó el segundo tiempo", marcadorA(p, 60), null});
            if (p.estado == 2) {
                avisos.add(new Object[] {p, p.hora.plusMinutes(107), "FIN_DEL_PARTIDO", "Terminó el partido", p.marcador(99), null});
            }
        }
        for (Element a : hijos(p.e, "aviso")) {
            avisos.add(new Object[] {p, ahora.plusMinutes(entero(a, "min")), a.getAttribute("tipo"), a.getAttribute("titulo"),
                    a.getAttribute("descripcion"), null});
        }
        List<Object[]> ocurridos = new ArrayList<>();
        for (int i = 0; i < avisos.size(); i++) {
            ZonedDateTime fecha = (ZonedDateTime) avisos.get(i)[1];
            if (!fecha.isAfter(ahora) && fecha.isAfter(ahora.minusHours(3))) {
                avisos.get(i)[5] = p.id * 100 + i;
                ocurridos.add(avisos.get(i));
            }
        }
        ocurridos.sort(Comparator.comparing(a -> (ZonedDateTime) a[1]));
        return ocurridos;
    }

    /** El marcador a esa cantidad de minutos del inicio. */
    private String marcadorA(Partido p, int minutos) {
        int n = 0;
        for (Incidencia g : p.goles()) {
            if (!g.hora.isAfter(p.hora.plusMinutes(minutos))) {
                n = g.n;
            }
        }
        return p.marcador(n);
    }

    // Mensajes y versión

    /** Mensajes generales y los de ese equipo o categoría, activos o no. */
    String mensajes(String equipo, String categoria) {
        StringBuilder x = new StringBuilder(XML).append("<respuesta><mensajes>\n");
        for (Element m : hijos(raiz, "mensaje")) {
            if ((!m.hasAttribute("equipo") || m.getAttribute("equipo").equals(equipo))
                    && (!m.hasAttribute("categoria") || m.getAttribute("categoria").equals(categoria))) {
                x.append("<mensaje");
                for (String a : new String[] {"id", "titulo", "texto", "URL", "tipo", "icono", "posicion", "clase"}) {
                    if (m.hasAttribute(a)) {
                        atributo(x, a, m.getAttribute(a));
                    }
                }
                atributo(x, "estaActivo", m.getAttribute("activo")).append("/>\n");
            }
        }
        return x.append("</mensajes></respuesta>\n").toString();
    }

    String version(Integer codigo) {
        Element version = hijos(raiz, "version").get(0);
        StringBuilder x = new StringBuilder(XML).append("<version");
        atributo(x, "codigo", codigo != null ? String.valueOf(codigo) : version.getAttribute("codigo")).append(">");
        return x.append("<detalles>").append(escapar(version.getTextContent())).append("</detalles></version>\n").toString();
    }

    String web() {
        Element web = hijos(raiz, "web").get(0);
        return pagina(web.getAttribute("titulo"), "<h1>" + escapar(web.getAttribute("titulo")) + "</h1><p>" + escapar(web.getTextContent()) + "</p>");
    }

    /** La página para compartir en Twitter: el texto que se compartiría. */
    String compartir(String texto) {
        // Only shows the text; unlike Twitter's share page, no form to post it is offered.
        return pagina("Compartir", "<p>" + escapar(texto) + "</p>");
    }

    /** El diálogo de invitación de Facebook: el mensaje y dos enlaces a la vuelta, enviada o cancelada. */
    String invitar(String mensaje, String appId, String vuelta) {
        // The request number is the unsigned hash of app id plus message, so repeating an
        // invitation repeats the number; Facebook's dialog issues a new request id each time and
        // also lists the recipients in to[] parameters.
        String enviada = vuelta + "?request=" + Integer.toUnsignedString((appId + mensaje).hashCode());
        return pagina("Invitar", "<p>" + escapar(mensaje) + "</p><a href=\"" + escapar(enviada) + "\">Enviar</a> <a href=\""
                + escapar(vuelta + "?error_code=4201") + "\">Cancelar</a>");
    }

    private static String pagina(String titulo, String cuerpo) {
        return "<html><head><meta charset=\"UTF-8\"><title>" + escapar(titulo) + "</title></head><body>" + cuerpo + "</body></html>\n";
    }

    // Noticias (RSS o Atom, cada ítem en una línea)

    /**
     * La fuente general cuyo nombre en minúsculas es ese, o con "equipos/" la fuente del equipo
     * de ese id. Null si no hay tal fuente.
     */
    String noticias(String fuente) {
        for (Element f : hijos(raiz, "fuente")) {
            String nombre = f.hasAttribute("equipo") ? "equipos/" + f.getAttribute("equipo") : f.getAttribute("nombre").toLowerCase();
            if (nombre.equals(fuente)) {
                return feed(f);
            }
        }
        return null;
    }

    static String slug(String nombre) {
        return Normalizer.normalize(nombre, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace("'", "")
                .toLowerCase().replace(' ', '_');
    }

    private String feed(Element f) {
        boolean atom = f.getAttribute("formato").equals("Atom");
        String titulo = f.hasAttribute("equipo") ? nombre(entero(f, "equipo")) : f.getAttribute("nombre");
        SimpleDateFormat formato = new SimpleDateFormat(f.hasAttribute("fechas") ? f.getAttribute("fechas") : "EEE, dd MMM yyyy HH:mm:ss Z",
                Locale.forLanguageTag(f.hasAttribute("idioma") ? f.getAttribute("idioma") : "en"));
        StringBuilder x = new StringBuilder(XML);
        x.append(atom ? "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>" : "<rss version=\"2.0\"><channel><title>");
        x.append(escapar(titulo)).append("</title>\n");
        List<Element> noticias = hijos(f, "noticia");
        for (int i = 0; i < noticias.size(); i++) {
            Element n = noticias.get(i);
            String fecha = formato.format(Date.from(ahora.plusMinutes(entero(n, "min")).toInstant()));
            String link = BASE + "/web?noticia=" + slug(titulo) + "-" + (i + 1);
            if (atom) {
                x.append("<entry><title>").append(escapar(n.getAttribute("titulo"))).append("</title><summary>")
                        .append(escapar(n.getTextContent())).append("</summary><link href=\"").append(escapar(link))
                        .append("\"/><updated>").append(fecha).append("</updated></entry>\n");
            } else {
                x.append("<item><title>").append(escapar(n.getAttribute("titulo"))).append("</title><description>")
                        .append(escapar(n.getTextContent())).append("</description><link>").append(escapar(link))
                        .append("</link><pubDate>").append(fecha).append("</pubDate></item>\n");
            }
        }
        return x.append(atom ? "</feed>\n" : "</channel></rss>\n").toString();
    }

    // Videos de goles: uno por gol ya publicado (20 minutos después del gol)

    /** {gol, id del video, título, publicado} de todos los goles, en el orden del archivo. */
    private List<Object[]> videos(long idFecha) {
        List<Object[]> videos = new ArrayList<>();
        for (Campeonato c : campeonatos) {
            for (Fecha f : c.fechas) {
                for (Partido p : idFecha == 0 || f.id == idFecha ? f.partidos : new ArrayList<Partido>()) {
                    for (Incidencia g : p.jugado() ? p.goles() : new ArrayList<Incidencia>()) {
                        ZonedDateTime publicado = g.hora.plusMinutes(20);
                        if (!publicado.isAfter(ahora)) {
                            String titulo = g.e.hasAttribute("video") ? g.e.getAttribute("video") : "Gol de " + g.jugador() + ": " + nombre(p.local) + " " + p.goles(p.local, g.n) + " - "
                                    + nombre(p.visitante) + " " + p.goles(p.visitante, g.n) + ", fecha " + f.numero;
                            // Video ids come from the goal id padded to eight digits, e.g. goal 3
                            // of match 120301 has id 12030103 and video gol12030103, instead of
                            // ids issued by YouTube.
                            videos.add(new Object[] {g, String.format("gol%08d", g.id), titulo, publicado});
                        }
                    }
                }
            }
        }
        return videos;
    }

    /** La playlist de los goles de una fecha (Atom con media:group y yt:position). */
    String playlist(long idFecha) {
        StringBuilder x = new StringBuilder(XML).append("<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:media=\"http://search.yahoo.com/mrss/\"")
                .append(" xmlns:yt=\"http://gdata.youtube.com/schemas/2007\"><title>Goles</title>\n");
        List<Object[]> videos = videos(idFecha);
        for (int i = 0; i < videos.size(); i++) {
            x.append("<entry><title>").append(escapar((String) videos.get(i)[2])).append("</title><media:group>");
            atributo(x.append("<media:player"), "url", "https://www.youtube.com/watch?v=" + videos.get(i)[1]).append("/>");
            // Thumbnails are served by this local server under BASE/img, not by YouTube's image
            // host.
            atributo(x.append("<media:thumbnail"), "url", BASE + "/img/" + videos.get(i)[1] + ".png").append("/>");
            x.append("</media:group><yt:position>").append(i + 1).append("</yt:position></entry>\n");
        }
        return x.append("</feed>\n").toString();
    }

    /**
     * YouTube Data v3 search.list: como una búsqueda por relevancia, los videos del canal (si se
     * pide) publicados después de publishedAfter cuyo título tiene alguna palabra de q, primero
     * los que tienen más.
     */
    String busquedaYouTube(String q, String canal, String maximo, String publicadoDespues) {
        List<Object[]> encontrados = new ArrayList<>();
        for (Object[] v : videos(0)) {
            Campeonato c = ((Incidencia) v[0]).partido.fecha.campeonato;
            // A video qualifies and ranks by how many distinct words of q appear in its title
            // alone, after accents are stripped and case is lowered, e.g. q "Gol Boca" counts 2
            // against "Gol de ...: Boca 1 - River 0"; YouTube's search also matches descriptions,
            // and its relevance order weighs more than word counts.
            long coincidencias = palabras(q).stream().distinct().filter(palabras(v[2])::contains).count();
            if (coincidencias > 0 && (canal == null || canal.equals(c.e.getAttribute("canal")))
                    && (publicadoDespues == null || ((ZonedDateTime) v[3]).isAfter(OffsetDateTime.parse(publicadoDespues).toZonedDateTime()))) {
                encontrados.add(new Object[] {v, c, -coincidencias});
            }
        }
        encontrados.sort(Comparator.comparing(e -> (Long) e[2]));
        StringBuilder items = new StringBuilder();
        // Without maxResults 5 results come back, as on YouTube, but no upper bound is applied,
        // where YouTube allows at most 50.
        int cantidad = Math.min(encontrados.size(), maximo == null ? 5 : Integer.parseInt(maximo));
        for (Object[] e : encontrados.subList(0, cantidad)) {
            Object[] v = (Object[]) e[0];
            Element c = ((Campeonato) e[1]).e;
            // Snippets here lack the thumbnails, and the response lacks the etag fields, that
            // YouTube's search.list returns.
            items.append(items.length() == 0 ? "" : ",").append("{\"kind\":\"youtube#searchResult\",\"id\":{\"kind\":\"youtube#video\",\"videoId\":")
                    .append(json(v[1])).append("},\"snippet\":{\"publishedAt\":")
                    .append(json(RFC3339.format(((ZonedDateTime) v[3]).withZoneSameInstant(ZoneOffset.UTC)))).append(",\"channelId\":")
                    .append(json(c.getAttribute("canal"))).append(",\"title\":").append(json(v[2]))
                    .append(",\"description\":\"\",\"channelTitle\":").append(json(c.getAttribute("canalNombre"))).append("}}");
        }
        // totalResults is the exact count of matches, while YouTube reports an approximation.
        return "{\"kind\":\"youtube#searchListResponse\",\"pageInfo\":{\"totalResults\":" + encontrados.size() + ",\"resultsPerPage\":" + cantidad
                + "},\"items\":[" + items + "]}\n";
    }

    private static List<String> palabras(Object texto) {
        String normalizado = Normalizer.normalize(String.valueOf(texto), Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
        List<String> palabras = new ArrayList<>(Arrays.asList(normalizado.split("[^a-z0-9]+")));
        palabras.remove("");
        return palabras;
    }

    // Twitter search (twitter4j 4.0.7)

    /**
     * Los tweets ya publicados que cumplen alguna alternativa de q (separadas por " OR "; todas sus
     * palabras en el texto), con id mayor a since_id, del más nuevo al más viejo.
     */
    String busquedaTwitter(String q, String desdeId, String cantidad) {
        SimpleDateFormat formato = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH);
        formato.setTimeZone(TimeZone.getTimeZone("UTC"));
        List<Element> tweets = hijos(raiz, "tweet");
        tweets.sort(Comparator.comparing(t -> -Long.parseLong(t.getAttribute("id"))));
        StringBuilder x = new StringBuilder("{\"statuses\":[");
        int n = 0;
        for (Element t : tweets) {
            boolean coincide = false;
            for (String alternativa : valor(q).split(" OR ")) {
                // An alternative needs all of its words, and an empty one matches nothing; since
                // palabras drops "#" and "@", "#Banfield" also matches a tweet with a plain
                // "Banfield", whereas Twitter matches a hashtag term only to the hashtag.
                coincide |= !palabras(alternativa).isEmpty() && palabras(t.getTextContent()).containsAll(palabras(alternativa));
            }
            // Tweets with a positive min lie in the future and are left out; count defaults to 15
            // as on Twitter's standard search, but nothing caps it at Twitter's 100.
            if (coincide && Long.parseLong(t.getAttribute("id")) > (desdeId == null ? 0 : Long.parseLong(desdeId))
                    && entero(t, "min") <= 0 && n < (cantidad == null ? 15 : Integer.parseInt(cantidad))) {
                String cuenta = t.getAttribute("cuenta");
                // user.id is the absolute hash of the screen name rather than an account id that
                // Twitter assigns, and avatars come from the local server.
                x.append(n++ == 0 ? "" : ",").append("{\"created_at\":")
                        .append(json(formato.format(Date.from(ahora.plusMinutes(entero(t, "min")).toInstant()))))
                        .append(",\"id\":").append(t.getAttribute("id")).append(",\"id_str\":").append(json(t.getAttribute("id")))
                        .append(",\"text\":").append(json(t.getTextContent())).append(",\"user\":{\"id\":").append(Math.abs(cuenta.hashCode()))
                        .append(",\"name\":").append(json(t.getAttribute("usuario"))).append(",\"screen_name\":").append(json(cuenta))
                        .append(",\"profile_image_url\":").append(json(BASE + "/img/" + cuenta + ".png")).append("}}");
            }
        }
        // search_metadata holds only count and the raw query; Twitter's also has max_id, since_id
        // and next_results for paging, with the query URL-encoded.
        return x.append("],\"search_metadata\":{\"count\":").append(n).append(",\"query\":").append(json(q)).append("}}\n").toString();
    }

    // Utilidades

    private String nombre(int equipo) {
        return equipos.get(equipo).getAttribute("nombre");
    }

    private static String rfc3339(ZonedDateTime fecha) {
        return RFC3339.format(fecha);
    }

    private static List<Element> hijos(Element padre, String nombre) {
        List<Element> hijos = new ArrayList<>();
        for (Node n = padre.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (nombre == null || ((Element) n).getTagName().equals(nombre))) {
                hijos.add((Element) n);
            }
        }
        return hijos;
    }

    private static int entero(Element e, String atributo) {
        return Integer.parseInt(e.getAttribute(atributo));
    }

    private static String valor(String texto) {
        return texto == null ? "" : texto;
    }

    private static StringBuilder atributo(StringBuilder x, String nombre, Object valor) {
        return x.append(' ').append(nombre).append("=\"").append(escapar(String.valueOf(valor))).append('"');
    }

    private static String escapar(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String json(Object texto) {
        StringBuilder j = new StringBuilder("\"");
        for (char c : String.valueOf(texto).toCharArray()) {
            j.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return j.append('"').toString();
    }
}
