/*
 * Callback type that declares separate visitar overloads for Jugador and DT.
 */
package ar.com.zenvavik.futbolfan.modelo.formaciones;

public interface VisitadorIntegrante {

	void visitar(Jugador jugador);

	void visitar(DT dt);

}
