/*
 * Builds the home screen: on creation it inflates the layout, creates every content module and
 * loads some of them at once, then may show a one-time vote suggestion and a one-time notice that
 * all teams of the current category are now followed. The other modules load in cargar(), which
 * falls back to team selection when there is no valid team for the current category. Configuration
 * changes reach it through the Configuracion observer callbacks and call actualizar(); sync start
 * reloads modules that already exist. Preference and model access goes through ControladorHome.
 */
package ar.com.zenvavik.futbolfan.secciones.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.ActividadPreferencias;
import ar.com.zenvavik.futbolfan.secciones.goleadores.ModuloGoleadoresRelevantes;
import ar.com.zenvavik.futbolfan.secciones.modulos.ControladorNavegacion;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloChequeoDeVersiones;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloFinDeCampeonato;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloMensajes;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloPartidoRelevante;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloPartidosDeHoy;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloPartidosExtra;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloPosicionesRelevantes;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloProximosPartidos;

public class ActividadHome extends ActividadBasica implements Configuracion.Observador {
    private static final String LOG = ActividadHome.class.getSimpleName();

    /**
     * Assigned first in onCreateImpl; every dialog listener and method below uses it, so none of
     * them may run before onCreateImpl.
     */
    private ControladorHome controlador;

    /**
     * All modules are built in onCreateImpl and stay null until then; which ones load there and
     * which wait for cargar() is decided in onCreateImpl.
     */
    private ModuloPartidoRelevante moduloPartidoRelevante;
    private ModuloPartidosDeHoy moduloPartidosDeHoy;
    private ModuloPosicionesRelevantes moduloPosicionesRelevantes;
    private ModuloGoleadoresRelevantes moduloGoleadoresRelevantes;
    private ModuloPartidosExtra moduloPartidosExtra;
    private ModuloProximosPartidos moduloProximosPartidos;
    private ModuloChequeoDeVersiones moduloChequeoDeVersiones;
    private ModuloMensajes moduloMensajes;
    private ModuloFinDeCampeonato moduloFinDeCampeonato;

	/**
	 * Positive button of the vote dialog: votarEnMarket also turns the suggestion off before
	 * opening the store page, so voting and "never" both stop the counter and future prompts.
	 */
	private final DialogInterface.OnClickListener aceptarSugerenciaDeVoto = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			controlador.votarEnMarket(ActividadHome.this);
			dialog.dismiss();
		}
	};

	/**
	 * Neutral button only closes the dialog; the SharedPreferences marker written when it was
	 * shown still keeps it from coming back.
	 */
	private final DialogInterface.OnClickListener cancelarSugerenciaDeVoto = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * Negative button persists MOSTRAR_SUGERENCIA_PARA_VOTACION as false, which also stops the
	 * launch counter from growing.
	 */
	private final DialogInterface.OnClickListener nuncaSugerenciaDeVoto = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			controlador.setearNuncaEnMostrarSugerenciaDeVoto();
			dialog.dismiss();
		}
	};

    /**
     * Only closes the notice: the teams were already followed and the category flag already
     * cleared before the dialog was built.
     */
    private final DialogInterface.OnClickListener aceptarSeguirATodosLosEquipos = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * Negative button of the follow-all notice; it opens the preferences screen and does not undo
     * the follow done just before.
     */
    private final DialogInterface.OnClickListener cambiarConfiguracion = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //manda a la actividad de preferencias
            ActividadHome.this.startActivity(new Intent(ActividadHome.this.getApplicationContext(), ActividadPreferencias.class));
        }
    };


    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        this.controlador = getControlador(ControladorHome.class);

        // From here on, category or team changes can call back into cambioCategoria and
        // cambioEquipo.
        this.controlador.getConfiguracion().registrar(this);

        // Must come before findViewById below, which finds nothing without the inflated layout.
        setContentView(R.layout.home);

        // Modulo Fin de Campeonato
        this.moduloFinDeCampeonato = new ModuloFinDeCampeonato(this);
        // Modulo Partido Relevante
        this.moduloPartidoRelevante = new ModuloPartidoRelevante(this, true);
        // Modulo Posiciones Relevantes
        this.moduloPosicionesRelevantes = new ModuloPosicionesRelevantes(this);
        // Posiciones, goleadores, partidos de hoy, partidos extra and próximos partidos load here;
        // fin de campeonato, partido relevante, chequeo de versiones and mensajes are only
        // constructed and wait for cargar().
        this.moduloPosicionesRelevantes.cargar();
        // Modulo Goleadores Relevantes
        this.moduloGoleadoresRelevantes = new ModuloGoleadoresRelevantes(this);
        this.moduloGoleadoresRelevantes.cargar();
        // Moduldo Partidos del dia
        this.moduloPartidosDeHoy = new ModuloPartidosDeHoy(this);
        this.moduloPartidosDeHoy.cargar();
        // Modulo Chequeo de versiones
        this.moduloChequeoDeVersiones = new ModuloChequeoDeVersiones(this);
        // Modulo de Partidos extra
        this.moduloPartidosExtra = new ModuloPartidosExtra(this);
        this.moduloPartidosExtra.cargar();

        // Modulo Próximos Partidos
        this.moduloProximosPartidos = new ModuloProximosPartidos(this);

        // Evento click Próximos Partidos
        findViewById(R.id.viewProximosPartidos).setOnClickListener(
                new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The cast holds only while the view was inflated with this activity as its
                // context.
                ActividadHome actividad = (ActividadHome) v.getContext();
                // Tapping the próximos partidos view starts the navigation controller's campaign,
                // with the activity taken from the view's context.
                ControladorNavegacion controladorNavegacion = actividad.getControlador(ControladorNavegacion.class);
                controladorNavegacion.iniciarCampania(actividad);
			}
		});

        // Cargo los proximos partidos DESPUES de configurar su evento onClick
        this.moduloProximosPartidos.cargar();

        // Modulo de Mensajes
        this.moduloMensajes = new ModuloMensajes(this);

        //Contar para Mostrar sugerencia de voto si corresponde
        this.controlador.contarParaMostrarSugerenciaDeVoto();

        // Two guards must both pass: the controller's count and flag, and a separate
        // SharedPreferences marker that nothing here resets, so the popup appears at most once.
        SharedPreferences sharedPref = getSharedPreferences("SugerenciaDeVoto", MODE_PRIVATE);
        final boolean fueMostrado = sharedPref.getBoolean("sugerenciaDeVotoFueMostrada", false);
        if (this.controlador.hayQueMostrarSugerenciaDeVoto() && !fueMostrado) {
			// Any failure building or showing the dialog is logged and swallowed so onCreateImpl
			// still reaches the follow-all check and the final visibility change.
			try{
				mostrarSugerenciaDeVoto();
			} catch (Exception e) {
				Log.e(LOG, "Error mostrando popup Sugerencia de Voto", e);
			}
		}

        // The flag is read for the id of the current category only.
        if (this.controlador.hayQueSeguirATodosLosEquiposDeLaCategoria()) {
            seguirATodosLosEquiposYMostrarAviso();
        }

        findViewById(R.id.viewEtiquetaFichaDelPartido).setVisibility(View.VISIBLE);
    }

	/**
	 * The marker is committed synchronously before the dialog is built, so even if showing fails
	 * the prompt is not retried on the next launch.
	 */
	private void mostrarSugerenciaDeVoto() {
		SharedPreferences sharedPref = getSharedPreferences("SugerenciaDeVoto", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean("sugerenciaDeVotoFueMostrada", true);
		editor.commit();
		android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
		dialog.setTitle(R.string.mostrar_sugerencia_de_voto_popup_titulo);
		dialog.setMessage(R.string.mostrar_sugerencia_de_voto_popup_mensaje);
		dialog.setPositiveButton(R.string.mostrar_sugerencia_de_voto_popup_aceptar, aceptarSugerenciaDeVoto);
		dialog.setNeutralButton(R.string.mostrar_sugerencia_de_voto_popup_cancelar, cancelarSugerenciaDeVoto);
		dialog.setNegativeButton(R.string.mostrar_sugerencia_de_voto_popup_nunca, nuncaSugerenciaDeVoto);
		dialog.show();
	}

    /**
     * Order matters: teams are followed and the per-category flag cleared before the notice
     * appears, so neither button of the notice has to do that work.
     */
    private void seguirATodosLosEquiposYMostrarAviso() {
        this.controlador.seguirATodosLosEquiposDeLaCategoria();

        //Desactivo la preferencia para que no se siga mostrando
        this.controlador.desactivarSeguirATodosLosEquiposDeLaCategoria();

        android.app.AlertDialog.Builder dialog = new android.app.AlertDialog.Builder(this);
        dialog.setTitle(R.string.mostrar_aviso_seguir_a_todos_los_equipos_titulo);
        dialog.setMessage(R.string.mostrar_aviso_seguir_a_todos_los_equipos_mensaje);
        dialog.setPositiveButton(R.string.mostrar_aviso_seguir_a_todos_los_equipos_aceptar, aceptarSeguirATodosLosEquipos);
        dialog.setNegativeButton(R.string.mostrar_aviso_seguir_a_todos_los_equipos_cancelar, cambiarConfiguracion);
        dialog.show();
    }

    @Override
	protected void cargar() {
        // The version check runs whether or not a team is selected.
        this.moduloChequeoDeVersiones.cargar();
        
        // Both conditions are needed: a stored team that is not in the current category is handled
        // the same as no team.
        if (this.controlador.hayEquipoSeleccionado() && this.controlador.existeElEquipoEnLaCategoria()) {
            this.moduloFinDeCampeonato.cargar();
            this.moduloMensajes.cargar();
            this.moduloPartidoRelevante.cargar();
            this.moduloProximosPartidos.cargar();
        }
        else {
            // In this branch none of the team-dependent modules load; selection is started
            // instead.
            this.controlador.iniciarSeleccionEquipo(this);
        }
	}
	
    /* (non-Javadoc)
	 * @see ar.com.zenvavik.futbolfan.secciones.ActividadBasica#esMenuHome()
	 */
    @Override
    protected boolean esMenuHome() {
        // Marks this screen as the home entry for the menu logic in ActividadBasica.
        return true;
    }

	/* (non-Javadoc)
	 * @see ar.com.zenvavik.futbolfan.modelo.Configuracion.Observador#cambioCategoria(ar.com.zenvavik.futbolfan.modelo.Configuracion)
	 */
	@Override
	public void cambioCategoria(Configuracion configuracion) {
        // A category change and a team change are handled the same way, through actualizar().
        actualizar();
	}

	/* (non-Javadoc)
	 * @see ar.com.zenvavik.futbolfan.modelo.Configuracion.Observador#cambioEquipo(ar.com.zenvavik.futbolfan.modelo.Configuracion)
	 */
	@Override
	public void cambioEquipo(Configuracion configuracion) {
        actualizar();
	}

    @Override
    public void inicioSincronizacion() {
        // Base behaviour runs first, then the module refreshes.
        super.inicioSincronizacion();

        //Solo se recargan los módulos que ya fueron creados
        if (this.moduloPartidosDeHoy != null) {
            this.moduloPartidosDeHoy.recargarPartidos();
        }
        if (this.moduloPartidoRelevante != null) {
            this.moduloPartidoRelevante.recargarTitulo();
        }
    }
}
