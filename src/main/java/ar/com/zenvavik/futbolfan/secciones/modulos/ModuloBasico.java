package ar.com.zenvavik.futbolfan.secciones.modulos;

import ar.com.zenvavik.futbolfan.secciones.ActividadBasica;

/**
 * Genera el modulo básico de la aplicación.
 */
public abstract class ModuloBasico {

    /** La actividad del módulo. */
    protected ActividadBasica actividad;

    /**
     * Instancia la clase ModuloBasico.
     * 
     * @param actividad La actividad del módulo.
     */
    public ModuloBasico(ActividadBasica actividad) {
        this.actividad = actividad;
    }

    /**
     * Retorna la actividad.
     * 
     * @return La actividad del módulo.
     */
    public ActividadBasica getActividad() {
        return actividad;
    }

    /**
     * Carga el módulo.
     */
    public abstract void cargar();
    
    /**
     * Vuelve a cargar el módulo en el hilo de la interfaz.
     */
    protected void actualizar() {
        // Observers may call this from a background thread. runOnUiThread runs cargar at once when
        // already on the UI thread and posts it otherwise.
        this.actividad.runOnUiThread(this.cargar);
    }
    
    /**
     * One Runnable is reused for every refresh, and it calls the subclass's cargar.
     */
    private final Runnable cargar = new Runnable() {
        
        @Override
        public void run() {
            cargar();
        }
    };
    
    /**
     * Detiene el módulo.
     */
    public void detener() {
        
    }
}
