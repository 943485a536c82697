package ar.com.zenvavik.futbolfan.secciones.modulos;

import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

/**
 * Controlador para un partido relavante. 
 */
public class ControladorPartidoRelevante extends ControladorBasico {

    /**
     * Retorna un partido relavante.
     * 
     * @return El partido relevante.
     */
    public Partido getPartidoRelevante() {
        return this.modelo.getPartidoRelevante();
    }

    /**
     * Registra un observador.
     * 
     * @param observador El observador.
     */
    public void registrar(ActualizarPartidos.Observador observador) {
        this.modelo.registrar(observador);
    }

    /**
     * Retorna el partido anterior al partido actual.
     * 
     * @param fechaActual La fecha actual.
     * @return El partido anterior.
     */
    public Partido getPartidoAnterior(Fecha fechaActual) {
        // The model resolves previous and next relative to the given date. This controller passes
        // the date through unchanged, including null.
        return this.modelo.getPartidoAnterior(fechaActual);
    }

    /**
     * Retorna el partido siguiente al partido actual.
     * 
     * @param fechaActual La fecha actual.
     * @return El partido siguiente.
     */
    public Partido getPartidoSiguiente(Fecha fechaActual) {
        return this.modelo.getPartidoSiguiente(fechaActual);
    }

    /**
     * Indica si el fixture tiene una fecha actual.
     * 
     * @return True si hay fecha actual.
     */
    public boolean hayFecha() {
        // This assumes the model always has a fixture. Only the current date may be missing, and
        // that alone makes this false.
        Fecha fechaActual = this.modelo.getFixture().getFechaActual();
        return fechaActual != null;
    }

    /**
     * Crea un mensaje para el tiempo del partido en juego.
     * 
     * @param partido El partido.
     * @return El mensaje.
     */
    public String crearMensajeDeTiempoDePartidoEnJuego(Partido partido) {
        return this.modelo.crearMensajeDeTiempoDePartidoEnJuego(partido);
    }
}
