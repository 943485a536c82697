/*
 * Integer column stored as SQLite INTEGER. Values pass through unchanged, apart from turning into
 * text for filters.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;

class ColumnaInteger extends ColumnaBasica<Integer> {

    public ColumnaInteger(Tabla tabla, String nombre) {
        super(tabla, nombre);
    }

    @Override
    public Integer getValor(Cursor cursor) {
        return cursor.getInt(getIndice());
    }

    @Override
    public String getTipo() {
        return TIPO_INTEGER;
    }

    @Override
    public void setValor(ContentValues valores, Integer valor) {
        valores.put(getNombre(), valor);
    }

    @Override
    public String getFiltro(Integer valor) {
        // valor must not be null here, so 5 becomes "5".
        return valor.toString();
    }
}
