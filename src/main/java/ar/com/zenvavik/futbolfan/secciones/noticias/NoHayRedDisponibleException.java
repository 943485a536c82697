package ar.com.zenvavik.futbolfan.secciones.noticias;

/**
 * Se arroja al iniciar una descarga cuando no hay conexión a la red
 */
public class NoHayRedDisponibleException extends RuntimeException {

}
