/*
 * Defines each schema version of the app's SQLite database as an enum constant, whose position
 * gives the version number, and holds how to build that version from nothing or migrate an older
 * one to it. crear builds a version's full schema, mostly by calling the previous constant's crear
 * and adding to it. actualizar does nothing when both versions match and otherwise runs
 * actualizarImpl. In several constants, actualizarImpl first calls the preceding constant's
 * actualizar when the existing version is not its direct predecessor, then applies its own
 * changes. Ordinals serve as the stored version numbers, so the constants must keep their order.
 */
package ar.com.zenvavik.futbolfan.modelo.persistencia;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import ar.com.zenvavik.futbolfan.modelo.entidades.CategoriaArgentina;
import ar.com.zenvavik.futbolfan.modelo.persistencia.esquema.Esquema;

public enum BaseDeDatos {

	/**
	 * Version 1. crear drops the four base tables before defining them, so calling it on an
	 * existing database discards their rows, and actualizarImpl reuses it.
	 */
	INICIAL {
		@Override
		public void crear(SQLiteDatabase db) {
			db.execSQL(Esquema.FECHA.getRemocion());
			db.execSQL(Esquema.PARTIDO.getRemocion());
			db.execSQL(Esquema.POSICION.getRemocion());
			db.execSQL(Esquema.GOLEADOR.getRemocion());
			
			db.execSQL(Esquema.FECHA.getDefinicion());
			db.execSQL(Esquema.PARTIDO.getDefinicion());
			db.execSQL(Esquema.POSICION.getDefinicion());
			db.execSQL(Esquema.GOLEADOR.getDefinicion());
		}
		
		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			this.crear(db);
		}
	},
	/**
	 * Version 2. INICIAL is the only earlier version, so actualizarImpl adds the two descent
	 * columns to POSICION without chaining back, and crear just delegates to INICIAL.
	 */
	DATOS_DEL_DESCENSO {
		@Override
		public void crear(SQLiteDatabase db) {
			INICIAL.crear(db);
		}

		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			db.execSQL(Esquema.POSICION.getModificacion(Esquema.POSICION.PARTIDOS_JUGADOS_DESCENSO));
			db.execSQL(Esquema.POSICION.getModificacion(Esquema.POSICION.PUNTOS_DESCENSO));
		}
	},
	MULTICAMPEONATO {
		@Override
		public void crear(SQLiteDatabase db) {
			INICIAL.crear(db);
			
			db.execSQL(Esquema.PLAZA.getRemocion());
			db.execSQL(Esquema.CAMPEONATO.getRemocion());
			
			db.execSQL(Esquema.PLAZA.getDefinicion());
			db.execSQL(Esquema.CAMPEONATO.getDefinicion());
		}

		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			// Only INICIAL still lacks the descent columns. From DATOS_DEL_DESCENSO the chain is
			// skipped.
			if (existente == INICIAL) {
				DATOS_DEL_DESCENSO.actualizar(db, existente);
			}

			db.execSQL(Esquema.POSICION.getModificacion(Esquema.POSICION.ID_CAMPEONATO));

			{
				db.execSQL(Esquema.PLAZA.getRemocion());
				db.execSQL(Esquema.CAMPEONATO.getRemocion());
				
				db.execSQL(Esquema.PLAZA.getDefinicion());
				db.execSQL(Esquema.CAMPEONATO.getDefinicion());
			}
		}
	},
	INFORMACION_ADICIONAL {
		@Override
		public void crear(SQLiteDatabase db) {
			MULTICAMPEONATO.crear(db);
		}

		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			// Any older version is first brought up to MULTICAMPEONATO. For example, from INICIAL
			// this adds DATOS_DEL_DESCENSO's columns, then MULTICAMPEONATO's changes, then the
			// three columns below.
			if (existente != MULTICAMPEONATO) {
				MULTICAMPEONATO.actualizar(db, existente);
			}
			
			db.execSQL(Esquema.FECHA.getModificacion(Esquema.FECHA.URL_GOLES));
			
			db.execSQL(Esquema.PARTIDO.getModificacion(Esquema.PARTIDO.FECHA_ACTUALIZACION_SUB_ESTADO_PARTIDO));
			db.execSQL(Esquema.PARTIDO.getModificacion(Esquema.PARTIDO.SUBESTADO_PARTIDO));

			// Runs after URL_GOLES is added, because these updates write to that column.
			actualizarDatosDeUrlGolesParaTorneosDe1raMitadDe2012(db);
		}

		// Writes a fixed playlist address into urlGoles for each listed Fecha id. An id with no
		// matching row is left alone, because an update that matches nothing changes nothing.
		private void actualizarDatosDeUrlGolesParaTorneosDe1raMitadDe2012(SQLiteDatabase db) {
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/018AC70060166533' where id=25334;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/C441D9136A62E9E9' where id=25335;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/6045D427B4A09ADE' where id=25336;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/F950E21E5D02708E' where id=25337;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/28AE0ADBFE2BEEFA' where id=25338;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/7DC20DBCD455BD57' where id=25339;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/ABC3460D7349CC1F' where id=25340;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/4E9B1554F134AC06' where id=25341;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/498F2E90777137E1' where id=25342;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/9CC8F621E443DAE7' where id=25343;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/290F05BC34E953C7' where id=25344;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/BFE601C6859F1570' where id=25345;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/537E26CB383A6FD9' where id=25346;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/A8A87817781D6D00' where id=25347;");
			
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/4C24351B234BF1D2' where id=25348;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/C11AE2FAB142DC5D' where id=25349;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/FA591A67A7CFEA00' where id=25350;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/5C53B6B08975DB64' where id=25351;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/686BF5258C3A7003' where id=25352;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/C5F3BE1CA5061EEB' where id=25353;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/2E500EAF19F1AB6D' where id=25354;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/A7D9442DBDB5291B' where id=25355;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/0EFA2C2627562D8A' where id=25356;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/8F0F7CD4696E3522' where id=25357;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/6F48EEB229F4B007' where id=25358;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/AAF7B0ECFC7303D4' where id=25359;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/765683571E05EBBB' where id=25360;");
			
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/43E77EEE14326C40' where id=25361;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/AE2706ABED9957F5' where id=25362;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/28C1340374D67675' where id=25363;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/70F93B279EFFD081' where id=25364;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/5C4D1C1CD6E6E5FC' where id=25365;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/8F05CAA9A20758EB' where id=25366;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/DCFDF4909F0A3FAE' where id=25367;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/84B000E0C863A471' where id=25368;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/2145892AED6DD9C6' where id=25369;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/337E30219C7DF941' where id=25370;");
			
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/7A02AEFEEE90102B' where id=29019;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/F6AC4BC7D26CB98A' where id=29020;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/A6F79C4B8CF36E26' where id=29021;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/C1881CB772CC0D3D' where id=29022;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/7D551AA550591109' where id=29023;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/B3E4EE90E567D6E8' where id=29024;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/BF509B609F9BE104' where id=29025;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/6C5BA9F411921EC0' where id=29026;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/AE1EE90624DF02F9' where id=29027;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/E08CDD024E3C6B39' where id=29028;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/C2915314ADCC25D5' where id=29029;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/69E088D98690E608' where id=29030;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/E55BC422DD68E6AE' where id=29031;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/A17307A2392F54F5' where id=29032;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/1954ACAE797B6452' where id=29033;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/AECBD6F41F495FF2' where id=29034;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/E12A9E4AD245ADB4' where id=29035;");
			db.execSQL("update Fecha set urlGoles='http://gdata.youtube.com/feeds/api/playlists/9D4A2A4C0F0BA49D' where id=29036;");
		}
	},
	PARTIDOS_EXTRA {
		@Override
		public void crear(SQLiteDatabase db) {
			INFORMACION_ADICIONAL.crear(db);
		}

		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			if (existente != INFORMACION_ADICIONAL) {
				INFORMACION_ADICIONAL.actualizar(db, existente);
			}
			
			db.execSQL(Esquema.FECHA.getModificacion(Esquema.FECHA.NIVEL));
			// Every existing Fecha row gets NIVEL 1, so rows stored before this version carry that
			// value instead of the new column's initial one.
			db.execSQL("UPDATE " + Esquema.FECHA + " SET " + Esquema.FECHA.NIVEL + " = 1");
		}
	},
	/**
	 * Version 6 rebuilds from scratch. actualizarImpl ignores existente and drops all six data
	 * tables, so no earlier step is chained and every stored row is lost.
	 */
	LIMPIEZA {
		@Override
		public void crear(SQLiteDatabase db) {
			// Unlike INICIAL.crear, no removal runs here; actualizarImpl drops the tables before
			// calling it.
			db.execSQL(Esquema.FECHA.getDefinicion());
			db.execSQL(Esquema.PARTIDO.getDefinicion());
			db.execSQL(Esquema.POSICION.getDefinicion());
			db.execSQL(Esquema.GOLEADOR.getDefinicion());
			db.execSQL(Esquema.PLAZA.getDefinicion());
			db.execSQL(Esquema.CAMPEONATO.getDefinicion());

			// Insertar las filas que indican todas las categorías.
			long id = 0;
			for (CategoriaArgentina categoria : CategoriaArgentina.values()) {
				id--;

				ContentValues valores = new ContentValues();
				valores.put(Esquema.CAMPEONATO.ID.getNombre(), id);
				valores.put(Esquema.CAMPEONATO.NOMBRE.getNombre(), "");
				valores.put(Esquema.CAMPEONATO.CATEGORIA.getNombre(), categoria.getId());

				db.insert(Esquema.CAMPEONATO.getNombre(), null, valores);
			}
		}		

		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			db.execSQL(Esquema.FECHA.getRemocion());
			db.execSQL(Esquema.PARTIDO.getRemocion());
			db.execSQL(Esquema.POSICION.getRemocion());
			db.execSQL(Esquema.GOLEADOR.getRemocion());
			db.execSQL(Esquema.PLAZA.getRemocion());
			db.execSQL(Esquema.CAMPEONATO.getRemocion());
			this.crear(db);
		}
	},
	MENSAJES_AL_USUARIO {
		@Override
		public void crear(SQLiteDatabase db) {
			LIMPIEZA.crear(db);
			db.execSQL(Esquema.MENSAJE.getDefinicion());
		}
		
		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			// Every version older than LIMPIEZA is sent through LIMPIEZA's rebuild before MENSAJE
			// is defined. LIMPIEZA's drops do not include MENSAJE.
			if (existente != BaseDeDatos.LIMPIEZA) {
				LIMPIEZA.actualizar(db, existente);
			}
			
			db.execSQL(Esquema.MENSAJE.getDefinicion());
		}
	},
	MENSAJES_CLASIFICADOS {
		@Override
		public void crear(SQLiteDatabase db) {
			MENSAJES_AL_USUARIO.crear(db);
		}
		
		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			if (existente != BaseDeDatos.MENSAJES_AL_USUARIO) {
				MENSAJES_AL_USUARIO.actualizar(db, existente);
			}
			
			// A database built by crear gets MENSAJE straight from its definition, while an
			// upgraded one receives CLASE here.
			db.execSQL(Esquema.MENSAJE.getModificacion(Esquema.MENSAJE.CLASE));
		}
	},
	BORRAR_DATOS_B_NACIONAL {
		@Override
		public void crear(SQLiteDatabase db) {
			MENSAJES_CLASIFICADOS.crear(db);
		}
		
		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			if (existente != BaseDeDatos.MENSAJES_CLASIFICADOS) {
				MENSAJES_CLASIFICADOS.actualizar(db, existente);
			}

			// Removes everything tied to championship 1968: positions, scorers, matches and fechas
			// first, then the championship row itself.
			long idCampeonato = 1968;
			String[] filtro = {Esquema.CAMPEONATO.ID.getFiltro(idCampeonato)};
			
			db.delete(Esquema.POSICION.getNombre(), Esquema.POSICION.ID_CAMPEONATO + " = ?", filtro);
			db.delete(Esquema.GOLEADOR.getNombre(), Esquema.GOLEADOR.ID_CAMPEONATO + " = ?", filtro);
			db.delete(Esquema.PARTIDO.getNombre(), Esquema.PARTIDO.ID_CAMPEONATO + " = ?", filtro);
			db.delete(Esquema.FECHA.getNombre(), Esquema.FECHA.ID_CAMPEONATO + " = ?", filtro);
			db.delete(Esquema.CAMPEONATO.getNombre(), Esquema.CAMPEONATO.ID + " = ?", filtro);
			
			// PLAZA rows are deleted by NACIONAL_B's category id, not by the championship filter
			// above.
			String[] filtroCategoria = {CategoriaArgentina.NACIONAL_B.getId().toString()};
			
			db.delete(Esquema.PLAZA.getNombre(), Esquema.PLAZA.CATEGORIA + " = ?", filtroCategoria);
		}
	},
	BORRAR_DATOS_TORNEO_TRANSICION {
		@Override
		public void crear(SQLiteDatabase db) {
			BORRAR_DATOS_B_NACIONAL.crear(db);
		}
		
		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			if (existente != BaseDeDatos.BORRAR_DATOS_B_NACIONAL) {
				BORRAR_DATOS_B_NACIONAL.actualizar(db, existente);
			}
			
			// Runs the same cascade as BORRAR_DATOS_B_NACIONAL once per id. The PLAZA delete that
			// follows removes rows of either zone category in one statement, binding each ? in
			// order to the two ids in filtroCategorias.
			long[] idsCampeonatos = {-101L, -102L};
			
			for (int i = 0; i < idsCampeonatos.length; i++) {
				String[] filtro = {Esquema.CAMPEONATO.ID.getFiltro(idsCampeonatos[i])};
				
				db.delete(Esquema.POSICION.getNombre(), Esquema.POSICION.ID_CAMPEONATO + " = ?", filtro);
				db.delete(Esquema.GOLEADOR.getNombre(), Esquema.GOLEADOR.ID_CAMPEONATO + " = ?", filtro);
				db.delete(Esquema.PARTIDO.getNombre(), Esquema.PARTIDO.ID_CAMPEONATO + " = ?", filtro);
				db.delete(Esquema.FECHA.getNombre(), Esquema.FECHA.ID_CAMPEONATO + " = ?", filtro);
				db.delete(Esquema.CAMPEONATO.getNombre(), Esquema.CAMPEONATO.ID + " = ?", filtro);
			}
			
			String[] filtroCategorias = {CategoriaArgentina.NACIONAL_B_ZONA_A.getId().toString(), CategoriaArgentina.NACIONAL_B_ZONA_B.getId().toString()};
			
			db.delete(Esquema.PLAZA.getNombre(), Esquema.PLAZA.CATEGORIA + " = ? OR " + Esquema.PLAZA.CATEGORIA + " = ?", filtroCategorias);
		}
	},
	AGREGAR_ZONAS_PRIMERA_A {
		@Override
		public void crear(SQLiteDatabase db) {
			BORRAR_DATOS_TORNEO_TRANSICION.crear(db);
		}
		
		// Adds only the ZONA column to POSICION, as an explicit ALTER TABLE built from the
		// column's definition. existente is not consulted and no earlier step is chained.
		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			db.execSQL("ALTER TABLE " + Esquema.POSICION.getNombre() 
						+ " add column " + Esquema.POSICION.ZONA.getDefinicion());
		}
	},
	SERVICIOS_EN_LA_NUBE {
		@Override
		public void crear(SQLiteDatabase db) {
			AGREGAR_ZONAS_PRIMERA_A.crear(db);
		}
		
		@Override
		protected void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente) {
			// actualizar has already returned when existente is this constant, so for any older
			// version this drops all seven tables, MENSAJE included. It then rebuilds through the
			// crear chain, which ends in LIMPIEZA.crear plus the MENSAJE definition, and stored
			// rows are not kept.
			if (existente.getVersion() < BaseDeDatos.SERVICIOS_EN_LA_NUBE.getVersion()) {
				db.execSQL(Esquema.FECHA.getRemocion());
				db.execSQL(Esquema.PARTIDO.getRemocion());
				db.execSQL(Esquema.POSICION.getRemocion());
				db.execSQL(Esquema.GOLEADOR.getRemocion());
				db.execSQL(Esquema.PLAZA.getRemocion());
				db.execSQL(Esquema.CAMPEONATO.getRemocion());
				db.execSQL(Esquema.MENSAJE.getRemocion());
				SERVICIOS_EN_LA_NUBE.crear(db);
			}
		}
	};
	
	/**
	 * Points at the last constant, whose getVersion is 12, the highest number.
	 */
	public static final BaseDeDatos ACTUAL = SERVICIOS_EN_LA_NUBE;
	
	/**
	 * Version numbers are ordinal plus one: INICIAL is 1 and SERVICIOS_EN_LA_NUBE is 12. Inserting
	 * a constant anywhere but the end would renumber all that follow it.
	 */
	public int getVersion() {
		return this.ordinal() + 1;
	}
	
	public abstract void crear(SQLiteDatabase db);

	/**
	 * Final, so every constant gets the same check: passing the same version does nothing.
	 */
	public final void actualizar(SQLiteDatabase db, BaseDeDatos existente) {
		if (this == existente) return;
		
		this.actualizarImpl(db, existente);
	}

	protected abstract void actualizarImpl(SQLiteDatabase db, BaseDeDatos existente);
	
	/**
	 * Inverse of getVersion: 1 gives INICIAL and 12 gives SERVICIOS_EN_LA_NUBE. Numbers outside 1
	 * to 12 throw ArrayIndexOutOfBoundsException.
	 */
	public static BaseDeDatos conVersion(int numero) {
		return BaseDeDatos.values()[numero - 1];
	}
}
