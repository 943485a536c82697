/*
 * Fills the fixed-layout card for the single relevant match that ControladorPartidoRelevante
 * supplies. The card shows the crests, the score, a title chosen from the round and match states,
 * and date and broadcaster data. cargar first resets every view's visibility and then fills them
 * through the cargar* helpers. Those helpers read the partido field, which cargar sets before
 * calling them. If there is no match but there is a round, a free-round message is shown instead.
 * Match and team notifications call actualizar().
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;

public class ModuloPartidoRelevante extends ModuloBasico implements
		ActualizarPartidos.Observador, Configuracion.Observador {

	/**
	 * Used for blank scores and for missing broadcaster data.
	 */
	private static final String VACIO = "";

	private View viewPartidoRelevante;
	private View viewFichaDelPartido;
	private TextView viewTitulo;
	private TextView viewPartidoDatos;

	/**
	 * Set by cargar and recargarTitulo. It stays null when no relevant match exists.
	 */
	private Partido partido;

	private ControladorPartidoRelevante controlador = this.actividad
			.getControlador(ControladorPartidoRelevante.class);
	private ControladorNavegacion controladorNavegacion;

	private final View.OnClickListener mostrarDetallesPartido = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Guards against clicks made while no match is loaded, so the click listener does not
			// dereference a null partido.
			if(partido != null) {
				controladorNavegacion.iniciarDetalles(actividad,
						partido.getId());
			}
		}
	};

	public ModuloPartidoRelevante(ActividadBasica actividad,
			boolean vincularDetallesPartido) {
		super(actividad);
		controlador.registrar(this);
		this.actividad.getControlador(ControladorConfiguracion.class)
			.getConfiguracion().registrar(this);
		viewPartidoRelevante = this.actividad.findViewById(R.id.partidoRelevante);
		viewFichaDelPartido = this.actividad.findViewById(R.id.viewEtiquetaFichaDelPartido);
		viewTitulo = TextView.class.cast(this.actividad
				.findViewById(R.id.viewTituloContenedor));
		viewPartidoDatos = TextView.class.cast(this.actividad
				.findViewById(R.id.viewPartidoDatos));
		controladorNavegacion = actividad
				.getControlador(ControladorNavegacion.class);
		// Click targets are wired only when requested. Otherwise the card does not navigate.
		if (vincularDetallesPartido) {
			this.actividad.findViewById(R.id.partidoRelevante)
				.setOnClickListener(mostrarDetallesPartido);
			this.actividad.findViewById(R.id.viewMensaje)
				.setOnClickListener(mostrarDetallesPartido);
			viewPartidoDatos.setOnClickListener(mostrarDetallesPartido);
		}
	}

	@Override
	public void cargar() {
		viewPartidoRelevante.setVisibility(View.GONE);
		viewPartidoDatos.setVisibility(View.GONE);
		viewFichaDelPartido.setVisibility(View.GONE);
		viewTitulo.setVisibility(View.GONE);
		// Resets the vs and separator views on each load, so a not-started layout left by an
		// earlier match does not stick.
		actividad.findViewById(R.id.separadorVs).setVisibility(View.GONE);
		actividad.findViewById(R.id.viewPartidoVs).setVisibility(View.VISIBLE);
		if (controlador.hayCampeonatoSeleccionado()) {
			partido = controlador.getPartidoRelevante();
			if (partido != null) {
				viewPartidoRelevante.setVisibility(View.VISIBLE);
				viewPartidoDatos.setVisibility(View.VISIBLE);
				viewFichaDelPartido.setVisibility(View.VISIBLE);
				cargarTitulo();
				cargarLocal();
				cargarVisitante();
				cargarDatos();
				cargarResultado();
			} else if (controlador.hayFecha()) {
				viewPartidoDatos.setText(actividad
						.getString(R.string.fecha_libre));
				viewPartidoDatos.setVisibility(View.VISIBLE);
				actividad.findViewById(R.id.viewMensaje).setVisibility(View.GONE);
			}
		}
	}

	private void cargarTitulo() {
		Fecha fecha = partido.getFecha();
		int resourceId;
		Object argumento;
		// NO_INICIADA shows the next-round text with the round number. EN_JUEGO depends on the
		// match: INICIADO shows the elapsed-time message, FINALIZADO the finished text, and
		// anything else the plain round text. Any other round state also shows the plain round
		// text.
		switch (fecha.getEstado()) {
		case NO_INICIADA:
			resourceId = R.string.resumen_partido_proxima_fecha;
			argumento = fecha.getNumero();
			break;
		case EN_JUEGO:
			switch (partido.getEstado()) {
			case INICIADO:
				resourceId = R.string.resumen_partido_en_juego;
				argumento = controlador.crearMensajeDeTiempoDePartidoEnJuego(partido);
				viewTitulo.setText(actividad.getString(resourceId, argumento));
				viewTitulo.setVisibility(View.VISIBLE);
				// Each inner case sets the title and returns. This keeps control from falling
				// through into the outer default label, which would overwrite the text.
				return;
			case FINALIZADO:
				resourceId = R.string.resumen_partido_finalizado;
				argumento = fecha.getNumero();
				viewTitulo.setText(actividad.getString(resourceId, argumento));
				viewTitulo.setVisibility(View.VISIBLE);
				return;
			default:
				resourceId = R.string.resumen_partido_fecha;
				argumento = fecha.getNumero();
				viewTitulo.setText(actividad.getString(resourceId, argumento));
				viewTitulo.setVisibility(View.VISIBLE);
				return;
			}
		default:
			resourceId = R.string.resumen_partido_fecha;
			argumento = fecha.getNumero();
			break;
		}
		viewTitulo.setText(actividad.getString(resourceId, argumento));
		viewTitulo.setVisibility(View.VISIBLE);
	}

	/**
	 * Refreshes only the title, for example to update the in-game time, and leaves the other views
	 * as they are.
	 */
	public void recargarTitulo() {
		if (controlador.hayCampeonatoSeleccionado()) {
			partido = controlador.getPartidoRelevante();
			if (partido != null) {
				cargarTitulo();
			}
		}
	}

	private void cargarResultado() {
		String golesLocal = VACIO;
		String golesVisitante = VACIO;
		// Any state other than NO_INICIADO shows the goals. A not-started match keeps blank scores
		// and swaps viewPartidoVs for separadorVs.
		if (!partido.getEstado().equals(EstadoPartido.NO_INICIADO)) {
			golesLocal = String.valueOf(partido.getGolesLocal());
			golesVisitante = String.valueOf(partido.getGolesVisitante());
		} else if (!partido.getEstado().equals(EstadoPartido.FINALIZADO)) {
			actividad.findViewById(R.id.separadorVs).setVisibility(View.VISIBLE);
			actividad.findViewById(R.id.viewPartidoVs).setVisibility(View.GONE);
		}
		TextView.class.cast(actividad
				.findViewById(R.id.viewGolesEquipoLocal))
				.setText(golesLocal);
		TextView.class.cast(actividad
				.findViewById(R.id.viewGolesEquipoVisitante))
				.setText(golesVisitante);
	}

	private void cargarDatos() {
		// Finished matches hide the date and broadcaster line. Other matches get the formatted
		// date and time, with a null broadcaster value replaced by an empty string.
		if (!partido.getEstado().equals(EstadoPartido.FINALIZADO)) {
			String fechaHoraString = actividad.formatearFechaHora(partido);
			String mediosString = partido.getMedios();
			if(mediosString == null)
				mediosString = VACIO;
			viewPartidoDatos.setText(actividad.getString(
					R.string.partido_datos, fechaHoraString,
					mediosString));
			viewPartidoDatos.setVisibility(View.VISIBLE);
		} else {
			viewPartidoDatos.setVisibility(View.GONE);
		}
	}

	private void cargarVisitante() {
		Equipo visitante = partido.getVisitante();
		ImageView.class.cast(actividad
				.findViewById(R.id.viewEscudoVisitante))
				.setImageResource(visitante.getEscudo());
	}

	private void cargarLocal() {
		Equipo local = partido.getLocal();
		ImageView.class.cast(actividad
				.findViewById(R.id.viewEscudoLocal))
				.setImageResource(local.getEscudo());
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
	}
}
