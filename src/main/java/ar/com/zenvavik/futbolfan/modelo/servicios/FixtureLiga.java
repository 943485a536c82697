/*
 * Keeps track of a selected round of a championship and fetches its matches through
 * AdministradorDePartidos. Observers are notified when the selected round or the championship
 * changes. The selection is set lazily: the first call to getFechaSeleccionada runs inicializar,
 * which picks the current round or falls back to the final one. Moving between rounds is bounded
 * by round numbers from 1 to the championship's round count.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Fixture;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDePartidos;

public class FixtureLiga extends ServicioObservable<Fixture.Observador> implements Fixture {

    private AdministradorDePartidos administradorDePartidos;
    private Campeonato campeonato;
    private Fecha fechaSeleccionada;
    
    // Constructores
    
    public FixtureLiga(AdministradorDePartidos administradorDePartidos, Campeonato campeonato) {
        this.administradorDePartidos = administradorDePartidos;
        this.campeonato = campeonato;
    }
    
    // Interfaz de Fixture
    
    public Cursor<Partido> getPartidos() {
        // Goes through getFechaSeleccionada, so the first call may trigger inicializar.
        return this.administradorDePartidos.buscarPartidos(getFechaSeleccionada(), this.campeonato);
    }
    
    public Cursor<Partido> getPartidos(Fecha fecha, Campeonato campeonato) {
        return this.administradorDePartidos.buscarPartidos(fecha, campeonato);
    }
    
    public Cursor<Partido> getPartidosExtra() {
        return this.administradorDePartidos.buscarPartidosExtra(this.campeonato);
    }

    /**
     * Selects lazily. After initialization it returns the stored round without asking the
     * persistence layer again.
     */
    public Fecha getFechaSeleccionada() {
    	if (this.fechaSeleccionada == null) {
    		this.inicializar();
    	}
        return this.fechaSeleccionada;
    }
    
    public Fecha getFechaActual() {
        return this.administradorDePartidos.buscarFechaActual(this.campeonato);
    }
    
    /**
     * The guard reads the field directly, so before any initialization it is false and nothing
     * moves. Observers are notified only when the round actually changes. For example, with 19
     * rounds and round 19 selected, nothing happens.
     */
    public void seleccionarFechaSiguiente() {
    	if (this.tieneFechaSiguiente()) {
	        this.fechaSeleccionada = this.administradorDePartidos.buscarFechaSiguiente(getFechaSeleccionada(), this.campeonato);
	        this.notificarCambio(this.cambioFechaSeleccionada);
	    }
    }
    
    public void seleccionarFechaAnterior() {
    	if (this.tieneFechaAnterior()) {
	        this.fechaSeleccionada = this.administradorDePartidos.buscarFechaAnterior(getFechaSeleccionada(), this.campeonato);
            this.notificarCambio(this.cambioFechaSeleccionada);
        }
    }
    
    public boolean tieneFechaSiguiente() {
        // Compares the round number against the championship's round count, so the last valid
        // number is getCantidadDeFechas.
        return this.fechaSeleccionada != null && this.campeonato != null
                && this.fechaSeleccionada.getNumero() < this.campeonato.getCantidadDeFechas();
    }
    
    /**
     * Unlike the forward check, this needs no championship, because the lower bound is always
     * round 1.
     */
    public boolean tieneFechaAnterior() {
        return this.fechaSeleccionada != null
                && this.fechaSeleccionada.getNumero() > 1;
    }
    
    /**
     * If the championship has no current round, the final round is selected. That result may
     * itself be null.
     */
    public void inicializar() {
        this.fechaSeleccionada = this.getFechaActual();
        
        if (this.fechaSeleccionada == null) {
            this.fechaSeleccionada = this.administradorDePartidos.buscarFechaFinal(this.campeonato);
        }
    }

    public Cursor<Partido> getCampania(Equipo equipo) {
        return this.administradorDePartidos.buscarPartidos(equipo, this.campeonato);
    }
    
    /**
     * A null championship is stored without reinitializing or notifying, so the previous selected
     * round stays.
     */
    public void setCampeonato(Campeonato campeonato) {
        this.campeonato = campeonato;
        
        if (this.campeonato != null) {
            this.inicializar();
            this.notificarCambio(this.cambioCampeonato);
        }
    }

    /**
     * Passed to notificarCambio so each observer gets the matching callback.
     */
    private final ServicioObservable.Notificar<Fixture.Observador> cambioFechaSeleccionada =
            new ServicioObservable.Notificar<Fixture.Observador>() {

                @Override
                public void ejecutar(Observador notificado) {
                    notificado.cambioFechaSeleccionada();
                }
            };



    private final ServicioObservable.Notificar<Fixture.Observador> cambioCampeonato =
            new ServicioObservable.Notificar<Fixture.Observador>() {

                @Override
                public void ejecutar(Observador notificado) {
                    notificado.cambioCampeonato();
                }
            };

}
