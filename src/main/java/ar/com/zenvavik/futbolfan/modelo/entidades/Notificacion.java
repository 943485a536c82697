package ar.com.zenvavik.futbolfan.modelo.entidades;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.text.format.Time;

/**
 * Notificación recibida de resultados en vivo o por push.
 */
public class Notificacion {

	private int id;
	private Long idPartido;
	private String titulo;
	private String descripcion;
	private String link;
	private Time fecha;
	private TipoDeNotificacion tipo;

	public void setId(int id) {
		this.id = id;
	}

	public Long getIdPartido() {
		return idPartido;
	}

	public void setIdPartido(Long idPartido) {
		this.idPartido = idPartido;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public boolean tieneLink() {
		return link != null && link.length() > 0;
	}

	public Time getFecha() {
		return fecha;
	}

	public void setFecha(Time fecha) {
		this.fecha = fecha;
	}

	public TipoDeNotificacion getTipo() {
		return tipo;
	}

	public void setTipo(TipoDeNotificacion tipo) {
		this.tipo = tipo;
	}

	/**
	 * Uri propia del partido, por ejemplo "partido://15", para que los intents de
	 * partidos distintos no se confundan.
	 */
	public Uri getRecurso() {
		return Uri.parse("partido://" + idPartido);
	}

	public PendingIntent crearPendingIntent(Context context) {
		return getTipo().crearIntent(context, this);
	}
}
