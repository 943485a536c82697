/*
 * Marker subtype of Integrante for Arbitro members; it declares nothing more.
 */
package ar.com.zenvavik.futbolfan.modelo.formaciones;

public interface Arbitro extends Integrante {

}
