/*
 * Text column whose values go into and come out of the database as Strings. A filter is the value
 * itself, with no quoting or escaping added.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;

class ColumnaString extends ColumnaBasica<String> {

    public ColumnaString(Tabla tabla, String nombre) {
        super(tabla, nombre);
    }

    @Override
    public String getValor(Cursor cursor) {
        return cursor.getString(getIndice());
    }

    @Override
    public String getTipo() {
        return TIPO_TEXT;
    }

    @Override
    public void setValor(ContentValues valores, String valor) {
        valores.put(getNombre(), valor);
    }

    @Override
    public String getFiltro(String valor) {
        return valor;
    }
}
