/*
 * Maps a SubEstadoPartido to its id for storage and back through SubEstadoPartido.buscar when
 * reading, in a column declared TEXT.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.SubEstadoPartido;

class ColumnaSubEstadoPartido extends ColumnaBasica<SubEstadoPartido> {

    public ColumnaSubEstadoPartido(Tabla tabla, String nombre) {
        super(tabla, nombre);
    }

    @Override
    public SubEstadoPartido getValor(Cursor cursor) {
        // The stored value is read as an int at this column's position, then passed to the lookup.
        return SubEstadoPartido.buscar(cursor.getInt(getIndice()));
    }

    @Override
    public String getTipo() {
        return TIPO_TEXT;
    }

    @Override
    public void setValor(ContentValues valores, SubEstadoPartido valor) {
        valores.put(getNombre(), valor.getId());
    }

    @Override
    public String getFiltro(SubEstadoPartido valor) {
        // getId returns an object, so the filter is its toString form; valor must not be null.
        return valor.getId().toString();
    }
    
}
