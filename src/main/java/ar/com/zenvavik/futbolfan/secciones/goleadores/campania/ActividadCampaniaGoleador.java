/*
 * Shows the goals one scorer has scored as a list. onCreateImpl reads the scorer's name and crest
 * from the launching Intent, builds the adapter over the controller, and registers this screen for
 * configuration changes. cargar then asks the controller to fetch the goals, and the controller's
 * background tasks call back mostrarCargando, mostrarCampaniaGoleador and ocultarCargando. A
 * clicked row ends in cargarVideoDelGol. A change of category closes the screen.
 */
package ar.com.zenvavik.futbolfan.secciones.goleadores.campania;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.CampaniaGoleadorItem;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Partido;
import ar.com.zenvavik.futbolfan.modelo.ResultadoParcialDePartido;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.home.ActividadHome;

import com.actionbarsherlock.view.Menu;

import java.util.List;

public class ActividadCampaniaGoleador extends ActividadBasica implements Configuracion.Observador {


    private ListView viewCampaniaGoleador;
    private ControladorCampaniaGoleador controladorCampaniaGoleador;
    private String nombreGoleador;
    private AdaptadorListaCampaniaGoleador adaptadorListaCampaniaGoleador;
    private View viewCargando;
    private int escudo;

    @Override
    protected void onCreateImpl(final Bundle bundle) {
        setContentView(R.layout.campania_goleador);

        cargarPublicidad();
        nombreGoleador = getIntent().getStringExtra("nombreGoleador");
        // With no "escudo" extra this stays 0, and it is passed as is to the action bar logo in
        // onPrepareOptionsMenu.
        escudo = getIntent().getIntExtra("escudo", 0);
        // A null or empty name sends the user to the home screen and closes this one.
        if (nombreGoleador == null || "".equals(nombreGoleador)) {
            irAActividadHome();
        }
        setTitulo(nombreGoleador);

        viewCampaniaGoleador = (ListView) findViewById(R.id.viewCampaniaGoleador);
        viewCargando = findViewById(R.id.viewCargando);
        controladorCampaniaGoleador = getControlador(ControladorCampaniaGoleador.class);
        adaptadorListaCampaniaGoleador = new AdaptadorListaCampaniaGoleador(this, controladorCampaniaGoleador);
        viewCampaniaGoleador.setAdapter(adaptadorListaCampaniaGoleador);
        // Subscribes this activity to the shared configuration, so cambioCategoria and
        // cambioEquipo get called when it changes.
        controladorCampaniaGoleador.registrar(this);
    }

    @Override
    protected void cargar() {
        // Fetches only while the adapter has no rows, so repeated calls to cargar do not reload a
        // filled list. A failed or empty fetch leaves it empty, so the next call retries.
        if (adaptadorListaCampaniaGoleador.isEmpty()) {
            controladorCampaniaGoleador.cargarCampaniaDeGoleador(this, nombreGoleador);
        }
    }


    /**
     * Reached from the fetch task's onPostExecute, on the UI thread, once the goals have arrived.
     */
    public void mostrarCampaniaGoleador(List<CampaniaGoleadorItem> campaniaGoleador) {
        adaptadorListaCampaniaGoleador.setCampaniaGoleador(campaniaGoleador);
    }


    @Override
    public void mostrarCargando() {
        viewCargando.setVisibility(View.VISIBLE);
    }

    @Override
    public void ocultarCargando() {
        viewCargando.setVisibility(View.GONE);
    }

    @Override
    public void cambioEquipo(Configuracion configuracion) {
    }

    @Override
    public void cambioCategoria(Configuracion configuracion) {
        finish();
    }


    /**
     * Reached from the partial-result task's onPostExecute. The scorer's name is passed along so
     * the controller can take the surname from it for the video search.
     */
    public void cargarVideoDelGol(Partido partido, ResultadoParcialDePartido resultadoParcialDePartido) {
        controladorCampaniaGoleador.cargarVideoDelGol(partido, resultadoParcialDePartido, nombreGoleador, this);
    }

    public String getNombreGoleador() {
        return nombreGoleador;
    }

    private void irAActividadHome() {
        Intent accion = new Intent(this, ActividadHome.class);
        startActivity(accion);
        finish();
    }

    @Override
    protected void onStop(){
        super.onStop();
        this.ocultarCargando();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Sets the crest from the Intent as the logo every time the menu is prepared.
        getSupportActionBar().setLogo(escudo);
        return super.onPrepareOptionsMenu(menu);
    }

}
