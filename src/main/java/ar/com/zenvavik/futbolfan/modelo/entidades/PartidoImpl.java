package ar.com.zenvavik.futbolfan.modelo.entidades;

import android.text.format.Time;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.SubEstadoPartido;

/**
 * Implementación del dominio que define un partido.<br />
 *
 * Cada partido pertenece a una **Fecha**, y a un **Campeonato**.<br />
 *
 * El campeonato es opcional.<br />
 */
public class PartidoImpl implements Partido {

    private long id;
    private Equipo local;
    private Equipo visitante;
    private int golesLocal;
    private int golesVisitante;
    private String estadio;
    private Time fechaHora;
    private String medios;
    private EstadoPartido estado;
    private Fecha fecha;
    private Long campeonato;
    private SubEstadoPartido subEstadoPartido;
    private Time fechaActualizacionSubEstadoPartido;

    /**
     * Stores every argument as given, with no null checks. The fechaDia argument becomes
     * fechaHora, and unIdCampeonato may be null because the championship is optional.
     */
    public PartidoImpl(long id, Equipo local, Equipo visitante, int golesLocal, int golesVisitante, String estadio, Time fechaDia, String medios, EstadoPartido estado, Fecha unaFecha, Long unIdCampeonato, SubEstadoPartido unSubEstadoPartido, Time fechaActualizacionSubEstadoPartido) {
        this.id = id;
        this.local = local;
        this.visitante = visitante;
        this.golesLocal = golesLocal;
        this.golesVisitante = golesVisitante;
        this.estadio = estadio;
        this.fechaHora = fechaDia;
        this.medios = medios;
        this.estado = estado;
        this.fecha = unaFecha;
        this.campeonato = unIdCampeonato;
        this.subEstadoPartido = unSubEstadoPartido;
        this.fechaActualizacionSubEstadoPartido = fechaActualizacionSubEstadoPartido;
    }

    /**
     * Obtiene el id del partido.
     *
     * @return id del partido.
     */
    @Override
    public long getId() {
        return this.id;
    }

    /**
     * Obtiene el {Equipo} que ocupa la posición del local
     *
     * @return retorna el equipo que ocupa la posición local en el partido
     */
    @Override
    public Equipo getLocal() {
        return this.local;
    }

    /**
     * Obtiene el {Equipo} que ocupa la posición del visitante
     *
     * @return retorna el equipo que ocupa la posición del visitante en el partido
     */
    @Override
    public Equipo getVisitante() {
        return this.visitante;
    }

    /**
     * Obtiene la cantidad de goles que realizó el equipo en la posición de Local
     *
     * @return goles del local
     */
    @Override
    public int getGolesLocal() {
        return golesLocal;
    }

    /**
     * Obtiene la cantidad de goles que realizó el equipo en la posición de Visitante
     *
     * @return goles del visitante
     */
    @Override
    public int getGolesVisitante() {
        return golesVisitante;
    }

    /**
     * Obtiene un {String} el cuál es el estadio donde se juega el partido
     *
     * @return un String con el nombre del estadio
     */
    @Override
    public String getEstadio() {
        return estadio;
    }

    /**
     * Obtiene la fecha y hora del partido
     *
     * @return object {Time} con los datos de tiempo y fecha.
     */
    @Override
    public Time getFechaHora() {
        // Returns the stored Time itself, not a copy. Time is mutable, so a caller that changes it
        // also changes this match.
        return fechaHora;
    }

    /**
     * Obtiene un {String} con los medios en que se transmite el partido.
     *
     * @return un String con los medios.
     */
    @Override
    public String getMedios() {
        return medios;
    }

    /**
     * Obtiene el estado del partido.
     *
     * @return EstadoPartido
     * @see EstadoPartido
     */
    @Override
    public EstadoPartido getEstado() {
        return estado;
    }

    /**
     * Obtiene la fecha a la cuál pertenece el partido.
     *
     * @return Fecha
     * @see Fecha
     */
    @Override
    public Fecha getFecha() {
        return fecha;
    }

    /**
     * Obtiene el id del campeonato al cuál pertenece el partido.
     *
     * @return id del campeonato
     */
    @Override
    public Long getCampeonato() {
        // Boxed Long so that a match with no championship can return null. Callers must check for
        // null before unboxing.
        return campeonato;
    }

    /**
     * Returns the sub-state passed to the constructor. It may be null, since nothing here checks
     * it.
     */
    @Override
    public SubEstadoPartido getSubEstadoPartido() {
        return subEstadoPartido;
    }

    /**
     * Time of the last sub-state change, as passed to the constructor. Like getFechaHora, it
     * returns the shared mutable instance.
     */
    @Override
    public Time getFechaActualizacionSubEstadoPartido() {
        return fechaActualizacionSubEstadoPartido;
    }

    /**
     * Equality rests on the id alone. Teams, score, state and dates are ignored, so two snapshots
     * of the same match at different scores are equal.
     */
    @Override
    public boolean equals(Object otro) {
        boolean esIgual = false;
        if (this == otro) {
            esIgual = true;
        }

        if (!esIgual && otro != null) {
            // The check is against the Partido interface, not PartidoImpl. Any other
            // implementation with the same id also compares equal.
            if (otro instanceof Partido) {

                Partido otroPartido = Partido.class.cast(otro);
                if (this.id == otroPartido.getId()) {
                    esIgual = true;
                }
            }
        }

        return esIgual;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
