/*
 * Keeps typed settings in Android's default SharedPreferences. A subclass builds its items through
 * the crearItem factories, and each top-level item adds itself to the items list when it is
 * constructed. cargar() reads every registered item from storage. set, agregar and remover record
 * the item in itemsModificados. persistir() then opens an editor, writes only the recorded items,
 * clears the record and commits. Reads and writes of item state synchronize on the outer
 * Preferencias instance. An indexed item keeps each index under its own key and writes its list of
 * indices under the base name.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ar.com.zenvavik.futbolfan.modelo.entidades.Periodicidad;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.regex.Pattern;

public abstract class Preferencias {

    /**
     * Written after every element and used as the Scanner delimiter when reading, so {3,7} is
     * stored as "3,7," and read back as 3 and 7; the trailing separator yields no extra token.
     */
    protected static final String SEPARADOR = ",";
    protected static final Pattern PATRON_SEPARADOR = Pattern.compile(SEPARADOR);

    public interface Item<T> {

        void set(T valor);

        T get();

        String getNombre();

        boolean existe();

    }

    public interface ItemIndexado<T> {

        void set(Integer indice, T valor);

        T get(Integer indice);

        String getNombre();

        boolean existe();

        Set<T> getValores();

    }

    public interface ItemMultivaluado<T> {

        void agregar(T valor);

        void remover(T valor);

        String concatenar();

        Set<T> get();

    }

    /**
     * Used only to resolve the resource ids of default values.
     */
    private Context context;

    /**
     * Holds only top-level items, in construction order; indexed subitems are created with
     * esSubitem true and stay out of it.
     */
    protected List<ItemBasico<?>> items;
    /**
     * A set, so an item changed several times before persistir is written once.
     */
    protected Set<ItemBasico<?>> itemsModificados;

    protected SharedPreferences preferences;
    /**
     * Assigned at the start of persistir, and every item's persistir writes through it, so item
     * persistir methods only work when called from here.
     */
    protected SharedPreferences.Editor preferencesEditor;

    public Preferencias(Context context) {
        this.context = context;
        items = new LinkedList<ItemBasico<?>>();
        itemsModificados = new HashSet<ItemBasico<?>>();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The editor must exist before any item writes, and the record is cleared before commit, so a
     * later set starts a fresh batch.
     */
    public synchronized void persistir() {

        preferencesEditor = preferences.edit();

        for (ItemBasico<?> parametro : itemsModificados) {
            parametro.persistir();
        }

        itemsModificados.clear();

        preferencesEditor.commit();
    }

    protected synchronized void agregar(ItemBasico<?> item) {
        this.items.add(item);
    }

    /**
     * Overwrites in-memory values with stored ones, or with defaults when a key is absent. It
     * leaves itemsModificados untouched, so an item changed before cargar is still written on the
     * next persistir, using the reloaded value.
     */
    public synchronized void cargar() {
        for (ItemBasico<?> item : items) {
            item.cargar();
        }
    }

    protected String getRecursoString(int idRecurso) {
        return context.getString(idRecurso);
    }

    protected int getRecursoInteger(int idRecurso) {
        return context.getResources().getInteger(idRecurso);
    }

    protected boolean getRecursoBoolean(int idRecurso) {
        return context.getResources().getBoolean(idRecurso);
    }

    protected Item<String> crearItemString(String nombre, int idRecursoValorPorDefecto) {
        return new ItemString(nombre, idRecursoValorPorDefecto);
    }

    /**
     * With no resource the default is null, so existe() is false until the item is set or a stored
     * value is loaded.
     */
    protected Item<String> crearItemString(String nombre) {
        return new ItemString(nombre);
    }

    protected Item<Boolean> crearItemBoolean(String nombre, int idRecursoValorPorDefecto) {
        return new ItemBoolean(nombre, idRecursoValorPorDefecto);
    }

    protected Item<Integer> crearItemInteger(String nombre, int idRecursoValorPorDefecto) {
        return new ItemInteger(nombre, idRecursoValorPorDefecto);
    }

    protected Item<URL> crearItemUrl(String nombre, int idRecursoValorPorDefecto) {
        return new ItemUrl(nombre, idRecursoValorPorDefecto);
    }

    protected Item<Periodicidad> crearItemPeriodicidad(String nombre, int idRecursoValorPorDefecto) {
        return new ItemPeriodicidad(nombre, idRecursoValorPorDefecto);
    }

    protected ItemIndexado<Integer> crearItemIndexadoInteger(String nombre, int idRecursoValorPorDefecto) {
        return new ItemIndexadoInteger(nombre, idRecursoValorPorDefecto);
    }

    protected ItemIndexado<Boolean> crearItemIndexadoBoolean(String nombre, int idRecursoValorPorDefecto) {
        return new ItemIndexadoBoolean(nombre, idRecursoValorPorDefecto);
    }

    protected ItemMultivaluado<Integer> crearItemMultivaluadoInteger(String nombre) {
        return new ItemMultivaluadoInteger(nombre);
    }

    /**
     * The value starts as the default. Registration happens inside this constructor, before the
     * subclass constructor body runs; ItemUrl depends on this order to fill valorPorDefecto
     * afterwards.
     */
    private abstract class ItemBasico<T> implements Preferencias.Item<T> {

        protected final String nombre;
        protected T valorPorDefecto;
        protected T valor;

        protected ItemBasico(String nombre, T valorPorDefecto) {
            this(nombre, valorPorDefecto, false);
        }

        protected ItemBasico(String nombre, T valorPorDefecto, boolean esSubitem) {
            this.nombre = nombre;
            this.valorPorDefecto = valorPorDefecto;
            this.valor = this.valorPorDefecto;
            if (!esSubitem) {
                agregar(this);
            }
        }

        /**
         * Records the item as modified even when the new value equals the old one.
         */
        public final void set(T valor) {
            synchronized (Preferencias.this) {
                this.valor = valor;
                itemsModificados.add(this);
            }
        }

        public final T get() {
            synchronized (Preferencias.this) {
                return this.valor;
            }
        }

        public String getNombre() {
            return nombre;
        }

        public boolean existe() {
            synchronized (Preferencias.this) {
                return valor != null;
            }
        }

        protected abstract void persistir();

        protected abstract void cargar();

        public String toString() {
            return nombre + ":" + valor;
        }

    }

    private class ItemString extends ItemBasico<String> {

        private ItemString(String nombre, int idRecursoValorPorDefecto) {
            super(nombre, getRecursoString(idRecursoValorPorDefecto));
        }

        private ItemString(String nombre) {
            super(nombre, null);
        }

        @Override
        protected void persistir() {
            preferencesEditor.putString(nombre, valor);
        }

        @Override
        protected void cargar() {
            // Falls back to the resource default when the key has never been stored.
            valor = preferences.getString(nombre, valorPorDefecto);
        }
    }

    private class ItemBoolean extends ItemBasico<Boolean> {

        private ItemBoolean(String nombre, int idRecursoValorPorDefecto) {
            super(nombre, getRecursoBoolean(idRecursoValorPorDefecto));
        }

        private ItemBoolean(String nombre, int idRecursoValorPorDefecto, boolean esSubitem) {
            super(nombre, getRecursoBoolean(idRecursoValorPorDefecto), esSubitem);
        }

        @Override
        protected void persistir() {
            preferencesEditor.putBoolean(nombre, valor);
        }

        @Override
        protected void cargar() {
            valor = preferences.getBoolean(nombre, valorPorDefecto);
        }
    }

    private class ItemInteger extends ItemBasico<Integer> {

        private ItemInteger(String nombre, int idRecursoValorPorDefecto) {
            super(nombre, getRecursoInteger(idRecursoValorPorDefecto));
        }

        private ItemInteger(String nombre, int idRecursoValorPorDefecto, boolean esSubitem) {
            super(nombre, getRecursoInteger(idRecursoValorPorDefecto), esSubitem);
        }

        @Override
        protected void persistir() {
            preferencesEditor.putInt(nombre, valor);
        }

        @Override
        protected void cargar() {
            valor = preferences.getInt(nombre, valorPorDefecto);
        }
    }

    private class ItemUrl extends ItemBasico<URL> {

        /**
         * The superclass gets null because the URL must be parsed first. A malformed resource
         * string makes toUrl throw IllegalArgumentException, so construction fails.
         */
        private ItemUrl(String nombre, int idRecursoValorPorDefecto) {
            super(nombre, null);
            String valorPorDefecto = getRecursoString(idRecursoValorPorDefecto);
            if (valorPorDefecto != null) {
                this.valorPorDefecto = toUrl(valorPorDefecto);
            }
        }

        @Override
        protected void persistir() {
            preferencesEditor.putString(nombre, valor.toString());
        }

        @Override
        protected void cargar() {
            // The value is stored as text; an absent key falls back to the parsed default.
            String url = preferences.getString(nombre, null);
            if (url != null) {
                valor = toUrl(url);
            } else {
                valor = valorPorDefecto;
            }
        }

        private URL toUrl(String url) {
            try {
                return new URL(url);
            } catch (MalformedURLException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    private class ItemPeriodicidad extends ItemBasico<Periodicidad> {

        private ItemPeriodicidad(String nombre, int idRecursoValorPorDefecto) {
            super(nombre, Periodicidad.buscar(getRecursoString(idRecursoValorPorDefecto)));
        }

        @Override
        protected void persistir() {
            preferencesEditor.putString(nombre, valor.getKey());
        }

        @Override
        protected void cargar() {
            String valor = preferences.getString(nombre, null);
            // The local variable shadows the field, so the field is assigned through this.valor.
            this.valor = valor != null ? Periodicidad.buscar(valor) : this.valorPorDefecto;
        }
    }

    /**
     * Its own String value "" is never used; it stores only the index list. Each index is a
     * subitem under the key nombre+indice, so "equipo_categoria_" with index 2 uses
     * "equipo_categoria_2".
     */
    private abstract class ItemIndexadoBasico<T> extends ItemBasico<String> implements ItemIndexado<T> {

        /**
         * Shadows the outer items list and maps each index to its lazily created subitem.
         */
        private final Map<Integer, ItemBasico<T>> items = new HashMap<Integer, ItemBasico<T>>();
        protected final int idRecursoValorPorDefecto;

        protected ItemIndexadoBasico(String nombre, int idRecursoValorPorDefecto) {
            super(nombre, "");
            this.idRecursoValorPorDefecto = idRecursoValorPorDefecto;
        }

        protected abstract ItemBasico<T> crearItem(String nombre);

        /**
         * The subitem's own set also records the subitem in itemsModificados, so both the parent
         * and the subitem are written on persistir.
         */
        public final void set(Integer indice, T valor) {
            synchronized (Preferencias.this) {
                Preferencias.Item<T> item = getItem(indice);
                item.set(valor);
                itemsModificados.add(this);
            }

        }

        private String getNombre(Integer indice) {
            return nombre + indice;
        }

        public final T get(Integer indice) {
            synchronized (Preferencias.this) {
                return getItem(indice).get();
            }
        }

        /**
         * Because the result is a set, equal values from different indices collapse into one.
         * Indices that were never set or loaded hold the default.
         */
        public final Set<T> getValores() {
            Set<T> valores = new HashSet<T>();
            synchronized (Preferencias.this) {
                for (Preferencias.Item<T> item : this.items.values()) {
                    valores.add(item.get());
                }
                return valores;
            }
        }

        /**
         * An unknown index creates a subitem holding the resource default. This means get on any
         * index also registers it for the next persistir of the index list.
         */
        private final ItemBasico<T> getItem(Integer indice) {
            synchronized (Preferencias.this) {
                ItemBasico<T> item = items.get(indice);
                if (item == null) {
                    item = crearItem(getNombre(indice));
                    items.put(indice, item);
                }
                return item;
            }
        }

        /**
         * Indices 1 and 4 produce "1,4," under nombre plus the keys nombre1 and nombre4. The order
         * follows HashMap iteration.
         */
        @Override
        protected void persistir() {
            StringBuilder valor = new StringBuilder();
            for (Map.Entry<Integer, ItemBasico<T>> parametro : items.entrySet()) {
                valor.append(parametro.getKey()).append(SEPARADOR);
                parametro.getValue().persistir();
            }
            preferencesEditor.putString(nombre, valor.toString());
        }

        @Override
        protected void cargar() {
            // A token that is not an integer makes nextInt throw. Indices already in the map but
            // missing from storage keep their in-memory values.
            Scanner scanner = new Scanner(preferences.getString(nombre, ""));
            scanner.useDelimiter(PATRON_SEPARADOR);
            while (scanner.hasNext()) {
                int indice = scanner.nextInt();
                getItem(indice).cargar();
            }
        }
    }

    private class ItemIndexadoInteger extends ItemIndexadoBasico<Integer> {

        protected ItemIndexadoInteger(String nombre, int idRecursoValorPorDefecto) {
            super(nombre, idRecursoValorPorDefecto);
        }

        @Override
        protected ItemBasico<Integer> crearItem(String nombre) {
            // true keeps the subitem out of the outer items list, so it is loaded and written only
            // through its parent.
            return new ItemInteger(nombre, idRecursoValorPorDefecto, true);
        }

    }

    private class ItemIndexadoBoolean extends ItemIndexadoBasico<Boolean> {

        protected ItemIndexadoBoolean(String nombre, int idRecursoValorPorDefecto) {
            super(nombre, idRecursoValorPorDefecto);
        }

        @Override
        protected ItemBasico<Boolean> crearItem(String nombre) {
            return new ItemBoolean(nombre, idRecursoValorPorDefecto, true);
        }

    }

    /**
     * The default and the current value are the same HashSet instance. get() returns that live
     * set, and changing it directly bypasses itemsModificados.
     */
    private class ItemMultivaluadoInteger extends ItemBasico<Set<Integer>> implements ItemMultivaluado<Integer> {

        protected ItemMultivaluadoInteger(String nombre) {
            super(nombre, new HashSet<Integer>());

        }

        @Override
        protected void persistir() {
            preferencesEditor.putString(nombre, concatenar());
        }

        @Override
        protected void cargar() {
            // Cleared first so entries that are no longer stored do not survive a reload.
            this.valor.clear();
            Scanner scanner = new Scanner(preferences.getString(nombre, ""));
            scanner.useDelimiter(PATRON_SEPARADOR);
            while (scanner.hasNext()) {
                Integer parte = scanner.nextInt();
                this.valor.add(parte);
            }
        }

        public void agregar(Integer valor) {
            synchronized (Preferencias.this) {
                // Only a real change records the item, so adding an existing value or removing a
                // missing one triggers no write.
                if (this.valor.add(valor)) {
                    itemsModificados.add(this);
                }
            }
        }

        public void remover(Integer valor) {
            synchronized (Preferencias.this) {
                if (this.valor.remove(valor)) {
                    itemsModificados.add(this);
                }
            }
        }

        /**
         * {5,9} gives "5,9,", and an empty set gives "".
         */
        public String concatenar() {
            StringBuilder valorString = new StringBuilder();
            for (Integer parte : this.valor) {
                valorString.append(parte).append(SEPARADOR);
            }
            return valorString.toString();
        }
    }

}
