/*
 * Stores an Equipo as its integer id in an INTEGER column and resolves it back through the shared
 * AdministradorDeEquipos instance when reading.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeEquipos;

class ColumnaEquipo extends ColumnaBasica<Equipo> {

    public ColumnaEquipo(Tabla tabla, String nombre) {
        super(tabla, nombre);
    }

    @Override
    public String getTipo() {
        return TIPO_INTEGER;
    }

    @Override
    public Equipo getValor(Cursor cursor) {
        int idEquipo = cursor.getInt(getIndice());
        return AdministradorDeEquipos.instancia().buscarEquipo(idEquipo);
    }

    @Override
    public void setValor(ContentValues valores, Equipo valor) {
        valores.put(getNombre(), valor.getId());
    }

    @Override
    public String getFiltro(Equipo valor) {
        // A null team filters as "0". Otherwise the id goes through String.valueOf, so a team with
        // id 7 yields "7".
        return String.valueOf(valor != null ? valor.getId() : "0");
    }
}
