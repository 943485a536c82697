/*
 * Generic contract for registering an observer of type T.
 */
package ar.com.zenvavik.futbolfan.modelo;

public interface Observable<T> {

	void registrar(T observador);

}
