/*
 * Enumerates the teams the app knows, tying each to a numeric id and to Android resource ids for
 * its name, its crest image and two query strings. A static block copies values() into a read-only
 * list and indexes the same constants by id in a map. So instancias() returns teams in declaration
 * order, and buscar(id) returns one team or null. getOrden uses the declaration position, not the
 * id, so the order of the constants below is part of the behaviour.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Equipo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum EquipoArgentina implements Equipo {
    /**
     * First constant: getOrden() returns 0 and instancias().get(0) is this team, while buscar(668)
     * is how it is found by id; position and id are unrelated.
     */
    ALL_BOYS(668, 
			R.string.equipo_allboys_nombre, 
			R.drawable.equipo_allboys_escudo,
			R.string.query_tribuna_tw_allBoys,
			R.string.minuto_a_minuto_allBoys),
	
    /**
     * Ordinal 1 but id 2, an example of why getOrden() must not be used where an id is expected.
     */
    ARGENTINOS(2,
			R.string.equipo_argentinos_nombre,
			R.drawable.equipo_argentinos_escudo,
			R.string.query_tribuna_tw_argentinos,
			R.string.minuto_a_minuto_argentinos),
	
	ARSENAL(3,
			R.string.equipo_arsenal_nombre,
			R.drawable.equipo_arsenal_escudo,
			R.string.query_tribuna_tw_arsenal,
			R.string.minuto_a_minuto_arsenal),
	
	ATLETICO_RAFAELA(99,
			R.string.equipo_atleticorafaela_nombre,
			R.drawable.equipo_atleticorafaela_escudo,
			R.string.query_tribuna_tw_atleticoRafaela,
			R.string.minuto_a_minuto_atleticoRafaela),
	
	BELGRANO(124,
			R.string.equipo_belgrano_nombre,
			R.drawable.equipo_belgrano_escudo,
			R.string.query_tribuna_tw_belgrano,
			R.string.minuto_a_minuto_belgrano),
	
	/**
	 * Here id and ordinal both equal 5 only because of where the constant sits; moving or
	 * inserting a constant above it changes getOrden() without touching the id.
	 */
	BOCA(5,
			R.string.equipo_boca_nombre,
			R.drawable.equipo_boca_escudo,
			R.string.query_tribuna_tw_boca,
			R.string.minuto_a_minuto_boca),
	
	COLON(6,
			R.string.equipo_colon_nombre,
			R.drawable.equipo_colon_escudo,
			R.string.query_tribuna_tw_colon,
			R.string.minuto_a_minuto_colon),
	
    ESTUDIANTES(7,
            R.string.equipo_estudiantes_nombre,
            R.drawable.equipo_estudiantes_escudo,
            R.string.query_tribuna_tw_estudiantes,
            R.string.minuto_a_minuto_estudiantes),
    
	GODOY_CRUZ(132,
			R.string.equipo_godoycruz_nombre,
			R.drawable.equipo_godoycruz_escudo,
			R.string.query_tribuna_tw_godoyCruz,
			R.string.minuto_a_minuto_godoyCruz),
	INDEPENDIENTE(10,
			R.string.equipo_independiente_nombre,
			R.drawable.equipo_independiente_escudo,
			R.string.query_tribuna_tw_independiente,
			R.string.minuto_a_minuto_independiente),
	
	LANUS(12,
			R.string.equipo_lanus_nombre,
			R.drawable.equipo_lanus_escudo,
			R.string.query_tribuna_tw_lanus,
			R.string.minuto_a_minuto_lanus),
	
	NEWELLS(13,
			R.string.equipo_newells_nombre,
			R.drawable.equipo_newells_escudo,
			R.string.query_tribuna_tw_newells,
			R.string.minuto_a_minuto_newells),
	
	QUILMES(15,
			R.string.equipo_quilmes_nombre,
			R.drawable.equipo_quilmes_escudo,
			R.string.query_tribuna_tw_quilmes,
			R.string.minuto_a_minuto_quilmes),
	
	RACING(16,
			R.string.equipo_racing_nombre,
			R.drawable.equipo_racing_escudo,
			R.string.query_tribuna_tw_racing,
			R.string.minuto_a_minuto_racing),
	
	RIVER(17,
			R.string.equipo_river_nombre,
			R.drawable.equipo_river_escudo,
			R.string.query_tribuna_tw_river,
			R.string.minuto_a_minuto_river),
	
    SAN_LORENZO(19,
            R.string.equipo_sanlorenzo_nombre,
            R.drawable.equipo_sanlorenzo_escudo,
            R.string.query_tribuna_tw_sanLorenzo,
            R.string.minuto_a_minuto_sanLorenzo),
    
	SAN_MARTIN(134,
			R.string.equipo_sanmartin_nombre,
			R.drawable.equipo_sanmartin_escudo,
			R.string.query_tribuna_tw_sanMartin,
			R.string.minuto_a_minuto_sanMartin),
	
	TIGRE(136,
			R.string.equipo_tigre_nombre,
			R.drawable.equipo_tigre_escudo,
			R.string.query_tribuna_tw_tigre,
			R.string.minuto_a_minuto_tigre),
	
	UNION(137,
			R.string.equipo_union_nombre,
			R.drawable.equipo_union_escudo,
			R.string.query_tribuna_tw_union,
			R.string.minuto_a_minuto_union),
	VELEZ(20,
			R.string.equipo_velez_nombre,
			R.drawable.equipo_velez_escudo,
			R.string.query_tribuna_tw_velez,
			R.string.minuto_a_minuto_velez),
	
	/**
	 * After VELEZ the sequence restarts at the letter A. The code never sorts, so instancias() and
	 * getOrden() follow exactly this written sequence, with ALDOSIVI at ordinal 20.
	 */
	ALDOSIVI(122,
			R.string.equipo_aldosivi_nombre,
			R.drawable.equipo_aldosivi_escudo,
			R.string.query_tribuna_tw_aldosivi,
			R.string.minuto_a_minuto_aldosivi),
	
	ALMIRANTE_BROWN(665,
			R.string.equipo_altbrown_nombre,
			R.drawable.equipo_altbrown_escudo,
			R.string.query_tribuna_tw_almiranteBrown,
			R.string.minuto_a_minuto_almiranteBrown),
	
	SPORTIVO_BELGRANO(876,
			R.string.equipo_sportivobelgrano_nombre,
			R.drawable.equipo_sportivobelgrano_escudo,
			R.string.query_tribuna_tw_sportivobelgrano,
			R.string.minuto_a_minuto_sportivobelgrano),
	
	VILLA_SAN_CARLOS(701,
			R.string.equipo_villasancarlos_nombre,
			R.drawable.equipo_villasancarlos_escudo,
			R.string.query_tribuna_tw_villasancarlos,
			R.string.minuto_a_minuto_villasancarlos),
	
	BROWN_ADROGUE(671,
			R.string.equipo_brownadrogue_nombre,
			R.drawable.equipo_brownadrogue_escudo,
			R.string.query_tribuna_tw_brownadrogue,
			R.string.minuto_a_minuto_brownadrogue),
			
	TALLERES(135,
			R.string.equipo_talleres_nombre,
			R.drawable.equipo_talleres_escudo,
			R.string.query_tribuna_tw_talleres,
			R.string.minuto_a_minuto_talleres),
	
	ATLANTA(670,
			R.string.equipo_atlanta_nombre,
			R.drawable.equipo_atlanta_escudo,
			R.string.query_tribuna_tw_atlanta,
			R.string.minuto_a_minuto_atlanta),
	
	ATLETICO_TUCUMAN(815,
			R.string.equipo_atleticotucuman_nombre,
			R.drawable.equipo_atleticotucuman_escudo,
			R.string.query_tribuna_tw_atleticoTucuman,
			R.string.minuto_a_minuto_atleticoTucuman),

	/**
	 * Id 4 is also the id of CategoriaArgentina.NACIONAL_B; the two do not clash because each enum
	 * looks up in its own map. Within this enum each id must appear once, or the later put in the
	 * static block replaces the earlier team and buscar returns only that one.
	 */
	BANFIELD(4,
			R.string.equipo_banfield_nombre,
			R.drawable.equipo_banfield_escudo,
			R.string.query_tribuna_tw_banfield,
			R.string.minuto_a_minuto_banfield),

	BOCA_UNIDOS(811,
			R.string.equipo_bocaunidos_nombre,
			R.drawable.equipo_bocaunidos_escudo,
			R.string.query_tribuna_tw_bocaUnidos,
			R.string.minuto_a_minuto_bocaUnidos),

	CHACARITA(127,
			R.string.equipo_chacarita_nombre,
			R.drawable.equipo_chacarita_escudo,
			R.string.query_tribuna_tw_chacarita,
			R.string.minuto_a_minuto_chacarita),

	CRUCERO_DEL_NORTE(839,
			R.string.equipo_crucerodelnorte_nombre,
			R.drawable.equipo_crucerodelnorte_escudo,
			R.string.query_tribuna_tw_cruceroDelNorte,
			R.string.minuto_a_minuto_cruceroDelNorte),

	DOUGLAS_HAIG(863,
			R.string.equipo_douglashaig_nombre,
			R.drawable.equipo_douglashaig_escudo,
			R.string.query_tribuna_tw_douglasHaig,
			R.string.minuto_a_minuto_douglasHaig),

	DEFENSA_Y_JUSTICIA(129,
			R.string.equipo_defensayjusticia_nombre,
			R.drawable.equipo_defensayjusticia_escudo,
			R.string.query_tribuna_tw_defensaYJusticia,
			R.string.minuto_a_minuto_defensaYJusticia),

	DEPORTIVO_MELO(678,
			R.string.equipo_deportivomerlo_nombre,
			R.drawable.equipo_deportivomerlo_escudo,
			R.string.query_tribuna_tw_deportivoMerlo,
			R.string.minuto_a_minuto_deportivoMerlo),
    
	DESAMPARADOS(827,
			R.string.equipo_desamparados_nombre,
			R.drawable.equipo_desamparados_escudo,
			R.string.query_tribuna_tw_desamparados,
			R.string.minuto_a_minuto_desamparados),
    
	FERRO(131,
			R.string.equipo_ferro_nombre,
			R.drawable.equipo_ferro_escudo,
			R.string.query_tribuna_tw_ferro,
			R.string.minuto_a_minuto_ferro),
	
	GIMNASIA_LA_PLATA(8,
			R.string.equipo_gimansialaplata_nombre,
			R.drawable.equipo_gimnasialaplata_escudo,
			R.string.query_tribuna_tw_gimnasiaLP,
			R.string.minuto_a_minuto_gimnasiaLP),

	GIMNASIA_JUJUY(102,
			R.string.equipo_gimnasiajujuy_nombre,
			R.drawable.equipo_gimnasiajujuy_escudo,
			R.string.query_tribuna_tw_gimnasiaJujuy,
			R.string.minuto_a_minuto_gimnasiaJujuy),

	GUILLERMO_BROWN(662,
			R.string.equipo_guillermobrown_nombre,
			R.drawable.equipo_guillermobrown_escudo,
			R.string.query_tribuna_tw_guillermoBrown,
			R.string.minuto_a_minuto_guillermoBrown),

	HURACAN(100,
			R.string.equipo_huracan_nombre,
			R.drawable.equipo_huracan_escudo,
			R.string.query_tribuna_tw_huracan,
			R.string.minuto_a_minuto_huracan),

	INDEPENDIENTE_MENDOZA(664,
			R.string.equipo_independientemendoza_nombre,
			R.drawable.equipo_independientemendoza_escudo,
			R.string.query_tribuna_tw_independienteMendoza,
			R.string.minuto_a_minuto_independienteMendoza),

	INSTITUTO(11,
			R.string.equipo_institutocordoba_nombre,
			R.drawable.equipo_institutocordoba_escudo,
			R.string.query_tribuna_tw_instituto,
			R.string.minuto_a_minuto_instituto),
    
	NUEVA_CHICAGO(128,
			R.string.equipo_nuevachicago_nombre,
			R.drawable.equipo_nuevachicago_escudo,
			R.string.query_tribuna_tw_nuevaChicago,
			R.string.minuto_a_minuto_nuevaChicago),
    
	OLIMPO(14,
			R.string.equipo_olimpo_nombre,
			R.drawable.equipo_olimpo_escudo,
			R.string.query_tribuna_tw_olimpo,
			R.string.minuto_a_minuto_olimpo),
    
	PATRONATO(869,
			R.string.equipo_patronato_nombre,
			R.drawable.equipo_patronato_escudo,
			R.string.query_tribuna_tw_patronato,
			R.string.minuto_a_minuto_patronato),

	/**
	 * Ordinal 46 with id 18: buscar(18) and instancias().get(46) reach the same constant.
	 */
	ROSARIO_CENTRAL(18,
			R.string.equipo_rosariocentral_nombre,
			R.drawable.equipo_rosariocentral_escudo,
			R.string.query_tribuna_tw_rosarioCentral,
			R.string.minuto_a_minuto_rosarioCentral),

	SARMIENTO(142,
			R.string.equipo_sarmiento_nombre,
			R.drawable.equipo_sarmiento_escudo,
			R.string.query_tribuna_tw_sarmiento,
			R.string.minuto_a_minuto_sarmiento),

	GUARANI_ANTONIO_FRANCO(859,
			R.string.equipo_guarani_antonio_franco_nombre,
			R.drawable.equipo_guarani_escudo,
			R.string.query_tribuna_tw_guaraniAntonioFranco,
			R.string.minuto_a_minuto_guaraniAntonioFranco),

	SANTAMARINA_DE_TANDIL(826,
			R.string.equipo_santamarina_nombre,
			R.drawable.equipo_santamarina_escudo,
			R.string.query_tribuna_tw_santamarina,
			R.string.minuto_a_minuto_santamarina),

	TEMPERLEY(682,
			R.string.equipo_temperley_nombre,
			R.drawable.equipo_temperley_escudo,
			R.string.query_tribuna_tw_temperley,
			R.string.minuto_a_minuto_temperley),
		
	/**
	 * Ids need not be contiguous or ordered: 1554 sits between 682 and 1485 in the list, and
	 * buscar only needs an exact key match.
	 */
	ATLETICO_PARANA(1554, 
			R.string.equipo_atletico_parana_nombre, 
			R.drawable.equipo_atleticoparana_escudo, 
			R.string.query_tribuna_tw_atleticoparana, 
			R.string.minuto_a_minuto_atleticoparana),
			
	CENTRAL_CORDOBA(1485, 
			R.string.equipo_central_cordoba_nombre, 
			R.drawable.equipo_centralcordoba_escudo,
			R.string.query_tribuna_tw_centralcordoba, 
			R.string.minuto_a_minuto_centralcordoba),
			
	GIMNASIA_MENDOZA(816, 
			R.string.equipo_gimnasia_mendoza_nombre, 
			R.drawable.equipo_gimnasiamendoza_escudo, 
			R.string.query_tribuna_tw_gimnasiamendoza, 
			R.string.minuto_a_minuto_gimnasiamendoza),
	
	JUVENTUD_UNIDA(860, 
			R.string.equipo_juventud_unida_nombre, 
			R.drawable.equipo_juventudunida_escudo, 
			R.string.query_tribuna_tw_juventudunida, 
			R.string.minuto_a_minuto_juventudunida),
			
	LOS_ANDES(140, 
			R.string.equipo_los_andes_nombre, 
			R.drawable.equipo_losandes_escudo, 
			R.string.query_tribuna_tw_losandes, 
			R.string.minuto_a_minuto_losandes),
			
	ESTUDIANTES_SAN_LUIS(1428, 
			R.string.equipo_estudiantes_san_luis_nombre, 
			R.drawable.equipo_estudiantessanluis_escudo, 
			R.string.query_tribuna_tw_estudiantessanluis, 
			R.string.minuto_a_minuto_estudiantessanluis),
			
	UNION_MAR_DEL_PLATA(1315, 
			R.string.equipo_union_mar_del_plata_nombre, 
			R.drawable.equipo_unionmardelplata_escudo, 
			R.string.query_tribuna_tw_unionmardelplata, 
			R.string.minuto_a_minuto_unionmardelplata),
		
	VILLA_DALMINE(700, 
			R.string.equipo_villa_dalmine_nombre, 
			R.drawable.equipo_villadalmine_escudo, 
			R.string.query_tribuna_tw_villadalmine, 
			R.string.minuto_a_minuto_villadalmine),
	
	/**
	 * Id 1 but ordinal 59, so buscar(1) and instancias().get(59) both return this constant.
	 */
	ALMAGRO(1, 
			R.string.equipo_almagro_nombre, 
			R.drawable.equipo_almagro_escudo, 
			R.string.query_tribuna_tw_almagro, 
			R.string.minuto_a_minuto_almagro),

	/**
	 * Last constant, ordinal 60. Adding teams after it leaves every existing getOrden() value
	 * unchanged, whereas inserting one earlier shifts all later values by one.
	 */
	JUVENTUD_UNIDA_SL(821, 
			R.string.equipo_juventud_unida_sl_nombre, 
			R.drawable.equipo_juventudunidasl_escudo, 
			R.string.query_tribuna_tw_juventudunidasl, 
			R.string.minuto_a_minuto_juventudunidasl);
	
    /**
     * Read-only view over a copy of values(), in declaration order, so index i holds the team
     * whose getOrden() is i.
     */
    private static final List<Equipo> instancias;
    /**
     * A mutable HashMap, but private and written only in the static block, so after class
     * initialisation it serves as a fixed id index.
     */
    private static final Map<Integer, Equipo> instanciasPorId;
    
    static {
        // The static block runs after every constant above has been constructed, so values() is
        // complete here. Java requires the enum constants to come first and runs static
        // initialisers in textual order.
        EquipoArgentina[] valores = values();
        List<Equipo> equipos = new ArrayList<Equipo>(valores.length);
        Collections.addAll(equipos, valores); 
        // The list is wrapped before the map loop, and the loop reads the wrapped list. Both hold
        // the same constants, so the order of these steps does not change the result.
        instancias = Collections.unmodifiableList(equipos);

        instanciasPorId = new HashMap<Integer, Equipo>(valores.length);
        for (Equipo instancia : instancias) {
            // put replaces on equal keys, so a duplicated id would keep only the later constant in
            // the map while both stayed in instancias().
            instanciasPorId.put(instancia.getId(), instancia);
        }
    }

    /**
     * Stored as Integer though passed as int, so getId() never returns null.
     */
    private final Integer id;
    /**
     * These four hold Android resource ids from R, not text or image data; callers must resolve
     * them through Resources or a Context to get the actual strings and drawable.
     */
    private final int nombre;
    private final int escudo;
    private final int queryTribunaTwittera;
    private final int queryMinutoAMinuto;

	/**
	 * Enum constructors are implicitly private, so only the constants above create instances; the
	 * int id is boxed into the Integer field.
	 */
	EquipoArgentina (
			int id,
			int nombre,
			int escudo,
			int queryTribunaTwittera,
			int queryMinutoAMinuto){
		
		// Only field assignments happen here, so a wrong resource id surfaces only when a caller
		// resolves it.
		this.id = id;
		this.nombre = nombre;
		this.escudo = escudo;
		this.queryTribunaTwittera = queryTribunaTwittera;
		this.queryMinutoAMinuto = queryMinutoAMinuto;
	}

	@Override
	public Integer getId() {
		return id;
	}

	@Override
	public int getNombre() {
		return nombre;
	}

	@Override
	public int getEscudo() {
		return escudo;
	}
	
	@Override
	public int getQueryTribunaTwittera() {
		return queryTribunaTwittera;
	}
	
	@Override
	public int getQueryMinutoAMinuto() {
		return queryMinutoAMinuto;
	}

	/**
	 * Returns the declaration position, starting at 0, not the id: VELEZ gives 19 although its id
	 * is 20.
	 */
	@Override
	public int getOrden() {
		return ordinal();
	}	

	/**
	 * Takes an Integer: null or an unknown id gives null, since HashMap.get returns null for
	 * absent keys, so callers must check the result.
	 */
	public static Equipo buscar(Integer id) {
	    return instanciasPorId.get(id);
	}
	
	/**
	 * Returns the same shared unmodifiable list on every call; callers that need to sort or filter
	 * it must copy it first.
	 */
	public static List<Equipo> instancias() {
	    return instancias;
	}
}
