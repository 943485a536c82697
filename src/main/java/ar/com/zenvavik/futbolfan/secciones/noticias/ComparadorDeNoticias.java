package ar.com.zenvavik.futbolfan.secciones.noticias;

import ar.com.zenvavik.futbolfan.modelo.Noticia;

import java.util.Comparator;

/**
 * Ordena las noticias de la más nueva a la más vieja
 */
public class ComparadorDeNoticias implements Comparator<Noticia> {

	@Override
	public int compare(Noticia noticia1, Noticia noticia2) {
		return noticia2.getFecha().compareTo(noticia1.getFecha());
	}
}
