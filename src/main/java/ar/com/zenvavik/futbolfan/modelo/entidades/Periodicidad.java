/*
 * Enumerates how often a repeating alarm fires, each constant carrying a numeric id and its
 * interval converted from minutes to milliseconds. Callers hand an AlarmManager and a
 * PendingIntent to schedule, which registers a repeating alarm at that interval, while NUNCA
 * overrides it to cancel the intent instead. Both lookups fall back to NUNCA, so an unknown stored
 * setting turns the alarm off.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public enum Periodicidad {

    /**
     * With an interval of 0, NUNCA cancels rather than registering a repeat.
     */
    NUNCA(0, 0) {
        @Override
        public void schedule(AlarmManager alarmManager, PendingIntent pendingIntent) {
            Log.d(LOG_TAG, "Desactivando planificaciones");
            alarmManager.cancel(pendingIntent);
        }
    },
    CADA_MINUTO(1, 1),
    CADA_3_MINUTOS(2, 3),
    CADA_5_MINUTOS(3, 5),
    CADA_10_MINUTOS(4, 10);

    private static final String LOG_TAG = "Periodicidad";

    private static final Map<Integer, Periodicidad> instanciasPorId;
    static {
        Periodicidad[] instancias = Periodicidad.values();
        instanciasPorId = new HashMap<Integer, Periodicidad>(instancias.length);
        for (Periodicidad instancia : instancias) {
            instanciasPorId.put(instancia.getId(), instancia);
        }
    }

    private final int id;
    private final int milisegundos;

    Periodicidad(int id, int minutos) {
        this.id = id;
        // This is int arithmetic: CADA_10_MINUTOS gives 60 * 1000 * 10 = 600000 ms, and NUNCA
        // gives 0.
        this.milisegundos = 60 * 1000 * minutos;
    }

    public int getMilisegundos() {
        return milisegundos;
    }

    public int getSegundos() {
        return milisegundos / 1000;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return name();
    }

    public static Periodicidad buscar(int id) {
        Periodicidad instancia = instanciasPorId.get(id);
        if(instancia == null) {
            instancia = NUNCA;
        }

        return instancia;
    }

    public static Periodicidad buscar(String nombre) {
        // valueOf is case-sensitive and throws for an unknown or null name; both cases yield
        // NUNCA.
        try {
            return valueOf(nombre);
        }
        catch(Exception e) {
            return NUNCA;
        }
    }

    public void schedule(AlarmManager alarmManager, PendingIntent pendingIntent) {
        Log.d(LOG_TAG, "Activando planificaciones");

        // Starting at the current elapsed time makes the first alarm due at once. The inexact mode
        // lets the system shift each delivery.
        long primeraNotificacion = SystemClock.elapsedRealtime();

        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, primeraNotificacion, milisegundos, pendingIntent);
    }
}
