/*
 * An IOverLay subtype with a protected constructor and no behaviour of its own.
 */
package com.jalnorex.zmap.mapapi.map.overlay;

public class IMapOverlay extends IOverLay {

	protected IMapOverlay() {
		super(null);
	}

}
