package ar.com.zenvavik.futbolfan.secciones.noticias.parsers;

/**
 * Se arroja cuando se alcanza el límite de noticias establecido
 * en el {@link ParserSAX}
 */
public class LimiteAlcanzadoException extends RuntimeException {

}
