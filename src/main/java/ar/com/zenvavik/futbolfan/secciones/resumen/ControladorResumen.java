package ar.com.zenvavik.futbolfan.secciones.resumen;

import android.app.Activity;
import android.content.Intent;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

public class ControladorResumen extends ControladorBasico {
	
	public Equipo getEquipoSeleccionado() {
		return modelo.getConfiguracion().getEquipo();
	}
	
	public void entrar(ActividadBasica actividad) {
		Intent entrar = new Intent(actividad, ActividadHome.class);
		actividad.startActivity(entrar);
	}
	
	/**
	 * The count only grows while the suggestion flag is on. Once it is turned off, the count stays
	 * frozen.
	 */
	public void contarParaMostrarSugerenciaDeVoto(){ //cuenta cada vez que se pasa por la activity Resumen
		Integer cuenta = modelo.getPreferencias().CUENTA_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.get();
		Boolean mostrarSugerencia = modelo.getPreferencias().MOSTRAR_SUGERENCIA_PARA_VOTACION.get();
		if (mostrarSugerencia){
			cuenta += 1;
			modelo.getPreferencias().CUENTA_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.set(cuenta);
			modelo.getPreferencias().persistir();
		}
	}

	public boolean hayQueMostrarSugerenciaDeVoto(){ //devuelve True si el número de veces por el cual pasa resumen
		//es mayor o igual al valor seteado en la cantidad de veces de la variable cuenta para mostrar sugerencia de votación
		//y se cumple la condición de que no se haya votado todavía ni se haya elegido no mostrar nunca el popup para votar.
		Integer cuenta = modelo.getPreferencias().CUENTA_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.get();
		Integer cantidadVeces = modelo.getPreferencias().CANTIDAD_DE_VECES_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION.get();
		Boolean mostrarSugerencia = modelo.getPreferencias().MOSTRAR_SUGERENCIA_PARA_VOTACION.get();
		// Both conditions are needed. A count of 5 with a threshold of 3 still gives false once
		// the flag is off.
		return (cuenta >= cantidadVeces && mostrarSugerencia);
	}
	
	public void setearNuncaEnMostrarSugerenciaDeVoto(){
		PreferenciasGenerales preferencias = modelo.getPreferencias();
		preferencias.MOSTRAR_SUGERENCIA_PARA_VOTACION.set(false);
		preferencias.persistir();
	}
	
	public void votarEnMarket(Activity actividad){
		// The flag is persisted before the market is opened, so it stays off even if startActivity
		// throws.
		setearNuncaEnMostrarSugerenciaDeVoto();
		Intent intent = new Intent(Intent.ACTION_VIEW, getMarketDataUri(actividad.getPackageName()));
		// mandar a market
		actividad.startActivity(intent);
	}
}
