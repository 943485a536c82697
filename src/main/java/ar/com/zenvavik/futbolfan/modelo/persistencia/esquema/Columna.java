/*
 * Typed table column that knows its position and SQL type, copies a value into ContentValues,
 * reads it back from a Cursor and formats it as filter text.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;

public interface Columna<T> {

    int getIndice();

    String getNombre();

    String getTipo();

    String getDefinicion();

    void setValor(ContentValues contentValues, T valor);

    T getValor(Cursor cursor);

    String getFiltro(T valor);

    boolean isClave();

    Columna<T> setClave();

    boolean isUnico();

    Columna<T> setUnico();

    String toString();
    
}
