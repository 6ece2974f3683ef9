/*
 * Shared state for periodic recentering. LocationPoller and LocationHandler read mapView, firstFix
 * and lastPosition {longitude, latitude} from this object. The static pause flag and timestamp,
 * set by pauseUpdates, apply to every instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.jalnorex.zmap.mapapi.map.MapView;

/**
 * 定时检查位置并刷新地图
 */
public final class LocationCheckTask {
	boolean firstFix = true;
	MapView mapView;
	double[] lastPosition = new double[2];
	static boolean paused;
	static long pausedAt;
	
	public LocationCheckTask(Context context_, MapView mapView_) {
		mapView = mapView_;
	}

	public Handler handler = new LocationHandler(LocationCheckTask.this);

	public Runnable locationRunnable = new LocationPoller(LocationCheckTask.this);

	public static void pauseUpdates() {
		paused = true;
		pausedAt = System.currentTimeMillis();
	}
}
