/*
 * Holds the WifiManager, the mac that WifiQueryThread sends for lookup, and the resulting location
 * {longitude, latitude}, which stays 0,0 until a query succeeds.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * WIFI定位
 */
public final class WifiLocator {

	private Context context;
	public WifiManager wifiManager;
	
	public String mac;
	
	//经纬度
	public double[] location;
	
	public WifiLocator(Context context_) {
		context = context_;
		//创建WifiManager
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		location = new double[2];
		location[0] = 0;
		location[1] = 0;
	}
}
