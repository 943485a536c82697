/*
 * Long column stored as SQLite INTEGER and used for every table's id. Values are read with getLong
 * and filtered as decimal text, so 42L becomes "42".
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;

class ColumnaLong extends ColumnaBasica<Long> {

    public ColumnaLong(Tabla tabla, String nombre) {
        super(tabla, nombre);
    }

    @Override
    public Long getValor(Cursor cursor) {
        return cursor.getLong(getIndice());
    }

    @Override
    public String getTipo() {
        return TIPO_INTEGER;
    }

    @Override
    public void setValor(ContentValues valores, Long valor) {
        valores.put(getNombre(), valor);
    }

    @Override
    public String getFiltro(Long valor) {
        return valor.toString();
    }
}
