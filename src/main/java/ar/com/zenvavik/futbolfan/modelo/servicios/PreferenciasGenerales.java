package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.content.Context;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.Periodicidad;

/**
 * Each field registers itself during field initialization, in declaration order. The quoted
 * strings are the stored keys, so changing one loses the value already saved under it. Field names
 * and keys do not always match: CHEQUEO_VERSIONES_ULTIMO_ANIO is stored as
 * "chequeo_versiones_ultimo_mes". Indexed items store each entry under prefix + index, for example
 * "seguir_a_todos_los_equipos_" + 2. REG_ID has no default, so it is null and existe() is false
 * until a value is saved.
 */
public class PreferenciasGenerales extends Preferencias {

    // COMPARTIDO

    public final Item<Integer> VISTAS_GOLES = crearItemInteger("visitas_goles", R.integer.visitas_goles);
    /**
     * Boolean defaults are read from resources at construction. A missing resource id fails here,
     * not at first use.
     */
    public final Item<Boolean> ESTADO_TRACKING = crearItemBoolean("estadoTracking", R.bool.estadoTracking);
    public final Item<Boolean> NOTIFICACIONES_EXTRA = crearItemBoolean("notificacionesExtra", R.bool.notificacionesExtra);

    // PREFERENCIAS

    // EQUIPOS SELECCIONADOS
    public final ItemIndexado<Integer> EQUIPO = crearItemIndexadoInteger("equipo_categoria_", R.integer.equipo);

    // CATEGORIA SELECCIONADA
    public final Item<Integer> CATEGORIA = crearItemInteger("categoria", R.integer.categoria);

    // URL PARTIDOS EN VIVO
    public final Item<String> RESULTADOS_EN_VIVO_URL = crearItemString("resultados_en_vivo_url_2", R.string.resultados_en_vivo_url);

    // PERIODICIDAD VERIFICACION PARTIDOS EN VIVO
    public final Item<Periodicidad> RESULTADOS_EN_VIVO_PERIODICIDAD = crearItemPeriodicidad("resultados_en_vivo_frecuencia", R.string.resultados_en_vivo_frecuencia);

    // EQUIPOS PARA NOTIFICAR
    public final Item<String> RESULTADOS_EN_VIVO_EQUIPOS = crearItemString("resultados_en_vivo_equipos", R.string.resultados_en_vivo_equipos);

    // USAR LED RESULTADOS EN VIVO
    public final Item<Boolean> RESULTADOS_EN_VIVO_LED = crearItemBoolean("resultados_en_vivo_led", R.bool.resultados_en_vivo_led);

    // VIBRAR RESULTADOS EN VIVO
    public final Item<Boolean> RESULTADOS_EN_VIVO_VIBRADOR = crearItemBoolean("resultados_en_vivo_vibrar", R.bool.resultados_en_vivo_vibrar);

    // RINGTONE RESULTADOS EN VIVO
    public final Item<String> RESULTADOS_EN_VIVO_RINGTONE = crearItemString("resultados_en_vivo_ringtone", R.string.resultados_en_vivo_ringtone);

    // ULTIMA NOTIFICACION RESULTADOS EN VIVO
    public final Item<String> RESULTADOS_EN_VIVO_FECHA_ULTIMA_NOTIFICACION = crearItemString("resultados_en_vivo_fecha_ultima_notificacion", R.string.resultados_en_vivo_fecha_ultima_notificacion);

    // URL ACTUALIZAR PARTIDOS
    public final Item<String> ACTUALIZAR_PARTIDOS_URL = crearItemString("actualizar_partidos_url_2", R.string.actualizar_partidos_url);

    // TOKEN VERIFICACION PARTIDOS
    public final Item<String> ACTUALIZAR_PARTIDOS_TOKEN = crearItemString("actualizar_partidos_token_3", R.string.actualizar_partidos_token);

    // PERIODICIDAD VERIFICACION PARTIDOS
    public final Item<Periodicidad> ACTUALIZAR_PARTIDOS_PERIODICIDAD = crearItemPeriodicidad("actualizar_partidos_periodicidad", R.string.actualizar_partidos_periodicidad);

    // LISTADO DE CATEGORIAS
    public final ItemMultivaluado<Integer> ACTUALIZAR_PARTIDOS_CATEGORIAS = crearItemMultivaluadoInteger("actualizar_partidos_categorias");

    // MOSTRAR SUGERENCIA DE VOTACION
    public final Item<Boolean> MOSTRAR_SUGERENCIA_PARA_VOTACION = crearItemBoolean("mostrar_sugerencia_para_votacion", R.bool.mostrar_sugerencia_para_votacion);

    // CUENTA PARA MOSTRAR LA SUGERENCIA DE VOTACION
    public final Item<Integer> CUENTA_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION = crearItemInteger("cuenta_para_mostrar_sugerencia_de_votacion", R.integer.cuenta_para_mostrar_sugerencia_de_votacion);

    // CANTIDAD DE VECES PARA MOSTRAR SUGERENCIA DE VOTACION
    public final Item<Integer> CANTIDAD_DE_VECES_PARA_MOSTRAR_SUGERENCIA_DE_VOTACION = crearItemInteger("cantidad_de_veces_para_mostrar_sugerencia_de_votacion", R.integer.cantidad_de_veces_para_mostrar_sugerencia_de_votacion);

    // MOSTRAR SUGERENCIA DE NUEVA FUNCIONALIDAD "CAMPAÑA EN POSICIONES"
    public final Item<Boolean> MOSTRAR_NUEVA_FUNCIONALIDAD_CAMPANIA_EN_POSICIONES = crearItemBoolean("mostrar_nueva_funcionalidad_campania_en_posiciones", R.bool.mostrar_nueva_funcionalidad_campania_en_posiciones);

    // MOSTRAR SUGERENCIA DE NUEVA FUNCIONALIDAD "CAMBIO DE CATEGORIA"
    public final Item<Boolean> MOSTRAR_NUEVA_FUNCIONALIDAD_CAMBIO_CATEGORIA = crearItemBoolean("mostrar_nueva_funcionalidad_cambio_categoria", R.bool.mostrar_nueva_funcionalidad_cambio_categoria);

    // URL DETALLES PARTIDO
    public final Item<String> DETALLES_PARTIDO_URL = crearItemString("detalles_partido_url_2", R.string.detalles_partido_url);

    // URL PARA CHEQUEO DE VERSIONES
    public final Item<String> CHEQUEO_VERSIONES_URL = crearItemString("chequeo_versiones_url_2", R.string.chequeo_versiones_url);

    // DIA DE LA ULTIMA COMPROBACION DE VERSIONES
    public final Item<Integer> CHEQUEO_VERSIONES_DIA_DEL_ANIO = crearItemInteger("chequeo_versiones_dia_del_anio", R.integer.chequeo_versiones_ultima_comprobacion_dia_del_anio);

    // AÑO DE LA ULTIMA COMPROBACION DE VERSIONES
    public final Item<Integer> CHEQUEO_VERSIONES_ULTIMO_ANIO = crearItemInteger("chequeo_versiones_ultimo_mes", R.integer.chequeo_versiones_ultima_comprobacion_anio);

    // URLS DE MENSAJES
    public final Item<String> MENSAJES_URL = crearItemString("mensajes_url_2", R.string.mensajes_url);

    // EQUIPOS QUE SE SIGUE TODO SU CALENDARIO
    public final ItemIndexado<Boolean> SEGUIR_A_TODOS_LOS_EQUIPOS_DE_LA_CATEGORIA = crearItemIndexadoBoolean("seguir_a_todos_los_equipos_", R.bool.seguir_a_todos_los_equipos);

    // ID DE REGISTRACION
    public final Item<String> REG_ID = crearItemString("reg_id");

    // VERSION DE LA APP
    public final Item<Integer> APP_VERSION = crearItemInteger("app_version", R.integer.app_version_default);

    // URL CAMPAÑA DE GOLEADOR
    public final Item<String> CAMPANIA_GOLEADOR_URL = crearItemString("campania_goleador_url_2", R.string.campania_goleador_url);

    // URL RESULTADO PARCIAL DE PARTIDO
    public final Item<String> RESULTADO_PARCIAL_URL = crearItemString("resultado_parcial_url_2", R.string.resultado_parcial_url);

    /**
     * Field initializers run after super(context) returns, so context and preferences are already
     * set when the items register. cargar is not called here: until the caller calls it, every
     * item holds its resource default.
     */
    public PreferenciasGenerales(Context context) {
        super(context);
    }

}
