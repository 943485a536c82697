package ar.com.zenvavik.futbolfan.secciones;

import ar.com.zenvavik.futbolfan.Aplicacion;
import ar.com.zenvavik.futbolfan.modelo.servicios.FutbolFan;

/**
 * A section controller. Aplicacion builds each one with its public no-arg constructor and then
 * injects the application and the model.
 */
public interface Controlador {

	void setAplicacion(Aplicacion aplicacion);

	void setModelo(FutbolFan modelo);
}
