/*
 * Stores a Time as epoch milliseconds in an INTEGER column, treating SQL NULL and Java null as
 * equivalent in both directions.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.Time;

class ColumnaTime extends ColumnaBasica<Time> {

    public ColumnaTime(Tabla tabla, String nombre) {
        super(tabla, nombre);
    }

    @Override
    public Time getValor(Cursor cursor) {
        Time valor = null;
        int indice = getIndice();
        // Checking isNull first keeps a missing time as null instead of reading it as a number and
        // building a Time from it.
        if (!cursor.isNull(indice)) {
            long millis = cursor.getLong(indice);
            valor = new Time();
            valor.set(millis);
        }
        return valor;
    }

    @Override
    public String getTipo() {
        return TIPO_INTEGER;
    }

    @Override
    public void setValor(ContentValues valores, Time valor) {
        if (valor != null) {
            valores.put(getNombre(), valor.toMillis(false));
        } else {
            valores.putNull(getNombre());
        }
    }

    @Override
    public String getFiltro(Time valor) {
        // Unlike setValor, this needs a non-null Time. It produces the same millisecond number
        // setValor stores, so equality filters match stored rows.
        return String.valueOf(valor.toMillis(false));
    }
}
