/*
 * Wraps the platform LocationManager to get a GPS fix, which is kept in lastLocation as
 * {longitude, latitude}. startListening checks that GPS is on and picks a best provider. It
 * registers LocationUpdateListener for GPS updates until the first fix arrives, and seeds
 * lastLocation from the last known location. The listener then keeps overwriting the same array,
 * so a value of 0,0 means no fix yet.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.Toast;

import com.jalnorex.zmap.mapapi.util.PermissionTool;

/**
 * @Filename GpsLocator.java
 *
 */
public final class GpsLocator {
	public LocationManager locationManager;

	public double[] lastLocation;

	public Context context;

	public LocationListener locationListener;

	/**
	 * Minimum interval in milliseconds and minimum distance in meters, both passed to
	 * requestLocationUpdates.
	 */
	public long minTime = 3000L;

	public float minDistance = 5.0f;

	/**
	 * LocationUpdateListener sets this on the first update; once it is true, startListening no
	 * longer registers the listener.
	 */
	public boolean locationReceived = false;

	public GpsLocator(Context context_) {
		context = context_;
		new GpsStatusListener(this);
		locationListener = new LocationUpdateListener(this);

		//初始化LocationManager
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

		lastLocation = new double[2];
		lastLocation[0] = 0;
		lastLocation[1] = 0;
	}

	/**
	 * Returns false when GPS is off (after opening the location settings screen), when no enabled
	 * provider matches the criteria, or when there is no last known location. Without location
	 * permission it returns true with lastLocation still reset to 0,0, so callers must still check
	 * for 0,0.
	 */
	public final boolean startListening() {
		lastLocation[0] = 0;
		lastLocation[1] = 0;

		//判断GPS是否打开，没有打开则打开GPS设置界面

		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			Toast.makeText(context, "请开启GPS导航...", Toast.LENGTH_SHORT).show(); //提示用户打开GPS
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS); //启动GPS设置界面
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); //设置任务栈
			context.startActivity(intent); //通过Intent传递信息，打开GPS设置界面
			return false;
		}

		LocationManager locationManager = this.locationManager;

		//请求查询条件
		Criteria criteria = new Criteria();
		// 设置高精度
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		// 不需要速度
		criteria.setSpeedRequired(false);
		// free免费
		criteria.setCostAllowed(false);
		// 不需要方向
		criteria.setBearingRequired(false);
		// 不需要海拔信息
		criteria.setAltitudeRequired(false);
		// 允许高耗电
		criteria.setPowerRequirement(Criteria.POWER_HIGH);

		//查询最佳的定位源
		String bestProvider = locationManager.getBestProvider(criteria, true);
		if (bestProvider == null) {
			Toast.makeText(context, "请开启GPS导航...", Toast.LENGTH_SHORT).show(); //提示用户打开GPS
			return false;
		} else {
			if (bestProvider.length() == 0) {
				Toast.makeText(context, "请开启GPS导航...", Toast.LENGTH_SHORT).show(); //提示用户打开GPS
				return false;
			}
			//开始定位
				if (PermissionTool.checkLocationPermission(context)) {
					if (locationReceived==false) {
					locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, locationListener);
				}
					Location location = locationManager.getLastKnownLocation(bestProvider);
				if (location == null)
					return false;
				lastLocation[0] = location.getLongitude();
				lastLocation[1] = location.getLatitude();
			}
		}
		return true;
	}
}
