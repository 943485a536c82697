/*
 * Maps an EstadoPartido to its id for storage and back through EstadoPartido.buscar when reading,
 * in a column declared TEXT.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.EstadoPartido;

class ColumnaEstadoPartido extends ColumnaBasica<EstadoPartido> {

    public ColumnaEstadoPartido(Tabla tabla, String nombre) {
        super(tabla, nombre);
    }

    @Override
    public EstadoPartido getValor(Cursor cursor) {
        // The stored value is read as an int at this column's position before the lookup.
        return EstadoPartido.buscar(cursor.getInt(getIndice()));
    }

    @Override
    public String getTipo() {
        return TIPO_TEXT;
    }

    @Override
    public void setValor(ContentValues valores, EstadoPartido valor) {
        valores.put(getNombre(), valor.getId());
    }

    @Override
    public String getFiltro(EstadoPartido valor) {
        // getId returns an object, so the filter is its toString form; valor must not be null.
        return valor.getId().toString();
    }
    
}
