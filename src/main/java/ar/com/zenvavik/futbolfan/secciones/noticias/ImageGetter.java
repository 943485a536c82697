package ar.com.zenvavik.futbolfan.secciones.noticias;

import android.graphics.drawable.Drawable;
import android.text.Html;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Descarga las imágenes de la descripción de una noticia para {@link Html#fromHtml}. Corre en
 * el hilo del parseo, que no es el principal.
 */
public class ImageGetter implements Html.ImageGetter {

	/**
	 * Devuelve null si la imagen no se puede descargar o decodificar; Html muestra entonces un
	 * recuadro vacío.
	 */
	@Override
	public Drawable getDrawable(String source) {
		try {
			InputStream is = (InputStream) new URL(source).getContent();
			Drawable imagen;
			try {
				imagen = Drawable.createFromStream(is, "src");
			} finally {
				is.close();
			}
			if (imagen != null) {
				imagen.setBounds(0, 0, imagen.getIntrinsicWidth(), imagen.getIntrinsicHeight());
			}
			return imagen;
		} catch (IOException e) {
			return null;
		}
	}
}
