/*
 * Builds a table of extra matches supplied by the fixture controller, one inflated row per match.
 * A date header is inserted whenever the day changes, using a fixed label for today instead of a
 * formatted date. Rows show teams, crests, and either the score or the scheduled time; they open
 * the match details on tap and alternate or highlight their backgrounds. The module observes the
 * fixture controller and the configuration, so changes to matches, team or category rebuild the
 * table through actualizar. cargar fills the table only when a championship is selected.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.Util;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.fixture.ControladorFixture;

import java.util.Iterator;
import java.util.Set;

public class ModuloPartidosExtra extends ModuloBasico
        implements ActualizarPartidos.Observador, Configuracion.Observador {

    private ControladorFixture controladorFixture;
    private ControladorNavegacion controladorNavegacion;
    private Cursor<Partido> cursorPartidos;
    private View viewPartidosExtra;
    private ViewGroup viewPartidosExtraTabla;

    /**
     * Tapping the section itself, not a row, opens the fixture screen.
     */
    private final View.OnClickListener iniciarFixture = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            controladorNavegacion.iniciarFixture(getActividad());
        }
    };

    /**
     * Views are looked up once here, so the activity's layout must already contain these ids.
     */
    public ModuloPartidosExtra(ActividadBasica actividad) {
        super(actividad);
        controladorFixture = this.actividad.getControlador(ControladorFixture.class);
        controladorFixture.registrar(this);
        controladorNavegacion = this.actividad.getControlador(ControladorNavegacion.class);
        ControladorConfiguracion controladorConfiguracion = this.actividad
                .getControlador(ControladorConfiguracion.class);
        controladorConfiguracion.getConfiguracion().registrar(this);

        viewPartidosExtra = this.actividad.findViewById(R.id.viewPartidosExtra);
        viewPartidosExtra.setOnClickListener(iniciarFixture);
        viewPartidosExtraTabla = (ViewGroup) this.actividad.findViewById(R.id.viewPartidosExtraTabla);
    }

    @Override
    public void cargar() {
        // The section stays hidden until at least one row is added, so a missing championship or
        // an empty cursor leaves nothing visible.
        viewPartidosExtra.setVisibility(View.GONE);
        if (controladorFixture.hayCampeonatoSeleccionado()) {
            cargarPartidos();
        }
    }

    /**
     * Every match from getPartidosExtra is shown, with no date or team filtering. The table is
     * cleared first, so reloads never duplicate rows, and the cursor is closed once all matches
     * are read.
     */
    private void cargarPartidos() {
        viewPartidosExtra.setVisibility(View.GONE);
        cursorPartidos = controladorFixture.getPartidosExtra();
        viewPartidosExtraTabla.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(actividad);

        // A new iterator per rebuild ensures the first dated match always gets a header.
        IteradorTitulosConCortePorFechaHora iteradorTitulosConCortePorFechaHora = new IteradorTitulosConCortePorFechaHora();

        int nuevoOrden = 0;
        while (cursorPartidos.siguiente()) {
            Partido partido = cursorPartidos.obtener();
            Time fechaHora = partido.getFechaHora();
            // Returns null for a match on the same day as the previous header, and for a match
            // with no date; the undated case also leaves the remembered day unchanged.
            String tituloCabeceraNivelFecha = iteradorTitulosConCortePorFechaHora.siguienteTitulo(fechaHora);
            cargarPartido(inflater, partido, nuevoOrden, tituloCabeceraNivelFecha);
            nuevoOrden++;
            viewPartidosExtra.setVisibility(View.VISIBLE);
        }
        cursorPartidos.cerrar();
    }

    /**
     * The separator's visibility is set explicitly both ways, because a null header must hide it.
     * Every row, whatever its state, opens the match details.
     */
    private void cargarPartido(LayoutInflater inflater, Partido partido, final int orden, String cabeceraFechaHora) {
        final View viewItem = inflater.inflate(R.layout.partidos_extra_item, viewPartidosExtraTabla, false);
        TextView viewSeparadorFechaHora = (TextView) viewItem.findViewById(R.id.viewPartidoSeparadorFechaHora);
        viewSeparadorFechaHora.setText(cabeceraFechaHora);
        viewSeparadorFechaHora.setVisibility(cabeceraFechaHora != null? View.VISIBLE : View.GONE);

        Equipo local = partido.getLocal();
        Equipo visitante = partido.getVisitante();
        TextView.class.cast(viewItem.findViewById(R.id.viewEquipoLocal))
                .setText(local.getNombre());
        TextView.class.cast(viewItem.findViewById(R.id.viewEquipoVisitante))
                .setText(visitante.getNombre());
        ImageView.class.cast(viewItem.findViewById(R.id.viewEscudoLocal))
                .setImageResource(local.getEscudo());
        ImageView.class.cast(viewItem.findViewById(R.id.viewEscudoVisitante))
                .setImageResource(visitante.getEscudo());

        EstadoPartido estado = partido.getEstado();
        String golesLocal = "";
        String golesVisitante = "";
        String horario = "";

        // Finished and started matches share one branch and show only the score, with no
        // elapsed-time text; any other state shows the scheduled time.
        switch (estado) {
            case FINALIZADO:
            case INICIADO:
                golesLocal = String.valueOf(partido.getGolesLocal());
                golesVisitante = String.valueOf(partido.getGolesVisitante());
                break;
            default:
                horario = getHorario(partido);
        }
        final Long idPartido = partido.getId();
        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controladorNavegacion.iniciarDetalles(actividad, idPartido);
            }
        });
        TextView.class.cast(viewItem.findViewById(R.id.viewGolesEquipoLocal)).setText(golesLocal);
        TextView.class.cast(viewItem.findViewById(R.id.viewGolesEquipoVisitante)).setText(golesVisitante);

        TextView viewPartidoVs = TextView.class.cast(viewItem.findViewById(R.id.viewPartidoVs));
        viewPartidoVs.setText(horario);

        // The loop stops at the first followed team found on either side of the match; an empty
        // set leaves the row unhighlighted.
        Set<Equipo> equiposSeleccionados = controladorFixture.getConfiguracion().getEquipos();
        Boolean esResaltable = false;
        Iterator<Equipo> itEquipos = equiposSeleccionados.iterator();
        while (itEquipos.hasNext() && !esResaltable) {
            Equipo equipoSeleccionado = itEquipos.next();
            if (partido.getLocal().equals(equipoSeleccionado)
                    || partido.getVisitante().equals(equipoSeleccionado)) {
                esResaltable = true;
            }
        }

        // The row and its time cell take the same level, so their backgrounds match.
        seleccionarColorDeFondo(orden, viewItem, esResaltable);
        seleccionarColorDeFondo(orden, viewPartidoVs, esResaltable);

        viewPartidosExtraTabla.addView(viewItem);
    }

    /**
     * Uses the fixture time-format resource, or returns an empty string when the match has no
     * date.
     */
    private String getHorario(Partido partido) {
        Time fechaHoraPartido = partido.getFechaHora();
        String formato = getActividad().getString(R.string.fixture_partido_horario_formato);
        return fechaHoraPartido != null ?
                fechaHoraPartido.format(formato) : "";
    }

    /**
     * Rebuilds the table directly, skipping the championship check that cargar performs.
     */
    public void recargarPartidos() {
        cargarPartidos();
    }

    // Nivel 2 resalta; si no, los niveles 0 y 1 alternan segun el orden
    private void seleccionarColorDeFondo(int orden, View viewPartidoExtra, boolean esResaltable) {
        // For example, unhighlighted rows with orden 0, 1, 2 get levels 0, 1, 0; a highlighted row
        // gets level 2.
        if (esResaltable) {
            viewPartidoExtra.getBackground().setLevel(2);
        } else {
            viewPartidoExtra.getBackground().setLevel(orden % 2);
        }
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
    public void plazasActualizadas() {
    }

    @Override
    public void cambioEquipo(
            Configuracion configuracion) {
        actualizar();
    }

    @Override
    public void cambioCategoria(
            Configuracion configuracion) {
        actualizar();
    }

    /**
     * Remembers the time of the last match that produced a header and compares only the day of the
     * year. For example, two matches on day 120 at 15:00 and 21:00 give a header for the first and
     * null for the second.
     */
    class IteradorTitulosConCortePorFechaHora {

        Time fechaHoraActual;

        public IteradorTitulosConCortePorFechaHora() {
            this.fechaHoraActual = null;
        }

        // Devuelve el titulo solo cuando cambia el dia del anio; si no, null
        public String siguienteTitulo(Time fechaHora) {
            String titulo = null;
            if (fechaHora != null) {
                if (fechaHoraActual == null || fechaHora.yearDay != fechaHoraActual.yearDay) {
                    // A match dated today gets the fixed "today" string instead of a date
                    // formatted with the header format resource.
                    if (Util.instancia().esHoy(fechaHora)) {
                        titulo = getActividad().getString(R.string.partidos_extra_horario_hoy);
                    } else {
                        titulo = fechaHora.format(getActividad().getString(R.string.partidos_extra_horario_formato));
                    }
                    fechaHoraActual = fechaHora;
                }
            }
            return titulo;
        }
    }
}
