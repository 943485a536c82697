/*
 * Binds a scorer's goals to list rows, each showing the round number, both teams' crests and the
 * kind of goal. Rows whose match started more than 25 minutes before now show the goal icon and
 * get a click listener. That listener asks the shared controller for the partial result at that
 * goal. Other rows get neither. setCampaniaGoleador swaps the whole list and refreshes the
 * ListView.
 */
package ar.com.zenvavik.futbolfan.secciones.goleadores.campania;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.CampaniaGoleadorItem;
import ar.com.zenvavik.futbolfan.modelo.Partido;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class AdaptadorListaCampaniaGoleador extends BaseAdapter {

    private static final String LOG_TAG = AdaptadorListaCampaniaGoleador.class.getSimpleName();

    /**
     * Starts empty and is never null, so getCount returns 0 until data arrives and the activity's
     * isEmpty check triggers the first fetch.
     */
    private List<CampaniaGoleadorItem> campaniaGoleador = Collections.emptyList();
    private LayoutInflater inflater;
    private ActividadCampaniaGoleador actividad;
    private ControladorCampaniaGoleador controladorCampaniaGoleador;

    public AdaptadorListaCampaniaGoleador(final ActividadCampaniaGoleador actividad, final ControladorCampaniaGoleador controladorCampaniaGoleador) {
        this.actividad = actividad;
        this.controladorCampaniaGoleador = controladorCampaniaGoleador;
        inflater = (LayoutInflater) this.actividad.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return campaniaGoleador.size();
    }

    @Override
    public CampaniaGoleadorItem getItem(final int posicion) {
        return campaniaGoleador.get(posicion);
    }

    @Override
    public long getItemId(final int posicion) {
        // Uses the goal's id as the row id.
        return getItem(posicion).getIdGol();
    }

    @Override
    public View getView(final int posicion, final View convertView, final ViewGroup parent) {
        // Reuses the recycled row when the ListView supplies one and inflates a new one otherwise.
        final View view = getView(convertView, parent, R.layout.campania_goleador_item);
        // Any exception while binding is only logged at debug level, and the row is still
        // returned. A recycled row can then keep values from the item it showed before.
        try {
            final CampaniaGoleadorItem campaniaGoleadorItem = getItem(posicion);
            campaniaGoleadorItem.getEquipo();
            final Partido partido = campaniaGoleadorItem.getPartido();
            TextView.class.cast(view.findViewById(R.id.viewFechaPartido))
                    .setText(actividad.getString(R.string.campania_goleador_item_fecha, String.valueOf(partido.getFecha().getNumero())));
            ImageView.class.cast(view.findViewById(R.id.viewEscudoLocal))
                    .setImageResource(partido.getLocal().getEscudo());
            ImageView.class.cast(view.findViewById(R.id.viewEscudoVisitante))
                    .setImageResource(partido.getVisitante().getEscudo());
            final int idDescripcionTipoGol = campaniaGoleadorItem.getTipoGol().getDescripcion();
            final TextView viewTipoGol = TextView.class.cast(view.findViewById(R.id.viewTipoGol));
            viewTipoGol.setText(actividad.getString(R.string.campania_goleador_item_tipo_gol, actividad.getString(idDescripcionTipoGol)));

            // Builds the match start time from its date fields; seconds and milliseconds are left
            // as they are now.
            Calendar fechaGol = Calendar.getInstance();
            fechaGol.set(partido.getFechaHora().year, partido.getFechaHora().month, partido.getFechaHora().monthDay,
                    partido.getFechaHora().hour,partido.getFechaHora().minute);
            // For example, a match starting at 15:00 gives 15:25. At 15:20 the row gets no
            // listener and no icon, and at 15:30 it gets both.
            fechaGol.add(Calendar.MINUTE, 25);

            Calendar ahora = Calendar.getInstance();
            // Past rows load the partial result on click, and later rows hide the goal icon
            // instead. Both branches set both, because recycled rows keep the previous state.
            if(fechaGol.before(ahora)) {
                view.setOnClickListener(new CargarResultadoParcial(partido, campaniaGoleadorItem.getIdGol(), actividad));
                ImageView.class.cast(view.findViewById(R.id.viewIncidenciaGol)).setVisibility(View.VISIBLE);
            } else {
                view.setOnClickListener(null);
                ImageView.class.cast(view.findViewById(R.id.viewIncidenciaGol)).setVisibility(View.GONE);
            }

            // Alternates the background drawable's level: even positions get 0 and odd positions
            // get 1.
            view.getBackground().setLevel(posicion % 2);
        } catch (final Exception exception) {
            Log.d(LOG_TAG, "Construyendo ítem del listado de campania de un goleador", exception);
        }
        return view;
    }

    private View getView(final View convertView, final ViewGroup parent, final int layoutId) {
        final View view;
        if (convertView == null) {
            view = inflater.inflate(layoutId, parent, false);
        } else {
            view = convertView;
        }
        return view;
    }

    public void setCampaniaGoleador(final List<CampaniaGoleadorItem> campaniaGoleador) {
        // A null list is stored as an empty one, so getCount and getItem never dereference null.
        this.campaniaGoleador = campaniaGoleador == null ? Collections.<CampaniaGoleadorItem>emptyList() : campaniaGoleador;
        notifyDataSetChanged();
    }

    /**
     * An inner class, so each click reaches the adapter's controller with the match, the goal id
     * and the activity it was built with.
     */
    public class CargarResultadoParcial implements View.OnClickListener {

        private Partido partido;
        private ActividadCampaniaGoleador actividad;
        private Long idGol;

        public CargarResultadoParcial(Partido partido, Long idGol, ActividadCampaniaGoleador actividad) {
            this.partido = partido;
            this.idGol = idGol;
            this.actividad = actividad;
        }

        @Override
        public void onClick(View view) {
            controladorCampaniaGoleador.cargarResultadoParcial(partido, idGol, actividad);
        }
    }
}
