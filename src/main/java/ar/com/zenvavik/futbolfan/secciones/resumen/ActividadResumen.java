/*
 * Runs the summary screen: it builds four content modules and a sliding drawer, and closing that
 * drawer, whether by dragging it or by tapping the container, asks the controller to open the home
 * screen. On creation it registers as a configuration observer and bumps the vote-suggestion
 * counter. If the controller reports that the counter has reached its threshold while the
 * suggestion flag is on, it shows a three-button dialog. Category or team changes call
 * actualizar(), and cargar() loads every module before reopening the drawer.
 */
package ar.com.zenvavik.futbolfan.secciones.resumen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SlidingDrawer;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloAplicacionAdjunta;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloBarraSuperior;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloFinDeCampeonato;
import ar.com.zenvavik.futbolfan.secciones.modulos.ModuloPartidoRelevante;

public class ActividadResumen extends ActividadBasica implements Configuracion.Observador {
	private static final String LOG = ActividadResumen.class.getSimpleName();
	// Controlador
	private ControladorResumen controlador;
	// Modulos
	private ModuloPartidoRelevante moduloPartidoRelevante;
	private ModuloBarraSuperior moduloBarraSuperior;
	private ModuloFinDeCampeonato moduloFinDeCampeonato;
	private ModuloAplicacionAdjunta moduloAplicacionAdjunta;
	// Menu
	private SlidingDrawer viewBotonDeslizante;

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		controlador = getControlador(ControladorResumen.class);
		// Registering makes cambioCategoria and cambioEquipo get called when the configuration
		// changes.
		controlador.getConfiguracion().registrar(this);
		
		setContentView(R.layout.resumen);
		moduloPartidoRelevante = new ModuloPartidoRelevante(this, false);
		moduloBarraSuperior = new ModuloBarraSuperior(this, R.string.resumen_titulo);
		moduloFinDeCampeonato = new ModuloFinDeCampeonato(this);
		moduloAplicacionAdjunta = new ModuloAplicacionAdjunta(this);
		
		viewBotonDeslizante = SlidingDrawer.class.cast(findViewById(R.id.viewMenuEntrar));
		viewBotonDeslizante.setOnDrawerCloseListener(entrarDeslizando);
		findViewById(R.id.viewContenedor).setOnClickListener(entrarClickeando);
		
		// The count must come before the check so this visit is included: with a threshold of 3
		// and a stored count of 2, this call stores 3 and the dialog shows now.
		controlador.contarParaMostrarSugerenciaDeVoto(); // Contamos cuantas veces se mostro la activity Resumen
		if (controlador.hayQueMostrarSugerenciaDeVoto()){ // Si hemos alcanzado el minimo y la flag de mostrar sugerencia
			//está activa, mostramos popup para votación.
			try {
				mostrarSugerenciaDeVoto();
			} catch (Exception e) {
				Log.e(LOG, "Error mostrando popup Sugerencia de Voto", e);
			}
		}
	}
	
	// mostrarSugerenciaDeVoto() es llamado como parte del metodo onCreateImpl()
	private void mostrarSugerenciaDeVoto(){
		AlertDialog.Builder sugerenciaDeVoto = new AlertDialog.Builder(this);
		sugerenciaDeVoto.setTitle(R.string.mostrar_sugerencia_de_voto_popup_titulo);
		sugerenciaDeVoto.setMessage(R.string.mostrar_sugerencia_de_voto_popup_mensaje);
		sugerenciaDeVoto.setPositiveButton(R.string.mostrar_sugerencia_de_voto_popup_aceptar, aceptarSugerenciaDeVoto);
		// The neutral choice leaves the flag on, and the count only grows, so once the threshold
		// is reached the dialog appears again on every later creation.
		sugerenciaDeVoto.setNeutralButton(R.string.mostrar_sugerencia_de_voto_popup_cancelar, cancelarSugerenciaDeVoto);
		sugerenciaDeVoto.setNegativeButton(R.string.mostrar_sugerencia_de_voto_popup_nunca, nuncaSugerenciaDeVoto);
		sugerenciaDeVoto.show();
	}

	/**
	 * Accepting goes through votarEnMarket, which clears the flag before opening the market, so
	 * the dialog stops appearing.
	 */
	private final DialogInterface.OnClickListener aceptarSugerenciaDeVoto = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			controlador.votarEnMarket(ActividadResumen.this);
			dialog.dismiss();
		}
	};
	
	private final DialogInterface.OnClickListener cancelarSugerenciaDeVoto = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			dialog.dismiss();
		}
	};
	
	private final DialogInterface.OnClickListener nuncaSugerenciaDeVoto = new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which){
			// Clearing and persisting the flag stops both the counting and the dialog.
			controlador.setearNuncaEnMostrarSugerenciaDeVoto();
			dialog.dismiss();
		}
	};


	
	@Override
	protected void cargar() {
		moduloBarraSuperior.cargar();
		moduloPartidoRelevante.cargar();
		moduloAplicacionAdjunta.cargar();
		moduloFinDeCampeonato.cargar();
		// Opening the drawer last resets it, since its later close is what starts the home screen.
		viewBotonDeslizante.open();
	}
	
	@Override
	protected boolean tieneMenu() {
		return false;
	}
	
	@Override
	protected boolean tieneConfiguracion() {
		return true;
	}
	
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();
	}

	public void cambioEquipo(Configuracion configuracion) {
		actualizar();
	}
	
	@Override
	public void inicioSincronizacion() {
		super.inicioSincronizacion();
		// The module is only assigned in onCreateImpl, so a sync that starts before then skips the
		// title reload.
		if (moduloPartidoRelevante != null) {
			moduloPartidoRelevante.recargarTitulo();
		}
	}
	
	private final SlidingDrawer.OnDrawerCloseListener entrarDeslizando = new SlidingDrawer.OnDrawerCloseListener() {

		// Called after a manual drag or after animateClose from a tap on the container.
		public void onDrawerClosed() {
			controlador.entrar(ActividadResumen.this);
		}
	};
	
	private final View.OnClickListener entrarClickeando = new View.OnClickListener() {

		public void onClick(View v) {
			viewBotonDeslizante.animateClose();
		}
	};
	
}
