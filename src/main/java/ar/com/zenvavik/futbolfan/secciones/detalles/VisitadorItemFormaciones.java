/*
 * Fills one row of a lineup list for a player, a coach or a referee, using the visitor pattern.
 * The caller first hands the row to setViewItem, which looks up every child view and hides it. It
 * then calls the visitar overload for the member, which shows only the views that kind of member
 * needs. Whether ratings appear is read on each use from the controller's configured category.
 * Views are reset only in setViewItem, so the row must be set before each visit.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.formaciones.Arbitro;
import ar.com.zenvavik.futbolfan.modelo.formaciones.DT;
import ar.com.zenvavik.futbolfan.modelo.formaciones.Jugador;
import ar.com.zenvavik.futbolfan.modelo.formaciones.VisitadorIntegrante;

public class VisitadorItemFormaciones implements VisitadorIntegrante{

	/**
	 * The row currently being filled. It is replaced on every setViewItem, so one visitor can
	 * serve many rows in turn.
	 */
	private View viewItem;
	
	private ImageView viewFormacionEscudoEquipo;
	private TextView  viewFormacionNombreEquipo;
	private TextView  viewFormacionCalificacionTitulo;
	private TextView  viewFormacionSuplentesTitulo;
	private ImageView viewFormacionCamisetaIcon;
	private ImageView viewFormacionCamisetaArbitroIcon;
	private TextView  viewFormacionCamiseta;
	private TextView  viewFormacionNombre;
	private TextView  viewFormacionCalificacion;
	/**
	 * Used only to read the rating flag of the configured category.
	 */
	private ControladorDetallesPartido controlador;
	/**
	 * Prefix placed before the referee's name in the name view.
	 */
	private static final String ÁRBITRO = "Árbitro: ";
	
	/**
	 * Orden values that trigger headers: 1 adds the team crest and name above the row, and 12 adds
	 * the substitutes heading.
	 */
	private static final int ORDEN_PRIMER_TITULAR = 1;
	private static final int ORDEN_PRIMER_SUPLENTE = 12;

	public VisitadorItemFormaciones(ControladorDetallesPartido controlador) {
		this.controlador = controlador;
	}
	
	/**
	 * Must run before any visitar. It caches this row's child views and hides all of them, so
	 * views shown for an earlier member do not carry over into a reused row.
	 */
	public void setViewItem(View viewItem){
		
		this.viewItem = viewItem;
		
		this.viewFormacionEscudoEquipo          =ImageView.class.cast(this.viewItem.findViewById(R.id.viewFormacionEscudoEquipo));
		this.viewFormacionEscudoEquipo.setVisibility(View.GONE);
		this.viewFormacionNombreEquipo          =TextView.class.cast(this.viewItem.findViewById(R.id.viewFormacionNombreEquipo));
		this.viewFormacionNombreEquipo.setVisibility(View.GONE);
		this.viewFormacionCalificacionTitulo=TextView.class.cast(this.viewItem.findViewById(R.id.viewFormacionCalificacionTitulo));
		this.viewFormacionCalificacionTitulo.setVisibility(View.GONE);
		this.viewFormacionSuplentesTitulo   =TextView.class.cast(this.viewItem.findViewById(R.id.viewFormacionSuplentesTitulo));
		this.viewFormacionSuplentesTitulo.setVisibility(View.GONE);
		this.viewFormacionCamisetaIcon          = ImageView.class.cast(this.viewItem.findViewById(R.id.viewFormacionCamisetaIcon));
		this.viewFormacionCamisetaIcon.setVisibility(View.GONE);
		this.viewFormacionCamisetaArbitroIcon          = ImageView.class.cast(this.viewItem.findViewById(R.id.viewFormacionCamisetaArbitroIcon));
		this.viewFormacionCamisetaArbitroIcon.setVisibility(View.GONE);
		this.viewFormacionCamiseta              = TextView.class.cast(this.viewItem.findViewById(R.id.viewFormacionCamiseta));
		this.viewFormacionCamiseta.setVisibility(View.GONE);
		this.viewFormacionNombre = TextView.class.cast(this.viewItem.findViewById(R.id.viewFormacionNombre));
		this.viewFormacionNombre.setVisibility(View.GONE);
		this.viewFormacionCalificacion = TextView.class.cast(this.viewItem.findViewById(R.id.viewFormacionCalificacion));
		this.viewFormacionCalificacion.setVisibility(View.GONE);

	}
	
	@Override
	public void visitar(Jugador jugador) {
		viewFormacionCamisetaIcon.setVisibility(View.VISIBLE);
		viewFormacionCamiseta.setText(jugador.getNumeroCamiseta());
		viewFormacionCamiseta.setVisibility(View.VISIBLE);
		viewFormacionNombre.setText(jugador.getNombre());
		viewFormacionNombre.setVisibility(View.VISIBLE);
		if (hayQueMostrarPuntaje()) {
			viewFormacionCalificacion.setText(jugador.getPuntaje());
			viewFormacionCalificacion.setVisibility(View.VISIBLE);
		}
		// The team header shows the crest and name of the player's team, plus the rating column
		// title when ratings are on.
		if(jugador.getOrden() == ORDEN_PRIMER_TITULAR){
			viewFormacionEscudoEquipo.setImageResource(jugador.getEquipo().getEscudo());
			viewFormacionEscudoEquipo.setVisibility(View.VISIBLE);
			viewFormacionNombreEquipo.setText(jugador.getEquipo().getNombre());
			viewFormacionNombreEquipo.setVisibility(View.VISIBLE);
			if (hayQueMostrarPuntaje()) {
				viewFormacionCalificacionTitulo.setVisibility(View.VISIBLE);
			}
		}
		// The team-name view is reused here to hold the substitutes heading string, next to the
		// separate substitutes title view.
		if(jugador.getOrden() == ORDEN_PRIMER_SUPLENTE){
			viewFormacionSuplentesTitulo.setVisibility(View.VISIBLE);
			viewFormacionNombreEquipo.setText(R.string.FormacionSuplentesTitulo);
			viewFormacionNombreEquipo.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Looked up on every call, so a change to the configured category takes effect on the next
	 * visit.
	 */
	private boolean hayQueMostrarPuntaje() {
		return this.controlador.getConfiguracion().getCategoria().getCalificaJugadores();
	}

	@Override
	public void visitar(DT dt) {
		// INVISIBLE rather than GONE keeps the icon's space in the layout.
		viewFormacionCamisetaIcon.setVisibility(View.INVISIBLE);
		viewFormacionCalificacion.setVisibility(View.GONE);
		// The coach's role text fills the view that holds shirt numbers for players.
		viewFormacionCamiseta.setText(dt.getRol().toString());
		viewFormacionCamiseta.setVisibility(View.VISIBLE);
		viewFormacionNombre.setText(dt.getNombre());
		viewFormacionNombre.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows the referee icon in place of the shirt icon and hides the rating. The number view
	 * stays hidden from setViewItem, and the name reads "Árbitro: " followed by the referee's
	 * name.
	 */
	public void visitar(Arbitro arbitro) {
		viewFormacionCamisetaIcon.setVisibility(View.INVISIBLE);
		viewFormacionCamisetaArbitroIcon.setVisibility(View.VISIBLE);
		viewFormacionCamisetaIcon.setVisibility(View.INVISIBLE);
		viewFormacionCalificacion.setVisibility(View.GONE);
		viewFormacionNombre.setText(ÁRBITRO + arbitro.getNombre());
		viewFormacionNombre.setVisibility(View.VISIBLE);
	}
	
	
}
