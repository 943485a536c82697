/*
 * Broadcast receiver that, for any intent delivered to it, gets the application's live-results
 * controller and asks it to activate live results; the intent's action and extras are never read.
 */
package ar.com.zenvavik.futbolfan.eventos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ar.com.zenvavik.futbolfan.Aplicacion;
import ar.com.zenvavik.futbolfan.secciones.actualizacion.ControladorResultadosEnVivo;

public class IniciarServicios extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Aplicacion app = Aplicacion.class.cast(context.getApplicationContext());

		ControladorResultadosEnVivo controlador = app
				.getControlador(ControladorResultadosEnVivo.class);

		controlador.activarResultadosEnVivo();
	}

}
