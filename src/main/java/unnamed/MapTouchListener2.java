/*
 * Routes touch events on a view to the matching MapView handler.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.jalnorex.zmap.mapapi.map.MapView;

/**
 * 地图点击事件监听
 *
 */
public final class MapTouchListener2 implements View.OnTouchListener {

	private MapView mapView;

	public MapTouchListener2(MapView mapView_) {
		mapView = mapView_;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		// Masking removes the pointer-index bits, so a second finger going down or up still
		// matches ACTION_POINTER_DOWN or ACTION_POINTER_UP.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mapView.onTouchDown(v,event);
				break;
			case MotionEvent.ACTION_UP:
				mapView.onTouchUp(v,event);
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				mapView.onPointerDown(v,event);
				break;
			case MotionEvent.ACTION_POINTER_UP:
				mapView.onPointerUp(v,event);
				break;
			case MotionEvent.ACTION_MOVE:
				mapView.onTouchMove(v,event);
				break;
		}
		// Every event is consumed, including cancel and other actions that are not forwarded.
		return true;
	}
}
