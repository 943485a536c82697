/*
 * Checked exception for the application, offering the four standard Exception constructors for
 * each combination of message and cause.
 */
package ar.com.zenvavik.futbolfan.modelo;

public class FutbolFanException extends Exception {

	private static final long serialVersionUID = 7713846088736808404L;

	public FutbolFanException() {
		super();
	}

	public FutbolFanException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public FutbolFanException(String detailMessage) {
		super(detailMessage);
	}

	public FutbolFanException(Throwable throwable) {
		super(throwable);
	}

}
