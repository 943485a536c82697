package ar.com.zenvavik.futbolfan.secciones.noticias;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.Noticia;

import java.text.DateFormat;
import java.util.List;

/** Carga su lista de noticias en la vista */
public class AdaptadorListaNoticias extends ArrayAdapter<Noticia> {

	List<Noticia> noticias;
	Context contexto;

	public AdaptadorListaNoticias(Context context, int textViewResourceId,
			List<Noticia> noticias) {
		super(context, textViewResourceId, noticias);
		this.noticias = noticias;
		contexto = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) contexto
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.noticia_item, null);
		}

		Noticia noticia = noticias.get(position);
		ImageView imagen = (ImageView) view.findViewById(R.id.viewNoticiaImagen);
		TextView titulo = (TextView) view.findViewById(R.id.viewNoticiaTitulo);
		TextView descripcion = (TextView) view.findViewById(R.id.viewNoticiaDescripcion);
		TextView fecha = (TextView) view.findViewById(R.id.viewNoticiaFecha);

		// The image may still be null: the general feeds get theirs once all of them are added.
		imagen.setImageDrawable(noticia.getImagen());
		titulo.setText(noticia.getTitulo());
		descripcion.setText(noticia.getDescripcion());
		fecha.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
				.format(noticia.getFecha()));

		return view;
	}
}
