/*
 * Reacts to finished map operations reported through onFinish, and after most event codes redraws
 * the user's location marker for the current view bounds.
 */
package unnamed;

import android.content.Context;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.event.MapOperateListener;

/**
 * 内部处理地图事件监听
 * 
 */
public final class MapOperateInner implements MapOperateListener {

	private MapView mapView;

	public MapOperateInner(Context context_, MapView mapView_) {
		mapView = mapView_;
	}

	@Override
	public final void onFinish(int event, String msg) {

		// An empty message skips every event; a null one throws.
		if( msg.length()==0 ) {
			return;
		}

		switch(event) {
	    	case 1:
	    		break;
	    	case 2:
	    		redrawMyLocation();
	    		break;
	    		
	    	case 3:
				redrawMyLocation();
	    		break;
	    	case 4: 
		    	// Codes 4 and 5 also pause LocationHandler's recentering for 8000 ms. Codes 1, 7,
		    	// 8 and any unlisted code do nothing.
		    	LocationCheckTask.pauseUpdates();
	    		redrawMyLocation();
	    		break;
	    	case 5:
				LocationCheckTask.pauseUpdates();
				redrawMyLocation();
	    		break;
	    	case 6:
	    		redrawMyLocation();
	    		break;
	    	case 7:
	    		break;
	    	case 8:
	    		break;
	    	case 9:
				redrawMyLocation();
				break;
	    	case 10:
				redrawMyLocation();
		    	break;
	    }
	}

	private void redrawMyLocation() {
		double[] mapBBoxArray = mapView.getCurrViewBBox();
		mapView.drawMyLocation(mapBBoxArray[0], mapBBoxArray[1], mapBBoxArray[2], mapBBoxArray[3]);
	}

}
