/*
 * Holds one team's row of a standings table: its place, points, and games played, won, drawn and
 * lost. It also holds goals for, against and difference, plus relegation figures and a zone.
 * Values arrive through the constructor and each can be replaced by a setter. None is computed
 * from the others, so golesDiferencia stays whatever was last given even after the goal totals
 * change. The team is not a constructor argument: getEquipo returns null until setEquipo is
 * called.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Posicion;

public class PosicionImpl implements Posicion {

    private long id;
    private int orden;
    /**
     * The constructor leaves this null; it is filled only through setEquipo.
     */
    private Equipo equipo;
    private int puntos;
    private int partidosJugados;
    private int partidosGanados;
    private int partidosEmpatados;
    /**
     * The relegation figures are stored apart from partidosJugados and puntos and are never
     * derived from them.
     */
    private int partidosJugadosDescenso;
    private int partidosPerdidos;
    private int golesContra;
    private int golesFavor;
    private int golesDiferencia;
    private int puntosDescenso;
    private String zona;
    /**
     * Kept as text, so any rounding or formatting is whatever the caller supplied.
     */
    private String promedioDescenso;

    /**
     * The argument order differs from the field order: goals for come before goals against, and
     * the relegation average comes before the relegation games and points.
     */
    public PosicionImpl (long id, int orden, int puntos, int pj, int pg, int pe, int pp, int gf, int gc,int dg, String promedioDescenso, int pjDescenso, int puntosDescenso, String zona) {
        this.id = id;
        this.orden = orden;
        this.puntos = puntos;
        this.partidosJugados = pj;
        this.partidosGanados = pg;
        this.partidosEmpatados = pe;
        this.partidosJugadosDescenso = pjDescenso;
        this.partidosPerdidos = pp;
        this.golesContra = gc;
        this.golesFavor = gf;
        this.golesDiferencia = dg;
        this.puntosDescenso = puntosDescenso;
        this.zona = zona;
        this.promedioDescenso = promedioDescenso;
    }

    @Override
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public int getOrden() {
        return orden;
    }

    public void setOrden(int orden) {
        this.orden = orden;
    }

    @Override
    public Equipo getEquipo() {
        return equipo;
    }

    public void setEquipo(Equipo equipo) {
        this.equipo = equipo;
    }

    @Override
    public int getPuntos() {
        return puntos;
    }

    public void setPuntos(int puntos) {
        this.puntos = puntos;
    }

    @Override
    public int getPartidosJugados() {
        return partidosJugados;
    }

    public void setPartidosJugados(int pj) {
        this.partidosJugados = pj;
    }

    @Override
    public int getPartidosGanados() {
        return partidosGanados;
    }

    public void setPartidosGanados(int pg) {
        this.partidosGanados = pg;
    }

    @Override
    public int getPartidosEmpatados() {
        return partidosEmpatados;
    }

    public void setPartidosEmpatados(int pe) {
        this.partidosEmpatados = pe;
    }

    @Override
    public int getPartidosPerdidos() {
        return partidosPerdidos;
    }

    public void setPartidosPerdidos(int pp) {
        this.partidosPerdidos = pp;
    }

    @Override
    public int getGolesFavor() {
        return golesFavor;
    }

    /**
     * Changing goals for does not update golesDiferencia.
     */
    public void setGolesFavor(int gf) {
        this.golesFavor = gf;
    }

    @Override
    public int getGolesContra() {
        return golesContra;
    }

    /**
     * Changing goals against does not update golesDiferencia either.
     */
    public void setGolesContra(int gc) {
        this.golesContra = gc;
    }

    @Override
    public int getGolesDiferencia() {
        return golesDiferencia;
    }

    /**
     * The value is not checked against golesFavor minus golesContra. For example, 10 for and 4
     * against give 6, but any value passed here is stored.
     */
    public void setGolesDiferencia(int dg) {
        this.golesDiferencia = dg;
    }

    @Override
    public String getPromedioDescenso() {
        return promedioDescenso;
    }

    public void setPromedioDescenso(String promedioDescenso) {
        this.promedioDescenso = promedioDescenso;
    }

    @Override
    public int getPartidosJugadosDescenso() {
        return partidosJugadosDescenso;
    }

    public void setPartidosJugadosDescenso(int pjDescenso) {
        this.partidosJugadosDescenso = pjDescenso;
    }

    @Override
    public int getPuntosDescenso() {
        return puntosDescenso;
    }

    public void setPuntosDescenso(int puntosDescenso) {
        this.puntosDescenso = puntosDescenso;
    }

    @Override
    public String getZona() {
        return zona;
    }

    /**
     * The zone is stored as given, and null is accepted.
     */
    public void setZona(String zona) {
        this.zona = zona;
    }
}
