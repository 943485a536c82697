/*
 * Local stand-in for the app's backend and the outside services it reads (news feeds, goal
 * playlists, Twitter and YouTube search, Twitter's share page and Facebook's invite dialog),
 * written from the app's callers: an HTTP server on 127.0.0.1:8765 that answers every request
 * from stubs/backend/datos.xml (see Datos).
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Servidor local que reemplaza al backend de la aplicación y a los servicios externos que lee.
 */
public class Servidor {

    public static final int PUERTO = 8765;
    private static final File DATOS = new File("stubs/backend/datos.xml");
    /** Imagen PNG chica para las miniaturas de los videos y los avatares de Twitter. */
    private static final byte[] IMAGEN = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAADAAAAAkCAIAAABAJy5dAAAAXklEQVR42u3WwQ3AIAxDUZZgDQ7dqWOwG5uZCaoKpEAC3/IA75Q45be5agIECBCgyCB9ZwNI"
            + "f1kH0kjuA2k8hiDNBhAgQIBOBbm71DzXoHvI6WK02tSlPq4KCBAg63YvmudLQo0fLAAAAABJRU5ErkJggg==");

    private static HttpServer servidor;
    private static volatile Integer codigoVersion = Integer.getInteger("backend.version.codigo");
    private static final List<String> dispositivos = new ArrayList<>();
    private static volatile String caido;

    /** Inicia el servidor una sola vez por JVM. */
    public static synchronized void iniciar() {
        if (servidor == null) {
            try {
                servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", PUERTO), 0);
            } catch (IOException e) {
                throw new IllegalStateException("No se pudo iniciar el backend local en el puerto " + PUERTO, e);
            }
            servidor.createContext("/", Servidor::atender);
            servidor.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread hilo = new Thread(r, "backend-local");
                hilo.setDaemon(true);
                return hilo;
            }));
            servidor.start();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        iniciar();
        System.out.println("Backend local en http://127.0.0.1:" + PUERTO + "/");
        Thread.currentThread().join();
    }

    /** Código de la versión publicada (chequeo_versiones); null vuelve al de los datos. */
    public static void setCodigoVersion(Integer codigo) {
        codigoVersion = codigo;
    }

    /** Las rutas que empiezan así no se atienden (503), como un servicio caído; null las atiende. */
    public static void setCaido(String prefijo) {
        caido = prefijo;
    }

    /** Los deviceId recibidos por registrar_dispositivo, en orden. */
    public static List<String> getDispositivosRegistrados() {
        synchronized (dispositivos) {
            return new ArrayList<>(dispositivos);
        }
    }

    private static void atender(HttpExchange intercambio) throws IOException {
        String ruta = intercambio.getRequestURI().getPath();
        Map<String, String> p = parametros(intercambio.getRequestURI().getRawQuery());
        if (caido != null && ruta.startsWith(caido)) {
            enviar(intercambio, 503, "text/plain", ("Caído " + ruta).getBytes(StandardCharsets.UTF_8));
            return;
        }
        String tipo = "text/xml; charset=UTF-8";
        String respuesta;
        try {
            Datos datos = new Datos(DATOS);
            if (ruta.equals("/actualizar_partidos")) {
                respuesta = datos.actualizacion(p.get("token"), p.get("categorias"));
            } else if (ruta.startsWith("/detalles_partido/")) {
                respuesta = datos.detalles(Long.parseLong(ruta.substring("/detalles_partido/".length())));
            } else if (ruta.equals("/campania_goleador")) {
                respuesta = datos.campaniaGoleador(p.get("nombre"), Long.parseLong(p.get("campeonato")));
            } else if (ruta.equals("/resultado_parcial")) {
                respuesta = datos.resultadoParcial(Long.parseLong(p.get("idPartido")), Long.parseLong(p.get("idGol")));
            } else if (ruta.equals("/resultados_en_vivo")) {
                respuesta = datos.resultadosEnVivo(p.get("eqs"));
            } else if (ruta.startsWith("/mensajes/")) {
                String[] partes = ruta.split("/");
                respuesta = datos.mensajes(partes[2], partes[3]);
            } else if (ruta.equals("/chequeo_versiones")) {
                respuesta = datos.version(codigoVersion);
            } else if (ruta.equals("/registrar_dispositivo")) {
                synchronized (dispositivos) {
                    dispositivos.add(p.get("deviceId"));
                }
                respuesta = "";
            } else if (ruta.startsWith("/web")) {
                tipo = "text/html; charset=UTF-8";
                respuesta = datos.web();
            } else if (ruta.equals("/twitter/share")) {
                tipo = "text/html; charset=UTF-8";
                respuesta = datos.compartir(p.get("text"));
            } else if (ruta.equals("/facebook/dialog/apprequests")) {
                tipo = "text/html; charset=UTF-8";
                respuesta = datos.invitar(p.get("message"), p.get("app_id"), p.get("redirect_uri"));
            } else if (ruta.startsWith("/feeds/")) {
                respuesta = datos.noticias(ruta.substring("/feeds/".length()));
            } else if (ruta.startsWith("/playlist/")) {
                respuesta = datos.playlist(Long.parseLong(ruta.substring("/playlist/".length())));
            } else if (ruta.equals("/youtube/v3/search")) {
                tipo = "application/json; charset=UTF-8";
                // No API key or OAuth token is read or checked here, unlike the YouTube Data API,
                // whose search rejects a request that carries neither; the JSON answer is built by
                // Datos from the local data file.
                respuesta = datos.busquedaYouTube(p.get("q"), p.get("channelId"), p.get("maxResults"), p.get("publishedAfter"));
            } else if (ruta.equals("/1.1/search/tweets.json")) {
                tipo = "application/json; charset=UTF-8";
                // No bearer token is checked here, unlike Twitter's v1.1 search, which rejects an
                // unauthenticated request; the JSON answer is built by Datos from the local data
                // file.
                respuesta = datos.busquedaTwitter(p.get("q"), p.get("since_id"), p.get("count"));
            } else if (ruta.startsWith("/img/")) {
                // Sin tipo de imagen: así URL.getContent() da el InputStream (como en Android) y no
                // un ImageProducer de la JVM.
                enviar(intercambio, 200, "application/octet-stream", IMAGEN);
                return;
            } else {
                respuesta = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            enviar(intercambio, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (respuesta == null) {
            enviar(intercambio, 404, "text/plain", ("No existe " + ruta).getBytes(StandardCharsets.UTF_8));
        } else {
            enviar(intercambio, 200, tipo, respuesta.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> parametros(String consulta) {
        Map<String, String> parametros = new HashMap<>();
        if (consulta != null) {
            for (String par : consulta.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    parametros.put(par.substring(0, igual), URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return parametros;
    }

    private static void enviar(HttpExchange intercambio, int estado, String tipo, byte[] cuerpo) throws IOException {
        intercambio.getResponseHeaders().set("Content-Type", tipo);
        intercambio.sendResponseHeaders(estado, cuerpo.length == 0 ? -1 : cuerpo.length);
        try (OutputStream salida = intercambio.getResponseBody()) {
            salida.write(cuerpo);
        }
    }
}
