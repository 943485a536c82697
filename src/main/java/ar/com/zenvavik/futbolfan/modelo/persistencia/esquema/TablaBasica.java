/*
 * Keeps a table's columns in registration order and derives SQL text and query projections from
 * that list. Each column's index equals its list position, which getSeleccion relies on.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

class TablaBasica implements Tabla {

    private final String nombre;
    private List<Columna<?>> columnas;
    /**
     * Built on the first getSeleccion call and then reused, so columns registered after that call
     * are missing from it.
     */
    private String[] seleccion;
    
    public TablaBasica(String nombre) {
        this.nombre = nombre;
        columnas = new LinkedList<Columna<?>>();
    }
    
    public String getNombre() {
        return nombre;
    }

    public int agregarColumna(Columna<?> columna) {
        // The size is taken before adding, so the first column gets 0, the second 1, and so on.
        int indice = columnas.size();
        columnas.add(columna);
        return indice;
    }
    
    @Override
    public String getDefinicion() {
        StringBuilder definicion = new StringBuilder();
        definicion.append("CREATE TABLE ").append(getNombre()).append(" ( ");
            for (Iterator<Columna<?>> itColumnas = columnas.iterator(); itColumnas.hasNext();) {
            Columna<?> columna = itColumnas.next();
            definicion.append(columna.getDefinicion());
            // The key flag wins over unico, so no column gets both. For Plaza the result is
            // "CREATE TABLE Plaza ( id INTEGER PRIMARY KEY, equipo INTEGER, categoria INTEGER);".
            if (columna.isClave()) {
                definicion.append(" PRIMARY KEY");
            } else if (columna.isUnico()) {
                definicion.append(" UNIQUE");
            }
            if (itColumnas.hasNext()) {
                definicion.append(", ");
            }
        }
        definicion.append(");");
        return definicion.toString();
    }
    
    @Override
    public String getRemocion() {
        return "DROP TABLE IF EXISTS " + nombre;
    }
    
    /**
     * Emits only the name and type, with no PRIMARY KEY or UNIQUE, for example "ALTER TABLE Fecha
     * ADD COLUMN nivel INTEGER; ".
     */
    @Override
    public String getModificacion(Columna<?> columnaAgregada){
        StringBuilder modificacion = new StringBuilder();
        modificacion.append("ALTER TABLE ").append(getNombre()).
        append(" ADD COLUMN ").append(columnaAgregada.getDefinicion()).append("; ");             
        return modificacion.toString();
    }

    public String[] getSeleccion() {
        if (seleccion == null) {
            seleccion = new String[columnas.size()];
            for (Columna<?> columna : columnas) {
                // Placing each name at its getIndice slot makes the array position equal the
                // cursor index that getValor reads.
                seleccion[columna.getIndice()] = columna.getNombre();
            }
        }
        return seleccion;
    }
    
    public String getSeleccionConsulta(){
        StringBuilder consulta = new StringBuilder();
        for (Iterator<Columna<?>> itColumna = columnas.iterator(); itColumna.hasNext();) {
            // The column's final toString returns its name, so Plaza yields "id,equipo,categoria"
            // with no spaces.
            consulta.append(itColumna.next());
            if(itColumna.hasNext()){
                consulta.append(",");
            }
        }
        
        return consulta.toString();
    }
        
    public int getCantidadDeColumnas() {
        return columnas.size();
    }
    
    public final String toString() {
        return getNombre();
    }
    
}
