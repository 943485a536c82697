package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.content.Intent;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.ActividadPreferencias;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;
import ar.com.zenvavik.futbolfan.secciones.detalles.ActividadDetallesPartido;
import ar.com.zenvavik.futbolfan.secciones.fixture.ActividadFixture;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ActividadCampania;
import ar.com.zenvavik.futbolfan.secciones.goleadores.ActividadGoleadores;
import ar.com.zenvavik.futbolfan.secciones.goleadores.campania.ActividadCampaniaGoleador;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;
import ar.com.zenvavik.futbolfan.secciones.miragoles.ActividadMiraGoles;
import ar.com.zenvavik.futbolfan.secciones.noticias.ActividadNoticias;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ActividadPosiciones;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ActividadPromedios;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Controlador que permite la navegación entre las principales actividades de
 * la aplicación.
 */
public class ControladorNavegacion extends ControladorBasico {

    // Una actividad puede apilar otras previamente registradas para dicha
    // actividad.

    /** Mapa con las actividades que pueden apilarse. */
    private Map<Class<? extends ActividadBasica>, Set<Class<?>>> actividadesApilables = 
            new HashMap<Class<? extends ActividadBasica>, Set<Class<?>>>();

    /** Instancia de la clase ControladorNavegacion. */
    public ControladorNavegacion() {
        // Each origin maps to the activities it may open without being finished. For example,
        // fixture to match details keeps the fixture underneath, while fixture to scorers finishes
        // the fixture.
        this.agregarActividadesApilables(ActividadPosiciones.class, ActividadCampania.class);
        this.agregarActividadesApilables(ActividadFixture.class, ActividadDetallesPartido.class);
        this.agregarActividadesApilables(ActividadCampania.class, ActividadDetallesPartido.class);
        this.agregarActividadesApilables(ActividadGoleadores.class, ActividadCampaniaGoleador.class);
    }

    /**
     * Agrega las actividades apilables.
     * 
     * @param origen La actividad.
     * @param destinos La actividad que se agregará.
     */
    public void agregarActividadesApilables(Class<? extends ActividadBasica> origen, Class<?>... destinos) {
        // Calling again with the same origin replaces its earlier set instead of merging, so all
        // destinations must go in one call. An empty list stores an empty set, and nothing then
        // stacks from that origin.
        Set<Class<?>> conjuntoDestinos = new HashSet<Class<?>>();
        Collections.addAll(conjuntoDestinos, destinos);
        // The stored set is unmodifiable, so nothing that reads it from the map can change the
        // registry.
        actividadesApilables.put(origen, Collections.unmodifiableSet(conjuntoDestinos));
    }

    /**
     * Inicia la actividad fixture.
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     */
    public void iniciarFixture(ActividadBasica origen) {
        this.iniciar(origen, ActividadFixture.class);
    }

    /**
     * Inicia la actividad goleadores.
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     */
    public void iniciarGoleadores(ActividadBasica origen) {
        this.iniciar(origen, ActividadGoleadores.class);
    }

    /**
     * Inicia la actividad posiciones.
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     */
    public void iniciarPosiciones(ActividadBasica origen) {
        this.iniciar(origen, ActividadPosiciones.class);
    }

    /**
     * Inicia la actividad noticias.
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     */
    public void iniciarNoticias(ActividadBasica origen) {
        this.iniciar(origen, ActividadNoticias.class);
    }

    /**
     * Inicia la actividad mira goles.
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     */
    public void iniciarMiraGoles(ActividadBasica origen) {
        this.iniciar(origen, ActividadMiraGoles.class);
    }

    /**
     * Inicia la actividad de configuración.
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     */
    public void iniciarConfiguracion(ActividadBasica origen) {
        // This does not go through iniciar, so the origin is never finished and preferences always
        // open on top of it.
        Intent accion = new Intent(origen, ActividadPreferencias.class);
        origen.startActivity(accion);
    }

    /**
     * Inicia la actividad campaña.
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     */
    public void iniciarCampania(ActividadBasica origen) {
        this.iniciar(origen, ActividadCampania.class);
    }

    /**
     * Inicia la actividad promedio.
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     */
    public void iniciarPromedios(ActividadBasica origen) {
        this.iniciar(origen, ActividadPromedios.class);
    }

    /**
     * Inicia la actividad detalles del partido
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     * @param idPartido El id del partido.
     */
    public void iniciarDetalles(ActividadBasica origen, Long idPartido) {
        // A Long binds to the Serializable putExtra overload, so the id is stored boxed and a null
        // id stays null. The key string must match wherever the target reads it.
        Intent accion = this.crearAccion(origen, ActividadDetallesPartido.class);
        accion.putExtra("partido", idPartido);
        this.iniciar(accion, origen, ActividadDetallesPartido.class);
    }

    /**
     * Inicia la campaña del goleador
     * 
     * @param origen La actividad desde donde se quiere iniciar.
     * @param nombreGoleador El nombre del goleador.
     * @param escudo El escudo.
     */
    public void iniciarCampaniaGoleador(ActividadBasica origen, String nombreGoleador, int escudo) {
        Intent accion = this.crearAccion(origen, ActividadCampaniaGoleador.class);
        // These key strings must match the names the target activity reads.
        accion.putExtra("nombreGoleador", nombreGoleador);
        accion.putExtra("escudo", escudo);
        this.iniciar(accion, origen, ActividadCampaniaGoleador.class);
    }

    /**
     * Inicia una actividad
     * 
     * @param actividadOrigen La actividad desde donde se quiere iniciar.
     * 
     * @param actividadSiguiente El tipo de actividad que se quiere iniciar.
     */
    protected void iniciar(ActividadBasica actividadOrigen, Class<? extends ActividadBasica> actividadSiguiente) {
        Intent accion = this.crearAccion(actividadOrigen, actividadSiguiente);
        this.iniciar(accion, actividadOrigen, actividadSiguiente);
    }

    /**
     * Inicia una actividad
     * 
     * @param accion La acción que debe procesar la actividad.
     * @param actividadOrigen La actividad desde donde se quiere iniciar.
     * @param actividadSiguiente El tipo de actividad que se quiere iniciar.
     */
    protected void iniciar(Intent accion, ActividadBasica actividadOrigen, Class<? extends ActividadBasica> actividadSiguiente) {
        // The next activity is requested before the origin is handled. Origins not allowed to
        // stack are then finished, so Back skips them.
        actividadOrigen.startActivity(accion);
        // The lookup uses the runtime class, so a subclass of a registered origin does not get its
        // stacking rules.
        if (!this.apilar(actividadOrigen.getClass(), actividadSiguiente)) {
            actividadOrigen.finish();
        }
    }

    /**
     * Crea la acción a realizar.
     * 
     * @param actividadOrigen La actividad desde donde se quiere iniciar.
     * @param actividadSiguiente El tipo de actividad que se quiere iniciar.
     * @return El Intent.
     */
    private Intent crearAccion(ActividadBasica actividadOrigen, Class<? extends ActividadBasica> actividadSiguiente) {
        return new Intent(actividadOrigen, actividadSiguiente);
    }

    /**
     * Apila una nueva actividad.
     * 
     * @param actividadOrigen La actividad desde donde quiere iniciarse.
     * @param actividadSiguiente El tipo de actividad que se quiera iniciar.
     * @return True o false si se apila o no.
     */
    protected boolean apilar(Class<? extends ActividadBasica> actividadOrigen, Class<? extends ActividadBasica> actividadSiguiente) {
        // Se apilan todas las actividades que se inicien desde el home.
        boolean apilar = actividadOrigen == ActividadHome.class;

        // Only the exact origin class is looked up. An origin with no entry gets null here and
        // never stacks unless it is the home.
        if (!apilar) {
            Set<Class<?>> apilables = this.actividadesApilables.get(actividadOrigen);
            apilar = (apilables != null && apilables.contains(actividadSiguiente));
        }

        return apilar;
    }

    /**
     * Selecciona la categoria.
     * 
     * @param actividad La actividad.
     * @param categoria La categoría a seleccionar.
     */
    public void seleccionarCategoria(final ActividadBasica actividad, final Categoria categoria) {
        // Only the required-team callback acts, and it opens team selection just for activities
        // that need a team. When nothing more is needed, categoriaSeleccionada leaves the screen
        // as it is.
        modelo.getConfiguracion().setCategoria(categoria, new Configuracion.Control() {

            @Override
            public void equipoRequerido() {
                // Si la actividad necesita un equipo seleccionado, se cargará
                // la selección del mismo.
                if (actividad.requiereEquipoSeleccionado()) {
                    iniciarSeleccionEquipo(actividad);
                }
            }

            @Override
            public void categoriaSeleccionada() {
            }
        });
    }

    /**
     * Registra un observador
     * 
     * @param observador El observador.
     */
    public void registrar(ActualizarPartidos.Observador observador) {
        modelo.registrar(observador);
    }
}
