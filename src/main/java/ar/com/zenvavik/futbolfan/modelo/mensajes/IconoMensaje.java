/*
 * Lists the icons a message may show, each pairing a string resource used as its identifier with a
 * drawable resource. Two maps, filled once during class initialization, serve the lookups: one
 * from constant to drawable for obtenerIcono, one from string resource to constant for
 * obtenerIconoMensajePorIdentificador. Both lookups fall back to DESCONOCIDO instead of returning
 * null.
 */
package ar.com.zenvavik.futbolfan.modelo.mensajes;

import ar.com.zenvavik.futbolfan.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Enumeración con todos los iconos de mensajes posibles.
 *
 */
public enum IconoMensaje {
	/**
	 * DESCONOCIDO reuses the same string and drawable resources as DIALOGO_1, so it shows the same
	 * icon as that constant.
	 */
	DESCONOCIDO(R.string.icono_dialogo_1,
			R.drawable.mensaje_dialogo1),

	AGENDA(R.string.icono_agenda, R.drawable.mensaje_agenda),
	ALERTA(R.string.icono_alerta, R.drawable.mensaje_alerta),
	ARCHIVO(R.string.icono_archivo, R.drawable.mensaje_archivo),
	BANDEJA_ENTRADA(R.string.icono_bandeja_entrada, R.drawable.mensaje_bandeja_entrada),
	BANDERA(R.string.icono_bandera, R.drawable.mensaje_bandera),
	BANDERIN(R.string.icono_banderin, R.drawable.mensaje_banderin),
	BLANCO(R.string.icono_blanco, R.drawable.mensaje_blanco),
	BRUJULA(R.string.icono_brujula, R.drawable.mensaje_brujula),
	CALCULADORA(R.string.icono_calculadora, R.drawable.mensaje_calculadora),
	CAMISETA(R.string.icono_camiseta, R.drawable.mensaje_camiseta),
	CLIP(R.string.icono_clip, R.drawable.mensaje_clip),
	COMPARTIR(R.string.icono_compartir, R.drawable.mensaje_compartir),
	COPA(R.string.icono_copa, R.drawable.mensaje_copa),
	CRONOMETRO(R.string.icono_cronometro, R.drawable.mensaje_cronometro),
	DADOS(R.string.icono_dados, R.drawable.mensaje_dados),
	DIALOGO_1(R.string.icono_dialogo_1, R.drawable.mensaje_dialogo1),
	DIALOGO_2(R.string.icono_dialogo_2, R.drawable.mensaje_dialogo2),
	ESTADISTICA_1(R.string.icono_estadistica_1, R.drawable.mensaje_estadisticas),
	ESTADISTICA_2(R.string.icono_estadistica_2, R.drawable.mensaje_estadistica2),
	ESTRATEGIA(R.string.icono_estrategia, R.drawable.mensaje_estrategia),
	ESTRELLA(R.string.icono_estrella, R.drawable.mensaje_estrella),
	ETIQUETA(R.string.icono_etiqueta, R.drawable.mensaje_etiqueta),
	FACEBOOK(R.string.icono_facebook, R.drawable.mensaje_facebook),
	FOTO(R.string.icono_foto, R.drawable.mensaje_foto),
	HERRAMIENTA(R.string.icono_herramienta, R.drawable.mensaje_herramienta),
	LAMPARA(R.string.icono_lampara, R.drawable.mensaje_lampara),
	LIBRO(R.string.icono_libro, R.drawable.mensaje_libro),
	LOCALIZACION(R.string.icono_localizacion, R.drawable.mensaje_localizacion),
	LUPA(R.string.icono_lupa, R.drawable.mensaje_lupa),
	ME_GUSTA(R.string.icono_me_gusta, R.drawable.mensaje_me_gusta),
	NOTICIA(R.string.icono_noticia, R.drawable.mensaje_noticias),
	OJO(R.string.icono_ojo, R.drawable.mensaje_ojo),
	PARAGUAS(R.string.icono_paraguas, R.drawable.mensaje_paraguas),
	POP(R.string.icono_pop, R.drawable.mensaje_pop),
	PREGUNTA(R.string.icono_pregunta, R.drawable.mensaje_pregunta),
	RAYOS(R.string.icono_rayos, R.drawable.mensaje_rayos),
	REGALO(R.string.icono_regalo, R.drawable.mensaje_regalo),
	RELOJ(R.string.icono_reloj, R.drawable.mensaje_reloj),
	SOBRE(R.string.icono_sobre, R.drawable.mensaje_sobre),
	TV(R.string.icono_tv, R.drawable.mensaje_tv),
	TWITTER_1(R.string.icono_twitter_1, R.drawable.mensaje_twitter1),
	TWITTER_2(R.string.icono_twitter_2, R.drawable.mensaje_twitter2),
	USUARIO(R.string.icono_usuario, R.drawable.mensaje_usuario),
	USUARIOS(R.string.icono_usuarios, R.drawable.mensaje_usuarios),
	WOW(R.string.icono_wow, R.drawable.mensaje_wow),
	;

	/**
	 * String resource id; read only as the key of the identifier map, and no getter exposes it.
	 */
	private final int identificador;
	private final int iconoAsociado;


	private IconoMensaje(int identificador, int iconoAsociado) {
		this.identificador = identificador;
		this.iconoAsociado = iconoAsociado;
	}

	/**
	 * Returns the same drawable id that obtenerIcono gives for a non-null constant, without going
	 * through the map.
	 */
	public int getIconoAsociado() {
		return iconoAsociado;
	}


	/**
	 * Maps each constant to its drawable resource id; the loop below gives every constant an
	 * entry.
	 */
	private static final Map<IconoMensaje, Integer> instanciasPorIconoAsociado;
	/**
	 * Maps a string resource id to its constant; when two constants share an id, the one put last
	 * keeps the entry.
	 */
	private static final Map<Integer, IconoMensaje> instanciasPorIdentificador;
	static {
		IconoMensaje[] instancias = IconoMensaje.values();
		instanciasPorIconoAsociado = new HashMap<>(instancias.length);
		instanciasPorIdentificador = new HashMap<>(instancias.length);
		for(IconoMensaje i: instancias) {
			instanciasPorIconoAsociado.put(i, i.iconoAsociado);
		}
		// Running in declaration order means DIALOGO_1, declared after DESCONOCIDO with the same
		// string resource, replaces it here, so looking up icono_dialogo_1 yields DIALOGO_1.
		for(IconoMensaje i: instancias) {
			instanciasPorIdentificador.put(i.identificador, i);
		}
	}

	/**
	 * Busca el IconoAsociado con el parámetro iconoMensaje, usando el mapa de
	 * instancias por iconoAsociado.
	 * 
	 * @param iconoMensaje
	 * @return
	 */
	public static Integer obtenerIcono(IconoMensaje iconoMensaje) {
		// Every constant has an entry, so only a null argument misses; it then gets the drawable
		// of DESCONOCIDO, the dialogue icon.
		Integer icono = instanciasPorIconoAsociado.get(iconoMensaje);
		if (icono == null) {
			icono = instanciasPorIconoAsociado.get(DESCONOCIDO);
		}
		return icono;
	}

	/**
	 * Busca el IconoMensaje con el identificador solicitado, usando el mapa de instancias
	 * por identificador.
	 * 
	 * @param identificador
	 * @return
	 */
	public static IconoMensaje obtenerIconoMensajePorIdentificador(int identificador) {
		// Any id used by no constant, such as 0, yields DESCONOCIDO; the int is boxed to Integer
		// for the lookup.
		IconoMensaje iconoMensaje = instanciasPorIdentificador.get(identificador);
		if (iconoMensaje == null) {
			iconoMensaje = DESCONOCIDO;
		}
		return iconoMensaje;
	}
}
