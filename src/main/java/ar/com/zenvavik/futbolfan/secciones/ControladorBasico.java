/*
 * Gives each section's controller common access to the shared model and the application, plus
 * Android helpers for choosing a team, opening the market app, reading the app version and
 * checking the network. Subclasses inherit all of it. The model and application are injected
 * through the setters. Every model-backed method dereferences `modelo`, so `setModelo` must run
 * before any of them is called.
 */
package ar.com.zenvavik.futbolfan.secciones;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import ar.com.zenvavik.futbolfan.Aplicacion;
import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Categoria;
import ar.com.zenvavik.futbolfan.modelo.Configuracion;
import ar.com.zenvavik.futbolfan.modelo.Equipo;
import ar.com.zenvavik.futbolfan.modelo.servicios.FutbolFan;
import ar.com.zenvavik.futbolfan.modelo.servicios.PreferenciasGenerales;
import ar.com.zenvavik.futbolfan.secciones.configuracion.ActividadSeleccionarEquipo;

import java.util.List;

public abstract class ControladorBasico implements Controlador {

    /**
     * Injected by `setAplicacion` and not used here; subclasses use it to reach system services
     * and scheduling.
     */
    protected Aplicacion aplicacion;

    /**
     * Injected by `setModelo`; every query in this class delegates to it without a null check.
     */
    protected FutbolFan modelo;

    public void setAplicacion(Aplicacion aplicacion){
        this.aplicacion = aplicacion;
    }

    public void setModelo(FutbolFan modelo){
        this.modelo = modelo;
    }

    public Configuracion getConfiguracion() {
        return this.modelo.getConfiguracion();
    }

    public List<Categoria> getCategorias() {
        return this.modelo.getCategorias();
    }

    public Campeonato getCampeonato(Categoria categoria) {
        return this.modelo.getCampeonato(categoria);
    }

    public boolean hayEquipoSeleccionado(){
    	// A team counts as selected only when the configuration holds a non-null one.
    	return this.modelo.getConfiguracion().getEquipo() != null;
    }

    /**
     * True only when a selected category exists, the model finds a category containing the
     * selected team, and the two are equal; if either lookup is null the result is false.
     */
    public boolean existeElEquipoEnLaCategoria(){
    	//Se usa el equipo seleccionado para chequear si esta en la categoria
    	
        Equipo equipoSeleccionado = this.modelo.getConfiguracion().getEquipo();
        Categoria categoriaDelEquipoSeleccionado = this.modelo.buscarCategoria(equipoSeleccionado);
        Categoria categoriaSeleccionada = this.modelo.getConfiguracion().getCategoria();
        
    	return  categoriaSeleccionada != null &&
    			categoriaDelEquipoSeleccionado != null &&
    	   		categoriaSeleccionada.equals(categoriaDelEquipoSeleccionado);
    }
    
    public boolean hayCampeonatoSeleccionado(){
    	return this.modelo.hayCampeonato();
    }

    public void iniciarSeleccionEquipo(ActividadBasica actividad) {
        Intent intentSeleccionarEquipo = new Intent(actividad, ActividadSeleccionarEquipo.class);
        // CLEAR_TOP brings back an existing selection screen, and finishes the activities above
        // it, instead of stacking a duplicate.
        intentSeleccionarEquipo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 7 must match the value checked in `esResultadoDeSeleccionEquipo`, or the
        // caller's `onActivityResult` will not recognise the reply.
        actividad.startActivityForResult(intentSeleccionarEquipo, 7);
    }

    public boolean esResultadoDeSeleccionEquipo(int requestCode, int resultCode, Intent data) {
        // Only the request code is compared, so a cancelled selection or one with no data also
        // counts as a team-selection result.
        return requestCode == 7;
    }

    /** Uri base del market: "details" para SDK mayores a 5, "search" para los anteriores */
    private final static String MARKET_BASE_URI_NEW = "market://details";

    private final static String MARKET_BASE_URI_OLD = "market://search";

    private final static String MARKET_URI_OLD = MARKET_BASE_URI_OLD + "?q=pname:";

    private final static String MARKET_URI_NEW = MARKET_BASE_URI_NEW + "?id=";

    /**
     * `Build.VERSION.SDK` is a string; if it does not parse, the version falls back to 1, which
     * selects the old search URI.
     */
    public final int getSdkVersion() {
        int version = 1;
        try {
            version = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) { version = 1; }
        return (version);
    }

    public final Uri getMarketDataUri(final String pkgName){
        return Uri.parse((getSdkVersion() > Build.VERSION_CODES.ECLAIR ? MARKET_URI_NEW : MARKET_URI_OLD) + pkgName);
    }

    /**
     * The base URI without a package is enough to ask whether any activity handles market links.
     */
    public final Uri getMarketDataUri() {
        return Uri.parse(getSdkVersion() > Build.VERSION_CODES.ECLAIR ? MARKET_BASE_URI_NEW : MARKET_BASE_URI_OLD);
    }
    
    public final boolean estaDisponibleMarket(ActividadBasica actividad) {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, this.getMarketDataUri());
        List<ResolveInfo> list = actividad.getPackageManager().queryIntentActivities(marketIntent, 0);
        // True when at least one installed activity resolves the market VIEW intent; callers check
        // this before starting the intent.
        return (list.size() > 0);
    }

    public final String getVersion(ActividadBasica actividad){
        // The empty string is returned when the package manager cannot find this app's own
        // package.
        String version = "";
        try {
            PackageInfo pinfo = actividad.getPackageManager().getPackageInfo(actividad.getPackageName(), 0);
            version = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e)  { }
        return version;
    }
    
    public boolean hayRedDisponible(Context contexto) {
        ConnectivityManager cm = (ConnectivityManager) contexto.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
	     
	     // The active network must exist, be reported available and be connected; with no active
	     // network the result is false.
	     return networkInfo != null &&
	    		networkInfo.isAvailable() &&
	    		networkInfo.isConnected();
   }

	public PreferenciasGenerales getPreferencias() {
		return this.modelo.getPreferencias();
	}
}
