package ar.com.zenvavik.futbolfan.modelo;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import java.util.Date;

/**
 * Noticia leída de un feed: fuente, título, descripción, link, fecha e imagen.
 */
public class Noticia {

	private String fuente;
	private String titulo;
	private Spanned descripcion;
	private String link;
	private Date fecha;
	private Drawable imagen;

	public String getFuente() {
		return fuente;
	}

	public void setFuente(String fuente) {
		this.fuente = fuente;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public Spanned getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(Spanned descripcion) {
		this.descripcion = descripcion;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public Drawable getImagen() {
		return imagen;
	}

	public void setImagen(Drawable imagen) {
		this.imagen = imagen;
	}
}
