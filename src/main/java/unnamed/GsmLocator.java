/*
 * Gathers cell-tower identifiers for a network lookup. The constructor registers
 * SignalStrengthListener for signal changes. parseGsmCell or parseCdmaCell fill mcc, mnc, lac and
 * cid from an operator string and the current cell location. GsmQueryThread later sends those
 * fields through httpGet and writes the answer into location as {longitude, latitude}.
 */
package unnamed;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.jalnorex.zmap.mapapi.util.PermissionTool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @function 基站定位
 */
public final class GsmLocator {

	private Context context;
	public TelephonyManager telephonyManager;
	public SignalStrengthListener signalListener;
	//经纬度
	public double[] location;
	
	//基站信息
	int mcc = 0;
	int mnc = 0;
	public int lac = 0;
	public int cid = 0;
	
	public GsmLocator(Context context_) {
		context = context_;
		//创建TelephonyManager
		telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		//创建PhoneStateListener
		signalListener = new SignalStrengthListener();
		//设置接口监听信号变化
		telephonyManager.listen(signalListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		
		location = new double[2];
		location[0] = 0;
		location[1] = 0;
	}
	
	
	/**
	 * gsm
	 */
	public void parseGsmCell(String imsi) {
		// The first three characters become mcc and every remaining character becomes mnc, so
		// "46000" gives mcc 460 and mnc 0. Empty input changes nothing. Without coarse-location
		// permission or a cell location, only mcc and mnc change. The cast assumes the phone
		// reports a GSM cell location.
		if(imsi.length() == 0) return;
		
		mcc = Integer.parseInt(imsi.substring(0, 3));//mobile country code
		mnc = Integer.parseInt(imsi.substring(3)); //mobile network code
		
		if(PermissionTool.checkCoarseLocationPermission(context) == false) return;
		
		GsmCellLocation location = (GsmCellLocation)telephonyManager.getCellLocation();
		if(location == null) return;
		
		lac = location.getLac();
		cid = location.getCid();
	}
	
	/**
	 * cdma
	 */
	public void parseCdmaCell(String imsi) {
		// Only mcc comes from the string here; mnc, lac and cid are taken from the CDMA system,
		// network and base-station ids.
		if(imsi.length() == 0) return;
		
		mcc = Integer.parseInt(imsi.substring(0, 3));//mobile country code
		if(PermissionTool.checkCoarseLocationPermission(context) == false) return;
		
		CdmaCellLocation location = (CdmaCellLocation)telephonyManager.getCellLocation();
		if(location == null) return;
		
		mnc = location.getSystemId();
		lac = location.getNetworkId();
		cid = location.getBaseStationId();
	}
	
	/**
	 * Returns the response body with its line breaks dropped. It returns an empty string, never
	 * null, on a non-200 status or any exception. url and query are joined as given.
	 */
	public static String httpGet(String url, String query){
		HttpURLConnection conn = null;
		BufferedReader buffer = null;
		String jsonRet = "";
		try{
			URL httpUrl = new URL(url+query);
			conn = (HttpURLConnection)httpUrl.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == 200) { 
				InputStreamReader in = new InputStreamReader(conn.getInputStream());
				buffer = new BufferedReader(in);
				String inputLine = null; 
				while (((inputLine = buffer.readLine()) != null)) { 
					jsonRet += inputLine;
				}
				in.close();
				buffer.close();
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (buffer != null) {
				try {
					buffer.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		
		return jsonRet;
	}
}
