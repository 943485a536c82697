package ar.com.zenvavik.futbolfan.notificaciones;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Recibe los mensajes push (com.google.android.c2dm.intent.RECEIVE) y se los pasa al
 * {@link GeneradorDeNotificaciones}.
 */
public class ReceptorPush extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		GeneradorDeNotificaciones.instancia().recibir(context, intent);
	}

}
