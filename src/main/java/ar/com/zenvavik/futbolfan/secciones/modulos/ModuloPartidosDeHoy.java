/*
 * Builds the home-screen table of today's matches from the fixture controller's cursor. Matches of
 * the selected team are left out; instead, a separate notice is shown when that team's relevant
 * match is today. Each qualifying match becomes an inflated row, placed under a category header
 * that the inner iterator emits only when the category changes, and each row gets an alternating
 * or highlighted background level. The module registers as an observer with the fixture controller
 * and the configuration, so changes to matches, team, category or championship rebuild the table
 * through actualizar. cargar hides everything first and fills the table only when a championship
 * is selected.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Fixture;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.Util;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.fixture.ControladorFixture;

import java.util.Iterator;
import java.util.Set;

public class ModuloPartidosDeHoy
    extends ModuloBasico
    implements ActualizarPartidos.Observador, Configuracion.Observador, Fixture.Observador {

    private ControladorFixture controlador;
    private ControladorNavegacion controladorNavegacion;
    private Cursor<Partido> cursorPartidos;
    private View viewPartidosDeHoy;
    private ViewGroup viewPartidosDeHoyTabla;
    private View viewMensajeJuegaEquipoSeleccionado;

    /**
     * Tapping the whole section, not a single row, opens the fixture screen for the current
     * activity.
     */
    private final View.OnClickListener iniciarFixture = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            controladorNavegacion.iniciarFixture(getActividad());
        }
    };

    /**
     * Views are looked up once here, so the activity must already have a layout containing these
     * ids when the module is built.
     */
    public ModuloPartidosDeHoy(ActividadBasica actividad) {
        super(actividad);
        controlador = this.actividad.getControlador(ControladorFixture.class);
        controlador.registrar(this);
        controladorNavegacion = this.actividad.getControlador(ControladorNavegacion.class);
        ControladorConfiguracion controladorConfiguracion = this.actividad
                .getControlador(ControladorConfiguracion.class);
        controladorConfiguracion.getConfiguracion().registrar(this);

        viewPartidosDeHoy = this.actividad.findViewById(R.id.viewPartidosDeHoy);
        viewPartidosDeHoy.setOnClickListener(this.iniciarFixture);
        viewPartidosDeHoyTabla = (ViewGroup) this.actividad.findViewById(R.id.viewPartidosDeHoyTabla);
        viewMensajeJuegaEquipoSeleccionado = this.actividad.findViewById(R.id.viewMensajeJuegaEquipoSeleccionado);
    }

    @Override
    public void cargar() {
        // The section and the notice start hidden, so with no championship selected nothing from
        // an earlier load stays visible.
        viewPartidosDeHoy.setVisibility(View.GONE);
        viewMensajeJuegaEquipoSeleccionado.setVisibility(View.GONE);
        if (controlador.hayCampeonatoSeleccionado()) {
            cargarPartidos();
        }
    }

    /**
     * Rebuilds the table from scratch: rows are removed first, so repeated calls never duplicate
     * matches. nuevoOrden counts only the rows actually added, and it drives both the row
     * alternation and the notice's background level.
     */
    private void cargarPartidos() {
        viewPartidosDeHoy.setVisibility(View.GONE);
        viewMensajeJuegaEquipoSeleccionado.setVisibility(View.GONE);
        // The cursor is read to the end and closed after all rows are built.
        cursorPartidos = controlador.getPartidos();
        viewPartidosDeHoyTabla.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(actividad);

        Equipo equipoSeleccionado = controlador.getEquipoSeleccionado();
        CategoriaArgentina[] categoriasArgentinas = CategoriaArgentina.values();
        // A new iterator per rebuild means the first qualifying match always gets a header, and
        // later matches get one only when their category differs from the previous added row. If a
        // category reappears after another one, its header is shown again.
        IteradorTitulosConCortePorCategorias iteradorTitulosConCortePorCategorias = new IteradorTitulosConCortePorCategorias(categoriasArgentinas, getActividad());
        int nuevoOrden = 0;
        while (cursorPartidos.siguiente()) {
            Partido partido = cursorPartidos.obtener();
            boolean hayPartidosDeHoyParaMostrar = false;
            // Los partidos del equipo seleccionado se excluyen de la tabla
            if (!partido.getLocal().equals(equipoSeleccionado) &&
                !partido.getVisitante().equals(equipoSeleccionado) && esDeHoy(partido)) {
                // The category is resolved per match from its championship, so matches from
                // different championships can share a header if they map to the same category.
                Categoria categoria = controlador.getCategoria(
                    partido.getCampeonato());
                String tituloCabeceraCategoriaParaAgregar = iteradorTitulosConCortePorCategorias.siguienteTitulo(categoria);
                cargarPartido(inflater, partido, nuevoOrden, tituloCabeceraCategoriaParaAgregar);
                hayPartidosDeHoyParaMostrar = true;
                nuevoOrden++;
            }
            // The section becomes visible as soon as one row is added, and stays hidden when every
            // match is filtered out.
            if (hayPartidosDeHoyParaMostrar) {
                viewPartidosDeHoy.setVisibility(View.VISIBLE);
            }
        }
        // The notice depends only on the relevant match being today, independent of whether any
        // other row was added.
        if (controlador.getPartidoRelevante() != null &&
            esDeHoy(controlador.getPartidoRelevante())) {
            // The notice takes the next alternation level after the last row. For example, with
            // three rows (orden 0, 1, 2), nuevoOrden is 3, which gives level 1 and contrasts with
            // the last row's level 0.
            seleccionarColorDeFondo(nuevoOrden, viewMensajeJuegaEquipoSeleccionado, false);
            viewMensajeJuegaEquipoSeleccionado.setVisibility(View.VISIBLE);
        }
        cursorPartidos.cerrar();
    }

    /**
     * A match with no date and time never counts as today.
     */
    private boolean esDeHoy(Partido partido) {
        boolean esDeHoy = false;
        Time fechaHora = partido.getFechaHora();
        if (fechaHora != null && Util.instancia().esHoy(fechaHora)) {
            esDeHoy = true;
        }
        return esDeHoy;
    }

    /**
     * Inflates one row without attaching it, so layout params come from the table. It then fills
     * in teams, crests, score and time, and appends the row. A null cabeceraCategoria leaves the
     * separator as the layout defines it.
     */
    private void cargarPartido(LayoutInflater inflater, Partido partido, final int orden,
                               String cabeceraCategoria) {
        final View viewItem = inflater.inflate(R.layout.partidos_de_hoy_item, viewPartidosDeHoyTabla,
                false);
        if (cabeceraCategoria != null) {
            TextView viewSeparadorCampeonato =
                    (TextView) viewItem.findViewById(R.id.viewPartidoSeparadorCampeonato);
            viewSeparadorCampeonato.setText(cabeceraCategoria);
            viewSeparadorCampeonato.setVisibility(View.VISIBLE);
        }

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
        // Captured as final so the click listener can later open the match details by id.
        final Long idPartido = partido.getId();

        viewItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controladorNavegacion.iniciarDetalles(actividad, idPartido);
            }
        });
        // Finished matches show the score with empty time text. Started matches show the score
        // plus the elapsed-time message padded with spaces. Any other state shows the scheduled
        // time from getHorario, no score, and removes the click listener set above.
        switch (estado) {
            case FINALIZADO:
                golesLocal = String.valueOf(partido.getGolesLocal());
                golesVisitante = String.valueOf(partido.getGolesVisitante());
                break;
            case INICIADO:
                golesLocal = String.valueOf(partido.getGolesLocal());
                golesVisitante = String.valueOf(partido.getGolesVisitante());
                horario = " " + controlador.crearMensajeDeTiempoDePartidoEnJuego(partido) + " ";
                break;
            default:
                // Los partidos no iniciados no abren el detalle
                viewItem.setOnClickListener(null);
                horario = getHorario(partido);
        }

        TextView.class.cast(viewItem.findViewById(R.id.viewGolesEquipoLocal)).setText(golesLocal);
        TextView.class.cast(viewItem.findViewById(R.id.viewGolesEquipoVisitante)).setText(golesVisitante);

        TextView viewPartidoVs = TextView.class.cast(viewItem.findViewById(R.id.viewPartidoVs));
        viewPartidoVs.setText(horario);

        // A row is highlighted when either team is in the configured set of followed teams. The
        // loop keeps scanning after a hit, which does not change the result, and an empty set
        // leaves the row unhighlighted.
        Set<Equipo> equiposSeleccionados = controlador.getConfiguracion().getEquipos();
        Boolean esResaltable = false;
        Iterator<Equipo> itEquipos = equiposSeleccionados.iterator();
        while (itEquipos.hasNext()) {
            Equipo equipoSeleccionado = itEquipos.next();
            if (!partido.getLocal().equals(equipoSeleccionado)
                    && !partido.getVisitante().equals(equipoSeleccionado)) {
                continue;
            }
            esResaltable = true;
        }

        // The row and its time cell take the same level, so the cell's background matches the row.
        seleccionarColorDeFondo(orden, viewItem, esResaltable);
        seleccionarColorDeFondo(orden, viewPartidoVs, esResaltable);

        viewPartidosDeHoyTabla.addView(viewItem);
    }

    /**
     * Formats the match time with the fixture time-format string resource, or returns an empty
     * string when the match has no date.
     */
    private String getHorario(Partido partido) {
        Time fechaHoraPartido = partido.getFechaHora();
        String formato = getActividad().getString(R.string.fixture_partido_horario_formato);
        return fechaHoraPartido != null ? fechaHoraPartido.format(formato) : "";
    }

    /**
     * Rebuilds the table directly, without the championship check and initial hiding that cargar
     * performs first.
     */
    public void recargarPartidos() {
        cargarPartidos();
    }

    // Nivel 2 resalta; si no, los niveles 0 y 1 alternan segun el orden
    private void seleccionarColorDeFondo(int orden, View view, boolean esResaltable) {
        // For example, an unhighlighted row with orden 4 gets level 0 and one with orden 5 gets
        // level 1; a highlighted row gets level 2 whatever its orden.
        if (esResaltable) {
            view.getBackground().setLevel(2);
        } else {
            view.getBackground().setLevel(orden % 2);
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
    public void cambioEquipo(
            Configuracion configuracion) {
        actualizar();
    }

    @Override
    public void plazasActualizadas() {
    }

    @Override
    public void cambioCategoria(
            Configuracion configuracion) {
        actualizar();
    }

    @Override
    public void detener() {
        super.detener();
    }

    @Override
    public void cambioFechaSeleccionada() {

    }

    @Override
    public void cambioCampeonato() {
        actualizar();
    }

    /**
     * Tracks the category of the previous row to produce control-break headers. It starts at null,
     * so by the equals contract the first category seen always produces a header.
     */
    class IteradorTitulosConCortePorCategorias {

        Categoria[] categorias;

        Categoria categoriaActual;

        private Context context;

        public IteradorTitulosConCortePorCategorias(Categoria[] categorias, Context context) {
            this.categorias = categorias;
            this.context = context;
            this.categoriaActual = null;
        }

        // Devuelve el titulo solo cuando cambia la categoria; si no, null
        public String siguienteTitulo(Categoria categoria) {
            String titulo = null;
            if (!categoria.equals(this.categoriaActual)) {
                // The header text is the string resource named by the category, resolved through
                // the activity context.
                titulo = context.getString(categoria.getNombre());
                this.categoriaActual = categoria;
            }
            return titulo;
        }
    }


}
