/*
 * Fills two on-screen lists, an upper and a lower one, with message cards read from the message
 * controller's cursors. cargar first hides both lists. With a network available it hands this
 * module to the controller's cargarMensajes; otherwise it calls mostrarMensajes at once with what
 * the controller already holds. mostrarMensajes draws only when a team is selected and that team
 * exists in the current category, and it closes both cursors after reading them. Each list becomes
 * visible again only if its cursor returned at least one row.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.modelo.Mensaje;
import ar.com.zenvavik.futbolfan.modelo.mensajes.ClaseMensaje;
import ar.com.zenvavik.futbolfan.modelo.mensajes.IconoMensaje;
import ar.com.zenvavik.futbolfan.modelo.persistencia.CursorMensaje;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.mensajes.ControladorMensajes;

/**
 * Modulo para mensajes
 */
public class ModuloMensajes extends ModuloBasico {

    private static final String LOG_TAG = ModuloMensajes.class.getSimpleName();
	private ControladorMensajes controladorMensajes;
	
	/**
	 * These cursors are opened and closed within each mostrarMensajes call.
	 */
	private CursorMensaje cursorMensajesPosicionSuperior;
	private CursorMensaje cursorMensajesPosicionInferior;
	private LinearLayout viewMensajesSuperior;
	private LinearLayout viewMensajesInferior;
	private ControladorSeguimiento controladorSeguimiento;
	
	/**
	 * Instancia la clase ModuloMensajes.
	 * @param actividad La actividad que muestra los mensajes.
	 */
	public ModuloMensajes(ActividadBasica actividad) {
		super(actividad);
		this.controladorMensajes = super.actividad.getControlador(ControladorMensajes.class);
		this.controladorSeguimiento = super.actividad.getControlador(ControladorSeguimiento.class);
		this.viewMensajesSuperior = (LinearLayout)actividad.findViewById(R.id.viewMensajesSuperior);
		this.viewMensajesInferior = (LinearLayout)actividad.findViewById(R.id.viewMensajesInferior);
	}

	@Override
	public void cargar() {
		// Hiding first means a list with no rows, or a load where the team check fails, stays
		// hidden.
		this.viewMensajesSuperior.setVisibility(View.GONE);
		this.viewMensajesInferior.setVisibility(View.GONE);
		if (this.controladorMensajes.hayRedDisponible(super.actividad)) {
			this.controladorMensajes.cargarMensajes(this);
		} else {
			this.mostrarMensajes();
		}
	}
	
	public void mostrarMensajes() {
	    // When this check fails nothing is drawn, and both lists remain as cargar left them.
	    if (this.controladorMensajes.hayEquipoSeleccionado()
                && this.controladorMensajes.existeElEquipoEnLaCategoria()) {	
		this.cursorMensajesPosicionSuperior = this.controladorMensajes.getMensajesPosicionSuperior();
		this.cursorMensajesPosicionInferior = this.controladorMensajes.getMensajesPosicionInferior();
		ModuloMensajes.this.cargarMensajesEnCartelera(ModuloMensajes.this.cursorMensajesPosicionSuperior, ModuloMensajes.this.viewMensajesSuperior);
		ModuloMensajes.this.cargarMensajesEnCartelera(ModuloMensajes.this.cursorMensajesPosicionInferior, ModuloMensajes.this.viewMensajesInferior);
		this.cursorMensajesPosicionSuperior.cerrar();
		this.cursorMensajesPosicionInferior.cerrar();
	    }
	}
	
	private void cargarMensajesEnCartelera(CursorMensaje cursorMensaje, LinearLayout linearLayout) {
		// Clearing first keeps repeated loads from stacking duplicate cards.
		linearLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater)this.actividad.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		while (cursorMensaje.siguiente()) {
			
			Mensaje mensaje = cursorMensaje.desprender();
			ClaseMensaje clase = mensaje.getClase();
			// A message without body text uses the simple layout; only the full layout has the
			// text and foot views read below.
			View view = inflater.inflate(mensaje.getTexto() == null ? R.layout.mensaje_simple_item : R.layout.mensaje_item, null);
			View viewEncabezado = view.findViewById(R.id.viewMensajeEncabezado);
			TextView textViewTitulo = (TextView)view.findViewById(R.id.viewMensajeTitulo);
			ImageView icono = (ImageView) view.findViewById(R.id.viewMensajeIcono);
			// The header's background drawable level follows the message class, as does the
			// foot's, while the body is always level 1.
			viewEncabezado.getBackground().setLevel(clase.getNivel());

			if (mensaje.getTexto() != null) {
				TextView textViewTexto =(TextView)view.findViewById(R.id.viewMensajeTexto);
				textViewTexto.setText(mensaje.getTexto());
				textViewTexto.getBackground().setLevel(1);
				View viewPie = view.findViewById(R.id.viewMensajePie);
				viewPie.getBackground().setLevel(clase.getNivel());
			}
			textViewTitulo.setText(mensaje.getTitulo());
			
			// Built from the icon of the cursor's current row: an icon value GOL gives icono_gol,
			// and a null value gives icono_null. getIdentifier returns 0 when no string resource
			// has that name.
			String identificador = "icono_" + String.valueOf(cursorMensaje.getIconoMensaje()).toLowerCase();
			
			IconoMensaje iconoMensaje = IconoMensaje.obtenerIconoMensajePorIdentificador(this.actividad.getResources().getIdentifier(identificador, "string", this.actividad.getPackageName()));

			icono.setImageDrawable(this.actividad.getResources().getDrawable(IconoMensaje.obtenerIcono(iconoMensaje)));
			
			// The message type supplies the tap behaviour for the whole card.
			view.setOnClickListener(mensaje.getTipoMensaje().getClickListener(this.actividad, mensaje));
			linearLayout.addView(view);
		}
		// Lists are hidden in cargar, so an empty cursor leaves this one hidden.
		if(cursorMensaje.cantidad() != 0){
			linearLayout.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Does the same as cargar: it hides both lists and loads them again.
	 */
	public void recargarMensajes () {
		this.cargar();
	}
	
}
