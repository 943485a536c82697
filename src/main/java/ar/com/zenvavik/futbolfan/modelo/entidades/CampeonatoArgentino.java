/*
 * Holds a championship's id, name and category as given to the constructor, and gets its round
 * count by asking the category, so that count is never stored here.
 */
package ar.com.zenvavik.futbolfan.modelo.entidades;

import ar.com.zenvavik.futbolfan.modelo.Campeonato;
import ar.com.zenvavik.futbolfan.modelo.Categoria;

public class CampeonatoArgentino  implements Campeonato{
		private Long id;
        private String nombre;
        private Categoria categoria;

        public CampeonatoArgentino(long id, String nombre, Categoria categoria) {
            this.id = id;
            this.nombre = nombre;
            this.categoria = categoria;
        }

        @Override
        public Long getId() {
            return id;
        }

        @Override
        public String getNombre() {
            return nombre;
        }

        @Override
        public Categoria getCategoria() {
            return categoria;
        }

		@Override
		public int getCantidadDeFechas() {
			// Delegates on each call, so a championship built with a null categoria throws
			// NullPointerException here.
			return categoria.getCantidadDeFechas();
		}
}
