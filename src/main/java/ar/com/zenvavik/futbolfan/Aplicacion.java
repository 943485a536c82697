/*
 * Application object that owns the shared FutbolFan model, creates one Controlador per class on
 * demand, and syncs match data on a timer while an activity is started. Activity start and stop
 * calls drive the Estado state machine, which schedules the first sync a second after an activity
 * starts and cancels it when the last one stops. Each finished sync notifies the resumed activity
 * and asks Estado whether to schedule the next one.
 */
package ar.com.zenvavik.futbolfan;

import android.app.Application;
import android.os.AsyncTask;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.servicios.FutbolFan;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.Controlador;
import ar.com.zenvavik.futbolfan.secciones.actualizacion.ControladorDeSincronizacion;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import io.fabric.sdk.android.Fabric;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class Aplicacion extends Application {
	private static final String LOG_TAG = "FutbolFan.Aplicacion";

	/******************************************
	 * Google Analytics
	 ******************************************/
	public static GoogleAnalytics analytics;
	/**
	 * Static so the estadisticas Tracker can send events without holding the application; it is
	 * null until onCreate runs.
	 */
	public static Tracker tracker;
	
	private FutbolFan modelo;
	/**
	 * Keyed by class name, so each Controlador subclass gets one shared instance.
	 */
	private Map<String, Controlador> controladores;

	/**
	 * Holds the resumed activity, or null between pause and the next resume; only this activity
	 * hears about sync start and end.
	 */
	private ActividadBasica actividadActiva;

	/**
	 * Counts started activities: SIN_ACTIVIDAD means none, CON_ACTIVIDAD one, and EN_TRANSICION
	 * two overlapping during a switch.
	 */
	private Estado estado = Estado.inicio();

	private Handler handler;

	@Override
	public void onCreate() {
		super.onCreate();

		Fabric.with(this, new Crashlytics());
		
		modelo = new FutbolFan(this);
		controladores = new ConcurrentHashMap<String, Controlador>();

		PreferenceManager.setDefaultValues(this, R.xml.preferencias, false);

		handler = new Handler();

		// Needs modelo and controladores already set, because getControlador injects both into the
		// new controller.
		modelo.getConfiguracion().registrar(getControlador(ControladorDeSincronizacion.class));
		
		analytics = GoogleAnalytics.getInstance(this);
		analytics.setLocalDispatchPeriod(0);
		tracker = analytics.newTracker(getString(R.string.ga_trackingId));
		tracker.setAppName(getString(R.string.ga_appName));
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableAutoActivityTracking(true);
	}

	@SuppressWarnings("unchecked")
	public <T extends Controlador> T getControlador(Class<T> clase) {
		try {
			Controlador controlador = controladores.get(clase.getName());

			if (controlador == null) {
				controlador = clase.newInstance();
				controlador.setAplicacion(this);
				controlador.setModelo(modelo);

				controladores.put(clase.getName(), controlador);
			}

			return (T) controlador;
		} catch (Exception e) {
			throw new IllegalArgumentException(
					"Instanciando Controlador", e);
		}
	}

	public void actividadIniciada(ActividadBasica actividad) {
		estado.iniciarActividad(this);
	}

	public void actividadReanudada(ActividadBasica actividad) {
		this.actividadActiva = actividad;
	}

	public void actividadPausada(ActividadBasica actividad) {
		this.actividadActiva = null;
	}

	public void actividadDetenida(ActividadBasica actividad) {
		estado.detenerActividad(this);
	}

	public void sincronizacionIniciada() {
		if (actividadActiva != null) {
			actividadActiva.inicioSincronizacion();
		}
	}

	/**
	 * Estado decides whether to reschedule before the activity is told; with no started activity,
	 * no further run is scheduled.
	 */
	public void sincronizacionTerminada() {
		estado.sincronizacionFinalizada(this);

		if (actividadActiva != null) {
			actividadActiva.terminoSincronizacion();
		}

	}

	public void planificarSincronizacion() {
		// Reads the period preference on every call, so a changed setting applies from the next
		// scheduled run.
		int segundos = modelo.getPreferencias().ACTUALIZAR_PARTIDOS_PERIODICIDAD.get().getSegundos();

		planificarSincronizacion(segundos, TimeUnit.SECONDS);		
	}

	public void planificarSincronizacion(long demoraValor, TimeUnit demoraUnidad) {
		// Removing first keeps at most one sync pending. For example, the 1-second start followed
		// by a periodic schedule leaves only the later one.
		desplanificarSincronizacion();
		handler.postDelayed(sincronizarDatos, demoraUnidad.toMillis(demoraValor));
	}
	
	protected void desplanificarSincronizacion() {
		handler.removeCallbacks(sincronizarDatos);
	}

	/**
	 * Must be a single instance, because removeCallbacks only removes posts of this same object.
	 */
	private Runnable sincronizarDatos = new Runnable() {
		@Override
		public void run() {
			new TareaSincronizarDatos(modelo).execute();
		}
	};

	public class TareaSincronizarDatos extends AsyncTask<Void, Void, Boolean> {
		private FutbolFan modelo;

		public TareaSincronizarDatos(FutbolFan modelo) {
			this.modelo = modelo;
		}

		@Override
		protected void onPreExecute() {
			sincronizacionIniciada();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return modelo.actualizarPartidos();
		}

		@Override
		protected void onPostExecute(Boolean sincronizoDatos) {
			// Every run reschedules and tells the activity, also a false one (another run was
			// already in progress).
			sincronizacionTerminada();
		}

	}

	/**
	 * Each public transition stores the state returned by its Impl method in aplicacion.estado.
	 * Start A gives CON_ACTIVIDAD and a sync in 1 s; starting B gives EN_TRANSICION; stopping A
	 * gives CON_ACTIVIDAD; stopping B gives SIN_ACTIVIDAD and cancels the sync.
	 */
	private enum Estado {
		SIN_ACTIVIDAD {
			@Override
			protected Estado iniciarActividadImpl(Aplicacion aplicacion) {
				aplicacion.planificarSincronizacion(1, TimeUnit.SECONDS);				
				return CON_ACTIVIDAD;
			}

			@Override
			protected Estado detenerActividadImpl(Aplicacion aplicacion) {
				Log.e(LOG_TAG, "Transicion Invalida para la aplicacion. SIN_ACTIVIDAD.detenerActividad");
				
				aplicacion.desplanificarSincronizacion();
				
				return SIN_ACTIVIDAD;
			}
			
			@Override
			public void sincronizacionFinalizada(Aplicacion aplicacion) {}
			
		},
		CON_ACTIVIDAD {
			@Override
			protected Estado iniciarActividadImpl(Aplicacion aplicacion) {
				return EN_TRANSICION;
			}

			@Override
			protected Estado detenerActividadImpl(Aplicacion aplicacion) {
				aplicacion.desplanificarSincronizacion();

				return SIN_ACTIVIDAD;
			}		
		},
		EN_TRANSICION {
			@Override
			protected Estado iniciarActividadImpl(Aplicacion aplicacion) {
				Log.e(LOG_TAG, "Transicion Invalida para la aplicacion. EN_TRANSICION.iniciarActividad");

				return EN_TRANSICION;
			}

			@Override
			protected Estado detenerActividadImpl(Aplicacion aplicacion) {
				return CON_ACTIVIDAD;
			}
		};

		public static final Estado inicio() {
			return SIN_ACTIVIDAD;
		}
		
		private final void cambiarEstado(Aplicacion aplicacion, Estado nuevoEstado) {
			aplicacion.estado = nuevoEstado;
		}

		public final void iniciarActividad(Aplicacion aplicacion) {
			cambiarEstado(aplicacion, iniciarActividadImpl(aplicacion));
		}


		/**
		 * Default for CON_ACTIVIDAD and EN_TRANSICION: schedule the next run after the configured
		 * period.
		 */
		public void sincronizacionFinalizada(Aplicacion aplicacion) {
			aplicacion.planificarSincronizacion();
		}

		public final void detenerActividad(Aplicacion aplicacion) {
			cambiarEstado(aplicacion, detenerActividadImpl(aplicacion));
		}

		protected abstract Estado iniciarActividadImpl(Aplicacion aplicacion);

		protected abstract Estado detenerActividadImpl(Aplicacion aplicacion);

	}

}
