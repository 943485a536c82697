package ar.com.zenvavik.futbolfan.secciones.noticias;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Noticia;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

import java.util.ArrayList;

/**
 * Clase que muestra las noticias de los feeds configurados, primero las del equipo elegido
 */
public class ActividadNoticias extends ActividadBasica {

	private static final String LOG_TAG = ActividadNoticias.class
			.getSimpleName();

	/** Lista de noticias */
	private ListView viewNoticias;

	/** Adaptador de lista que muestra las noticias descargadas */
	private AdaptadorListaNoticias adaptadorListaNoticias;

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		setContentView(R.layout.noticias);

		cargarPublicidad();

		adaptadorListaNoticias = new AdaptadorListaNoticias(this,
				R.layout.noticia_item, new ArrayList<Noticia>());

		viewNoticias = (ListView) findViewById(R.id.viewNoticias);
		viewNoticias.setAdapter(adaptadorListaNoticias);
		viewNoticias.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Noticia noticiaSeleccionada = adaptadorListaNoticias.getItem(position);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(noticiaSeleccionada.getLink())));
			}
		});

		setTitulo(getString(R.string.menu_noticias));

		try {
			// execute runs onPreExecute on this thread, so the no-network exception thrown there
			// arrives here, after the task has shown its error dialog.
			new TareaDescargaNoticias(this, adaptadorListaNoticias).execute();
		} catch (NoHayRedDisponibleException e) {
			Log.e(LOG_TAG, getString(R.string.noticias_log_errorDeConexion), e);
		}
	}

	@Override
	protected void cargar() {
	}
}
