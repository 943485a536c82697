/*
 * Shows one match's details in two tabs, incidents and lineups, for the match id passed in the
 * "partido" intent extra. onCreateImpl resolves the match, builds both list adapters and the tabs,
 * and registers this activity as an observer through ControladorDetallesPartido. cargar then
 * starts the background details load, whose result comes back through mostrarFormaciones,
 * mostrarIncidencias, seleccionarTab and the loading overlay methods. tabActivo is shared by
 * onPause, cargar and seleccionarTab so that a tab the user picked survives reloads. Match-list
 * updates trigger a reload only while the match was not finished when the screen opened.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.formaciones.Integrante;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Incidencia;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.modulos.ControladorPartido;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloPartido;

import java.util.List;
import java.util.Timer;

public class ActividadDetallesPartido extends ActividadBasica
    implements ActualizarPartidos.Observador, Configuracion.Observador {

    private static final String TAB_INCIDENCIAS = "incidencias";
    private static final String TAB_FORMACIONES = "formaciones";

    private ModuloPartido moduloPartido;
    private ControladorDetallesPartido controlador;
    private AdaptadorListaIncidencias adaptadorIncidencias;
    private AdaptadorListaFormaciones adaptadorFormaciones;

    private ControladorSeguimiento controladorSeguimiento;
    /**
     * Zero means the extra was absent, because getLongExtra returns its default of 0 then;
     * onCreateImpl leaves the screen in that case.
     */
    private long idPartido;
    private Partido partido;
    private boolean procesaActualizaciones;
    /**
     * Set once at creation from the match state; later updates do not change it, so a match that
     * ends while this screen is open still counts as unfinished.
     */
    private boolean terminoElPartido;
    private Timer timer;
    private View viewCargando;
    private TabHost viewDetalles;
    /**
     * Null until the first onPause; once set, seleccionarTab stops changing the tab and cargar
     * restores this one.
     */
    private String tabActivo;

    public ControladorSeguimiento getControladorSeguimiento() {
        return controladorSeguimiento;
    }

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        setContentView(R.layout.detalles_partido);
        cargarPublicidad();
        setTitulo(getString(R.string.detalles_partido_titulo));

        controlador = getControlador(ControladorDetallesPartido.class);
        controladorSeguimiento = getControlador(ControladorSeguimiento.class);

        idPartido = getIntent().getLongExtra("partido", 0);
        if (idPartido==0) {
            irAActividadHome();
            return;
        }

        moduloPartido = new ModuloPartido(this, idPartido);
        viewCargando = findViewById(R.id.viewCargando);

        // A missing match and a match with no state both send the user home, because the code
        // below needs the state to compute terminoElPartido.
        partido = getControlador(ControladorPartido.class).getPartido(idPartido);
        if (partido==null || partido.getEstado()==null) {
            irAActividadHome();
        } else {
            terminoElPartido = partido.getEstado().equals(EstadoPartido.FINALIZADO);

            adaptadorIncidencias = new AdaptadorListaIncidencias(this, partido);
            ListView viewIncidencias = ListView.class.cast(findViewById(R.id.viewIncidencias));
            viewIncidencias.setAdapter(adaptadorIncidencias);

            adaptadorFormaciones = new AdaptadorListaFormaciones(this, controlador);
            ListView viewFormaciones = ListView.class.cast(findViewById(R.id.viewFormaciones));
            viewFormaciones.setAdapter(adaptadorFormaciones);

            cargarTabs();

            // Registration happens only when the match was found, so the early-exit paths never
            // receive update or configuration callbacks.
            controlador.registrar(this);
        }
    }

    /**
     * Finishing after starting the home screen takes this activity off the back stack, so going
     * back does not return to a screen with no match.
     */
    private void irAActividadHome() {
        startActivity(new Intent(this, ActividadHome.class));
        finish();
    }

    private void cargarTabs() {
        LayoutInflater inflater = getLayoutInflater();
        viewDetalles = TabHost.class.cast(findViewById(R.id.viewDetalles));
        viewDetalles.setup();

        TabHost.TabSpec tabIncidencias = viewDetalles.newTabSpec(TAB_INCIDENCIAS);
        tabIncidencias.setContent(R.id.viewIncidencias);
        View etiquetaTab = inflater.inflate(R.layout.tab_item, viewDetalles.getTabWidget(), false);
        TextView.class.cast(etiquetaTab.findViewById(R.id.viewEtiquetaText)).setText(R.string.detalles_partido_incidencias);
        tabIncidencias.setIndicator(etiquetaTab);

        TabHost.TabSpec tabFormaciones = viewDetalles.newTabSpec(TAB_FORMACIONES);
        tabFormaciones.setContent(R.id.viewFormaciones);
        etiquetaTab = inflater.inflate(R.layout.tab_item, viewDetalles.getTabWidget(), false);
        TextView.class.cast(etiquetaTab.findViewById(R.id.viewEtiquetaText)).setText(R.string.detalles_partido_formaciones);
        tabFormaciones.setIndicator(etiquetaTab);

        viewDetalles.addTab(tabIncidencias);
        viewDetalles.addTab(tabFormaciones);
        // Lineups are shown first; the details load may later switch to incidents through
        // seleccionarTab.
        viewDetalles.setCurrentTabByTag(TAB_FORMACIONES);
    }

    /**
     * Applies a tab chosen by the details load only before the first pause; after that the user's
     * last tab, saved in tabActivo, wins.
     */
    public void seleccionarTab(String tab) {
        if (tabActivo == null) {
            viewDetalles.setCurrentTabByTag(tab);
        }
    }

    @Override
    public void mostrarCargando() {
        viewCargando.setVisibility(View.VISIBLE);
    }

    @Override
    public void ocultarCargando() {
        viewCargando.setVisibility(View.GONE);
    }

    public void mostrarIncidencias(List<Incidencia> incidencias) {
        adaptadorIncidencias.setIncidencias(incidencias);
    }

    /**
     * Replaces the lineup list rather than appending.
     */
    public void mostrarFormaciones(List<Integrante> integrantes) {
        adaptadorFormaciones.setIntegrantes(integrantes);
    }

    @Override
    protected void cargar() {
        moduloPartido.cargar();
        // This local comes from the module after it loads and shadows the field; only whether it
        // is null matters here.
        Partido partido = moduloPartido.getPartido();

        // Read by partidosActualizados: only a match still to finish reloads with the updates.
        procesaActualizaciones = partido != null && !terminoElPartido;
        // Starts a new background task on every call; its result fills the adapters and hides the
        // loading view.
        controlador.cargarDetalles(this, idPartido);

        // Restores the tab saved in onPause; the task started above finishes later, so on the
        // first load seleccionarTab can still change the tab.
        viewDetalles.setCurrentTabByTag(tabActivo);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved first so the next cargar and seleccionarTab see the user's choice.
        tabActivo = viewDetalles.getCurrentTabTag();
        // The timer is cancelled only for a match that was not finished at creation, and only when
        // one has been set.
        if(! terminoElPartido && timer != null) {
            timer.cancel();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Keeps the overlay hidden once the screen is no longer visible, even if a details load
        // has not finished yet.
        ocultarCargando();
    }

    @Override
	public void cambioEquipo(Configuracion configuracion) {
		// no necesitamos este evento
	}

    @Override
    public void cambioCategoria(Configuracion configuracion) {
        finish();
    }

    @Override
    public void partidosActualizados() {
        if(procesaActualizaciones) {
            actualizar();
        }
    }

    @Override
    public void campeonatosActualizados() {
        // no necesitamos este evento
    }

    @Override
    public void posicionesActualizadas() {
        // no necesitamos este evento
    }

    @Override
    public void goleadoresActualizados() {
        // no necesitamos este evento
    }

    @Override
    public void plazasActualizadas() {
        // no necesitamos este evento
    }

}
