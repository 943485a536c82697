package ar.com.zenvavik.futbolfan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Columna;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Tabla;
import ar.com.zenvavik.futbolfan.modelo.servicios.FutbolFan;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;

import com.android.internal.view.menu.ActionMenuItemView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import backend.Servidor;

/**
 * What the tests and the start runner share: the backend stand-in, the device's clock, waiting on
 * the main looper while background tasks run, and what a screen shows.
 */
public final class Pruebas {

	private Pruebas() {
	}

	/**
	 * Starts the backend stand-in and sets the device's clock (Robolectric's starts in 1970) to now,
	 * in a time zone where it is mid-afternoon, so that the day's matches, before and after now,
	 * fall within today whenever the tests run. The stand-in, in the same JVM, shares the zone.
	 */
	public static void prepararDispositivo() {
		Servidor.iniciar();
		int horas = 15 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
		horas = horas > 14 ? horas - 24 : horas < -12 ? horas + 24 : horas;
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT" + (horas > 0 ? "-" : "+") + Math.abs(horas)));
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** Reaches the model as every controller does: Aplicacion hands it in. */
	public static class Acceso extends ControladorBasico {
		public FutbolFan getModelo() {
			return modelo;
		}
	}

	public static Aplicacion aplicacion() {
		return (Aplicacion) RuntimeEnvironment.getApplication();
	}

	public static FutbolFan modelo() {
		return aplicacion().getControlador(Acceso.class).getModelo();
	}

	/**
	 * A user who has chosen this team: the first sync brings the teams, the choice goes through the
	 * team selection's controller, and a second sync brings the category's matches.
	 */
	public static FutbolFan elegirEquipo(Categoria categoria, Equipo equipo) {
		prepararDispositivo();
		FutbolFan modelo = modelo();
		modelo.actualizarPartidos();
		ControladorConfiguracion controlador = aplicacion().getControlador(ControladorConfiguracion.class);
		controlador.seleccionarCategoria(categoria);
		controlador.seleccionarEquipo(equipo);
		modelo.actualizarPartidos();
		return modelo;
	}

	/** Deletes the rows whose column holds this value, as a sync that drops them would. */
	public static <T> void borrar(Tabla tabla, Columna<T> columna, T valor) {
		SQLiteDatabase db = aplicacion().openOrCreateDatabase("futbol-fan.db", 0, null);
		db.delete(tabla.getNombre(), columna.getNombre() + " = ?", new String[] {columna.getFiltro(valor)});
		db.close();
	}

	/** Runs the main looper, moving its clock on, until the condition holds; fails after 30 s. */
	public static void esperar(BooleanSupplier condicion) {
		long limite = System.currentTimeMillis() + 30000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("La condición no se cumplió a tiempo");
			}
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The texts of the TextViews shown under the view, in tree order. */
	public static List<String> textosVisibles(View view) {
		List<String> textos = new ArrayList<String>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			textos.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				textos.addAll(textosVisibles(((ViewGroup) view).getChildAt(i)));
			}
		}
		return textos;
	}

	/**
	 * Taps the action bar's entry with this title (opening "Más opciones" for the entries kept
	 * there) and returns the screen it starts.
	 */
	public static Intent tocarMenu(Activity actividad, String titulo) {
		View boton = botonDelMenu(actividad.getWindow().getDecorView(), titulo);
		if (boton != null) {
			boton.performClick();
		} else {
			botonDelMenu(actividad.getWindow().getDecorView(), actividad.getString(R.string.menu_mas_opciones)).performClick();
			ListView opciones = (ListView) shadowOf(aplicacion()).getLatestPopupWindow().getContentView();
			for (int i = 0; i < opciones.getCount(); i++) {
				if (titulo.equals(String.valueOf(opciones.getItemAtPosition(i)))) {
					opciones.performItemClick(null, i, i);
				}
			}
		}
		return shadowOf(actividad).getNextStartedActivity();
	}

	private static View botonDelMenu(View view, String titulo) {
		if (view instanceof ActionMenuItemView && titulo.contentEquals(view.getContentDescription())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View boton = botonDelMenu(((ViewGroup) view).getChildAt(i), titulo);
			if (boton != null) {
				return boton;
			}
		}
		return null;
	}

	/** Draws the whole window, action bar included, into target/pantallas/<nombre>.png. */
	public static File capturar(Activity actividad, String nombre) throws IOException {
		View decor = actividad.getWindow().getDecorView();
		Bitmap imagen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(imagen));
		File archivo = new File("target/pantallas/" + nombre + ".png");
		archivo.getParentFile().mkdirs();
		try (FileOutputStream salida = new FileOutputStream(archivo)) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		return archivo;
	}
}
