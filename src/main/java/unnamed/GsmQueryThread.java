/*
 * Runs one cell lookup on a background thread. It builds a query from the GsmLocator's mcc, mnc,
 * lac and cid, fetches JSON through GsmLocator.httpGet, and on success writes longitude and
 * latitude into the locator's location array.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GSM定位查询线程
 * 原理：
 * 首先用TelephoneManager查询当前的基站信息MSA,
 * 其次通过Http传输到cellocation获取定位信息
 */
public final class GsmQueryThread extends Thread {
	private GsmLocator locator;

	public GsmQueryThread(GsmLocator locator_) {
		locator = locator_;
	}

	@Override
	public final void run() {

		String jsonStr = "mcc="+locator.mcc+"&mnc="+locator.mnc+"&lac="
		+locator.lac+"&ci="+locator.cid+"&coord=wgs84&output=json";

		String jsp = GsmLocator.httpGet("http://api.cellocation.com:82/cell/?", jsonStr);
		if (jsp == null)
			return;
		if (jsp.length() == 0)
			return;

		try {
			JSONObject json = new JSONObject(jsp);
			// optInt yields 0 when errcode is absent, so such a reply counts as success. A missing
			// lon gives NaN and leaves location unchanged.
			int errorCode = json.optInt("errcode");
			if (errorCode ==0 ) {
				double lng = json.optDouble("lon");
				double lat = json.optDouble("lat");
				int radius = json.optInt("radius");
				String address = json.optString("address");
				if (!Double.isNaN(lng)) {

					locator.location[0] = lng;
					locator.location[1] = lat;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
