package ar.com.zenvavik.futbolfan.secciones.mensajes.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.estadisticas.ControladorSeguimiento;
import ar.com.zenvavik.futbolfan.estadisticas.Tracker;
import ar.com.zenvavik.futbolfan.modelo.Mensaje;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;
import ar.com.zenvavik.futbolfan.secciones.mensajes.ControladorMensajes;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class InvitarAmigosListener implements View.OnClickListener {

    private static final String LOG_TAG = InvitarAmigosListener.class.getSimpleName();
    
    private ActividadBasica actividad;
    private ControladorSeguimiento controladorSeguimiento;
    private ControladorMensajes controladorMensajes;
    private Mensaje mensaje;
    private Dialog dialog;

    public InvitarAmigosListener(ActividadBasica actividad, Mensaje mensaje) {
        this.actividad = actividad;
        this.controladorSeguimiento = this.actividad.getControlador(ControladorSeguimiento.class);
        this.controladorMensajes = this.actividad.getControlador(ControladorMensajes.class);
        this.mensaje = mensaje;
        // One dialog is created per listener and reused on every click; its content is set again
        // each time onClick runs.
        this.dialog = new Dialog(actividad);
    }

    @Override
    public void onClick(View v) {     
        // Same labelling as the other board listeners: the team name resource gives the label, and
        // "id-title" gives the action.
        String registro = actividad.getResources().getString(this.controladorMensajes.getConfiguracion().getEquipo().getNombre());
        this.controladorSeguimiento.getTracker().registrarEvento(
                Tracker.Categoria.CARTELERA, this.mensaje.getId() + "-" + this.mensaje.getTitulo(), registro);

        // Construir el diálogo modal, conteniendo el webview
        dialog.setContentView(R.layout.invitar_amigos);
        dialog.setTitle(actividad.getString(R.string.invitar_amigos_facebook_titulo));
        
        WebView webview = (WebView) dialog.findViewById(R.id.webview);
        // JavaScript is enabled for the loaded page, and saving form data is turned off.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setSaveFormData(false);
        webview.setWebViewClient(new InsideWebViewClient());
        
        // If UTF-8 encoding fails, the text stays empty and the URL is still built, with an empty
        // message instead of aborting the click.
        String mensajeInvitarAmigos = "";
        try {
            mensajeInvitarAmigos = URLEncoder.encode(actividad.getString(R.string.invitar_amigos_facebook_mensaje), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(LOG_TAG, "El encoding UTF-8 no está soportado en este teléfono");
        }
        String appId = actividad.getString(R.string.facebook_app_id);
        // The invite URL resource is a format string, filled with the encoded message first and
        // the app id second.
        String url = actividad.getString(R.string.invitar_amigos_facebook_url, mensajeInvitarAmigos, appId);
        webview.loadUrl(url);
        
        dialog.show();
    }

    // Mantiene la navegación dentro del webview del diálogo y detecta el retorno "fbconnect://".
    private class InsideWebViewClient extends WebViewClient {
        
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("fbconnect://")) {
                // Sacar el modal del webview
                dialog.dismiss();
                // Success means the return URL has no error_code and does carry a request=
                // parameter; a cancelled or failed invite just closes with no toast or event.
                if (!url.contains("error_code") && url.contains("request=")) {
                    Toast.makeText(actividad.getApplicationContext(), actividad.getString(R.string.invitar_amigos_facebook_agradecimiento), Toast.LENGTH_LONG).show();
                    controladorSeguimiento.getTracker().registrarEvento(Tracker.Categoria.INVITAR_AMIGOS, Tracker.Accion.INVITACION_ENVIADA, "");
                }
            } else {
                view.loadUrl(url);
            }
            // Returning true stops the WebView from handling the URL on its own, since both
            // branches have already dealt with it.
            return true;
        }

    }
    
}
