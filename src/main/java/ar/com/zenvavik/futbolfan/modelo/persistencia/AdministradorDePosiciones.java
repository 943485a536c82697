package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Posicion;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

/**
 * Administrador de datos relacionados a las posiciones.
 */
public class AdministradorDePosiciones extends Administrador {

    /**
     * Also used as the row-count threshold in buscarPosicionesRelevantes, not only as the zone
     * query limit.
     */
    private static final int BUSCAR_POSICIONES_RELEVANTES_POR_ZONA_LIMIT = 2;
    private static final String LOG_TAG = "AdmDePosiciones";
    private static final String ACTUALIZAR_POSICION_FILTRO = Esquema.POSICION.ID + " = ?";
    private static final String BUSCAR_POSICION_FILTRO = Esquema.POSICION.ID_CAMPEONATO + " = ?";
    private static final String BUSCAR_POSICION_ORDEN = Esquema.POSICION.ORDEN + " ASC";
    private static final String BUSCAR_PROMEDIOS_FILTRO = Esquema.POSICION.ID_CAMPEONATO + " = ?";
    /**
     * Teams with the same average are ordered by name, so the order stays the same between
     * queries.
     */
    private static final String BUSCAR_PROMEDIOS_ORDEN = Esquema.POSICION.PROMEDIO_DESCENSO + " DESC, "
            + Esquema.POSICION.EQUIPO + " ASC";
    /**
     * Placeholders are bound in order: the championship id first, then the team. The filter arrays
     * built in the methods follow this order.
     */
    private static final String BUSCAR_POSICIONES_RELEVANTES_FILTRO = Esquema.POSICION.ID_CAMPEONATO + " = ? AND ("
            + Esquema.POSICION.ORDEN + " = 1 OR " + Esquema.POSICION.EQUIPO + " = ? )";
    /**
     * Takes three arguments in this order: championship id, team to exclude, zone. The zone is
     * bound exactly as received.
     */
    private static final String BUSCAR_POSICIONES_RELEVANTES_POR_ZONA_FILTRO = Esquema.POSICION.ID_CAMPEONATO
            + " = ? AND " + Esquema.POSICION.EQUIPO + " != ? AND " + Esquema.POSICION.ZONA + " = ?";
    private static final String BUSCAR_POSICION_EQUIPO_FILTRO = Esquema.POSICION.ID_CAMPEONATO + " = ? AND "
            + Esquema.POSICION.EQUIPO + " = ?";
    /**
     * Same as the main filter but with second place instead of first; it takes the same arguments.
     */
    private static final String BUSCAR_POSICIONES_RELEVANTES_FILTRO_ALTERNATIVO = Esquema.POSICION.ID_CAMPEONATO
            + " = ? AND (" + Esquema.POSICION.ORDEN + " = 2 OR " + Esquema.POSICION.EQUIPO + " = ? )";

    public Cursor<Posicion> buscarPosiciones(Campeonato campeonato) {
        SQLiteDatabase db = persistencia.open();
        Cursor<Posicion> cursorPosicion;

        try {
            String id_campeonato_filtro = Esquema.POSICION.ID_CAMPEONATO.getFiltro(campeonato.getId());

            android.database.Cursor cursor = db.query(
                    Esquema.POSICION.getNombre(),
                    Esquema.POSICION.getSeleccion(),
                    BUSCAR_POSICION_FILTRO,
                    new String[] { id_campeonato_filtro },
                    null, null, BUSCAR_POSICION_ORDEN,
                    null);

            cursorPosicion = new CursorPosicion(cursor);

        } catch (RuntimeException e) {
            // The exception is logged and rethrown, so callers still see the failure;
            // cursorPosicion is assigned only on success.
            Log.e(LOG_TAG, "Error buscando posiciones");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }

        return cursorPosicion;
    }

    /**
     * Busca los promedios de la base de datos para un {@link Campeonato} especificado.
     *
     * @param campeonato  El campeonato en el cual debe encontrarse la posicion.
     * @return  Un {@link CursorPosicion} con las posiciones encontradas.
     */
    public CursorPosicion buscarPromedios(Campeonato campeonato) {
        SQLiteDatabase db = persistencia.open();
        CursorPosicion cursorPosicion;

        try {
            String id_campeonato_filtro = Esquema.POSICION.ID_CAMPEONATO.getFiltro(campeonato.getId());

            android.database.Cursor cursor = db.query(
                    Esquema.POSICION.getNombre(),
                    Esquema.POSICION.getSeleccion(),
                    BUSCAR_PROMEDIOS_FILTRO,
                    new String[] { id_campeonato_filtro },
                    null, null, BUSCAR_PROMEDIOS_ORDEN,
                    null);

            cursorPosicion = new CursorPosicion(cursor);

        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando promedios");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }

        return cursorPosicion;
    }

    /**
     * Busca la posicion de MI Equipo de la base de datos.
     *
     * @param campeonato  El campeonato en el cual debe encontrarse el posicion.
     * @param equipo      El equipo que debe contener el posicion.
     * @return  Un {@link CursorPosicion} con la posicion encontrada.
     */
    public CursorPosicion buscarPosicion(Campeonato campeonato, Equipo equipo) {
        SQLiteDatabase db = persistencia.open();
        CursorPosicion cursorPosicion;

        try {
            String[] filtro = new String[]{
                    Esquema.POSICION.ID_CAMPEONATO.getFiltro(campeonato.getId()),
                    Esquema.POSICION.EQUIPO.getFiltro(equipo)
            };

            android.database.Cursor cursor = db.query(
                    Esquema.POSICION.getNombre(),
                    Esquema.POSICION.getSeleccion(),
                    BUSCAR_POSICION_EQUIPO_FILTRO,
                    filtro,
                    null, null, null,
                    null);

            cursorPosicion = new CursorPosicion(cursor);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando posicion de mi Equipo");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }

        return cursorPosicion;
    }

    /**
     * Busca posiciones relevantes de la base de datos para un {@link Campeonato}
     * especificado. Los resultados incluyen:
     * - La posición de MI Equipo.
     * - La posición del primer puesto (o del segundo, si MI Equipo es el primero).
     *
     * @param campeonato  El campeonato en el cual deben encontrarse los posiciones.
     * @param equipo      El equipo que debe estar en una de las posiciones buscadas.
     * @return  Un {@link CursorPosicion} con las posiciones encontradas.
     */
    public CursorPosicion buscarPosicionesRelevantes(Campeonato campeonato, Equipo equipo) {
        SQLiteDatabase db = persistencia.open();
        CursorPosicion cursorPosicion;

        try {
            String[] filtro = new String[]{
                    Esquema.POSICION.ID_CAMPEONATO.getFiltro(campeonato.getId()),
                    Esquema.POSICION.EQUIPO.getFiltro(equipo)
            };

            // Busco las posiciones de MI Equipo y el primero.
            android.database.Cursor cursor = db.query(
                    Esquema.POSICION.getNombre(),
                    Esquema.POSICION.getSeleccion(),
                    BUSCAR_POSICIONES_RELEVANTES_FILTRO,
                    filtro,
                    null, null, BUSCAR_POSICION_ORDEN,
                    null);

            // Si no se encontraron al menos dos posiciones, tomo el segundo puesto y MI Equipo.
            if (cursor.getCount() < BUSCAR_POSICIONES_RELEVANTES_POR_ZONA_LIMIT) {
                // Closed before the variable is reassigned; otherwise the first cursor could no
                // longer be closed.
                cursor.close();

                cursor = db.query(
                        Esquema.POSICION.getNombre(),
                        Esquema.POSICION.getSeleccion(),
                        BUSCAR_POSICIONES_RELEVANTES_FILTRO_ALTERNATIVO,
                        filtro,
                        null, null, BUSCAR_POSICION_ORDEN,
                        null);
            }

            cursorPosicion = new CursorPosicion(cursor);
        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando posiciones relevantes");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }

        return cursorPosicion;
    }

    /**
     * Busca posiciones relevantes de la base de datos para un {@link Campeonato}
     * especificado. Los resultados Incluyen:
     * - Las dos primeras posiciones de la zona, sin contar la de MI Equipo.
     *
     * @param campeonato  El campeonato en el cual deben encontrarse los posiciones.
     * @param equipo      El equipo que se excluye de las posiciones buscadas.
     * @param zona        La zona en la cual deben encontrarse las posiciones.
     * @return  Un {@link CursorPosicion} con las posiciones encontradas.
     */
    public CursorPosicion buscarPosicionesRelevantesPorZona(
            Campeonato campeonato, Equipo equipo, String zona) {

        SQLiteDatabase db = persistencia.open();
        CursorPosicion cursorPosicion;

        try {
            String[] filtro = new String[]{
                    Esquema.POSICION.ID_CAMPEONATO.getFiltro(campeonato.getId()),
                    Esquema.POSICION.EQUIPO.getFiltro(equipo),
                    zona
            };

            // Busco las primeras posiciones de la zona, sin MI Equipo.
            android.database.Cursor cursor = db.query(
                    Esquema.POSICION.getNombre(),
                    Esquema.POSICION.getSeleccion(),
                    BUSCAR_POSICIONES_RELEVANTES_POR_ZONA_FILTRO,
                    filtro,
                    null, null, BUSCAR_POSICION_ORDEN,
                    String.valueOf(BUSCAR_POSICIONES_RELEVANTES_POR_ZONA_LIMIT));

            cursorPosicion = new CursorPosicion(cursor);

        } catch (RuntimeException e) {
            Log.e(LOG_TAG, "Error buscando posiciones relevantes por zona");
            Log.d(LOG_TAG, "Exception", e);
            throw e;
        } finally {
            cerrar(db);
        }

        return cursorPosicion;
    }


    /**
     * Each call returns a new, independent batch.
     */
    public Lote crearLotePosiciones() {
        return new LotePosiciones();
    }

    private class LotePosiciones extends Lote {

        private LotePosiciones() {
            super();
        }

        @Override
        protected void actualizarImpl(Long id, ContentValues posicion) {
            Log.d(LOG_TAG, "Actualizando Posicion");
            int actualizaciones = db.update(
                    Esquema.POSICION.getNombre(),
                    posicion,
                    ACTUALIZAR_POSICION_FILTRO,
                    new String[]{ Esquema.POSICION.ID.getFiltro(id) });

            // Si no existia la posicion, la inserto con el id dado.
            if (actualizaciones == 0) {
                // Written into the values before inserting so the new row keeps the same id the
                // update looked for.
                Esquema.POSICION.ID.setValor(posicion, id);
                // The row is inserted with the caller's id instead of a generated one. A failed
                // insert returns -1, which never equals a valid id, so it throws. The comparison
                // unboxes id, so a null id throws NullPointerException here.
                if (db.insert(Esquema.POSICION.getNombre(), null, posicion) != id) {
                    throw new IllegalStateException("No se pudo insertar el Posicion");
                }
            }
        }
    }

}
