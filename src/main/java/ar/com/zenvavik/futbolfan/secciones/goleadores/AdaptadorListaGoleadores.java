/*
 * Adapts a Cursor of Goleador to ListView rows. The adapter keeps one cursor: getItem moves it to
 * a position and then reads the current item. setCursor and close own that cursor, and close
 * releases it and empties the list. Each row shows the crest, a formatted "scorer, team" text and
 * the goals. In PRIMERA_A a row click logs a tracking event and opens that scorer's campaign.
 */
package ar.com.zenvavik.futbolfan.secciones.goleadores;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Goleador;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.modulos.ControladorNavegacion;

public class AdaptadorListaGoleadores extends BaseAdapter {
	private final static String LOG_TAG = AdaptadorListaGoleadores.class.getSimpleName();
	
	private ControladorGoleadores controlador;
	private ControladorNavegacion controladorNavegacion;
	private ActividadBasica actividad;
	
	private Context context;
	private LayoutInflater inflater;
	private Cursor<Goleador> cursor;	
	
	public AdaptadorListaGoleadores(
			Context context, 
			ControladorGoleadores controlador,
			ControladorNavegacion controladorNavegacion) {
		this.context = context;
		this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.controlador = controlador;
		this.controladorNavegacion = controladorNavegacion;
		// The context must be an ActividadBasica, or this cast throws when the adapter is built.
		this.actividad = (ActividadBasica) context;
	}	
	
    @Override
    public int getCount() {
        // Zero rows while no cursor is set, for example after close in onPause.
        return cursor != null ? cursor.cantidad() : 0;
    }

    @Override
    public Goleador getItem(int posicion) {
    	// Moves the single shared cursor, so the item is read right after positioning. This call
    	// needs a cursor to be set.
    	cursor.mover(posicion);
    	return cursor.obtener();
    }

    @Override
    public long getItemId(int position) {
        // Has the same precondition as getItem, because it reads the item through the cursor.
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {    
        View view = getView(convertView, parent, R.layout.goleador_item);
        
        // Any failure while filling the row is only logged at debug level. The view is still
        // returned, so a recycled row may keep its earlier content.
        try {
	        Goleador goleador = getItem(position);
	        Equipo equipo = goleador.getEquipo();
	        String nombreGoleador = goleador.getNombre();
	        Integer goles = goleador.getGoles();
	        			
			ImageView.class.cast(view.findViewById(R.id.viewEscudo)).setImageResource(equipo.getEscudo());
			String nombreEquipo = context.getString(equipo.getNombre());
			TextView.class.cast(view.findViewById(R.id.viewNombre)).setText(
					context.getString(R.string.goleadores_item_nombre, nombreGoleador, nombreEquipo));
			TextView.class.cast(view.findViewById(R.id.viewGoles)).setText(goles.toString());
						
			if (controlador.esEquipoSeleccionado(equipo)) {
				// Level 2 marks scorers of the selected team. Other rows alternate by position:
				// position 4 gives level 0 and position 5 gives level 1.
				view.getBackground().setLevel(2);
			} else {
				view.getBackground().setLevel(position % 2);					
			}					
			
			if (CategoriaArgentina.PRIMERA_A.equals(controlador.getConfiguracion().getCategoria())) {
				view.setOnClickListener(new MostrarCampaniaGoleador(nombreGoleador, equipo.getEscudo()));
				view.findViewById(R.id.viewFlecha).setVisibility(View.VISIBLE);			
			} else {
				// Rows are recycled, so a row bound earlier under PRIMERA_A must lose its listener
				// and arrow here.
				view.setOnClickListener(null);
				view.findViewById(R.id.viewFlecha).setVisibility(View.INVISIBLE);
			}				  
		} catch (Exception e) {
			Log.d(LOG_TAG, "Construyendo ítem del listado de goleadores", e);
		}
			
        return view;        
    }
	
	public void setCursor(Cursor<Goleador> cursor) {
		// close also notifies the list, so it briefly sees zero rows before the new cursor is set.
		close();
		this.cursor = cursor;			
		notifyDataSetChanged();
	}
	
	public void close() {		
		if (this.cursor != null) {
			this.cursor.cerrar();
			this.cursor = null;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Reuses the recycled view when there is one. It inflates without attaching, because the
	 * ListView adds the row itself.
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
	
	/**
	 * Keeps the name and crest captured at bind time, so a click never reads the shared cursor,
	 * which may have moved since.
	 */
	public class MostrarCampaniaGoleador implements View.OnClickListener{
		private String nombreGoleador;
		private int escudo;
		
        public MostrarCampaniaGoleador(String nombreGoleador, int escudo) {
        	this.nombreGoleador = nombreGoleador;
        	this.escudo = escudo;
        }
        
        @Override
        public void onClick(View v) {
			// Logs the selection with the scorer's name as the label before navigating.
			actividad.getControlador(ControladorSeguimiento.class).getTracker().registrarEvento(
					Tracker.Categoria.FICHA_GOLEADORES, 
					Tracker.Accion.SELECCIONAR_GOLEADOR, 
					nombreGoleador);
        	controladorNavegacion.iniciarCampaniaGoleador(actividad, this.nombreGoleador, this.escudo);
        }
	}
}
