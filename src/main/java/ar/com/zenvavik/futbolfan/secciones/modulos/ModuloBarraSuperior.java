/*
 * Top bar module that shows the selected team's crest and a title built from the team's name, and
 * moves to the next category when either is tapped. The constructor subscribes the module to
 * configuration changes, and any team or category change reloads it through actualizar. The tap
 * handler clears the campaign's team and navigates only when the next category differs from the
 * current one.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ControladorConfiguracion;
import ar.com.zenvavik.futbolfan.secciones.fixture.campania.ControladorCampania;

public class ModuloBarraSuperior extends ModuloBasico implements
		Configuracion.Observador {

	private int idTitulo;

	private ControladorNavegacion controladorNavegacion;
	private ControladorCampania controladorCampania;
	private ControladorConfiguracion controlador;

	public ModuloBarraSuperior(ActividadBasica actividad, int idTitulo) {
		super(actividad);

		controlador = this.actividad
				.getControlador(ControladorConfiguracion.class);
		controlador.getConfiguracion().registrar(this);

		this.idTitulo = idTitulo;

		controladorNavegacion = this.actividad
				.getControlador(ControladorNavegacion.class);

		controladorCampania = this.actividad
				.getControlador(ControladorCampania.class);
	}

	@Override
	public void cargar() {
		ImageView viewEquipo = ImageView.class.cast(actividad
				.findViewById(R.id.viewEquipo));

		Equipo equipoSeleccionado = controlador.getConfiguracion().getEquipo();
		
		// With no team selected, the title, crest and click listeners are left as they were.
		if (equipoSeleccionado != null) {
			// idTitulo is a format string and the team name fills its argument, so a title "%1$s
			// fixture" with team name "River" becomes "River fixture".
			String titulo = actividad.getString(idTitulo, actividad
					.getString(equipoSeleccionado.getNombre()));

			TextView.class.cast(actividad.findViewById(R.id.viewTitulo))
					.setText(titulo);

			TextView.class.cast(actividad.findViewById(R.id.viewTitulo))
					.setOnClickListener(cambiarCategoria);

			viewEquipo.setImageResource(equipoSeleccionado.getEscudo());
			viewEquipo.setOnClickListener(cambiarCategoria);
		}
	}

	@Override
	public void cambioEquipo(Configuracion configuracion) {
		actualizar();
	}

	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizar();
	}

	private final View.OnClickListener cambiarCategoria = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The campaign's team is cleared before the category check, so it is cleared even when
			// no navigation follows.
			controladorCampania.setEquipo(null);
			Categoria categoriaActual = controlador.getConfiguracion()
					.getCategoria();
			Categoria categoria = controlador.buscarSiguienteCategoria();

			// When buscarSiguienteCategoria returns a category with the current id, the tap does
			// nothing more.
			if (categoriaActual.getId() != categoria.getId()) {
				controladorNavegacion.seleccionarCategoria(actividad,
						categoria);
			}
		}
	};
}
