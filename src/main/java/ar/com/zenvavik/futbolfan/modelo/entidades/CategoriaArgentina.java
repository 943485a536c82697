/*
 * Defines the fixed set of Argentine league categories, each with a numeric id, a string resource
 * for its name, its number of rounds, a video search strategy and whether players are rated. A
 * static block indexes every constant by id for buscar. It then builds the public list from the
 * same constants minus the two Nacional B zones. So buscar(-101) finds NACIONAL_B_ZONA_A, while
 * instancias() holds only PRIMERA_A and NACIONAL_B.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.secciones.detalles.BusquedaVideoYouTubeNacionalBStrategy;
import ar.com.zenvavik.futbolfan.secciones.detalles.BusquedaVideoYouTubePrimeraDivisionStrategy;
import ar.com.zenvavik.futbolfan.secciones.detalles.BusquedaVideoYouTubeStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum CategoriaArgentina implements Categoria {
    PRIMERA_A(1,
            R.string.categoria_primera_a_nombre,
            30,
            new BusquedaVideoYouTubePrimeraDivisionStrategy(),
            true),
    NACIONAL_B(4,
            R.string.categoria_nacional_b_nombre,
            46,
            new BusquedaVideoYouTubeNacionalBStrategy(),
            false),
    /**
     * Negative ids keep the zone entries apart from the listed categories' ids. Ids must stay
     * unique, since a repeated id would make the later constant overwrite the earlier one in
     * instanciasPorId.
     */
    NACIONAL_B_ZONA_A(-101,
            R.string.categoria_nacional_b_zona_a_nombre,
            23,
            new BusquedaVideoYouTubeNacionalBStrategy(),
            false),
    NACIONAL_B_ZONA_B(-102,
            R.string.categoria_nacional_b_zona_b_nombre,
            23,
            new BusquedaVideoYouTubeNacionalBStrategy(),
    		false);

    private static final Map<Integer, Categoria> instanciasPorId;
    private static final List<Categoria> instancias;

    private final Integer id;
    private final int nombre;
    private final int cantidadDeFechas;
    private final BusquedaVideoYouTubeStrategy busquedaVideoYouTubeStrategy;
    private final boolean calificaJugadores;
    
    // Inicializador estático (que corre la primera vez que la clase es
    // cargada por el classloader) donde se pone la lógica compleja
    // de inicialización de la enum.
    static {
        CategoriaArgentina[] valores = values();
        List<Categoria> categorias = new ArrayList<Categoria>(valores.length);
        Collections.addAll(categorias, valores);

        instanciasPorId = new HashMap<Integer, Categoria>(valores.length);
        for (Categoria instancia : categorias) {
            // The map is filled before the zones are removed below; filling it afterwards would
            // make buscar return null for -101 and -102.
            instanciasPorId.put(instancia.getId(), instancia);
        }

        // Las zonas de Nacional B se quitan de la lista de instancias,
        // pero se pueden seguir buscando por id.
        categorias.remove(NACIONAL_B_ZONA_A);
        categorias.remove(NACIONAL_B_ZONA_B);
        // Wrapping makes instancias() read-only for callers: add or remove on it throws
        // UnsupportedOperationException.
        instancias = Collections.unmodifiableList(categorias);
    }

    private CategoriaArgentina(int id,
    		int nombre,
    		int cantidadDeFechas,
    		BusquedaVideoYouTubeStrategy busquedaVideoYouTubeStrategy,
    		boolean calificaJugadores) {
        this.id = id;
        this.nombre = nombre;
        this.cantidadDeFechas = cantidadDeFechas;
        this.busquedaVideoYouTubeStrategy = busquedaVideoYouTubeStrategy;
        this.calificaJugadores = calificaJugadores;
    }

    @Override
    public Integer getId() {
        return this.id;
    }

    @Override
    public int getNombre() {
        return this.nombre;
    }

    @Override
    public int getCantidadDeFechas() {
        return this.cantidadDeFechas;
    }
    
    @Override
    public BusquedaVideoYouTubeStrategy getBusquedaVideoYouTubeStrategy() {
        return busquedaVideoYouTubeStrategy;
    }    
    
    public static Categoria buscar(int id) {
        // The int is boxed to Integer for the lookup; an id not in the enum returns null rather
        // than throwing.
        return instanciasPorId.get(id);
    }
    
    public static List<Categoria> instancias() {
        return instancias;
    }

	@Override
	public boolean getCalificaJugadores() {
		return calificaJugadores;
	}
}
