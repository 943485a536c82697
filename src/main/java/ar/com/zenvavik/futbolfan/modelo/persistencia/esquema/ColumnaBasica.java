/*
 * Shared base for the column types, holding the name, position and key and unique flags, while
 * each subclass supplies the SQL type and the value conversions.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia.esquema;

abstract class ColumnaBasica<T> implements Columna<T> {
    
    protected static final String TIPO_TEXT = "TEXT";
    protected static final String TIPO_INTEGER = "INTEGER";

    private final String nombre;
    private final int indice;
    private boolean clave;
    private boolean unico;

    /**
     * Because the column registers with the table inside the constructor, its index is the table's
     * column count at that moment. Creation order therefore decides both the CREATE TABLE order
     * and the cursor position read later.
     */
    public ColumnaBasica(Tabla tabla, String nombre) {
        this.nombre = nombre;
        this.indice = tabla.agregarColumna(this);
        this.clave = false;
    }
    
    public int getIndice() {
        return indice;
    }
    
    public String getNombre() {
        return nombre;
    }
    
    public String getDefinicion() {
        return getNombre() + " " + getTipo();
    }
    
    public boolean isClave() {
        return clave;
    }
    
    public Columna<T> setClave() {
        this.clave = true;
        return this;
    }
    
    public boolean isUnico() {
        return unico;
    }

    public Columna<T> setUnico() {
        this.unico = true;
        return this;
    }
    
    public final String toString() {
        return getNombre();
    }
    
}
