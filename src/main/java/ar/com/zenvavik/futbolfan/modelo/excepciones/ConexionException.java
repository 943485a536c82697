package ar.com.zenvavik.futbolfan.modelo.excepciones;

import ar.com.zenvavik.futbolfan.modelo.FutbolFanException;

/**
 * Signals a connection failure. Every constructor only forwards its arguments to
 * FutbolFanException.
 */
public class ConexionException extends FutbolFanException {

	// *--------------------------------*
	// | A T R I B U T O S |
	// *--------------------------------*

	private static final long serialVersionUID = 7693377796665497384L;

	// *--------------------------------*
	// | C O N S T R U C T O R E S |
	// *--------------------------------*

	public ConexionException() {
	}

	public ConexionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ConexionException(String detailMessage) {
		super(detailMessage);
	}

	public ConexionException(Throwable throwable) {
		super(throwable);
	}

}
