/*
 * Menu module for inner screens: it has the same actions, but an up button, a title and the team
 * logo replace the championship drop-down.
 */
package ar.com.zenvavik.futbolfan.secciones.modulos;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

import com.actionbarsherlock.view.Menu;

public class ModuloMenuConTitulo extends ModuloMenu {

    public ModuloMenuConTitulo(ActividadBasica actividad, Menu menu, String titulo) {
        super(actividad, menu);
        // The title is set after the parent constructor has already configured the bar.
        this.actionBar.setTitle(titulo);
    }

    @Override
    protected void configurarActionBar(final ActividadBasica actividad) {
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        colocarLogoEquipo(actionBar);
        actionBar.setBackgroundDrawable(actividad.getResources().getDrawable(R.drawable.nuevo_menu_fondo));
    }
}
