/*
 * Contract for a table that numbers its registered columns and builds the SQL to create, drop and
 * extend itself, plus the column lists for queries.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

public interface Tabla {

    String getNombre();

    int agregarColumna(Columna<?> columna);

    int getCantidadDeColumnas();
    
    String getDefinicion();

    String getRemocion();
    
    String getModificacion(Columna<?> columnaAgregada);
    
    String[] getSeleccion();

    String getSeleccionConsulta();
    
    String toString();
    
}
