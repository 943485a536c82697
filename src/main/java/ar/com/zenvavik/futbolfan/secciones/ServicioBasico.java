/*
 * Base for intent services that reach controllers through the application object instead of
 * holding their own.
 */
package ar.com.zenvavik.futbolfan.secciones;

import android.app.IntentService;

import ar.com.zenvavik.futbolfan.Aplicacion;

public abstract class ServicioBasico extends IntentService {

    public ServicioBasico(String name) {
        super(name);
    }

    /**
     * Casts the service's application to `Aplicacion` and asks it for the controller of the
     * requested class.
     */
    protected <T extends Controlador> T getControlador(Class<T> clase) {
        return Aplicacion.class.cast(getApplication()).getControlador(clase);
    }
}
