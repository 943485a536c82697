package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ControladorCampania;

import java.util.List;

/**
 * Next matches of the selected team, one per round from the current one. It stays hidden without
 * a championship, a team or matches; the home screen sets the click of the block.
 */
public class ModuloProximosPartidos extends ModuloBasico implements ActualizarPartidos.Observador,
	Configuracion.Observador {

	private static final int CANTIDAD_PARTIDOS = 3;

	private ControladorCampania controlador;

	private View viewProximosPartidos;
	private ViewGroup viewProximosPartidosTabla;

	public ModuloProximosPartidos(ActividadBasica actividad) {
		super(actividad);
		ControladorConfiguracion controladorConfiguracion = this.actividad.getControlador(ControladorConfiguracion.class);
		controladorConfiguracion.getConfiguracion().registrar(this);
		controladorConfiguracion.registrar(this);
		this.controlador = this.actividad.getControlador(ControladorCampania.class);

		viewProximosPartidos = this.actividad.findViewById(R.id.viewProximosPartidos);
		viewProximosPartidosTabla = (ViewGroup) this.actividad.findViewById(R.id.viewProximosPartidosTabla);
	}

	@Override
	public void cargar() {
		viewProximosPartidos.setVisibility(View.GONE);
		if (controlador.hayCampeonatoSeleccionado() && controlador.hayEquipoSeleccionado()) {
			List<Partido> partidos = controlador.getProximosPartidos(CANTIDAD_PARTIDOS);
			viewProximosPartidosTabla.removeAllViews();
			LayoutInflater inflater = LayoutInflater.from(actividad);
			for (int i = 0; i < partidos.size(); i++) {
				agregarPartido(inflater, partidos.get(i), i);
			}
			if (!partidos.isEmpty()) {
				viewProximosPartidos.setVisibility(View.VISIBLE);
			}
		}
	}

	private void agregarPartido(LayoutInflater inflater, Partido partido, int posicion) {
		View viewItem = inflater.inflate(R.layout.partidos_extra_item, viewProximosPartidosTabla, false);

		TextView.class.cast(viewItem.findViewById(R.id.viewPartidoSeparadorFechaHora))
				.setText(actividad.getString(R.string.fixture_fecha, partido.getFecha().getNumero()));
		TextView.class.cast(viewItem.findViewById(R.id.viewEquipoLocal)).setText(partido.getLocal().getNombre());
		TextView.class.cast(viewItem.findViewById(R.id.viewEquipoVisitante)).setText(partido.getVisitante().getNombre());
		ImageView.class.cast(viewItem.findViewById(R.id.viewEscudoLocal)).setImageResource(partido.getLocal().getEscudo());
		ImageView.class.cast(viewItem.findViewById(R.id.viewEscudoVisitante)).setImageResource(partido.getVisitante().getEscudo());
		TextView viewPartidoVs = TextView.class.cast(viewItem.findViewById(R.id.viewPartidoVs));
		viewPartidoVs.setText(actividad.formatearFechaHora(partido));

		viewItem.getBackground().setLevel(posicion % 2);
		viewPartidoVs.getBackground().setLevel(posicion % 2);

		viewProximosPartidosTabla.addView(viewItem);
	}

	@Override
	public void partidosActualizados() {
		actualizar();
	}

	@Override
	public void posicionesActualizadas() {}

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
