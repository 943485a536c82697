/*
 * Maps search request parameters to their query-string names, with nested enums holding the
 * accepted values for time range, channel and ordering. Each constant carries one fixed string,
 * returned by its getter.
 */
package ar.com.zenvavik.futbolfan.secciones.detalles;

public enum QueryParameter {
	
	QUERY("q"),
	ORDER("orderby"),
	MAX_RESULTS("max-results"),
	VERSION("v"),
	TIME("time");
	
	private String queryString;
	private QueryParameter(String queryString) {
		this.queryString = queryString;
	}
	
	public String getQueryString() {
		return queryString;
	}
	
	public enum Time {
		
		TODAY("today"),
		LAST_WEEK("this_week"),
		THIS_MONH("this_month");
		
		private String value;
		private Time(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
	
	public enum Channel{
		
		/**
		 * Each channel holds its query value and a keyword array; getName returns the constant's
		 * own name, which differs from getValue.
		 */
		FUTBOL_DE_ARGENTINA_TV("futboldeargentinatv", new String[]{""}),
		WEB_FUTBOL_PARA_TODOS("webfutbolparatodos", new String[]{""}),
		DIEZ_GOL_TV("10goltv", new String[]{""}),
		GOALS_AND_CHAMPIONS("goalsandchampions", new String[]{""}),
		REDACCION_PLAY_FUTBOL("redaccionplayfutbol", new String[]{""});

		private String value;
		private String[] keywords;
		private Channel(String value, String[] keywords) {
			this.value = value;
			this.keywords = keywords;
		}
		
		public String getValue() {
			return value;
		}
		
		public String getName() {
			return this.name();
		}
		
		public String[] getKeywords() {
			return keywords;
		}
	}
	
	public enum OrderBy{
		
		PUBLISHED_DATE("published"), 
		RELEVANCE("relevance"),
		VIEW_COUNT("viewCount"),
		RATING("rating");
		
		private String value;
		private OrderBy(String value) {
			this.value = value;
		}
		
		public String getValue() {
			return value;
		}
	}
}
