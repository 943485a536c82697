/*
 * Feeds a match's incidents to the incidents ListView. Each row is inflated or recycled and passed
 * to one shared VisitadorItemIncidencia, built with the activity and the match, which each
 * Incidencia fills by calling back through aceptar. setIncidencias replaces the whole list, treats
 * null as empty and notifies the view.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Incidencia;

import java.util.Collections;
import java.util.List;

public class AdaptadorListaIncidencias extends BaseAdapter {

    private static final String LOG_TAG = AdaptadorListaIncidencias.class.getSimpleName();

    /**
     * The wildcard lets callers pass a list of any Incidencia subtype; the adapter only reads from
     * it.
     */
    private List<? extends Incidencia> incidencias = Collections.emptyList();
    private ActividadDetallesPartido actividad;
    private LayoutInflater inflater;
    private VisitadorItemIncidencia visitadorItem;

    public AdaptadorListaIncidencias(ActividadDetallesPartido actividad, Partido partido) {
        this.actividad = actividad;
        inflater = (LayoutInflater) this.actividad.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The match is handed to the visitor once, here; incidents set later are all drawn against
        // this same match.
        visitadorItem = new VisitadorItemIncidencia(this.actividad, partido);
    }
    @Override
    public int getCount() {
        return incidencias.size();
    }

    @Override
    public Incidencia getItem(int i) {
        return incidencias.get(i);
    }

    @Override
    public long getItemId(int i) {
        return getItem(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycles the row the ListView offers, or inflates a new incidencia_item row.
        View vista = getView(view, viewGroup, R.layout.incidencia_item);
        try {
            Incidencia incidencia = getItem(i);

            visitadorItem.setViewItem(vista);
            incidencia.aceptar(visitadorItem);
            // Striping by i % 2: the fifth row (i = 4) gets level 0 and the sixth (i = 5) gets
            // level 1.
            vista.getBackground().setLevel(i % 2);
        } catch(Exception ignorada) {
            Log.d(LOG_TAG, "Construyendo \u00edtem del listado de incidencias", ignorada);
        }

        return vista;
    }

    private View getView(View convertView, ViewGroup parent, int layoutId) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }

        return view;
    }

    public void setIncidencias(List<? extends Incidencia> incidencias) {
        // Null becomes an empty list, so getCount and getItem never see null.
        this.incidencias = incidencias == null ? Collections.<Incidencia>emptyList() : incidencias;
        notifyDataSetChanged();
    }

    public void limpiar() {
        // Clears and notifies only when there is something to clear.
        if (!incidencias.isEmpty()) {
            setIncidencias(null);
        }
    }

}
