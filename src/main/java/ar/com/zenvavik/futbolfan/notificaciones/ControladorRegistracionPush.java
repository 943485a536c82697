/*
 * Declares a controller that adds nothing to ControladorBasico.
 */
package ar.com.zenvavik.futbolfan.notificaciones;

import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

public class ControladorRegistracionPush extends ControladorBasico {

}
