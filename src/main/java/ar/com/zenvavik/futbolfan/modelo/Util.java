/*
 * Singleton of Android Time helpers: the current moment, today at midnight, today moved back by
 * days, and a same-day check.
 */
package ar.com.zenvavik.futbolfan.modelo;

import android.text.format.Time;

import java.util.Calendar;

public class Util {

	private static final Util instancia = new Util();

	public static Util instancia() {
		return instancia;
	}

	public Time ahora() {
		Time ahora = new Time();
		ahora.setToNow();

		return ahora;
	}

	public Time hoy() {
		Time hoy = new Time();
		hoy.setToNow();
		hoy.second = 0;
		hoy.minute = 0;
		hoy.hour = 0;

		return hoy;
	}

	/**
	 * Starts from midnight today, then takes day, month and year from a Calendar moved back by
	 * dias days, so month and year roll over correctly.
	 */
	public Time hoyMenosDias(int dias) {
		Time hoyMenosDias = hoy();
		Calendar haceDias = Calendar.getInstance();
		haceDias.add(Calendar.DATE, -dias);

		hoyMenosDias.monthDay = haceDias.get(Calendar.DAY_OF_MONTH);
		hoyMenosDias.year = haceDias.get(Calendar.YEAR);
		hoyMenosDias.month = haceDias.get(Calendar.MONTH);

		return hoyMenosDias;
	}

	public boolean esHoy(Time fecha) {
		Time hoy = hoy();

		// Compares only year and day of year, so the time of day is ignored.
		return hoy.year == fecha.year && hoy.yearDay == fecha.yearDay;
	}

}
