/*
 * Feeds lineup members to the lineups ListView, one row per Integrante. Each row view is inflated
 * or recycled, then handed to a single shared VisitadorItemFormaciones that the member fills by
 * calling back through aceptar. setIntegrantes replaces the whole list and always notifies the
 * view.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.formaciones.Integrante;

import java.util.Collections;
import java.util.List;

public class AdaptadorListaFormaciones extends BaseAdapter {

    private static final String LOG_TAG = AdaptadorListaIncidencias.class.getSimpleName();

    private List<Integrante> integrantes = Collections.emptyList();
    private Context context;
    private LayoutInflater inflater;
    /**
     * One visitor serves every row; setViewItem must run before each aceptar so the visitor writes
     * into the right row.
     */
    private VisitadorItemFormaciones visitadorItem;

    public AdaptadorListaFormaciones(Context context, ControladorDetallesPartido controlador) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        visitadorItem = new VisitadorItemFormaciones(controlador);
    }
    @Override
    public int getCount() {
        return integrantes.size();
    }

    @Override
    public Integrante getItem(int i) {
        return integrantes.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids come from each member's own id rather than from its position.
        return getItem(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View vista = getView(view, viewGroup, R.layout.formacion_item);
        try {
            Integrante integrante = getItem(i);

            visitadorItem.setViewItem(vista);
            integrante.aceptar(visitadorItem);
            // Alternates the background drawable level by position: rows 0, 2 and 4 get level 0
            // and rows 1 and 3 get level 1, giving striped rows.
            vista.getBackground().setLevel(i % 2);
        } catch(Exception ignorada) {
            Log.d(LOG_TAG, "Construyendo \u00edtem del listado de incidencias", ignorada);
        }

        return vista;
    }

    /**
     * Reuses convertView when the ListView offers one, otherwise inflates layoutId without
     * attaching it to parent, as a list adapter must.
     */
    private View getView(View convertView, ViewGroup parent, int layoutId) {
        View view;
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }

        return view;
    }

    public void setIntegrantes(List<Integrante> integrantes) {
        if (integrantes == null) {
            this.integrantes = Collections.emptyList();
        } else {
            // The caller's list is kept by reference, so later changes made to it show up on the
            // next redraw even without a notify.
            this.integrantes = integrantes;
        }

        notifyDataSetChanged();
    }

    public void limpiar() {
        // Skips the notify when the list is already empty, avoiding a needless redraw.
        if (!integrantes.isEmpty()) {
            setIntegrantes(null);
        }
    }

}
