/*
 * Holds one playlist video's url, title, position and thumbnail. Every field is set after
 * construction, and the thumbnail is obtained by downloading it.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class YoutubeVideo {

    private String url;
    private String titulo;
    private int posicionEnPlaylist;
    private Drawable thumbnail;

    public String getTitulo() {
        return titulo;
    }

    public String getUrl() {
        return url;
    }

    public int getPosicionEnPlaylist() {
        return posicionEnPlaylist;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosicionEnPlaylist(int posicionEnLaPlaylist) {
        this.posicionEnPlaylist = posicionEnLaPlaylist;
    }

    /**
     * Reads the URL on the calling thread and casts its content to InputStream. The stream is
     * closed even if decoding fails, and an image that cannot be decoded leaves thumbnail null.
     */
    public void setThumbnailDesdeURL(String thumbnailUrl) throws MalformedURLException, IOException {
        InputStream is = (InputStream) new URL(thumbnailUrl).getContent();
        try {
            this.thumbnail = Drawable.createFromStream(is, "src");
        } finally {
            is.close();
        }
    }

    public Drawable getThumbnail() {
        return thumbnail;
    }

}
