/*
 * Shows the summary of one match, chosen by id, in the activity's match header: both crests, the
 * score, a title with the round or the playing time, and a data line with round, date and media.
 * cargar first hides the header and resets the vs views, and reveals them only once a championship
 * is selected and the controller finds the match. Each cargar helper reads the partido field, so
 * they depend on cargar having set it first. Match updates and team changes trigger actualizar,
 * and the other notifications are ignored.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;

public class ModuloPartido extends ModuloBasico implements ActualizarPartidos.Observador, Configuracion.Observador {

    private ControladorPartido controlador;

    private static final String VACIO = "";

    private View viewPartidoRelevante;

    private View viewPartidoDatos;

    private TextView viewTitulo;

    private Partido partido;

    /**
     * Only the id is kept. The match is fetched again on each cargar, so refreshed data reaches
     * the screen.
     */
    private Long idPartido;

    public ModuloPartido(ActividadBasica actividad, Long idPartido) {
        super(actividad);
        this.controlador = actividad.getControlador(ControladorPartido.class);
        // Registered with the match controller for partidosActualizados and with the configuration
        // for cambioEquipo.
        this.controlador.registrar(this);
        this.actividad.getControlador(ControladorConfiguracion.class).getConfiguracion().registrar(this);

        this.viewPartidoRelevante = this.actividad.findViewById(R.id.partidoRelevante);
        this.viewPartidoDatos = this.actividad.findViewById(R.id.viewPartidoDatos);
        this.viewTitulo = (TextView) this.actividad.findViewById(R.id.viewTituloContenedor);

        this.idPartido = idPartido;
    }

    @Override
    public void cargar() {
        // Starting from a hidden, reset state means that an early return leaves no earlier match
        // on screen.
        viewPartidoRelevante.setVisibility(View.GONE);
        viewPartidoDatos.setVisibility(View.GONE);
        viewTitulo.setVisibility(View.GONE);
        this.actividad.findViewById(R.id.separadorVs).setVisibility(View.GONE);
        this.actividad.findViewById(R.id.viewPartidoVs).setVisibility(View.VISIBLE);

        // Cleared so getPartido returns null whenever nothing was loaded.
        this.partido = null;
        if (!controlador.hayCampeonatoSeleccionado()) {
            return;
        }
        this.partido = controlador.getPartido(this.idPartido);
        if (partido == null) {
            return;
        }
        viewPartidoRelevante.setVisibility(View.VISIBLE);
        viewPartidoDatos.setVisibility(View.VISIBLE);
        cargarTitulo();
        cargarLocal();
        cargarVisitante();
        cargarDatos();
        cargarResultado();
        // Moves the separator to the top of its parent's drawing order once the other views are
        // filled.
        this.actividad.findViewById(R.id.viewSeparador).bringToFront();
    }

    private void cargarTitulo() {
        Fecha fecha = partido.getFecha();

        int resourceId;
        Object argumento;
        // The round-number title is used for a round that has not started and for any other round
        // state. For a round in play, a started match gets the elapsed-time message from the
        // controller, a finished match gets the finished title with the round number, and any
        // other match gets the round-number title.
        switch (fecha.getEstado()) {
            case NO_INICIADA:
                resourceId = R.string.resumen_partido_fecha;
                argumento = fecha.getNumero();
                break;
            case EN_JUEGO:
                switch (partido.getEstado()) {
                    case INICIADO:
                        resourceId = R.string.resumen_partido_en_juego;
                        argumento = controlador.crearMensajeDeTiempoDePartidoEnJuego(partido);
                        break;
                    case FINALIZADO:
                        resourceId = R.string.resumen_partido_finalizado;
                        argumento = fecha.getNumero();
                        break;
                    default:
                        resourceId = R.string.resumen_partido_fecha;
                        argumento = fecha.getNumero();
                }
                break;
            default:
                resourceId = R.string.resumen_partido_fecha;
                argumento = fecha.getNumero();
        }
        viewTitulo.setText(actividad.getString(resourceId, argumento));
        viewTitulo.setVisibility(View.VISIBLE);
    }

    private void cargarResultado() {
        String golesLocal = VACIO;
        String golesVisitante = VACIO;

        // A match that has left NO_INICIADO shows both goal counts. One still in NO_INICIADO keeps
        // empty scores and swaps viewPartidoVs for separadorVs, which cargar had hidden.
        if (!partido.getEstado().equals(EstadoPartido.NO_INICIADO)) {
            golesLocal = String.valueOf(partido.getGolesLocal());
            golesVisitante = String.valueOf(partido.getGolesVisitante());
        } else {
            if (!partido.getEstado().equals(EstadoPartido.FINALIZADO)) {
                this.actividad.findViewById(R.id.separadorVs).setVisibility(View.VISIBLE);
                this.actividad.findViewById(R.id.viewPartidoVs).setVisibility(View.GONE);
            }
        }

        ((TextView) actividad.findViewById(R.id.viewGolesEquipoLocal)).setText(golesLocal);
        ((TextView) actividad.findViewById(R.id.viewGolesEquipoVisitante)).setText(golesVisitante);
    }

    private void cargarDatos() {
        String fechaHoraString = actividad.formatearFechaHora(partido);
        // Null media become empty, because formatting a null argument would print the word null.
        String mediosString = partido.getMedios() == null ? VACIO : partido.getMedios();
        ((TextView) actividad.findViewById(R.id.viewPartidoDatos)).setText(actividad.
                getString(R.string.partido_datos_ficha, partido.getFecha().getNumero(),
                        fechaHoraString, mediosString));
    }

    private void cargarVisitante() {
        // Each crest is an image resource id taken from the team.
        Equipo visitante = partido.getVisitante();
        ((ImageView) actividad.findViewById(R.id.viewEscudoVisitante)).setImageResource(visitante.getEscudo());
    }

    private void cargarLocal() {
        Equipo local = partido.getLocal();
        ((ImageView) actividad.findViewById(R.id.viewEscudoLocal)).setImageResource(local.getEscudo());
    }

    @Override
    public void partidosActualizados() {
        actualizar();
    }

    @Override
    public void posicionesActualizadas() {
    }

    @Override
    public void goleadoresActualizados() {
    }

    @Override
    public void campeonatosActualizados() {
    }

    @Override
    public void cambioEquipo(Configuracion configuracion) {
        actualizar();
    }

    @Override
    public void cambioCategoria(Configuracion configuracion) {
    }

    @Override
    public void plazasActualizadas() {
    }

    /**
     * Null before cargar, when no championship is selected, or when the id matches no match.
     */
    public Partido getPartido() {
        return this.partido;
    }
}
