/*
 * Makes one view on the activity's screen open the news section through the navigation controller
 * when tapped. The view is looked up once in the constructor by the id viewPosicionesRelevantes
 * and given the click listener. Position updates and team changes both trigger actualizar, and the
 * other notifications are ignored.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import android.view.View;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

public class ModuloNoticias extends ModuloBasico implements ActualizarPartidos.Observador, Configuracion.Observador {

    private View.OnClickListener iniciarNoticias = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            controladorNavegacion.iniciarNoticias(actividad);
        }
    };

    private ControladorNavegacion controladorNavegacion;

    private View viewNoticias;

    public ModuloNoticias(ActividadBasica actividad) {
        super(actividad);
        this.controladorNavegacion = actividad.getControlador(ControladorNavegacion.class);
        // The activity's layout must already contain this id. Otherwise findViewById returns null
        // and setOnClickListener below throws.
        this.viewNoticias = this.actividad.findViewById(R.id.viewPosicionesRelevantes);
        viewNoticias.setOnClickListener(iniciarNoticias);
    }

    @Override
    public void partidosActualizados() {
    }

    @Override
    public void posicionesActualizadas() {
        actualizar();
    }

    @Override
    public void goleadoresActualizados() {
    }

    @Override
    public void campeonatosActualizados() {

    }

    @Override
    public void cambioCategoria(Configuracion configuracion) {

    }

    @Override
    public void cambioEquipo(Configuracion configuracion) {
        actualizar();
    }

    @Override
    public void plazasActualizadas() {
    }

    @Override
    public void cargar() {
        // After both calls the view is visible.
        viewNoticias.setVisibility(View.GONE);
        viewNoticias.setVisibility(View.VISIBLE);
    }

    @Override
    public void detener() {
        super.detener();
    }
}
