/*
 * Runs this screen's data fetches on AsyncTasks and hands the results back to the activity.
 * cargarCampaniaDeGoleador fetches a scorer's goals from the modelo in the background, showing the
 * loading view before and hiding it after. cargarResultadoParcial fetches the score at one goal
 * and gives it to the activity, which calls back cargarVideoDelGol. That starts a
 * VerGolYouTubeTask built from the category, team names, round, kickoff time, score and surname.
 * registrar subscribes the activity to configuration changes.
 */
package ar.com.zenvavik.futbolfan.secciones.goleadores.campania;

import android.os.AsyncTask;
import android.util.Log;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.CampaniaGoleadorItem;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.DetallesCampaniaGoleador;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.ResultadoParcialDePartido;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.ControladorBasico;
import ar.com.zenvavik.futbolfan.secciones.detalles.VerGolYouTubeTask;

import java.util.List;

public class ControladorCampaniaGoleador extends ControladorBasico {

    private static final String LOG_TAG = ControladorCampaniaGoleador.class.getSimpleName();

    public void cargarCampaniaDeGoleador(final ActividadCampaniaGoleador actividadCampaniaGoleador, final String nombreGoleador) {
        new BuscarCampaniaDeGoleador(actividadCampaniaGoleador).execute(nombreGoleador);
    }

    public void cargarResultadoParcial(Partido partido, Long idGol, ActividadCampaniaGoleador actividad) {
        // The match id comes first and the goal id second, matching ids[0] and ids[1] in
        // doInBackground.
        new BuscarResultadoParcial(actividad, partido).execute(Long.valueOf(partido.getId()), idGol);
    }

    protected class BuscarCampaniaDeGoleador extends AsyncTask<String, Void, DetallesCampaniaGoleador> {

        private ActividadCampaniaGoleador actividad;

        public BuscarCampaniaDeGoleador(final ActividadCampaniaGoleador actividad) {
            this.actividad = actividad;
        }

        @Override
        protected void onPreExecute() {
            actividad.mostrarCargando();
        }

        @Override
        protected DetallesCampaniaGoleador doInBackground(final String... nombresGoleadores) {
            Log.d(LOG_TAG, "Buscando detalle de la campaña del goleador");
            // Stays null if the modelo call throws, and onPostExecute shows an error message for
            // null.
            DetallesCampaniaGoleador detalles = null;
            try {
                detalles = modelo.getDetallesGoleador(nombresGoleadores[0]);
            } catch (final Exception ce) {
                Log.i(LOG_TAG, ce.getMessage());
                Log.d(LOG_TAG, "Exception", ce);
            }
            return detalles;
        }

        @Override
        protected void onPostExecute(final DetallesCampaniaGoleador resultado) {
            if(resultado != null) {
                // Only the goal list from the details is passed on to the activity.
                final List<CampaniaGoleadorItem> campaniaGoleador = resultado.getCampaniaGoleador();
                actividad.mostrarCampaniaGoleador(campaniaGoleador);
            } else {
                actividad.mostrarMensaje(R.string.error_campania_goleador);
            }
            // Runs after both the success and error branches, so the loading view is always
            // hidden.
            actividad.ocultarCargando();
        }
    }

    public void cargarVideoDelGol(Partido partido, ResultadoParcialDePartido resultadoParcialDePartido, String nombreJugador, ActividadBasica actividad) {
        // Uses the category currently set in the configuration.
        final Categoria categoria = modelo.getConfiguracion().getCategoria();
        // The team names are resource ids, resolved to text through the activity.
        final String equipoLocal = actividad.getString(partido.getLocal().getNombre());
        final String equipoVisitante = actividad.getString(partido.getVisitante().getNombre());
        final String apellidoJugador = getApellidoJugador(nombreJugador);

        new VerGolYouTubeTask(categoria, actividad, apellidoJugador, equipoLocal, equipoVisitante,
                partido.getFecha().getNumero(), partido.getFechaHora(),
                resultadoParcialDePartido.getGolesLocal(), resultadoParcialDePartido.getGolesVisitante()).execute();
    }

    /**
     * Takes the text before the first comma, splits it on spaces and keeps the last word. For
     * example, "Jose Luis Diaz, Equipo" gives "Jose Luis Diaz" and then "Diaz". A null name gives
     * "". A name without a comma makes substring(0, -1) throw.
     */
    private String getApellidoJugador(String nombreJugador) {
        String apellidoJugador = "";
        if(nombreJugador != null) {
            final String[] split = nombreJugador.substring(0, nombreJugador.indexOf(",")).split(" ");
            apellidoJugador = split[split.length - 1];
        }
        return apellidoJugador;
    }

    protected class BuscarResultadoParcial extends AsyncTask<Long, Void, ResultadoParcialDePartido>{

        private ActividadCampaniaGoleador actividad;
        private Partido partido;


        public BuscarResultadoParcial(final ActividadCampaniaGoleador actividad, Partido partido){
            this.actividad = actividad;
            this.partido = partido;
        }

        @Override
        protected void onPreExecute() {
            actividad.mostrarCargando();
        }

        @Override
        protected ResultadoParcialDePartido doInBackground(final Long... ids) {
            Log.d(LOG_TAG, "Buscando resultado parcial del partido");
            Long idPartido = ids[0];
            Long idGol = ids[1];
            ResultadoParcialDePartido resultadoParcialDePartido = null;
            try {
                // Stays null if the modelo call throws.
                resultadoParcialDePartido = modelo.getResultadoParcialParaPartido(idPartido, idGol);
            } catch (final Exception ce) {
                Log.i(LOG_TAG, ce.getMessage());
                Log.d(LOG_TAG, "Exception", ce);
            }
            return resultadoParcialDePartido;
        }

        @Override
        protected void onPostExecute(final ResultadoParcialDePartido resultadoParcialDePartido) {
            // Hides the loading view first, then passes the result on as fetched, together with
            // the match kept from the click.
            actividad.ocultarCargando();
            actividad.cargarVideoDelGol(partido, resultadoParcialDePartido);
        }

    }

    public void registrar(final ActividadCampaniaGoleador observador) {
        // Subscribes the activity itself, so configuration changes call its cambioCategoria and
        // cambioEquipo.
        modelo.getConfiguracion().registrar(observador);
    }

}
