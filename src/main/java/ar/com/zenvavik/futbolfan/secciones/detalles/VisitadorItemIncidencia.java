/*
 * Fills one row of a match's incident list for a goal, a sanction or a substitution, using the
 * visitor pattern, and wires the goal row's share and video buttons. setViewItem must come first
 * for each row: it caches and hides the optional child views. The matching visitar then sets
 * crest, minute and icon through shared helpers and shows its own views. One instance keeps a map
 * from each goal to the score right after it, built as goals are first visited, so the scores come
 * out right only when goals are visited in the order they were scored. Goal rows get a Twitter
 * share listener and, once enough time has passed and a network is up, a listener that starts
 * VerGolYouTubeTask.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.Tiempo;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Cambio;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Gol;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Incidencia;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Sancion;
import ar.com.zenvavik.futbolfan.modelo.incidencias.Visitador;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class VisitadorItemIncidencia implements Visitador{

	private View viewItem;
	
	private ImageView viewIncidenciaTwitter;
	private ImageView viewIncidenciaGol;
	private TextView  viewDescripcion;
	private TextView  viewJugador;
	private TextView  viewJugadorEntra;
	private TextView  viewJugadorSale;
	/**
	 * Running score per goal, keyed by Gol. It lives as long as this visitor, so filling a goal's
	 * row again reuses the cached score instead of recounting it.
	 */
	private Map<Gol, ResultadoParcial> resultadoParcial = new HashMap<Gol, ResultadoParcial>();
	private ActividadDetallesPartido actividad;
	/**
	 * Supplies the local team for score counting and the kickoff time for the video delay.
	 */
	private Partido partido;
	
	public VisitadorItemIncidencia(ActividadDetallesPartido actividad, Partido partido){
		this.actividad = actividad;
		this.partido = partido;
	}
	
	public void setViewItem(View viewItem){
		
		this.viewItem = viewItem;
		
		this.viewDescripcion = TextView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaDescripcion));
		this.viewDescripcion.setVisibility(View.GONE);
		this.viewJugador     = TextView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaJugador));
		this.viewJugador.setVisibility(View.GONE);
		this.viewJugadorEntra = TextView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaJugadorEntra));
		this.viewJugadorEntra.setVisibility(View.GONE);
		this.viewJugadorSale = TextView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaJugadorSale));
		this.viewJugadorSale.setVisibility(View.GONE);
		this.viewIncidenciaTwitter     = ImageView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaTwitter));
		this.viewIncidenciaTwitter.setVisibility(View.GONE);
		this.viewIncidenciaGol     = ImageView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaGol));
		this.viewIncidenciaGol.setVisibility(View.GONE);

	}
	
	/**
	 * Crest and minute are set for every incident. These views are looked up on each call rather
	 * than cached by setViewItem.
	 */
	protected void cargar(Incidencia incidencia) {
		
		ImageView viewEscudo = ImageView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaEquipo));
		viewEscudo.setImageResource(incidencia.getEquipo().getEscudo());
		
		TextView viewTiempoDeJuego = TextView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaTiempoEnJuego));
		viewTiempoDeJuego.setText(incidencia.getTiempoDeJuego(actividad));
		
	}

	@Override
	public void visitar(Gol gol) {
		
		cargar(gol);
		
		// A new goal's score is the count of already cached goals per side plus this one. For
		// example, with one local goal cached, a visitor goal becomes 1-1. Any team not equal to
		// the local one counts as visitor.
		if (!resultadoParcial.containsKey(gol)) {
			Integer golesLocal = 0;
			Integer golesVisitante = 0;
			for (Gol each : resultadoParcial.keySet()) {
				if (each.getEquipo().equals(partido.getLocal())) {
					golesLocal++;
				} else {
					golesVisitante++;
				}
			}
			if (gol.getEquipo().equals(partido.getLocal())) {
				golesLocal++;
			} else {
				golesVisitante++;
			}
			ResultadoParcial parcial = new ResultadoParcial(golesLocal, golesVisitante);
			resultadoParcial.put(gol, parcial);
		}
		
		// The map entry above must exist before cargarBotonesSociales, which reads it for the
		// tweet and the video search.
		setIcono(R.drawable.incidencia_gol);
		setDescripcion(gol.getTipo().getDescripcion());
		setJugador(gol.getJugador());
		cargarBotonesSociales(gol);
	}

	@Override
	public void visitar(Sancion sancion) {
		cargar(sancion);
		// Both the icon and the text come from the sanction's tipo, whereas goals use a fixed
		// icon.
		setIcono(sancion.getTipo().getIcono());
		setDescripcion(sancion.getTipo().getDescripcion());
		setJugador(sancion.getJugador());
	}

	@Override
	public void visitar(Cambio cambio) {
		cargar(cambio);
		setIcono(R.drawable.incidencia_cambio);
		// Substitutions use the in and out views instead of the single player view.
		viewJugadorEntra.setText(cambio.getJugadorEntra());
		viewJugadorEntra.setVisibility(View.VISIBLE);
		viewJugadorSale.setText(cambio.getJugadorSale());
		viewJugadorSale.setVisibility(View.VISIBLE);
	}

	/**
	 * This view is looked up on each call and is not hidden by setViewItem, so every visitar must
	 * set it.
	 */
	protected void setIcono(int resourceId) {
		ImageView viewIcono = ImageView.class.cast(this.viewItem.findViewById(R.id.viewIncidenciaIcono));
		viewIcono.setImageResource(resourceId);
	}
	
	protected void setDescripcion(int descripcion) {
		this.viewDescripcion.setText(descripcion);
		this.viewDescripcion.setVisibility(View.VISIBLE);
	}
	
	protected void setJugador(String jugador) {
		// String.valueOf shows a null player as the text "null" instead of throwing.
		this.viewJugador.setText(String.valueOf(jugador));
		this.viewJugador.setVisibility(View.VISIBLE);
	}
	
	private void cargarBotonesSociales(Gol gol) {
		// The share button is shown for every goal; only the video button below depends on time
		// and network.
		viewIncidenciaTwitter.setVisibility(View.VISIBLE);
		Twittear twitterListener = new Twittear();
		Resources res = actividad.getResources();
		String nombreEquipoDelGol = res.getString(gol.getEquipo().getNombre());
		String nombreJugador = String.valueOf(gol.getJugador());
		// Spaces are stripped from the minute text before it goes into the tweet.
		String tiempoDeJuego = gol.getTiempoDeJuego(actividad).replace(" ","");
		String equipoLocal = actividad.getString(partido.getLocal().getNombre());
		String equipoVisitante = actividad.getString(partido.getVisitante().getNombre());
		// Fills the twitter_compartir_gol format with these fields in order: scoring team, player,
		// minute, local team, local goals, visitor goals, visitor team.
		String mensaje = actividad.getString(R.string.twitter_compartir_gol, nombreEquipoDelGol, nombreJugador, tiempoDeJuego, equipoLocal, resultadoParcial.get(gol).golesLocal, resultadoParcial.get(gol).golesVisitante, equipoVisitante);
		twitterListener.setMensaje(mensaje);
		viewIncidenciaTwitter.setOnClickListener(twitterListener);
		Calendar fechaGol = Calendar.getInstance();
		// Starts from the kickoff date and time. Seconds and milliseconds keep the values
		// Calendar.getInstance took from the current time.
		fechaGol.set(partido.getFechaHora().year, partido.getFechaHora().month, partido.getFechaHora().monthDay, partido.getFechaHora().hour, partido.getFechaHora().minute);
		int minuto = gol.getMinuto();
		// Second-half (ST) minutes get 45 and then 15 added. For example, with kickoff at 21:00,
		// ST minute 30 gives 22:30, and the 25-minute margin moves it to 22:55, the earliest time
		// the video button appears.
		if (gol.getTiempo().equals(Tiempo.ST)) {
			minuto += 45;
			minuto += 15;
		}
		fechaGol.add(Calendar.MINUTE, minuto);
		// Margen de minutos que se agrega antes de ofrecer el video del gol
		fechaGol.add(Calendar.MINUTE, 25);
		Calendar ahora = Calendar.getInstance();
		// Network and elapsed time are checked only when the row is filled. The button does not
		// appear later on its own until the row is filled again.
		if (hayRedDisponible(actividad) && fechaGol.before(ahora)) {
			viewIncidenciaGol.setOnClickListener(new VisitadorItemIncidencia.VerYouTubeVideo(actividad.getControladorSeguimiento().getConfiguracion().getCategoria(), partido, nombreJugador, equipoLocal, equipoVisitante, resultadoParcial.get(gol).golesLocal, resultadoParcial.get(gol).golesVisitante));
			viewIncidenciaGol.setVisibility(View.VISIBLE);
		} else {
			viewIncidenciaGol.setVisibility(View.GONE);
		}
	}
	
	/**
	 * True only when there is an active network that reports itself both available and connected.
	 */
	private boolean hayRedDisponible(Context contexto) {
		ConnectivityManager cm =
		        (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check
		// if we are connected
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
		    return true;
		} 
		return false;
	}
	
	/**
	 * Click listener that logs a share event and opens the Twitter share URL with the message
	 * appended.
	 */
	public class Twittear implements View.OnClickListener {

		private String tweet;

		public void setMensaje(String mensaje) {
			this.tweet = mensaje;
		}

		@Override
		public void onClick(View v) {
			
			// The event label is the name of the team chosen in the configuration, not the team
			// that scored.
			ControladorSeguimiento controladorSeguimiento = actividad.getControlador(ControladorSeguimiento.class);
			String equipoSeleccionado = actividad.getResources().getString(controladorSeguimiento.getConfiguracion().getEquipo().getNombre());
			
			controladorSeguimiento.getTracker().registrarEvento(Tracker.Categoria.FICHA_PARTIDO, 
			        actividad.getResources().getString(R.string.analytics_accion_compartir_gol), equipoSeleccionado);
			
			String urlTwitter = actividad.getResources().getString(R.string.twitter_compartir_url);
			// The tweet text is joined directly onto the share URL.
			actividad.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlTwitter + tweet)));
		}
	}
	
	/**
	 * Score holder whose fields the outer class reads directly.
	 */
	private class ResultadoParcial {
		private Integer golesLocal;
		private Integer golesVisitante;

		public ResultadoParcial(Integer golesLocal, Integer golesVisitante) {
			this.golesLocal = golesLocal;
			this.golesVisitante = golesVisitante;
		}
	}
	
	/**
	 * Captures the goal and match data when the row is filled, so a click can start the search
	 * without the row.
	 */
	public class VerYouTubeVideo implements View.OnClickListener {

		// La información sobre el partido es para poder incluir en la
		// búsqueda los parámetros que encuentre consistentes: i.e. nombres de
		// ambos equipos, fecha, acontecimiento, goles a favor, goles en
		// contra, entre otros...
		private String nombreJugador;
		private String equipoLocal;
		private String equipoVisitante;
		private Partido partido;
		private Integer golesLocal;
		private Integer golesVisitante;
		private Categoria categoria;

		public VerYouTubeVideo(Categoria categoria, Partido partido, String nombreJugador, String equipoLocal, String equipoVisitante, Integer golesLocal, Integer golesVisitante) {
			super();
			this.equipoLocal = equipoLocal;
			this.equipoVisitante = equipoVisitante;
			this.nombreJugador = nombreJugador;
			this.partido = partido;
			this.golesLocal = golesLocal;
			this.golesVisitante = golesVisitante;
			this.categoria = categoria;
		}

		@Override
		public void onClick(View v) {
			// Each click plays the selection animation and then starts a new task.
			v.startAnimation(AnimationUtils.loadAnimation(v.getContext(), R.anim.seleccionar));
			
			// The view's context must be an ActividadDetallesPartido, or the cast fails. The
			// match's fecha number and kickoff time come from the Partido at click time.
			new VerGolYouTubeTask(this.categoria, (ActividadDetallesPartido) v.getContext(), this.nombreJugador, this.equipoLocal, this.equipoVisitante, partido.getFecha().getNumero(), partido.getFechaHora(), golesLocal, golesVisitante).execute();
		}
	}
	
}
