package ar.com.zenvavik.futbolfan.modelo;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;

/**
 * Tweet mostrado en la lista: usuario, texto, fecha, avatar y link al tweet.
 */
public class TweetItem {

	private long id;
	private String usuario;
	private String tweet;
	private Date fecha;
	private Drawable avatar;
	private String linkAlTweet;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getTweet() {
		return tweet;
	}

	public void setTweet(String tweet) {
		this.tweet = tweet;
	}

	public Date getFecha() {
		return fecha;
	}

	public void setFecha(Date fecha) {
		this.fecha = fecha;
	}

	public Drawable getAvatar() {
		return avatar;
	}

	public void setAvatar(Drawable avatar) {
		this.avatar = avatar;
	}

	/**
	 * Descarga la imagen en el hilo que llama, por lo que no debe usarse en el hilo principal.
	 */
	public void setAvatar(String avatarUrl) throws MalformedURLException, IOException {
		InputStream is = (InputStream) new URL(avatarUrl).getContent();
		try {
			this.avatar = Drawable.createFromStream(is, "src");
		} finally {
			is.close();
		}
	}

	/**
	 * Arma el link, por ejemplo "https://twitter.com/usuario/status/123".
	 */
	public void setLinkAlTweet(String usuario, long id) {
		this.linkAlTweet = "https://twitter.com/" + usuario + "/status/" + id;
	}
}
