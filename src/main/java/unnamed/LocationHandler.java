/*
 * Handles position messages from LocationPoller, recentering the map and redrawing the location
 * marker when the position has moved.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * @function 接收LocationPoller发来的位置并刷新地图
 */
final class LocationHandler extends Handler {

	private LocationCheckTask overlay;

	LocationHandler(LocationCheckTask owner) {
		overlay = owner;
	}

	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 1:
			// The data from LocationPoller
			double longitude = msg.getData().getDouble("lon");
			double latitude = msg.getData().getDouble("lat");

			double social = Math.abs(longitude - overlay.lastPosition[0]);
			double latoff = Math.abs(latitude - overlay.lastPosition[1]);

			long now = System.currentTimeMillis();
			// A pause lasts 8000 ms: one set at time 10,000 is cleared by the first message at
			// 18,001 or later.
			if (LocationCheckTask.pausedAt > 0 && now - LocationCheckTask.pausedAt > 8000)
				LocationCheckTask.paused = false;

			// lastPosition[0] starts at 0, so the first message only records the position. Later
			// messages redraw only when the position changed, while unpaused, and only when the
			// user's marker is on screen and the map is visible.
			if (overlay.lastPosition[0] > 0 && (social > 0 || latoff > 0)
				&& !LocationCheckTask.paused) {

				if (overlay.mapView.isMeInScreen() && overlay.mapView.isVisible()) {
					overlay.mapView.locate(longitude, latitude, overlay.mapView.getCurrZoomLevel());
					double[] mapBBoxArray = overlay.mapView.getCurrViewBBox();
					overlay.mapView.drawMyLocation(mapBBoxArray[0], mapBBoxArray[1], mapBBoxArray[2], mapBBoxArray[3]);
				}
			}

			// Stored even when nothing was drawn, so the next comparison is against the latest
			// position.
			overlay.lastPosition[0] = longitude;
			overlay.lastPosition[1] = latitude;

			break;
		}

		super.handleMessage(msg);
	}

}
