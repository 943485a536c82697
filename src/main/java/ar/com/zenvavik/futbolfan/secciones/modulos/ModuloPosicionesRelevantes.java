package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Posicion;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.posiciones.ControladorPosiciones;

import java.util.List;

/**
 * The rows of the standings around the selected team, which stands out. A tap opens the
 * standings. It stays hidden without a championship or rows.
 */
public class ModuloPosicionesRelevantes extends ModuloBasico implements ActualizarPartidos.Observador,
	Configuracion.Observador {

	private ControladorPosiciones controlador;
	private ControladorNavegacion controladorNavegacion;

	private View viewPosicionesRelevantes;
	private ViewGroup viewPosicionesRelevantesTabla;

	public ModuloPosicionesRelevantes(ActividadBasica actividad) {
		super(actividad);
		this.actividad.getControlador(ControladorConfiguracion.class).getConfiguracion().registrar(this);
		this.controladorNavegacion = this.actividad.getControlador(ControladorNavegacion.class);
		this.controlador = this.actividad.getControlador(ControladorPosiciones.class);
		this.controlador.registrar(this);

		viewPosicionesRelevantes = this.actividad.findViewById(R.id.viewPosicionesRelevantes);
		viewPosicionesRelevantesTabla = (ViewGroup) this.actividad.findViewById(R.id.viewPosicionesRelevantesTabla);
		viewPosicionesRelevantes.setOnClickListener(iniciarPosiciones);
	}

	@Override
	public void cargar() {
		viewPosicionesRelevantes.setVisibility(View.GONE);
		if (controlador.hayCampeonatoSeleccionado()) {
			List<Posicion> posiciones = controlador.getPosicionesRelevantes();
			if (!posiciones.isEmpty()) {
				viewPosicionesRelevantes.setVisibility(View.VISIBLE);
				viewPosicionesRelevantesTabla.removeAllViews();
				LayoutInflater inflater = LayoutInflater.from(actividad);
				viewPosicionesRelevantesTabla.addView(inflater.inflate(R.layout.posiciones_cabecera,
						viewPosicionesRelevantesTabla, false));
				for (int i = 0; i < posiciones.size(); i++) {
					agregarPosicion(inflater, posiciones.get(i), i);
				}
			}
		}
	}

	private void agregarPosicion(LayoutInflater inflater, Posicion posicion, int fila) {
		View viewItem = inflater.inflate(R.layout.posiciones_item, viewPosicionesRelevantesTabla, false);
		Equipo equipo = posicion.getEquipo();

		// Level 2 marks the selected team, as in the standings screen.
		viewItem.getBackground().setLevel(controlador.esEquipoSeleccionado(equipo) ? 2 : fila % 2);

		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionOrden)).setText(String.valueOf(posicion.getOrden()));
		ImageView.class.cast(viewItem.findViewById(R.id.viewPosicionEscudo)).setImageResource(equipo.getEscudo());
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionEquipo)).setText(equipo.getNombre());
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPuntos)).setText(String.valueOf(posicion.getPuntos()));
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPartidosJugados)).setText(String.valueOf(posicion.getPartidosJugados()));
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPartidosGanados)).setText(String.valueOf(posicion.getPartidosGanados()));
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPartidosEmpatados)).setText(String.valueOf(posicion.getPartidosEmpatados()));
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionPartidosPerdidos)).setText(String.valueOf(posicion.getPartidosPerdidos()));
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionGolesFavor)).setText(String.valueOf(posicion.getGolesFavor()));
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionGolesContra)).setText(String.valueOf(posicion.getGolesContra()));
		TextView.class.cast(viewItem.findViewById(R.id.viewPosicionGolesDiferencia)).setText(String.valueOf(posicion.getGolesDiferencia()));

		viewPosicionesRelevantesTabla.addView(viewItem);
	}

	private View.OnClickListener iniciarPosiciones = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			controladorNavegacion.iniciarPosiciones(actividad);
		}
	};

	@Override
	public void partidosActualizados() {}

	@Override
	public void posicionesActualizadas() {
		actualizar();
	}

	@Override
	public void goleadoresActualizados() {}

	@Override
	public void campeonatosActualizados() {}

	@Override
	public void plazasActualizadas() {}

	@Override
	public void cambioEquipo(Configuracion configuracion) {
		actualizar();
	}

	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();
	}
}
