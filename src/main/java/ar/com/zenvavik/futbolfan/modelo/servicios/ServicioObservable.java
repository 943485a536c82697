package ar.com.zenvavik.futbolfan.modelo.servicios;

import ar.com.zenvavik.futbolfan.modelo.Observable;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Esta clase centraliza las operaciones básicas para implementar un servicio que es observable para
 * otros componentes.
 * Registra las listas de observadores y dispara las notificaciones.
 * Maneja las referencias débiles, de modo que los observadores que pierden su referencia (y ya no
 * serán alcanzados), automáticamente son liberados por la colección de basura.
 *
 * @param <T> el tipo de los observadores.
 */
public abstract class ServicioObservable<T> implements Observable<T> {

    /**
     * The concurrent queue's iterator tolerates observers being added while a notification is
     * running, without throwing ConcurrentModificationException; such an observer may or may not
     * be reached in that round.
     */
    private final Queue<WeakReference<T>> observadores = new ConcurrentLinkedQueue<WeakReference<T>>();

    @Override
    public void registrar(T observador) {
        // Guarda una referencia débil para que el observador pueda liberarse de memoria.
        observadores.add(new WeakReference<T>(observador));
    }

    /**
     * Calls notificar on every observer still in memory, in registration order, and drops stale
     * references as it passes them.
     */
    protected void notificarCambio(Notificar<T> notificar) {
        Iterator<WeakReference<T>> itObservadores = observadores.iterator();
        while (itObservadores.hasNext()) {
            T observador = itObservadores.next().get();
            if (observador != null) {
                notificar.ejecutar(observador);
            } else {
                // El observador ya no se puede alcanzar, podemos eliminar la referencia débil.
                itObservadores.remove();
            }
        }
    }

    /**
     * Callback applied to each live observer by notificarCambio.
     */
    protected interface Notificar<T> {
        void ejecutar(T observador);
    }
}
