/*
 * Acts as the app's single entry point over stored football data: it builds one persistence
 * service, hands it to each data administrator, wires them into the match-update runner, and
 * exposes queries for teams, matches, standings, scorers and messages. The configuration, the
 * tracker and the current championship are created lazily and cached. This object observes both
 * the update runner and the configuration, so championship updates and category or team changes
 * clear the cached championship and push a fresh one into the fixture. Followed teams are kept in
 * preferences as one comma-separated id string. Remote match, scorer and partial-result details
 * are built fresh on each request.
 */
package ar.com.zenvavik.futbolfan.modelo.servicios;

import android.content.Context;
import android.text.format.DateUtils;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Cursor;
import ar.com.zenvavik.futbolfan.modelo.DetallesCampaniaGoleador;
import ar.com.zenvavik.futbolfan.modelo.DetallesPartido;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.Fecha;
import ar.com.zenvavik.futbolfan.modelo.Fixture;
import ar.com.zenvavik.futbolfan.modelo.Goleador;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.Posicion;
import ar.com.zenvavik.futbolfan.modelo.ResultadoParcialDePartido;
import ar.com.zenvavik.futbolfan.modelo.Util;
import ar.com.zenvavik.futbolfan.modelo.excepciones.ConexionException;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeCompetencias;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeEquipos;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeGoleadores;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDeMensajes;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDePartidos;
import ar.com.zenvavik.futbolfan.modelo.persistencia.AdministradorDePosiciones;
import ar.com.zenvavik.futbolfan.modelo.persistencia.CursorMensaje;
import ar.com.zenvavik.futbolfan.modelo.persistencia.ServicioDePersistencia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Observer of match updates and of configuration changes; only championship updates and category
 * or team changes react, each by rebuilding the cached championship.
 */
public class FutbolFan implements ActualizarPartidos.Observador, Configuracion.Observador {

	private ConfiguracionLocal configuracion;
	private ServicioDePersistencia persistencia;
	private ActualizarPartidos actualizarPartidos;
	private AdministradorDeEquipos administradorDeEquipos;
	private AdministradorDeCompetencias administradorDeCompetencias;
	private AdministradorDePartidos administradorDePartidos;
	private AdministradorDePosiciones administradorDePosiciones;
	private AdministradorDeGoleadores administradorDeGoleadores;
	/**
	 * Cached championship for the configured category; null until first read or after a reset, and
	 * rebuilt by getCampeonato().
	 */
	private Campeonato campeonato;
	private PreferenciasGenerales preferencias;
	private AdministradorDeMensajes administradorDeMensajes;
	private Fixture fixture;
	private Tracker tracker;
	private Context context;
	
	/**
	 * Order matters: preferences are loaded before anything reads them, every administrator gets
	 * the persistence service before use, and actualizarPartidos must exist before registrar(this)
	 * delegates to it. The configuration is created before the fixture because getCampeonato()
	 * reads its category.
	 */
	public FutbolFan(Context context) {
		this.context = context;
		this.preferencias = new PreferenciasGenerales(this.context);
		this.preferencias.cargar();
		this.persistencia = new ServicioDePersistencia(this.context);
		// The team administrator comes from instancia() rather than a constructor, and is then
		// given this instance's persistence service.
		this.administradorDeEquipos = AdministradorDeEquipos.instancia();
		this.administradorDeEquipos.setServicioDePersistencia(this.persistencia);
		this.administradorDeCompetencias = new AdministradorDeCompetencias();
		this.administradorDeCompetencias.setServicioDePersistencia(this.persistencia);
		this.administradorDePartidos = new AdministradorDePartidos();
		this.administradorDePartidos.setServicioDePersistencia(this.persistencia);
		this.administradorDePosiciones = new AdministradorDePosiciones();
		this.administradorDePosiciones.setServicioDePersistencia(this.persistencia);
		this.administradorDeGoleadores = new AdministradorDeGoleadores();
		this.administradorDeGoleadores.setServicioDePersistencia(this.persistencia);
		this.administradorDeMensajes = new AdministradorDeMensajes();
		this.administradorDeMensajes.setServicioDePersistencia(this.persistencia);
		this.actualizarPartidos = new ActualizarPartidos(this.preferencias, this.administradorDeCompetencias, this.administradorDeEquipos, this.administradorDePartidos, this.administradorDePosiciones, this.administradorDeGoleadores);
		this.registrar(this);
		// Called for its side effect: it creates the configuration and registers this object as
		// its observer.
		this.getConfiguracion();
		this.fixture = new FixtureLiga(this.administradorDePartidos, this.getCampeonato());
	}
	
	public PreferenciasGenerales getPreferencias() {
		return preferencias;
	}
	
	/**
	 * Created once; registering only on creation keeps this object from being added twice as an
	 * observer.
	 */
	public ConfiguracionLocal getConfiguracion() {
		if (null == this.configuracion) {
			this.configuracion = new ConfiguracionLocal(this.preferencias);
			this.configuracion.registrar(this);
		}
		return this.configuracion;
	}
	
	public Tracker getTracker() {
		if (this.tracker == null) {
			this.tracker = new Tracker(this.context, this.preferencias);
		}
		return this.tracker;
	}
	
	public Cursor<Equipo> getEquipos(Categoria categoria) {
		return this.administradorDeEquipos.buscarEquipos(categoria);
	}
	
	public Cursor<Equipo> getEquipos() {
		return this.administradorDeEquipos.buscarEquipos();
	}

	/**
	 * Replaces the whole followed list; an empty selection stores an empty string.
	 */
	public void actualizarEquiposSeguidos(List<Equipo> equiposSeleccionados) {
		String equipos = construirPreferenciaEquiposASeguir(equiposSeleccionados);
		this.preferencias.RESULTADOS_EN_VIVO_EQUIPOS.set(equipos);
		this.preferencias.persistir();
	}

	/**
	 * Each id is followed by a comma, so teams 3 and 7 give "3,7,"; obtenerEquiposSeguidos relies
	 * on split dropping that trailing empty piece.
	 */
	private String construirPreferenciaEquiposASeguir(List<Equipo> equiposSeleccionados) {
		StringBuilder equipos = new StringBuilder();
		for (Equipo equipo : equiposSeleccionados) {
			equipos.append(equipo.getId());
			equipos.append(",");
		}
		return equipos.toString();
	}

	/**
	 * Adds one team to the list already stored instead of replacing it.
	 */
	public void agregarEquipoASeguir(Equipo equipo) {
		String equipos = obtenerNuevaListaDeEquiposSeguidos(equipo);
		this.preferencias.RESULTADOS_EN_VIVO_EQUIPOS.set(equipos);
		this.preferencias.persistir();
	}

	public void agregarEquiposASeguir(Categoria categoria) {
		String equipos = obtenerNuevaListaDeEquiposSeguidos(categoria);
		this.preferencias.RESULTADOS_EN_VIVO_EQUIPOS.set(equipos);
		this.preferencias.persistir();
	}

	/**
	 * Ids are compared as strings, so a team already followed is kept once and keeps its place.
	 */
	private String obtenerNuevaListaDeEquiposSeguidos(Equipo equipo) {
		List<String> idsEquipos = obtenerEquiposSeguidos();
		if (!idsEquipos.contains(String.valueOf(equipo.getId()))) {
			idsEquipos.add(String.valueOf(equipo.getId()));
		}
		return construirPreferenciaEquiposASeguirConIds(idsEquipos);
	}

	/**
	 * Like the single team, a team already followed is not added again.
	 */
	private String obtenerNuevaListaDeEquiposSeguidos(Categoria categoria) {
		List<String> idsEquipos = obtenerEquiposSeguidos();
		Cursor<Equipo> equipos = getEquipos(categoria);
		while (equipos.siguiente()) {
			String idEquipo = String.valueOf(equipos.obtener().getId());
			if (!idsEquipos.contains(idEquipo)) {
				idsEquipos.add(idEquipo);
			}
		}
		return construirPreferenciaEquiposASeguirConIds(idsEquipos);
	}

	/**
	 * String.split drops trailing empty strings, so "3,7," gives [3, 7]. An empty stored value
	 * gives one empty entry [""], which is dropped. The copy into ArrayList allows add().
	 */
	private List<String> obtenerEquiposSeguidos() {
		String[] equipos = this.preferencias.RESULTADOS_EN_VIVO_EQUIPOS.get().split(",");
		List<String> idsEquipos = new ArrayList<String>(Arrays.asList(equipos));
		idsEquipos.remove("");
		return idsEquipos;
	}

	/**
	 * Same format as construirPreferenciaEquiposASeguir, but starting from ids that are already
	 * strings.
	 */
	private String construirPreferenciaEquiposASeguirConIds(List<String> idsEquiposSeleccionados) {
		StringBuilder equipos = new StringBuilder();
		for (String idEquipo : idsEquiposSeleccionados) {
			equipos.append(idEquipo);
			equipos.append(",");
		}
		return equipos.toString();
	}

	/**
	 * Returns null when the fixture has no current round or no team is configured.
	 */
	public Partido getPartidoRelevante() {
		Fecha fechaActual = this.fixture.getFechaActual();
		Equipo equipoSeleccionado = this.getConfiguracion().getEquipo();
		Partido partidoRelevante = null;
		if (null != fechaActual && null != equipoSeleccionado) {
			partidoRelevante = this.administradorDePartidos.buscarPartidoRelevante(fechaActual, equipoSeleccionado, getCampeonato());
		}
		return partidoRelevante;
	}
	
	public Fixture getFixture() {
		return fixture;
	}
	
	/**
	 * Round number 1 or lower has no earlier round, so the result is null without a lookup; fecha
	 * must not be null.
	 */
	public Partido getPartidoAnterior(Fecha fecha) {
		Partido partidoAnterior = null;
		if (fecha.getNumero() > 1) {
			Equipo equipoSeleccionado = this.getConfiguracion().getEquipo();
			if (null != equipoSeleccionado) {
				partidoAnterior = this.administradorDePartidos.buscarPartidoAnterior(fecha, equipoSeleccionado, getCampeonato());
			}
		}
		return partidoAnterior; 
	}
	
	public Partido getPartidoSiguiente(Fecha fecha) {
		Partido partidoSiguiente = null;
		// The fixture is reinitialised first, so tieneFechaSiguiente() checks the fixture's own
		// state, not the fecha argument.
		this.fixture.inicializar();
		if (this.fixture.tieneFechaSiguiente()) {
			Equipo equipoSeleccionado = this.getConfiguracion().getEquipo();
			if (null != equipoSeleccionado) {
				partidoSiguiente = this.administradorDePartidos.buscarPartidoSiguiente(fecha, equipoSeleccionado, getCampeonato());
			}
		}
		return partidoSiguiente; 
	}
	
	public boolean actualizarPartidos() {
		return this.actualizarPartidos.ejecutar();
	}
	
	public boolean estaActualizandoPartidos() {
		return this.actualizarPartidos.isEjecutandose();
	}
	
	public void registrar(ActualizarPartidos.Observador observador) {
		this.actualizarPartidos.registrar(observador);
	}
	
	/**
	 * A missing championship yields the shared empty cursor instead of a query; the cast is
	 * unchecked.
	 */
	public Cursor<Posicion> getPosiciones() {
		Campeonato campeonato = this.getCampeonato();
		return (campeonato != null) ? this.administradorDePosiciones.buscarPosiciones(campeonato) : (Cursor<Posicion>)Cursor.VACIO;
	}
	
	public Cursor<Posicion> getPosiciones(Campeonato campeonato) {
		return (campeonato != null) ? this.administradorDePosiciones.buscarPosiciones(campeonato) : (Cursor<Posicion>)Cursor.VACIO;
	}

	public Campeonato getCampeonato(Categoria categoria) {
		return this.administradorDeCompetencias.buscarCampeonato(categoria);
	}
	
	public Categoria getCategoria(Long idCampeonato) {
		return this.administradorDeCompetencias.buscarCategoria(idCampeonato);
	}

	public Categoria buscarCategoria(Equipo equipo) {
		return this.administradorDeEquipos.buscarCategoria(equipo);
	}
	
	/**
	 * Returns an empty list when the configured team has no position in the current championship.
	 */
	public List<Posicion> getPosicionesRelevantes() {
		Campeonato campeonato = this.getCampeonato();
		Equipo miEquipo = this.getConfiguracion().getEquipo();
		Cursor<Posicion> posicionMiEquipo = this.administradorDePosiciones.buscarPosicion(campeonato, miEquipo);
		List<Posicion> posiciones = new LinkedList<Posicion>();
		
		if (posicionMiEquipo.siguiente()) {
			Posicion posicion = posicionMiEquipo.desprender();
			Cursor<Posicion> posicionesRelevantes;
			if (posicion.getZona() != null) {
				 posicionesRelevantes = this.administradorDePosiciones.buscarPosicionesRelevantesPorZona(campeonato, miEquipo, posicion.getZona());
				 posiciones = transformarALista(posicionesRelevantes);
				// When the team's zone list does not include its own row, the last row is dropped
				// and the team's row is appended, so a list of five becomes the first four plus
				// the team. contains() depends on Posicion equality.
				if(!posiciones.contains(posicion)) {
					posiciones = posiciones.subList(0, posiciones.size() - 1);					
					posiciones.add(posicion);
				}
			}
			else {
				posicionesRelevantes = this.administradorDePosiciones.buscarPosicionesRelevantes(campeonato, miEquipo);	
				posiciones = transformarALista(posicionesRelevantes);
			}
		}
		
		return posiciones;
	}
	
	/**
	 * Drains the cursor into a new list, in cursor order.
	 */
	private List<Posicion> transformarALista(Cursor<Posicion> posicionCursor) {
		List<Posicion> posiciones = new LinkedList<Posicion>();
		
		while (posicionCursor.siguiente()) {
			posiciones.add(posicionCursor.obtener());
		}
		
		return posiciones;
	}
	
	public Cursor<Goleador> getGoleadores() {
		return administradorDeGoleadores.buscarGoleadores(this.getCampeonato());
	}
	
	public Cursor<Goleador> getGoleadoresRelevantes() {
		return administradorDeGoleadores.buscarGoleadoresRelevantes(this.getCampeonato(), this.getConfiguracion().getEquipo());
	}
	
	public Cursor<Posicion> getPromedios() {
		return this.administradorDePosiciones.buscarPromedios(this.getCampeonato());
	}
	
	/**
	 * A null result is not cached, so each call queries again until a championship exists for the
	 * category.
	 */
	public Campeonato getCampeonato() {
		if (null == this.campeonato) {
			Categoria categoria = this.getConfiguracion().getCategoria();
			this.campeonato = this.administradorDeCompetencias.buscarCampeonato(categoria);
		}
		return this.campeonato;
	}
	
	public List<Categoria> getCategorias() {
		return administradorDeCompetencias.getCategorias();
	}

	/**
	 * Match, standings, scorer and venue updates need no action here; only championship updates
	 * reset the cache.
	 */
	@Override
	public void partidosActualizados() {

	}

	@Override
	public void posicionesActualizadas() {

	}

	@Override
	public void goleadoresActualizados() {

	}

	@Override
	public void campeonatosActualizados() {
		actualizarCampeonato();
	}

	@Override
	public void plazasActualizadas() { 

	}

	@Override
	public void cambioCategoria(Configuracion configuracion) {
		actualizarCampeonato();
	}
	
	@Override
	public void cambioEquipo(Configuracion configuracion) {
		actualizarCampeonato();
	}
	
	/**
	 * Clearing the field forces getCampeonato() to look up the championship for the current
	 * category, and the fixture gets that new value so its rounds follow the configuration.
	 */
	private void actualizarCampeonato() {		
		this.campeonato = null;
		this.fixture.setCampeonato(getCampeonato());
	}
	
	public boolean hayCampeonato() {
		return this.getCampeonato() != null;
	}
	
	public Cursor<Partido> getPartidosIniciados() {
		return this.administradorDePartidos.buscarPartidosIniciados();
	}

	/**
	 * Cycles through the selected teams in the set's iteration order: with {A, B, C}, current A
	 * gives B and current C wraps to A. With one team the current team is used. If the current
	 * team is not found, or nothing is selected, equipoSiguiente stays null and null is passed to
	 * buscarCategoria. With more than one selection, a team must be configured.
	 */
	public Categoria buscarSiguienteCategoria() {
		Equipo equipoActual = getConfiguracion().getEquipo();
		Equipo equipoSiguiente = null;
		Equipo primerEquipoIteracion = null;
		Set<Equipo> equiposSeleccionados = getConfiguracion().getEquipos();
		boolean encontrado = false;
		
		if (equiposSeleccionados.size() > 1) {
			Iterator<Equipo> iterador = equiposSeleccionados.iterator();
			int pos = 0;
			while (iterador.hasNext() && !encontrado) {
				Equipo equipoIteracion = iterador.next();
				if (pos == 0) { primerEquipoIteracion = equipoIteracion; }
				pos++;
				if(equipoIteracion.getId().equals(equipoActual.getId())) {
					encontrado = true;
					if (!iterador.hasNext()) {
						equipoSiguiente = primerEquipoIteracion;
					} else {
						equipoSiguiente = iterador.next();
					}
				}
			}	
		} else if (equiposSeleccionados.size() == 1) {
			equipoSiguiente = equipoActual;
		}
		
		return this.administradorDeEquipos.buscarCategoria(equipoSiguiente);
	}

	public Fecha buscarUltimaFechaDelCampeonato(Campeonato campeonato) {
		return this.administradorDePartidos.buscarUltimaFechaDelCampeonato(campeonato);
	}
	
	public String crearMensajeDeTiempoDePartidoEnJuego(Partido partido){
		String retorno = "";
		long minutosTranscurridosDelSubEstado;
		long minutosEnJuegoAMostrar;
		int resourceId;
		if (partido.getFechaActualizacionSubEstadoPartido() != null && partido.getSubEstadoPartido() != null){
			// Both times are cut down to whole minutes before subtracting, so an update at
			// 15:30:50 read at 16:02:10 gives 962 − 930 = 32 minutes.
			minutosTranscurridosDelSubEstado = ((Util.instancia().ahora().toMillis(false)/DateUtils.MINUTE_IN_MILLIS) - (partido.getFechaActualizacionSubEstadoPartido().toMillis(false)/DateUtils.MINUTE_IN_MILLIS));
			switch (partido.getSubEstadoPartido()) {
			case INICIO_PARTIDO:
				resourceId = R.string.resumen_partido_en_juego_primer_tiempo_acronimo;
				// In the first half, 0–45 minutes shows the acronym with the minute, 46–55 is held
				// at 45', and anything else, including negative values, shows the acronym alone.
				if(0<=minutosTranscurridosDelSubEstado && minutosTranscurridosDelSubEstado<=45){
					minutosEnJuegoAMostrar = minutosTranscurridosDelSubEstado;
					retorno = context.getString(resourceId) +" - "+ minutosEnJuegoAMostrar + "'";
				}else if(45<minutosTranscurridosDelSubEstado && minutosTranscurridosDelSubEstado<=55){
					retorno = context.getString(resourceId) + " - 45'";
				}else{
					retorno = context.getString(resourceId);
				}
				break;
			case FIN_DEL_1ER_TIEMPO:
				resourceId = R.string.resumen_partido_en_juego_entre_tiempo_acronimo;
				// Half-time uses a 15-minute window: 0–15 shows the minute, 16–25 is held at 15',
				// and anything else shows the acronym only.
				if(0<=minutosTranscurridosDelSubEstado && minutosTranscurridosDelSubEstado<=15){
					minutosEnJuegoAMostrar = minutosTranscurridosDelSubEstado;
					retorno = context.getString(resourceId) +" - "+ minutosEnJuegoAMostrar + "'";
				}else if(15<minutosTranscurridosDelSubEstado && minutosTranscurridosDelSubEstado<=25){
					retorno = context.getString(resourceId) +" - 15'";	
				}else{
					retorno = context.getString(resourceId);
				}
				break;
			case COMIENZO_DEL_2DO_TIEMPO:
				resourceId = R.string.resumen_partido_en_juego_segundo_tiempo_acronimo;
				if(0<=minutosTranscurridosDelSubEstado && minutosTranscurridosDelSubEstado<=45){
					minutosEnJuegoAMostrar = minutosTranscurridosDelSubEstado;
					retorno = context.getString(resourceId) +" - "+ minutosEnJuegoAMostrar+"'";
				}else if(45<minutosTranscurridosDelSubEstado && minutosTranscurridosDelSubEstado<=55){
					retorno = context.getString(resourceId) +" - 45'";
				}else{
					retorno = context.getString(resourceId);
				}
				break;
			// Other sub-states, and a match without a sub-state or its update time, give an empty
			// string.
			default:
				break;
			}
		}
		return retorno;
	}

	/**
	 * Builds a new remote details object on each call; ConexionException is declared for that
	 * construction.
	 */
	public DetallesPartido getDetalles(Long idPartido) throws ConexionException {
		return new DetallesPartidoRemoto(idPartido, preferencias,administradorDeEquipos, administradorDePartidos);
	}

	public Partido getPartido(Long idPartido) {
		return this.administradorDePartidos.buscarPartido(idPartido);
	}

	public AdministradorDeMensajes getAdministradorDeMensajes() {
		return administradorDeMensajes;
	}
    
    public CursorMensaje getMensajesPosicionSuperior() {
		// A team must be configured.
		return administradorDeMensajes.buscarMensajesActivosPosicionSuperior((long) getConfiguracion().getEquipo().getId().intValue());
	}
    
    /**
     * Same lookup as the upper-position messages but for the lower position; the team id goes
     * through intValue() before being widened to long.
     */
    public CursorMensaje getMensajesPosicionInferior() {
		return administradorDeMensajes.buscarMensajesActivosPosicionInferior((long) getConfiguracion().getEquipo().getId().intValue());
	}

	/**
	 * Needs a current championship, because its id is read directly from getCampeonato().
	 */
	public DetallesCampaniaGoleador getDetallesGoleador(String nombreGoleador) throws ConexionException {
		return new DetallesCampaniaGoleadorRemoto(nombreGoleador, administradorDeEquipos, administradorDePartidos,
				this.preferencias,this.getCampeonato().getId());
	}

	/**
	 * Builds a new remote partial result for the given match and goal on each call.
	 */
	public ResultadoParcialDePartido getResultadoParcialParaPartido(Long idPartido, Long idGol) throws ConexionException {
		return new ResultadoParcialDePartidoRemoto(idPartido, idGol, this.preferencias);
	}
}
