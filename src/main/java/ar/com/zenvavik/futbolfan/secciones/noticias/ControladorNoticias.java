package ar.com.zenvavik.futbolfan.secciones.noticias;

import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

/**
 * Controlador de la sección noticias; la tarea de descarga lee de él la configuración.
 */
public class ControladorNoticias extends ControladorBasico {

}
