/*
 * Supplies the team grid with data. cargar reads the selected category's teams from the controller
 * through a Cursor, sorts them by localized display name, and stores them in a list. The
 * BaseAdapter methods then index that list by position. Each cell shows only the team's crest.
 */
package ar.com.zenvavik.futbolfan.secciones.configuracion;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

/**
 * Adaptador para mostrar la lista de equipos en la grilla para seleccionar el equipo.
 */
public class AdaptadorListaEquipo extends BaseAdapter {

	protected ControladorConfiguracion controlador;

	protected Context context;
	private List<Equipo> equipos;

	private LayoutInflater inflater;
	private int idContenedor;

	public AdaptadorListaEquipo(Context context, int idContenedor, ControladorConfiguracion controlador) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.idContenedor = idContenedor;
		this.controlador = controlador;
		// Starts empty, so getCount is 0 until cargar runs.
		this.equipos = Collections.emptyList();
	}

	/**
	 * Carga los equipos y notifica la actualización de la vista.
	 */
	public void cargar() {
		Cursor<Equipo> cursor = controlador.getEquipos(controlador.getConfiguracion().getCategoria());

		TreeMap<String, Equipo> equiposPorNombre = new TreeMap<String, Equipo>();
		while (cursor.siguiente()) {
			Equipo equipo = cursor.desprender();
			// The TreeMap keys on the resolved name, which sorts teams alphabetically; if two
			// teams share a display name, only the later one is kept.
			equiposPorNombre.put(context.getString(equipo.getNombre()), equipo);
		}

		equipos = new ArrayList<Equipo>(equiposPorNombre.values());
		// The cursor is closed only after every team has been copied out.
		cursor.cerrar();

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return equipos.size();
	}

	@Override
	public Object getItem(int position) {
		return equipos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The team id is narrowed with intValue before it is widened back to long.
		return equipos.get(position).getId().intValue();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return construirVista(position, convertView, parent);
	}

	private View construirVista(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; only its image is replaced below.
		View view = (convertView == null)
				? inflater.inflate(idContenedor, parent, false)
				: convertView;

		// R.id.viewEquipo must be an ImageView; any other view type raises an
		// IllegalStateException that wraps the cast failure.
		try {
			ImageView imageView = (ImageView) view.findViewById(R.id.viewEquipo);
			Equipo equipo = (Equipo) getItem(position);
			imageView.setImageResource(equipo.getEscudo());
		} catch (ClassCastException e) {
			Log.e("AdaptadorListaEquipo", "El contenedor debe ser un ImageView");
			throw new IllegalStateException("El adaptador requiere un imageview", e);
		}

		// Cells are not focusable or clickable, so taps reach the GridView's item click listener
		// in the activity.
		view.setFocusable(false);
		view.setFocusableInTouchMode(false);
		view.setClickable(false);

		return view;
	}
}
