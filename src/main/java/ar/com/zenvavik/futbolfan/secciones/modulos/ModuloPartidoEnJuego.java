/*
 * Builds the table of started matches under the fixture controller, leaving out the relevant
 * match, which is shown elsewhere. cargarPartidos walks the controller's cursor in its own order
 * and adds one inflated row per match. An inner helper adds a category header whenever the
 * category differs from the row before. Each row shows names, crests, score and a time message,
 * plus a background level. A click on a row opens the match details. Match, team, category and
 * championship notifications all call actualizar().
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Fixture;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.fixture.ControladorFixture;

import java.util.Iterator;
import java.util.Set;

public class ModuloPartidoEnJuego extends ModuloBasico implements
		ActualizarPartidos.Observador, Configuracion.Observador,
		Fixture.Observador {

	private ControladorNavegacion controladorNavegacion;
	/**
	 * This field initializer runs after super(actividad) returns, so it can already read
	 * this.actividad.
	 */
	private ControladorFixture controlador = this.actividad
			.getControlador(ControladorFixture.class);
	private Cursor<Partido> cursorPartidos;
	private View viewPartidosEnJuego;
	private ViewGroup viewPartidosEnJuegoTabla;

	public ModuloPartidoEnJuego(ActividadBasica actividad) {
		super(actividad);
		controlador.registrar(this);
		controladorNavegacion = this.actividad
				.getControlador(ControladorNavegacion.class);
		this.actividad.getControlador(ControladorConfiguracion.class)
			.getConfiguracion().registrar(this);
		viewPartidosEnJuego = this.actividad
				.findViewById(R.id.viewPartidosEnJuego);
		viewPartidosEnJuegoTabla = (ViewGroup) this.actividad
				.findViewById(R.id.viewPartidosEnJuegoTabla);
	}

	@Override
	public void cargar() {
		// Hidden first. It becomes visible again only once at least one row is added, so an empty
		// result leaves the section hidden.
		viewPartidosEnJuego.setVisibility(View.GONE);
		if (controlador.hayCampeonatoSeleccionado())
			cargarPartidos();
	}

	private void cargarPartidos() {
		cursorPartidos = controlador.getPartidosIniciados();
		// Clears the previous rows so that reloading does not duplicate them.
		viewPartidosEnJuegoTabla.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(actividad);
		Partido partidoRelevante= controlador.getPartidoRelevante();
		CategoriaArgentina[] categorias = CategoriaArgentina.values();
		IteradorTitulosConCortePorCategorias iteradorTitulosConCortePorCategorias = new IteradorTitulosConCortePorCategorias (categorias, getActividad());
		// Counts only the rows actually added, so skipping the relevant match keeps backgrounds
		// alternating. For example, if the second match is skipped, the third gets orden 1, not 2.
		int nuevoOrden = 0;
		int orden = 0;
		while (cursorPartidos.siguiente()) {
			Partido partido = cursorPartidos.obtener();
			boolean hayPartidosEnJuegoParaMostrar = false;
			// El partido relevante se muestra aparte, no en esta tabla
			if (partidoRelevante == null || !partidoRelevante.equals(partido)) {
				Categoria categoria=controlador.getCategoria(partido.getCampeonato());
				// Returns null while the category is the same as the previous row's, so a header
				// appears once per run of consecutive matches in one category.
				String tituloCabeceraCategoriaParaAgregar=iteradorTitulosConCortePorCategorias.siguienteTitulo(categoria);
				cargarPartido(inflater, partido, nuevoOrden, tituloCabeceraCategoriaParaAgregar);
				hayPartidosEnJuegoParaMostrar = true;
				nuevoOrden++;
			}
			if (hayPartidosEnJuegoParaMostrar)
				viewPartidosEnJuego.setVisibility(View.VISIBLE);
			orden++;
		}
		// The cursor is closed only after every row is built.
		cursorPartidos.cerrar();
	}

	/**
	 * Devuelve el titulo de la categoria solo cuando cambia respecto de la anterior.
	 */
	class IteradorTitulosConCortePorCategorias {
		/**
		 * Kept by the constructor but never read. Only categoriaActual drives the headers.
		 */
		Categoria[] categorias;
		private Context context;
		Categoria categoriaActual;

		public IteradorTitulosConCortePorCategorias(Categoria[] categorias, Context context) {
			this.categorias = categorias;
			this.context=context;
			this.categoriaActual = null;
		}
		
		/**
		 * Because categoriaActual starts as null, the first call always yields a title. For the
		 * categories A, A, B, A it returns "A", null, "B", "A", so a category that comes back gets
		 * its header again.
		 */
		public String siguienteTitulo(Categoria categoria) {
			String titulo=null;
			if(!categoria.equals(categoriaActual)) {
				// getNombre gives a string resource id, which is resolved through the context.
				titulo = context.getString(categoria.getNombre());
				categoriaActual = categoria;
			}
			return titulo;
		}
	}

	private void cargarPartido(LayoutInflater inflater, Partido partido,
			int orden, String tituloCabeceraCategoria) {
		// The row is inflated without attaching, so its layout parameters come from the table. It
		// is added only after it is fully filled in.
		View viewItem = inflater.inflate(R.layout.partidos_en_juego_item,
				viewPartidosEnJuegoTabla, false);
		if (tituloCabeceraCategoria != null) {
			TextView viewSeparadorCampeonato = (TextView) viewItem.findViewById(R.id.viewPartidoSeparadorCampeonato);
			viewSeparadorCampeonato.setText(tituloCabeceraCategoria);
			viewSeparadorCampeonato
					.setVisibility(View.VISIBLE);
		}
		Equipo local = partido.getLocal();
		Equipo visitante = partido.getVisitante();
		TextView.class.cast(viewItem.findViewById(R.id.viewEquipoLocal)).setText(local.getNombre());
		TextView.class.cast(viewItem.findViewById(R.id.viewEquipoVisitante)).setText(visitante.getNombre());
		ImageView.class.cast(viewItem.findViewById(R.id.viewEscudoLocal)).setImageResource(local
				.getEscudo());
		ImageView.class.cast(viewItem.findViewById(R.id.viewEscudoVisitante))
				.setImageResource(visitante.getEscudo());
		EstadoPartido estado = partido.getEstado();
		String golesLocal;
		String golesVisitante;
		// Goals are shown only for started or finished matches. Any other state leaves both score
		// fields blank.
		switch (estado) {
		case FINALIZADO:
		case INICIADO:
			golesLocal = String.valueOf(partido.getGolesLocal());
			golesVisitante = String.valueOf(partido.getGolesVisitante());
			break;
		default:
			golesLocal = "";
			golesVisitante = "";
			break;
		}
		TextView.class.cast(viewItem.findViewById(R.id.viewGolesEquipoLocal)).setText(golesLocal);
		TextView.class.cast(viewItem.findViewById(R.id.viewGolesEquipoVisitante))
				.setText(golesVisitante);
		String mensajeTiempoDePartido = controlador
				.crearMensajeDeTiempoDePartidoEnJuego(partido);
		TextView viewTiempoEnJuego = TextView.class.cast(viewItem
				.findViewById(R.id.viewTiempoPartidoEnJuego));
		viewTiempoEnJuego.setText(mensajeTiempoDePartido);
		// A row is highlighted when its local or visiting team is one of the teams in the
		// configuration. An empty set highlights nothing.
		Set<Equipo> equiposSeleccionados = controlador.getConfiguracion()
				.getEquipos();
		Boolean esResaltable = false;
		Iterator<Equipo> itEquipos = equiposSeleccionados.iterator();
		while (itEquipos.hasNext()) {
			Equipo equipoSeleccionado = itEquipos.next();
			if (partido.getLocal().equals(equipoSeleccionado)
					|| partido.getVisitante().equals(equipoSeleccionado)) {
				esResaltable = true;
			}
		}
		seleccionarColorDeFondo(orden, viewItem, esResaltable);
		seleccionarColorDeFondo(orden, viewTiempoEnJuego, esResaltable);
		// Copied to a final local so the click listener can use it after this method returns.
		final Long idPartido = partido.getId();
		viewItem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controladorNavegacion.iniciarDetalles(
						actividad, idPartido);
			}
		});
		viewPartidosEnJuegoTabla.addView(viewItem);
	}

	public void recargarPartidos() {
		cargarPartidos();
	}

	private void seleccionarColorDeFondo(int orden, View view,
			boolean esResaltable) {
		// Highlighted rows use level 2. Other rows alternate between 0 and 1, so rows 0, 1, 2 get
		// 0, 1, 0. The row and its time view both get the same level.
		if (esResaltable)
			view.getBackground().setLevel(2);
		else
			view.getBackground().setLevel(orden % 2);
	}

	@Override
	public void partidosActualizados() {
		actualizar();
	}

	@Override
	public void posicionesActualizadas() {
	}

	@Override
	public void goleadoresActualizados() {
	}

	@Override
	public void campeonatosActualizados() {
	}

	@Override
	public void cambioEquipo(Configuracion configuracion) {
		actualizar();
	}

	@Override
	public void plazasActualizadas() {
	}

	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();
	}

	@Override
	public void detener() {
		super.detener();
	}

	@Override
	public void cambioFechaSeleccionada() {
	}

	@Override
	public void cambioCampeonato() {
		actualizar();
	}

}
