/*
 * Stores a Categoria as its integer id in an INTEGER column, and when reading turns the id back
 * into a Categoria through the shared AdministradorDeCompetencias instance.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

import android.content.ContentValues;
import android.database.Cursor;

import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeCompetencias;

class ColumnaCategoria extends ColumnaBasica<Categoria> {

    public ColumnaCategoria(Tabla tabla, String nombre) {
        super(tabla, nombre);
    }

    @Override
    public String getTipo() {
        return TIPO_INTEGER;
    }

    @Override
    public Categoria getValor(Cursor cursor) {
        int idCategoria = cursor.getInt(getIndice());
        // The result is whatever buscarCategoria returns for the stored id; no check is made here.
        return AdministradorDeCompetencias.instancia().buscarCategoria(idCategoria);
    }

    @Override
    public void setValor(ContentValues valores, Categoria valor) {
        // valor must not be null, since its id is read directly; getFiltro has the same
        // requirement.
        valores.put(getNombre(), valor.getId());
    }

    @Override
    public String getFiltro(Categoria valor) {
        return String.valueOf(valor.getId());
    }
}
