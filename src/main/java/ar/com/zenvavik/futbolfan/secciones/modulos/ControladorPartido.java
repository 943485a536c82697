package ar.com.zenvavik.futbolfan.secciones.modulos;

import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.servicios.ActualizarPartidos;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;

/**
 * Controlador para los partidos.
 */
public class ControladorPartido extends ControladorBasico {

    /**
     * Retorna el partido.
     * 
     * @param idPartido El id del partido.
     * @return El partido.
     */
    public Partido getPartido(Long idPartido) {
        // Every method here delegates to the model inherited from ControladorBasico. There are no
        // checks, so whatever the model returns for an unknown id comes straight back.
        return this.modelo.getPartido(idPartido);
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
     * Crea un mensaje para el tiempo del partido en juego
     * 
     * @param partido El partido.
     * @return El mensaje.
     */
    public String crearMensajeDeTiempoDePartidoEnJuego(Partido partido) {
        return this.modelo.crearMensajeDeTiempoDePartidoEnJuego(partido);
    }
}
