/*
 * Looks up a position for locator.mac on a background thread through GsmLocator.httpGet. When the
 * JSON reply reports success, it writes longitude and latitude into the WifiLocator's location
 * array.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class WifiQueryThread extends  Thread {
	private WifiLocator locator;

	public WifiQueryThread(WifiLocator locator_) {
		locator = locator_;
	}

	@Override
	public final void run() {
		String jsonStr = "coord=wgs84&output=json&mac="+locator.mac;

		String jsp = GsmLocator.httpGet("http://api.cellocation.com:82/wifi/?", jsonStr);
		if (jsp == null)
			return;
		if (jsp.length() == 0)
			return;

		try {
			JSONObject json = new JSONObject(jsp);
			// As in the cell lookup, a missing errcode counts as success, and a missing lon leaves
			// location at its previous value.
			int errorCode = json.optInt("errcode");
			if(errorCode ==0 ){
				double lng = json.optDouble("lon");
				double lat = json.optDouble("lat");
				int radius = json.optInt("radius");
				String address = json.optString("address");
				if (!Double.isNaN(lng)) {

					locator.location[0] = 	lng;
					locator.location[1] = lat;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
