/*
 * Polls the map's location every 2000 ms and forwards it to LocationHandler as a message with what
 * 1 and lon/lat extras. The first run also starts tracking through
 * getMyLocation().locationMineWithListener().
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

/**
 * @function 轮询器
 */
final class LocationPoller implements Runnable {

	private LocationCheckTask overlay;

	LocationPoller(LocationCheckTask owner) {
		overlay = owner;
	}

	@Override
	public final void run() {

		if (overlay.firstFix) {
			overlay.firstFix = false;
			overlay.mapView.getMyLocation().locationMineWithListener();
		}
		if (overlay.mapView.isShowingLocationImg()) {
			double[] myLocArray = overlay.mapView.getMyLocation().getMyLocation();
			// A coordinate of 0 or below is treated as no fix, and nothing is sent.
			if(myLocArray[0] >0 && myLocArray[1] > 0){
				Message message = new Message();
				message.what = 1;
				Bundle bundle = new Bundle();

				// Send the data to LocationHandler
				bundle.putDouble("lon", myLocArray[0]);
				bundle.putDouble("lat", myLocArray[1]);
				message.setData(bundle);
				overlay.handler.sendMessage(message);
			}
		}
		// Reposting at the end keeps the loop running whether or not a message was sent.
		overlay.handler.postDelayed(overlay.locationRunnable, 2000);
	}

}
