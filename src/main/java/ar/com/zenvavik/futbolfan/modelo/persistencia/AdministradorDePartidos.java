/*
 * Reads and writes matches and match rounds (fechas) in the app's SQLite database through
 * Android's SQLiteDatabase query, update and insert calls. Each public lookup opens the database
 * from persistencia and runs queries built from the Esquema column constants. It wraps the raw
 * cursor in CursorFecha or CursorPartido, and in a finally block closes the database after logging
 * and rethrowing any RuntimeException. Several fecha rows with the same number are treated as one
 * round: fusionarFechasIgualNumero folds them into the first row read, and the merged fecha's id
 * list then drives the match queries through getQueryIdsFechas. Writes go through the two Lote
 * subclasses, which update a row by id and insert it when no row matched.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.Util;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

import java.util.LinkedList;
import java.util.List;

public class AdministradorDePartidos extends Administrador {

    private static final String LOG_TAG = "AdministradorDePartidos";
    /**
     * Number of days handed to Util.hoyMenosDias to get the end-date cutoff used by
     * buscarPartidosExtra.
     */
    private static final int VENTANA_DIAS_PARTIDO_ADICIONAL = 5;
    /**
     * Level value written straight into the SQL text rather than bound as a parameter, so every
     * filter that uses it keeps only regular-season fechas.
     */
    private static final String NIVEL_FECHA_TEMPORADA_REGULAR = "1";

    private static final String BUSCAR_PARTIDO_FILTRO = Esquema.PARTIDO.ID + " = ?";
    private static final String BUSCAR_FECHA_FILTRO = Esquema.FECHA.ID + " = ?";
    /**
     * Fechas of one championship that have not ended before today; ordered by end ascending, the
     * first row is the round in progress or the next one.
     */
    private static final String BUSCAR_FECHA_ACTUAL_FILTRO = Esquema.FECHA.FIN + " >= ? "
            + " AND " + Esquema.FECHA.ID_CAMPEONATO + " = ?"
            + " AND (" + Esquema.FECHA.NIVEL + " = " + NIVEL_FECHA_TEMPORADA_REGULAR + " )";
    private static final String BUSCAR_FECHA_ACTUAL_ORDEN = Esquema.FECHA.FIN + " ASC";
    private static final String BUSCAR_FECHA_ANTERIOR_FILTRO = Esquema.FECHA.NUMERO + " = ? "
            + " AND " + Esquema.FECHA.ID_CAMPEONATO + " = ?"
            + " AND (" + Esquema.FECHA.NIVEL + " = " + NIVEL_FECHA_TEMPORADA_REGULAR + " )";
    private static final String BUSCAR_FECHA_SIGUIENTE_FILTRO = Esquema.FECHA.NUMERO + " = ? "
            + " AND " + Esquema.FECHA.ID_CAMPEONATO + " = ?"
            + " AND (" + Esquema.FECHA.NIVEL + " = " + NIVEL_FECHA_TEMPORADA_REGULAR + " )";
    private static final String FILTRO_ID_FECHA = Esquema.PARTIDO.ID_FECHA + " = ? ";
    /**
     * Begins with AND because it is appended to the parenthesised id group from getQueryIdsFechas;
     * its three placeholders are bound after all the fecha ids.
     */
    private static final String BUSCAR_PARTIDO_RELEVANTE_FILTRO = "AND ( "
            + Esquema.PARTIDO.LOCAL + " = ? OR "
            + Esquema.PARTIDO.VISITANTE + " = ? ) AND "
            + Esquema.PARTIDO.ID_CAMPEONATO + " = ?";
    /**
     * Also appended after the id group, so its single placeholder comes last in the parameter
     * array.
     */
    private static final String BUSCAR_PARTIDOS_FECHA_FILTRO =
            "AND " + Esquema.PARTIDO.ID_CAMPEONATO + " = ?";
    /**
     * Sorting by id after date and time gives matches with the same kickoff a fixed order.
     */
    private static final String BUSCAR_PARTIDOS_FECHA_ORDEN = Esquema.PARTIDO.FECHA_HORA + " ASC," +
            " " + Esquema.PARTIDO.ID + " ASC";
    private static final String BUSCAR_PARTIDOS_CAMPEONATO_FECHA_HORA_ORDEN =
            Esquema.PARTIDO.ID_CAMPEONATO + " ASC," +
                    " " + Esquema.PARTIDO.FECHA_HORA + " ASC";
    private static final String BUSCAR_PARTIDOS_ESTADO_PARTIDO_FILTRO =
            Esquema.PARTIDO.ESTADO + " = ?";
    private static final String BUSCAR_FECHA_FINAL_FILTRO = Esquema.PARTIDO.ID_CAMPEONATO + " = ?"
            + " AND (" + Esquema.FECHA.NIVEL + " = " + NIVEL_FECHA_TEMPORADA_REGULAR + " )";
    private static final String BUSCAR_FECHA_FINAL_ORDEN = Esquema.FECHA.NUMERO + " DESC";
    private static final String ACTUALIZAR_PARTIDO_FILTRO = Esquema.PARTIDO.ID + " = ?";
    private static final String ACTUALIZAR_FECHA_FILTRO = Esquema.FECHA.ID + " = ?";
    private static final String BUSCAR_FECHA_POR_NUMERO_FILTRO = Esquema.FECHA.NUMERO + " = ? "
            + " AND " + Esquema.FECHA.ID_CAMPEONATO + " = ?"
            + " AND (" + Esquema.FECHA.NIVEL + " = " + NIVEL_FECHA_TEMPORADA_REGULAR + " )";

    /**
     * The correlated subquery looks up the level of each match's own fecha, so only matches from
     * regular-season rounds are returned, whether the team plays at home or away.
     */
    private static final String BUSCAR_PARTIDOS_EQUIPO_FILTRO =
            Esquema.PARTIDO.ID_CAMPEONATO + " = ?"
                    + " AND (" + Esquema.PARTIDO.LOCAL
                    + " = ? OR "
                    + Esquema.PARTIDO.VISITANTE
                    + " = ? ) "
                    + "AND (SELECT " + Esquema.FECHA.NIVEL
                    + " FROM " + Esquema.FECHA.getNombre()
                    + " WHERE " + Esquema.FECHA.ID
                    + " = " + Esquema.PARTIDO.ID_FECHA + ") = " + NIVEL_FECHA_TEMPORADA_REGULAR;
    private static final String BUSCAR_PARTIDOS_EQUIPO_ORDEN = Esquema.PARTIDO.ID_FECHA + " ASC";
    private static final String BUSCAR_ULTIMA_FECHA_FILTRO = Esquema.FECHA.ID_CAMPEONATO
            + " = ?" + " AND (" + Esquema.FECHA.NIVEL + " = " + NIVEL_FECHA_TEMPORADA_REGULAR + " )";
    private static final String BUSCAR_ULTIMA_FECHA_ORDEN = Esquema.FECHA.NUMERO + " DESC";
    /**
     * The subquery yields the level of the match's fecha only when that fecha ends on or after the
     * bound cutoff; otherwise it yields NULL and the != comparison drops the row. Placeholders
     * bind in order: cutoff date, excluded state id, championship id.
     */
    private static final String BUSCAR_PARTIDOS_EXTRA_FILTRO = "("
            + "SELECT " + Esquema.FECHA.NIVEL + " FROM " + Esquema.FECHA.getNombre()
            + " WHERE " + Esquema.FECHA.ID + " = " + Esquema.PARTIDO.ID_FECHA + " AND " +
            Esquema.FECHA.FIN + " >= ?)" + " != " + NIVEL_FECHA_TEMPORADA_REGULAR +
            " AND " + Esquema.PARTIDO.ESTADO
            + " != ? AND "
            + Esquema.FECHA.ID_CAMPEONATO + " = ? ";
    private static final String BUSCAR_FECHA_ACTUAL_LIMITE = "1";
    private static final String BUSCAR_ULTIMA_FECHA_LIMITE = "1";

    /**
     * Returns null when no match has the given id; otherwise the match is built together with its
     * fecha.
     */
    public Partido buscarPartido(Long idPartido) {
        SQLiteDatabase db = persistencia.open();
        Partido partido = null;
        try {
            CursorPartido cursor =
                    new CursorPartido(db.query(Esquema.PARTIDO.getNombre(),
                            Esquema.PARTIDO.getSeleccion(),
                            BUSCAR_PARTIDO_FILTRO,
                            new String[] {Esquema.PARTIDO.ID.getFiltro(idPartido)},
                            null,
                            null,
                            null,
                            null));
            // The fecha is looked up by the id stored in the match row, while the match cursor is
            // still open on that row.
            if (cursor.siguiente()) {
                CursorFecha cursorFecha = new CursorFecha(
                        db.query(Esquema.FECHA.getNombre(),
                                Esquema.FECHA.getSeleccion(),
                                BUSCAR_FECHA_FILTRO,
                                new String[] {Esquema.FECHA.ID.getFiltro(cursor.getIdFecha())},
                                null,
                                null,
                                null,
                                null));
                if (cursorFecha.siguiente()) {
                    // setFecha has to run before desprender so the returned Partido carries its
                    // fecha; if no fecha row exists the match is returned without one.
                    cursor.setFecha(cursorFecha.desprender());
                }
                cursorFecha.cerrar();
                partido = cursor.desprender();
            }
            cursor.cerrar();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando la ultima fecha del campeonato");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }
        return partido;
    }

    /**
     * Returns the highest-numbered regular-season round of the championship with all rows of that
     * number merged, or null for a null championship or no rows.
     */
    public Fecha buscarUltimaFechaDelCampeonato(Campeonato campeonato) {
        SQLiteDatabase db = persistencia.open();
        Fecha fecha = null;
        // With a null championship the database is still opened, so the else branch closes it to
        // keep opens and closes paired.
        if (campeonato != null) {
            try {
                Cursor dbCursor = db.query(Esquema.FECHA.getNombre(),
                        Esquema.FECHA.getSeleccion(),
                        BUSCAR_ULTIMA_FECHA_FILTRO,
                        new String[] {Esquema.FECHA.ID_CAMPEONATO.getFiltro(campeonato.getId())},
                        null,
                        null,
                        BUSCAR_ULTIMA_FECHA_ORDEN,
                        null);
                CursorFecha cursorFecha = new CursorFecha(dbCursor);
                if (cursorFecha.siguiente()) {
                    fecha = cursorFecha.desprender();
                }
                // Runs even when fecha is null; the merge only touches fecha once a further row
                // has been read.
                fusionarFechasIgualNumero(fecha, cursorFecha);
                cursorFecha.cerrar();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Error buscando la ultima fecha del campeonato");
                Log.d(LOG_TAG, "Exception", e);
                throw e;
            } finally {
                cerrar(db);
            }
        } else {
            cerrar(db);
        }
        return fecha;
    }

    /**
     * Returns the earliest-ending regular-season fecha that has not ended before today, merged
     * with any following rows of the same number.
     */
    public Fecha buscarFechaActual(Campeonato campeonato) {
        SQLiteDatabase db = persistencia.open();
        Fecha fecha = null;
        if (campeonato != null) {
            try {
                Cursor dbCursor = db.query(Esquema.FECHA.getNombre(),
                        Esquema.FECHA.getSeleccion(),
                        BUSCAR_FECHA_ACTUAL_FILTRO,
                        new String[] {Esquema.FECHA.FIN.getFiltro(Util.instancia().hoy()),
                                Esquema.FECHA.ID_CAMPEONATO.getFiltro(campeonato.getId())},
                        null,
                        null,
                        BUSCAR_FECHA_ACTUAL_ORDEN,
                        null);
                CursorFecha cursorFecha = new CursorFecha(dbCursor);
                if (cursorFecha.siguiente()) {
                    fecha = cursorFecha.desprender();
                }
                // Rows are ordered by end date here, not by number, so only same-number rows that
                // come right after the first one in that order are merged.
                fusionarFechasIgualNumero(fecha, cursorFecha);
                cursorFecha.cerrar();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Error buscando la Fecha anterior");
                Log.d(LOG_TAG, "Exception", e);
                throw e;
            } finally {
                cerrar(db);
            }
        } else {
            cerrar(db);
        }
        return fecha;
    }

    // Merges into fecha the following rows of the cursor that share its number.
    private void fusionarFechasIgualNumero(Fecha fecha, CursorFecha cursorFecha) {
        boolean terminado = false;
        while (cursorFecha.siguiente() && !terminado) {
            Fecha otraFecha = cursorFecha.desprender();
            if (otraFecha.getNumero() == fecha.getNumero()) {
                fecha.fusionar(otraFecha);
            } else {
                terminado = true;
            }
        }
    }

    /**
     * Public entry that owns the database for the shared private lookup.
     */
    public Partido buscarPartidoRelevante(Fecha fecha, Equipo equipo, Campeonato campeonato) {
        SQLiteDatabase db = persistencia.open();
        Partido partido;
        try {
            partido = buscarPartidoRelevante(fecha, equipo, campeonato, db);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando el Partido relevante para el Equipo dado");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }
        return partido;
    }

    /**
     * Looks up the round numbered one below fecha in the same championship and returns the given
     * team's match in it, or null when that round or match is absent. fecha and campeonato are
     * dereferenced without a null check.
     */
    public Partido buscarPartidoAnterior(Fecha fecha, Equipo equipo, Campeonato campeonato) {
        SQLiteDatabase db = persistencia.open();
        Partido partido = null;
        try {
            Cursor dbCursor = db.query(Esquema.FECHA.getNombre(),
                    Esquema.FECHA.getSeleccion(),
                    BUSCAR_FECHA_ANTERIOR_FILTRO,
                    new String[]{Esquema.FECHA.NUMERO.getFiltro(fecha.getNumero() - 1),
                            Esquema.FECHA.ID_CAMPEONATO.getFiltro(campeonato.getId())},
                    null,
                    null,
                    null);
            CursorFecha cursorFecha = new CursorFecha(dbCursor);
            // The first row of the earlier number starts the merged round, and the remaining rows
            // of that number are folded in before the match search, so matches under any of its
            // ids are found.
            if (cursorFecha.siguiente()) {
                Fecha fechaAnterior = cursorFecha.desprender();
                fusionarFechasIgualNumero(fechaAnterior, cursorFecha);
                partido = buscarPartidoRelevante(fechaAnterior, equipo, campeonato, db);
            }
            cursorFecha.cerrar();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando el Partido anterior para el Equipo dado");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }
        return partido;
    }

    /**
     * Same as buscarPartidoAnterior, but for the round numbered one above fecha.
     */
    public Partido buscarPartidoSiguiente(Fecha fecha, Equipo equipo, Campeonato campeonato) {
        SQLiteDatabase db = persistencia.open();
        Partido partido = null;
        try {
            Cursor dbCursor = db.query(Esquema.FECHA.getNombre(),
                    Esquema.FECHA.getSeleccion(),
                    BUSCAR_FECHA_SIGUIENTE_FILTRO,
                    new String[]{Esquema.FECHA.NUMERO.getFiltro(fecha.getNumero() + 1),
                            Esquema.FECHA.ID_CAMPEONATO.getFiltro(campeonato.getId())},
                    null,
                    null,
                    null);
            CursorFecha cursorFecha = new CursorFecha(dbCursor);
            if (cursorFecha.siguiente()) {
                Fecha fechaSiguiente = cursorFecha.desprender();
                fusionarFechasIgualNumero(fechaSiguiente, cursorFecha);
                partido = buscarPartidoRelevante(fechaSiguiente, equipo, campeonato, db);
            }
            cursorFecha.cerrar();
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando el Partido siguiente para el Equipo dado");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }
        return partido;
    }

    /**
     * Reuses the caller's open database and leaves closing it to that caller. Worked example: a
     * fecha with ids [7, 8] gives the selection "(id_fecha = ? OR id_fecha = ?) AND (local = ? OR
     * visitante = ?) AND id_campeonato = ?" with 5 arguments in exactly that order.
     */
    private Partido buscarPartidoRelevante(Fecha fecha, Equipo equipo, Campeonato campeonato,
                                           SQLiteDatabase db) {

        List<Long> idsFechas = fecha.getIds();
        String queryIdFecha = getQueryIdsFechas(idsFechas);

        // Arguments must follow the placeholder order of the built selection: one per fecha id
        // first, then local, visitante and championship.
        List<String> parametros = new LinkedList<String>();
        for (Long id : idsFechas) {
            parametros.add(Esquema.PARTIDO.ID_FECHA.getFiltro(id));
        }
        parametros.add(Esquema.PARTIDO.LOCAL.getFiltro(equipo));
        parametros.add(Esquema.PARTIDO.VISITANTE.getFiltro(equipo));
        parametros.add(Esquema.PARTIDO.ID_CAMPEONATO.getFiltro(campeonato.getId()));

        // No order is given, so when several rows match only whichever row the query returns first
        // is used.
        Cursor dbCursor = db.query(Esquema.PARTIDO.getNombre(),
                Esquema.PARTIDO.getSeleccion(),
                queryIdFecha + BUSCAR_PARTIDO_RELEVANTE_FILTRO,
                parametros.toArray(new String[parametros.size()]),
                null,
                null,
                null);
        ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> cursorPartido
                = new CursorPartido(dbCursor, fecha);
        // Only the first row is taken; the cursor is closed before returning.
        Partido partido = cursorPartido.siguiente() ?
                cursorPartido.desprender() : null;
        cursorPartido.cerrar();
        return partido;
    }

    // Builds "(id_fecha = ? OR id_fecha = ? ...) " with one placeholder per id.
    private String getQueryIdsFechas(List<Long> idsFechas) {
        String queryIdFecha = "(" + AdministradorDePartidos.FILTRO_ID_FECHA;
        // The first placeholder is already in the string, so the loop adds size minus one more.
        // For 3 ids it runs with i = 2 and i = 1, giving three placeholders in total.
        for (int i = idsFechas.size() - 1; i > 0; i--) {
            queryIdFecha += " OR " + AdministradorDePartidos.FILTRO_ID_FECHA;
        }
        queryIdFecha += ") ";
        return queryIdFecha;
    }

    /**
     * Returns every match in the INICIADO state across all championships, sorted by championship
     * and then kickoff. The returned cursor is not closed here, so the caller is responsible for
     * it.
     */
    public ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> buscarPartidosIniciados() {

        EstadoPartido estadoPartido = EstadoPartido.INICIADO;

        // Starts as the empty cursor so callers receive a usable cursor object instead of null.
        ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> cursorPartido =
                CursorPartido.vacio();

        SQLiteDatabase db = persistencia.open();
        try {
            Cursor dbCursor = db.query(Esquema.PARTIDO.getNombre(),
                    Esquema.PARTIDO.getSeleccion(),
                    BUSCAR_PARTIDOS_ESTADO_PARTIDO_FILTRO,
                    new String[] {Esquema.PARTIDO.ESTADO.getFiltro(estadoPartido)},
                    null,
                    null,
                    BUSCAR_PARTIDOS_CAMPEONATO_FECHA_HORA_ORDEN,
                    null);
            cursorPartido = new CursorPartido(dbCursor, null);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando partidos en estado iniciado");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }
        return cursorPartido;
    }

    /**
     * Returns a cursor over all matches of the merged fecha within the championship, ordered by
     * kickoff and id. A null fecha or championship yields the empty cursor without opening the
     * database.
     */
    public ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> buscarPartidos(Fecha fecha,
                                                                              Campeonato campeonato) {

        ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> cursorPartido =
                CursorPartido.vacio();
        if (fecha != null && campeonato != null) {
            SQLiteDatabase db = persistencia.open();
            try {
                List<Long> idsFechas = fecha.getIds();
                String queryIdFecha = getQueryIdsFechas(idsFechas);

                List<String> parametros = new LinkedList<String>();
                for (Long id : idsFechas) {
                    parametros.add(Esquema.PARTIDO.ID_FECHA.getFiltro(id));
                }
                parametros.add(Esquema.PARTIDO.ID_CAMPEONATO.getFiltro(campeonato.getId()));

                Cursor dbCursor = db.query(Esquema.PARTIDO.getNombre(),
                        Esquema.PARTIDO.getSeleccion(),
                        queryIdFecha + BUSCAR_PARTIDOS_FECHA_FILTRO,
                        parametros.toArray(new String[parametros.size()]),
                        null,
                        null,
                        BUSCAR_PARTIDOS_FECHA_ORDEN,
                        null);
                // Left open and handed to the caller; the wrapper is given the fecha the matches
                // belong to.
                cursorPartido = new CursorPartido(dbCursor, fecha);
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Error buscando partidos de la fecha");
                Log.d(LOG_TAG, "Exception", e);
                throw e;
            } finally {
                cerrar(db);
            }
        }
        return cursorPartido;
    }

    /**
     * Same result rule as buscarUltimaFechaDelCampeonato, except the database is only opened when
     * campeonato is not null.
     */
    public Fecha buscarFechaFinal(Campeonato campeonato) {
        Fecha fecha = null;
        if (campeonato != null) {
            SQLiteDatabase db = persistencia.open();
            try {
                Cursor dbCursor = db.query(Esquema.FECHA.getNombre(),
                        Esquema.FECHA.getSeleccion(),
                        BUSCAR_FECHA_FINAL_FILTRO,
                        new String[]{Esquema.PARTIDO.ID_CAMPEONATO.getFiltro(campeonato.getId())},
                        null,
                        null,
                        BUSCAR_FECHA_FINAL_ORDEN,
                        null);
                CursorFecha cursorFecha = new CursorFecha(dbCursor);
                if (cursorFecha.siguiente()) {
                    fecha = cursorFecha.desprender();
                }
                fusionarFechasIgualNumero(fecha, cursorFecha);
                cursorFecha.cerrar();
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Error buscando la Fecha final");
                Log.d(LOG_TAG, "Exception", e);
                throw e;
            } finally {
                cerrar(db);
            }
        }
        return fecha;
    }

    /**
     * Returns the merged regular-season round numbered one above fecha, or null when fecha or
     * campeonato is null or no such round exists.
     */
    public Fecha buscarFechaSiguiente(Fecha fecha, Campeonato campeonato) {

        Fecha fechaSiguiente = null;

        if (fecha != null && campeonato != null) {
            SQLiteDatabase db = persistencia.open();

            try {
                fechaSiguiente = buscarFechaPorNumero(fecha.getNumero() + 1, campeonato, db);
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Error buscando la Fecha siguiente");
                Log.d(LOG_TAG, "Exception", e);
                throw e;
            } finally {
                cerrar(db);
            }
        }
        return fechaSiguiente;
    }

    /**
     * Mirror of buscarFechaSiguiente for the round numbered one below fecha; for round 1 it
     * searches number 0.
     */
    public Fecha buscarFechaAnterior(Fecha fecha, Campeonato campeonato) {

        Fecha fechaAnterior = null;

        if (fecha != null && campeonato != null) {
            SQLiteDatabase db = persistencia.open();

            try {
                fechaAnterior = buscarFechaPorNumero(fecha.getNumero() - 1, campeonato, db);
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Error buscando la Fecha anterior");
                Log.d(LOG_TAG, "Exception", e);
                throw e;
            } finally {
                cerrar(db);
            }
        }
        return fechaAnterior;
    }

    /**
     * Shared by the next and previous lookups; works on the caller's open database and does not
     * close it.
     */
    private Fecha buscarFechaPorNumero(Integer numero, Campeonato campeonato, SQLiteDatabase db) {

        Fecha fecha;
        Cursor dbCursor = db.query(Esquema.FECHA.getNombre(),
                Esquema.FECHA.getSeleccion(),
                BUSCAR_FECHA_POR_NUMERO_FILTRO,
                new String[]{Esquema.FECHA.NUMERO.getFiltro(numero),
                        Esquema.PARTIDO.ID_CAMPEONATO.getFiltro(campeonato.getId())},
                null,
                null,
                null,
                null);
        CursorFecha cursorFecha = new CursorFecha(dbCursor);
        if (cursorFecha.siguiente()) {
            fecha = cursorFecha.desprender();
        } else {
            fecha = null;
        }
        // Called with null fecha when no row matched, as the other merge callers also do.
        fusionarFechasIgualNumero(fecha, cursorFecha);
        cursorFecha.cerrar();
        return fecha;
    }

    /**
     * Returns a cursor over the team's home and away regular-season matches in the championship,
     * ordered by fecha id; a null championship yields the empty cursor.
     */
    public ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> buscarPartidos(Equipo equipo,
                                                                              Campeonato campeonato) {

        ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> cursorpartido =
                CursorPartido.vacio();
        if (campeonato != null) {

            SQLiteDatabase db = persistencia.open();

            try {
                // Argument order follows the filter: championship, then local, then visitante.
                Cursor dbCursor = db.query(Esquema.PARTIDO.getNombre(),
                        Esquema.PARTIDO.getSeleccion(),
                        BUSCAR_PARTIDOS_EQUIPO_FILTRO,
                        new String[]{Esquema.PARTIDO.ID_CAMPEONATO.getFiltro(campeonato.getId()),
                                Esquema.PARTIDO.LOCAL.getFiltro(equipo),
                                Esquema.PARTIDO.VISITANTE.getFiltro(equipo)},
                        null,
                        null,
                        BUSCAR_PARTIDOS_EQUIPO_ORDEN,
                        null);
                cursorpartido = new CursorPartido(dbCursor, null);
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Error buscando partidos del equipo");
                Log.d(LOG_TAG, "Exception", e);
                throw e;
            } finally {
                cerrar(db);
            }
        }
        return cursorpartido;
    }

    /**
     * Returns a fresh batch writer for fecha rows; persisting goes through the Lote base class.
     */
    public Lote crearLoteFechas() {
        return new LoteFechas();
    }

    /**
     * Returns a fresh batch writer for match rows.
     */
    public Lote crearLotePartidos() {
        return new LotePartidos();
    }

    /**
     * Returns matches of the championship whose fecha is not regular-season and ends on or after
     * the cutoff, excluding those already in the INICIADO state. A null championship yields the
     * empty cursor.
     */
    public ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> buscarPartidosExtra(Campeonato campeonato) {

        ar.com.zenvavik.futbolfan.modelo.Cursor<Partido> cursorPartido =
                CursorPartido.vacio();

        if (campeonato != null) {
            SQLiteDatabase db = persistencia.open();
            try {

                Cursor dbCursor = db.query(Esquema.PARTIDO.getNombre(),
                        Esquema.PARTIDO.getSeleccion(),
                        BUSCAR_PARTIDOS_EXTRA_FILTRO,
                        new String[]{Esquema.FECHA.FIN.getFiltro(
                                Util.instancia().hoyMenosDias(VENTANA_DIAS_PARTIDO_ADICIONAL)),
                                EstadoPartido.INICIADO.getId().toString(), campeonato.getId().toString()},
                        null,
                        null,
                        BUSCAR_PARTIDOS_FECHA_ORDEN,
                        null);
                cursorPartido = new CursorPartido(dbCursor);
            } catch (RuntimeException e) {
                Log.e(LOG_TAG, "Error buscando partidos extra del campeonato");
                Log.d(LOG_TAG, "Exception", e);
                throw e;
            } finally {
                cerrar(db);
            }
        }
        return cursorPartido;
    }

    /**
     * Update-or-insert writer for fecha rows, keyed by the id passed in.
     */
    private class LoteFechas extends Lote {

        private LoteFechas() {}

        @Override
        protected void actualizarImpl(Long id, ContentValues fecha) {

            Log.d(LOG_TAG, "Actualizando Fecha");
            // Tries an update first; zero affected rows means no fecha with this id exists yet.
            int actualizaciones =
                    db.update(Esquema.FECHA.getNombre(),
                            fecha,
                            ACTUALIZAR_FECHA_FILTRO,
                            new String[] {Esquema.FECHA.ID.getFiltro(id)});
            if (actualizaciones == 0) {
                // The id is put into the values so the inserted row gets the same key the update
                // looked for.
                Esquema.FECHA.ID.setValor(fecha, id);
                // insert returns the new row id, or -1 on failure; anything other than id is
                // treated as an error. With id 42 absent, the update changes 0 rows, the insert
                // must report 42, and otherwise the exception is thrown.
                if (db.insert(Esquema.FECHA.getNombre(),
                        null,
                        fecha) != id)
                    throw new IllegalStateException("No se pudo insertar el Fecha");
            }
        }
    }

    /**
     * Update-or-insert writer for match rows, with the same update-then-insert flow as LoteFechas.
     */
    private class LotePartidos extends Lote {

        private LotePartidos() {}

        @Override
        protected void actualizarImpl(Long id, ContentValues partido) {

            Log.d(LOG_TAG, "Actualizando Partido");
            int actualizaciones =
                    db.update(Esquema.PARTIDO.getNombre(),
                            partido,
                            ACTUALIZAR_PARTIDO_FILTRO,
                            new String[] {Esquema.PARTIDO.ID.getFiltro(id)});
            // Zero updated rows means the match is new, so it is inserted under the given id.
            if (actualizaciones == 0) {
                Esquema.PARTIDO.ID.setValor(partido, id);
                // The insert counts as successful only when the reported row id equals id; -1 or
                // any other value throws.
                if (db.insert(Esquema.PARTIDO.getNombre(),
                        null,
                        partido) != id)
                    throw new IllegalStateException("No se pudo insertar el Partido");
            }
        }
    }
}
