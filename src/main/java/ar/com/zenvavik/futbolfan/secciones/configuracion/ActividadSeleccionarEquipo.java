/*
 * Shows a grid of team crests for the selected category, with a row of category buttons above it,
 * and saves the tapped team through ControladorConfiguracion. onCreateImpl wires the views, the
 * adapter and the listeners. It registers the activity with the controller for sync and plaza
 * events and with the configuration for team and category changes. cargar rebuilds the buttons and
 * the grid, then picks what to show. A category change or a plaza update triggers actualizar; a
 * chosen team is logged and announced, and the screen closes. The sync callbacks set
 * seCargaronLasPlazas, which decides whether an empty grid shows the spinner or the no-data
 * message.
 */
package ar.com.zenvavik.futbolfan.secciones.configuracion;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

import java.util.Iterator;

/**
 * Actividad para seleccionar el equipo del usuario.
 */
public class ActividadSeleccionarEquipo extends ActividadBasica implements Configuracion.Observador, ActualizarPartidos.Observador {

	private static final String LOG = ActividadSeleccionarEquipo.class.getSimpleName();

	private GridView viewEquipos;
	private View viewSincronizando;
	private ControladorConfiguracion controlador;
	private ViewGroup viewCategorias;
	private LayoutInflater inflater;
	private AdaptadorListaEquipo adaptadorListaEquipo;
	/**
	 * False while a sync runs and true once one ends; with an empty grid it picks between the sync
	 * indicator and the no-data message.
	 */
	private boolean seCargaronLasPlazas;

	/**
	 * Kept so that mostrarMensajeNecesitaInternet can tell whether its dialog is already on
	 * screen.
	 */
	private AlertDialog dialogoNecesitaInternet;

	protected ViewAnimator viewAnimatorPrincipal;

	private final DialogInterface.OnClickListener confirmarInstrucciones = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * One listener serves every category button, because each button carries its Categoria in its
	 * tag, set in cargarCategorias.
	 */
	private final View.OnClickListener seleccionarCategoria = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Categoria categoria = (Categoria) v.getTag();
			controlador.seleccionarCategoria(categoria);
		}
	};

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		if (getSupportActionBar() != null) getSupportActionBar().hide();
		setContentView(R.layout.selecionar_equipo);

        configurarSincronizacion();

		viewAnimatorPrincipal = (ViewAnimator) findViewById(R.id.viewPrincipal);
		viewEquipos = (GridView) findViewById(R.id.viewEquipos);
		viewSincronizando = findViewById(R.id.viewSincronizando);

		controlador = getControlador(ControladorConfiguracion.class);
		adaptadorListaEquipo = new AdaptadorListaEquipo(this, R.layout.selecionar_equipo_item, controlador);
		viewEquipos.setAdapter(adaptadorListaEquipo);
		viewEquipos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int posicion, long id) {
				// The position indexes the adapter's list, which is sorted by team display name,
				// not by id.
				getControlador(ControladorConfiguracion.class).seleccionarEquipo((Equipo) adaptadorListaEquipo.getItem(posicion));
			}
		});

		viewCategorias = (ViewGroup) findViewById(R.id.viewCategorias);
		inflater = getLayoutInflater();

		// Delivers the ActualizarPartidos callbacks, such as plazasActualizadas and the sync start
		// and end, to this activity.
		controlador.registrar(this);
		// Delivers cambioEquipo and cambioCategoria from the configuration.
		controlador.getConfiguracion().registrar(this);
	}

	@Override
	protected void cargar() {
		// Categories and teams must be loaded before intercambiarSincronizacionConGrilla, which
		// decides what to show from whether the adapter is empty.
		cargarCategorias();

		adaptadorListaEquipo.cargar();

		// ViewAnimator.showNext wraps around, so the guard advances only from the first child;
		// repeated loads then stay on the second child instead of cycling.
		if (viewAnimatorPrincipal.getDisplayedChild() == 0) viewAnimatorPrincipal.showNext();

		intercambiarSincronizacionConGrilla();
	}

	/**
	 * Verifica si se estan sincronizando los equipos. Si no hay equipos y se estan sincronizando
	 * se muestra y activa el indicador de sincronización. Cuando deja de sincronizarse se esconde
	 * el indicador y se muestra la grilla de equipos.
	 */
	private void intercambiarSincronizacionConGrilla() {
		if (!adaptadorListaEquipo.isEmpty()) {
			viewEquipos.setVisibility(View.VISIBLE);
			viewSincronizando.clearAnimation();
			viewSincronizando.setVisibility(View.GONE);
			findViewById(R.id.viewMensajeNoHayDatos).setVisibility(View.GONE);
		} else {
			// The dialog appears only when there is no network and no team is saved yet, since
			// without a team the screen cannot be left normally.
			if (!hayRedDisponible(getApplicationContext()) && controlador.getConfiguracion().getEquipo() == null) {
				mostrarMensajeNecesitaInternet();
			}

			// With no teams loaded, a sync still in progress keeps the animated indicator; once it
			// has ended, the grid stays empty and the no-data message shows.
			if (!seCargaronLasPlazas) {
				viewEquipos.setVisibility(View.GONE);

				viewSincronizando.setVisibility(View.VISIBLE);
				viewSincronizando.startAnimation(getAnimSincronizar());
			} else {
				viewEquipos.setVisibility(View.GONE);
				viewSincronizando.clearAnimation();

				viewSincronizando.setVisibility(View.GONE);
				findViewById(R.id.viewMensajeNoHayDatos).setVisibility(View.VISIBLE);
			}
		}
	}

	private boolean hayRedDisponible(Context contexto) {
		ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// All three checks must pass; a missing active network yields null, which counts as no
		// network.
		return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
	}

	private void mostrarMensajeNecesitaInternet() {
		// One dialog at a time: later reloads leave the one showing.
		if (dialogoNecesitaInternet != null && dialogoNecesitaInternet.isShowing()) {
			return;
		}
		AlertDialog.Builder errorDeConexion = new AlertDialog.Builder(this);
		errorDeConexion.setTitle(R.string.sinDatos_sinConexion_titulo);
		errorDeConexion.setMessage(R.string.sinDatos_sinConexion_contenido);

		errorDeConexion.setNegativeButton(R.string.sinDatos_sinConexion_salir, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		// The dialog cannot be cancelled, so the only way out is the exit button, which finishes
		// the activity.
		errorDeConexion.setCancelable(false);
		dialogoNecesitaInternet = errorDeConexion.show();
	}

	/**
	 * Carga las categorías disponibles en el menu de categorias
	 */
	private void cargarCategorias() {
		Configuracion configuracion = controlador.getConfiguracion();
		Categoria categoriaSeleccionada = configuracion.getCategoria();

		// Old buttons are removed first so that each reload does not add duplicates.
		viewCategorias.removeAllViews();
		for (Categoria categoria : controlador.getCategorias()) {
			Button viewCategoria = (Button) inflater.inflate(R.layout.seleccionar_equipo_categoria, viewCategorias, false);

			viewCategoria.setTag(categoria);
			viewCategoria.setText(categoria.getNombre());
			// The current category's button is disabled, which marks it and keeps it from being
			// chosen again.
			viewCategoria.setEnabled(!categoriaSeleccionada.equals(categoria));
			viewCategoria.setOnClickListener(seleccionarCategoria);

			viewCategorias.addView(viewCategoria);
		}
	}

	@Override
	public void onBackPressed() {
		boolean tieneEquipoSeleccionado = controlador.hayEquipoSeleccionado();
		// Back only leaves the screen once some team is selected, so it tries each Argentine
		// category in turn.
		Iterator<Categoria> iteradorDeCategorias = CategoriaArgentina.instancias().iterator();

		while (iteradorDeCategorias.hasNext() && !tieneEquipoSeleccionado) {
			Categoria categoria = iteradorDeCategorias.next();
			// Each try changes the configuration's category; the loop stops at the first category
			// with a selected team and leaves that category set.
			controlador.seleccionarCategoria(categoria);
			if (controlador.hayEquipoSeleccionado()) {
				tieneEquipoSeleccionado = true;
			}
		}

		if (!tieneEquipoSeleccionado) {
			// If no category has a team, the category is reset to PRIMERA_A before the dialog asks
			// the user to pick one or exit.
			controlador.seleccionarCategoria(CategoriaArgentina.PRIMERA_A);

			AlertDialog.Builder mensajeNecesitaEquipoSeleccionado = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.necesita_equipo_titulo))
					.setMessage(getString(R.string.necesita_equipo_mensaje))
					.setNegativeButton(getString(R.string.necesita_equipo_salir), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							// Exiting both finishes this screen and sends the whole task to the
							// background.
							moveTaskToBack(true);
						}
					}).setPositiveButton(getString(R.string.necesita_equipo_elegir), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			mensajeNecesitaEquipoSeleccionado.show();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected boolean tieneMenu() {
		return false;
	}

	@Override
	public boolean requiereEquipoSeleccionado() {
		return false;
	}

	@Override
	public void cambioEquipo(Configuracion configuracion) {
		Equipo equipo = configuracion.getEquipo();
		// getNombre is a string resource id, resolved here into the display name used for tracking
		// and the toast.
		String nombreEquipo = getString(equipo.getNombre());
		tracker.registrarEvento(Tracker.Categoria.INICIO, Tracker.Accion.SELECCIONAR_EQUIPO, nombreEquipo);
		Toast.makeText(this, getString(R.string.seleccionar_equipo_seleccionado, nombreEquipo), Toast.LENGTH_SHORT).show();
		// Choosing a team ends this screen.
		finish();
	}

	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();
	}

	@Override
	public void partidosActualizados() {
		// No necesitamos que nos avise cuando se actualizaron los partidos
	}

	@Override
	public void campeonatosActualizados() {
		// No necesitamos que nos avise cuando se actualizaron los campeonatos
	}

	@Override
	public void posicionesActualizadas() {
		// No necesitamos que nos avise cuando se actualizaron las posiciones
	}

	@Override
	public void goleadoresActualizados() {
		// No necesitamos que nos avise cuando se actualizaron los goleadores
	}

	@Override
	public void plazasActualizadas() {
		// New plazas may add teams to the grid, so the screen reloads.
		actualizar();
	}

	@Override
	public void inicioSincronizacion() {
		super.inicioSincronizacion();
		// With this false, an empty grid shows the sync indicator rather than the no-data message.
		seCargaronLasPlazas = false;
	}

	@Override
	public void terminoSincronizacion() {
		super.terminoSincronizacion();
		// Set before actualizar so that an empty reload now shows the no-data message.
		seCargaronLasPlazas = true;
		actualizar();
	}
}
