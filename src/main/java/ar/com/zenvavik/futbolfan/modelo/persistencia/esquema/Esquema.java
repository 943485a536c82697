/*
 * Declares the app's SQLite tables as single objects, each holding one typed Columna field per
 * column. Building a table runs its field initializers in declaration order, and each column
 * constructor registers itself with the table. Field order is therefore the column order used by
 * CREATE TABLE, by the selection arrays and by the cursor indices that getValor reads. Callers
 * reach columns through the static instances, such as Esquema.PARTIDO.LOCAL, and pass them to the
 * Tabla methods to build SQL and to the Columna methods to move values.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.text.format.Time;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;
import ar.com.zenvavik.futbolfan.modelo.SubEstadoPartido;

public abstract class Esquema {

    /**
     * Built once when Esquema is initialized; each instance carries its own column list and its
     * own cached selection.
     */
    public static final Partido PARTIDO = new Partido();
    public static final Fecha FECHA = new Fecha();
    public static final Posicion POSICION = new Posicion();
    public static final Goleador GOLEADOR = new Goleador();
    public static final Plaza PLAZA = new Plaza();
    public static final Campeonato CAMPEONATO = new Campeonato();
    public static final Mensaje MENSAJE = new Mensaje();

    /**
     * Teams are stored as team ids and both times as milliseconds. idFecha and idCampeonato are
     * plain Long values, because getDefinicion emits no foreign-key constraints.
     */
    public static final class Partido extends TablaBasica {

        /**
         * setClave returns Columna<T>, which is why the fields are typed as the interface.
         * Declared first, the id becomes index 0 and the PRIMARY KEY.
         */
        public final Columna<Long> ID = new ColumnaLong(this, "id").setClave();
        /**
         * ColumnaEquipo resolves each stored id through AdministradorDeEquipos, and a null team
         * filters as "0".
         */
        public final Columna<Equipo> LOCAL = new ColumnaEquipo(this, "local");
        public final Columna<Equipo> VISITANTE = new ColumnaEquipo(this, "visitante");
        public final Columna<Integer> GOLES_LOCAL = new ColumnaInteger(this, "golesLocal");
        public final Columna<Integer> GOLES_VISITANTE = new ColumnaInteger(this, "golesVisitante");
        public final Columna<String> ESTADIO = new ColumnaString(this, "estadio");
        public final Columna<Time> FECHA_HORA = new ColumnaTime(this, "fechaHora");
        public final Columna<String> MEDIOS = new ColumnaString(this, "medios");
        public final Columna<EstadoPartido> ESTADO = new ColumnaEstadoPartido(this, "estado");
        public final Columna<SubEstadoPartido> SUBESTADO_PARTIDO = new ColumnaSubEstadoPartido(this, "subEstadoPartido");
        /**
         * Nullable: a null Time is written as SQL NULL and read back as null.
         */
        public final Columna<Time> FECHA_ACTUALIZACION_SUB_ESTADO_PARTIDO = new ColumnaTime(this, "fechaActualizacionSubEstadoPartido");
        public final Columna<Long> ID_FECHA = new ColumnaLong(this, "idFecha");
        /**
         * SQLite's ALTER TABLE ADD COLUMN appends at the end, so declaring a new field last keeps
         * the created layout and the altered layout in the same order.
         */
        public final Columna<Long> ID_CAMPEONATO = new ColumnaLong(this, "idCampeonato");
        
        /**
         * The private constructor leaves PARTIDO as the instance built here; the name passed up is
         * the SQL table name.
         */
        private Partido() {
            super("Partido");
        }
    }

    /**
     * Columns in order are the id key, numero, inicio and fin as nullable millisecond times,
     * idCampeonato, urlGoles and nivel, giving indices 0 to 6.
     */
    public static final class Fecha extends TablaBasica {

        public final Columna<Long> ID = new ColumnaLong(this, "id").setClave();
        public final Columna<Integer> NUMERO = new ColumnaInteger(this, "numero");
        public final Columna<Time> INICIO = new ColumnaTime(this, "inicio");
        public final Columna<Time> FIN = new ColumnaTime(this, "fin");
        public final Columna<Long> ID_CAMPEONATO = new ColumnaLong(this, "idCampeonato");
        public final Columna<String> URL_GOLES = new ColumnaString(this, "urlGoles");
        public final Columna<Integer> NIVEL = new ColumnaInteger(this, "nivel");
        
        private Fecha() {
            super("Fecha");
        }
    }

    /**
     * One Equipo per row plus integer counters. promedioDescenso is kept as text, so it is stored
     * and filtered exactly as the string given.
     */
    public static final class Posicion extends TablaBasica {

        public final Columna<Long> ID = new ColumnaLong(this, "id").setClave();
        public final Columna<Integer> ORDEN = new ColumnaInteger(this, "orden");
        public final Columna<String> ZONA = new ColumnaString(this, "zona");
        public final Columna<Equipo> EQUIPO = new ColumnaEquipo(this, "equipo");
        public final Columna<Integer> PUNTOS = new ColumnaInteger(this, "puntos");
        public final Columna<Integer> PARTIDOS_JUGADOS = new ColumnaInteger(this, "partidosJugados");
        public final Columna<Integer> PARTIDOS_GANADOS = new ColumnaInteger(this, "partidosGanados");
        public final Columna<Integer> PARTIDOS_EMPATADOS = new ColumnaInteger(this, "partidosEmpatados");
        public final Columna<Integer> PARTIDOS_PERDIDOS = new ColumnaInteger(this, "partidosPerdidos");
        public final Columna<Integer> GOLES_FAVOR = new ColumnaInteger(this, "golesFavor");
        public final Columna<Integer> GOLES_CONTRA = new ColumnaInteger(this, "golesContra");
        public final Columna<Integer> GOLES_DIFERENCIA = new ColumnaInteger(this, "golesDiferencia");
        public final Columna<String> PROMEDIO_DESCENSO = new ColumnaString(this, "promedioDescenso");
        public final Columna<Integer> PARTIDOS_JUGADOS_DESCENSO = new ColumnaInteger(this, "partidosJugadosDescenso");
        public final Columna<Integer> PUNTOS_DESCENSO = new ColumnaInteger(this, "puntosDescenso");
        /**
         * With sixteen columns, this is index 15, the last slot in getSeleccion.
         */
        public final Columna<Long> ID_CAMPEONATO = new ColumnaLong(this, "idCampeonato");
        
        private Posicion() {
            super("Posicion");
        }
    }

    public static final class Goleador extends TablaBasica {

        public final Columna<Long> ID = new ColumnaLong(this, "id").setClave();
        public final Columna<String> NOMBRE = new ColumnaString(this, "nombre");
        public final Columna<Integer> GOLES = new ColumnaInteger(this, "goles");
        public final Columna<Equipo> EQUIPO = new ColumnaEquipo(this, "equipo");
        public final Columna<Long> ID_CAMPEONATO = new ColumnaLong(this, "idCampeonato");
        
        private Goleador() {
            super("Goleador");
        }
    }

    /**
     * Links a team to a category, both stored as ids. Its constructor is public, unlike most
     * tables, and any extra instance builds its own column list.
     */
    public static final class Plaza extends TablaBasica {

        public final Columna<Long> ID = new ColumnaLong(this, "id").setClave();
        public final Columna<Equipo> EQUIPO = new ColumnaEquipo(this, "equipo");
        public final Columna<Categoria> CATEGORIA = new ColumnaCategoria(this, "categoria");
        
        public Plaza() {
            super("Plaza");
        }
    }

    public static final class Campeonato extends TablaBasica {

        public final Columna<Long> ID = new ColumnaLong(this, "id").setClave();
        public final Columna<String> NOMBRE = new ColumnaString(this, "nombre");
        /**
         * setUnico emits UNIQUE for categoria, allowing at most one Campeonato row per category
         * id.
         */
        public final Columna<Categoria> CATEGORIA = new ColumnaCategoria(this, "categoria").setUnico();
        
        public Campeonato() {
            super("Campeonato");
        }
    }

    /**
     * equipo here is a raw Long rather than a ColumnaEquipo, so it is read as a number with no
     * team lookup.
     */
    public static final class Mensaje extends TablaBasica {
        
        public final Columna<Long> ID = new ColumnaLong(this, "id").setClave();
        public final Columna<String> TEXTO = new ColumnaString(this, "texto");
        public final Columna<String> TITULO = new ColumnaString(this, "titulo");
        public final Columna<String> URL = new ColumnaString(this, "url");
        public final Columna<Integer> ESTA_ACTIVO = new ColumnaInteger(this, "estaActivo");
        /**
         * The SQL column name is "tipo", not the field name; queries and ContentValues use
         * getNombre.
         */
        public final Columna<String> TIPO_MENSAJE = new ColumnaString(this, "tipo");
        public final Columna<String> ICONO_MENSAJE = new ColumnaString(this, "icono");
        public final Columna<String> POSICION_MENSAJE = new ColumnaString(this, "posicionMensaje");
        public final Columna<Long> EQUIPO = new ColumnaLong(this, "equipo");
        public final Columna<String> CLASE = new ColumnaString(this, "clase"); 
        
        private Mensaje() {
            super("Mensaje");
        }
    }    
}
