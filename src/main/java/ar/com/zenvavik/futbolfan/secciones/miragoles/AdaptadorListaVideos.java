/*
 * Renders each YoutubeVideo as a row with its title and thumbnail, over the same list the activity
 * holds; the activity and the download task change that list through the adapter's add and clear.
 */
package ar.com.zenvavik.futbolfan.secciones.miragoles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.modelo.entidades.YoutubeVideo;

import java.util.List;

/** Carga su lista de videos y su configuración en la vista */
public class AdaptadorListaVideos extends ArrayAdapter<YoutubeVideo> {

	List<YoutubeVideo> videos;
	Context contexto;

	public AdaptadorListaVideos(Context context, int textViewResourceId,
			List<YoutubeVideo> videos) {
		super(context, textViewResourceId, videos);
		this.videos = videos;
		contexto = context;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the recycled row when one is passed in; otherwise a new row is inflated with no
		// parent.
		if (view == null) {
			LayoutInflater layoutInflater = (LayoutInflater) contexto
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.miragoles_item, null);
		}

		YoutubeVideo video = videos.get(position);
		if (video != null) {
			TextView viewTitulo = (TextView) view.findViewById(R.id.TituloVideo);
			ImageView viewImagen = (ImageView) view.findViewById(R.id.ImagenVideo);

			if (viewTitulo != null)
				viewTitulo.setText(video.getTitulo());

			if (viewImagen != null)
				viewImagen.setImageDrawable(video.getThumbnail());

			// Alternates the row background's drawable level by position: even rows get level 0
			// and odd rows get level 1, e.g. position 3 gives level 1.
			view.getBackground().setLevel(position % 2);
		}
		return view;
	}
}
