/*
 * Shows a web page inside the app's base activity. onCreateImpl sets the layout and title, reads
 * the target URL and the ad flag from the intent extras, then calls cargarPublicidad and loads the
 * page. Extras are read before cargarUrl because loading uses the resolved url field.
 */
package ar.com.zenvavik.futbolfan.secciones.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ar.com.zenvavik.futbolfan.R;
import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

public class ActividadWebview extends ActividadBasica {
	
	private static final String PARAMETRO_URL = "url";
	private static final String PARAMETRO_MUESTRA_PUBLICIDAD = "muestraPublicidad";
	
	private WebView webview;
	private String url;
	private boolean muestraPublicidad = Boolean.TRUE;

	@Override
	protected void onCreateImpl(Bundle savedInstanceState) {
		setContentView(R.layout.webview);
		setTitulo(getString(R.string.webview_titulo));
		leerParametrosDelIntent(getIntent().getExtras());
		cargarPublicidad();
		webview = (WebView) findViewById(R.id.webview);
		cargarUrl();
	}
	
	/**
	 * A missing extras bundle or missing "url" key falls back to the default URL resource; the ad
	 * flag stays true unless its key is present.
	 */
	private void leerParametrosDelIntent(Bundle bundle) {
		if (bundle != null) {
			url = bundle.getString(PARAMETRO_URL);
			if (bundle.containsKey(PARAMETRO_MUESTRA_PUBLICIDAD)) {
				muestraPublicidad = bundle.getBoolean(PARAMETRO_MUESTRA_PUBLICIDAD);
			}
		}
		
		if (url == null) {
			url = getString(R.string.url_default_webview);
		}
		
		if (!muestraPublicidad) {
			// With ads disabled, the ad view is removed from layout entirely.
			findViewById(R.id.adView).setVisibility(View.GONE);
		}
	}
	
	private void cargarUrl() {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSaveFormData(false);
		// A plain WebViewClient keeps clicked links loading in this WebView instead of opening
		// another app.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl(url);
	}

	@Override
	protected void cargar() {
	}

}
