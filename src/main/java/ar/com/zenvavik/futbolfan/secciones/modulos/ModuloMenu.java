/*
 * Builds a screen's action bar with two parts: a fixed set of menu actions that hand navigation to
 * the navigation controller, and a drop-down of championships whose choice changes the configured
 * category. The constructor fetches both controllers and the action bar, then calls cargar, which
 * runs configurarActionBar, then adds the menu items, and finally subscribes to the configuration
 * and the navigation controller. A drop-down position maps to a category through
 * getCategoriasConCampeonato, which filters categories by the same rule as the drop-down's labels.
 * Championship updates go through actualizar, and team changes only refresh the logo.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.app.AlertDialog;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ControladorCampania;
import ar.com.zenvavik.futbolfan.secciones.menu.AdaptadorActionBarMenu;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.util.ArrayList;
import java.util.List;

public class ModuloMenu extends ModuloBasico implements Configuracion.Observador, ActualizarPartidos.Observador {

    /**
     * Each listener below returns false, which leaves the click unconsumed so the activity's own
     * menu handling can still see it. Every navigation call takes the activity as context.
     */
    private final MenuItem.OnMenuItemClickListener iniciarFixture = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            controlador.iniciarFixture(actividad);
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener iniciarPosiciones = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            controlador.iniciarPosiciones(actividad);
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener iniciarGoleadores = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            controlador.iniciarGoleadores(actividad);
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener dejaTuComentario = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            actividad.enviarFeedback();
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener mostrarCreditos = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // The dialog's message is the credits string formatted with the version the controller
            // reports for this activity.
            AlertDialog.Builder creditos = new AlertDialog.Builder(actividad);
            creditos.setTitle(R.string.menu_creditos_titulo);
            String descripcion = actividad.getString(R.string.menu_creditos_texto, controlador.getVersion(actividad));

            creditos.setMessage(descripcion);
            creditos.show();
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener iniciarCampania = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Clears the campaign controller's team before navigating, so the campaign opens with
            // no team set.
            controladorCampania.setEquipo(null);
            controlador.iniciarCampania(actividad);
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener iniciarPromedios = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            controlador.iniciarPromedios(actividad);
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener iniciarConfiguracion = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            controlador.iniciarConfiguracion(actividad);
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener iniciarNoticias = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            controlador.iniciarNoticias(actividad);
            return false;
        }
    };

    private final MenuItem.OnMenuItemClickListener iniciarMiraGoles = new MenuItem.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            controlador.iniciarMiraGoles(actividad);
            return false;
        }
    };

    /**
     * Supplies the categories, championships, configuration and every section change. The
     * constructor also registers this module with it as a data observer.
     */
    private ControladorNavegacion controlador;

    private Menu menu;

    /**
     * Used only to clear the team before the campaign section opens.
     */
    private ControladorCampania controladorCampania;

    /**
     * Protected so ModuloMenuConTitulo can set its title and buttons. It is assigned in the
     * constructor before cargar, which reads it.
     */
    protected ActionBar actionBar;

    public ModuloMenu(ActividadBasica actividad, Menu menu) {
        super(actividad);
        this.controlador = actividad.getControlador(ControladorNavegacion.class);
        this.controladorCampania = actividad.getControlador(ControladorCampania.class);
        this.menu = menu;
        // actionBar and controlador must be set before cargar below, because cargar runs
        // configurarActionBar, and a subclass override of that method also runs at this point.
        this.actionBar = actividad.getSupportActionBar();
        this.actionBar.setSplitBackgroundDrawable(actividad.getResources().getDrawable(R.drawable.nuevo_menu_split_fondo));
        this.cargar();
        this.configurarAccionesDelMenu();

        // Subscribes to configuration changes (cambioEquipo) and data updates
        // (campeonatosActualizados).
        controlador.getConfiguracion().registrar(this);
        controlador.registrar(this);
    }

    private void configurarAccionesDelMenu() {

        // The four main sections appear as action icons at all times. The remaining actions go
        // into a submenu.
        menu.add(actividad.getResources().getString(R.string.menu_fixture))
                .setIcon(R.drawable.icon_fixture)
                .setOnMenuItemClickListener(iniciarFixture)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(actividad.getResources().getString(R.string.menu_posiciones))
                .setIcon(R.drawable.icon_posiciones)
                .setOnMenuItemClickListener(iniciarPosiciones)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(actividad.getResources().getString(R.string.menu_promedios))
                .setIcon(R.drawable.icon_descenso)
                .setOnMenuItemClickListener(iniciarPromedios)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(actividad.getResources().getString(R.string.menu_noticias))
                .setIcon(R.drawable.icon_noticias)
                .setOnMenuItemClickListener(iniciarNoticias)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        SubMenu subMenu = menu.addSubMenu(actividad.getResources().getString(R.string.menu_mas_opciones));

        subMenu.add(actividad.getResources().getString(R.string.menu_campania))
                .setOnMenuItemClickListener(iniciarCampania)
                .setIcon(R.drawable.icon_campana);

        subMenu.add(actividad.getResources().getString(R.string.menu_goleadores))
                .setOnMenuItemClickListener(iniciarGoleadores)
                .setIcon(R.drawable.icon_goleadores);

        subMenu.add(actividad.getResources().getString(R.string.menu_comentario))
                .setOnMenuItemClickListener(dejaTuComentario)
                .setIcon(R.drawable.icon_sugerencias);

        subMenu.add(actividad.getResources().getString(R.string.menu_creditos))
                .setOnMenuItemClickListener(mostrarCreditos)
                .setIcon(R.drawable.icon_creditos);

        subMenu.add(actividad.getResources().getString(R.string.menu_configuracion))
                .setOnMenuItemClickListener(iniciarConfiguracion)
                .setIcon(R.drawable.icon_configuracion);

        // The submenu's own entry gets icon_mas and is always shown, so its five actions are
        // reached through that one button.
        subMenu.getItem().setIcon(R.drawable.icon_mas).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * Switches the bar to list navigation with the championship drop-down, hides the title and
     * home button, and inflates the custom view. actualizarCategoriaYEquipo runs after the
     * callbacks are set, so the selected position refers to this adapter.
     */
    protected void configurarActionBar(final ActividadBasica actividad) {
        AdaptadorActionBarMenu adapter = configurarListNavigation();
        ActionBar.OnNavigationListener navigationListener = new ActionBar.OnNavigationListener() {
            @Override
            public boolean onNavigationItemSelected(int itemPosition, long itemId) {
                // The position is read as an index into the categories with a championship, the
                // drop-down's own entries.
                Categoria categoriaSeleccionada = getCategoriasConCampeonato().get(itemPosition);
                // Categories are compared by reference, so picking the entry already configured
                // does nothing. On a change, the controller switches category, the labels are
                // rebuilt, and the selection and logo are resynced.
                if (hayCambioDeCategoria(categoriaSeleccionada)) {
                    controlador.seleccionarCategoria(actividad, categoriaSeleccionada);
                    configurarListNavigation();
                    actualizarCategoriaYEquipo();
                }
                // Returning false reports the navigation event as not handled.
                return false;
            }

            private boolean hayCambioDeCategoria(Categoria categoriaSeleccionada) {
                return controlador.getConfiguracion().getCategoria() != categoriaSeleccionada;
            }
        };
        actionBar.setListNavigationCallbacks(adapter, navigationListener);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_centrogol);

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setHomeButtonEnabled(false);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actividad.getLayoutInflater().inflate(R.layout.custom_action_bar, null));
        actualizarCategoriaYEquipo();

        actionBar.setBackgroundDrawable(actividad.getResources().getDrawable(R.drawable.nuevo_menu_fondo));
    }

    /**
     * Builds one label per category that has a championship, in the controller's order. A
     * championship with a null or empty name falls back to the category's name resource. For
     * example, with categories A, B and C where only B has no championship, there are two labels,
     * and position 1 means C, as in getCategoriasConCampeonato.
     */
    private AdaptadorActionBarMenu configurarListNavigation() {
        List<String> campeonatos = new ArrayList<String>();
        List<Categoria> categorias = controlador.getCategorias();
        for (Categoria categoria : categorias) {
            Campeonato campeonato = controlador.getCampeonato(categoria);
            if (campeonato != null) {
                String nombreCampeonato = campeonato.getNombre();
                // The name check needs both tests: a null name would fail equals, and an empty one
                // would show a blank entry.
                if (nombreCampeonato == null || "".equals(nombreCampeonato)) {
                    nombreCampeonato = actividad.getString(categoria.getNombre());
                }
                campeonatos.add(nombreCampeonato);
            }
        }
        // The array is sized exactly, so toArray fills and returns this same array.
        String[] campeonatosArray = new String[campeonatos.size()];
        AdaptadorActionBarMenu adapter = new AdaptadorActionBarMenu(actionBar.getThemedContext(), campeonatos.toArray(campeonatosArray));
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_centrogol);
        return adapter;
    }

    /**
     * The categories of the drop-down, in its order: those with a championship.
     */
    private List<Categoria> getCategoriasConCampeonato() {
        List<Categoria> categorias = new ArrayList<Categoria>();
        for (Categoria categoria : controlador.getCategorias()) {
            if (controlador.getCampeonato(categoria) != null) {
                categorias.add(categoria);
            }
        }
        return categorias;
    }

    /**
     * With no team selected, the logo is left as it was.
     */
    protected void colocarLogoEquipo(final ActionBar actionBar) {
        if (controlador.hayEquipoSeleccionado()) {
            int logo = controlador.getConfiguracion().getEquipo().getEscudo();
            actionBar.setLogo(logo);
        }
    }

    @Override
    public void partidosActualizados() {
    }

    @Override
    public void campeonatosActualizados() {
        // Championship changes decide which categories have drop-down entries, so the whole module
        // is refreshed rather than just the logo.
        actualizar();
    }

    @Override
    public void posicionesActualizadas() {
    }

    @Override
    public void goleadoresActualizados() {
    }

    @Override
    public void cambioCategoria(Configuracion configuracion) {
    }

    @Override
    public void cambioEquipo(Configuracion configuracion) {
        // A team change only swaps the logo. The drop-down and its selection are left unchanged.
        colocarLogoEquipo(actionBar);
    }

    @Override
    public void plazasActualizadas() {
    }

    @Override
    public void cargar() {
        // Reached from the constructor, so this dispatches to configurarActionBar in whichever
        // class was instantiated.
        configurarActionBar(actividad);
    }

    public ControladorNavegacion getControlador() {
        return this.controlador;
    }

    /**
     * The selection is synced only when a team is selected. indexOf yields -1 if the configured
     * category has no championship, so no entry in the drop-down.
     */
    public void actualizarCategoriaYEquipo() {
        if (controlador.hayEquipoSeleccionado()) {
            actionBar.setSelectedNavigationItem(getCategoriasConCampeonato().indexOf(controlador.getConfiguracion().getCategoria()));
            colocarLogoEquipo(actionBar);
        }
    }
}
