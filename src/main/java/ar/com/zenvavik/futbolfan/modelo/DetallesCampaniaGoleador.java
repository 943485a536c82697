/*
 * Exposes the list of goal items that make up a scorer's campaign.
 */
package ar.com.zenvavik.futbolfan.modelo;

import java.util.List;

public interface DetallesCampaniaGoleador {

	List<CampaniaGoleadorItem> getCampaniaGoleador();
}
