package unnamed;

import android.app.Activity;
import android.util.Xml;

import com.jalnorex.zmap.mapapi.pub.ZMapPubDef;
import com.jalnorex.zmap.mapapi.struct.MapInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * WMS地图服务配置。
 * 先读默认参数文件(assets/cfg/wms_cfg.xml，wms标签的属性)，再读地图配置文本
 * （Syscfg "mobilemapcfg" 或离线地图 map_cfg.txt：JSON数组，每项一种地图样式，键见ZMapPubDef）。
 * 各样式存入mapInfo；"default"为true的一项（没有则第一项）作为当前参数。
 */
public final class WmsConfig {
	public String url = "";
	public String version = "";
	public String layers = "";
	public String bbox = "";
	public String srs = "";
	public String format = "";
	public String queryLayers = "";
	public String infoFormat = "";
	public String mapType = "";
	/** 请求图片宽高，即瓦片宽高 **/
	public int width = 256;
	public int height = 256;
	public int zooms = 0;
	public int zoome = 0;
	public int zoomLocate = 0;
	public int tileWidth = 256;
	public int tileHeight = 256;
	/** 各地图样式(MapInfo) **/
	public List mapInfo = new ArrayList();
	/** 地图范围 minX,minY,maxX,maxY **/
	public double[] mapBBox = new double[4];

	/**
	 * @param activity   用其类加载器读取默认参数文件
	 * @param cfgXmlPath 默认参数文件，如"assets/cfg/wms_cfg.xml"
	 * @param cfgText    地图配置文本（JSON），可为空
	 * @throws Exception 配置文本或参数文件格式错误
	 */
	public WmsConfig(Activity activity, String cfgXmlPath, String cfgText) throws Exception {
		InputStream confStream = activity.getClass().getClassLoader().getResourceAsStream(cfgXmlPath);
		if (confStream != null) {
			try {
				readXml(confStream);
			} finally {
				confStream.close();
			}
		}
		if (cfgText != null && cfgText.trim().length() > 0) {
			readJson(cfgText.trim());
		}
	}

	private void readXml(InputStream config) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(config, "UTF-8");
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			if (eventType == XmlPullParser.START_TAG && "wms".equalsIgnoreCase(parser.getName())) {
				for (int i = 0; i < parser.getAttributeCount(); i++) {
					setValue(parser.getAttributeName(i), parser.getAttributeValue(i));
				}
			}
		}
	}

	private void readJson(String text) throws Exception {
		JSONArray array;
		if (text.startsWith("[")) {
			array = new JSONArray(text);
		} else {
			array = new JSONArray();
			array.put(new JSONObject(text));
		}
		JSONObject current = null;
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			MapInfo info = new MapInfo();
			info.setUrl(json.optString(ZMapPubDef.WMS_URL));
			info.setLayers(json.optString(ZMapPubDef.WMS_LAYERS));
			info.setBBox(json.optString(ZMapPubDef.WMS_BBOX));
			info.setSrs(json.optString(ZMapPubDef.WMS_SRS));
			info.setWidth(toInt(json.optString(ZMapPubDef.WMS_WIDTH)));
			info.setHeight(toInt(json.optString(ZMapPubDef.WMS_HEIGHT)));
			info.setFormat(json.optString(ZMapPubDef.WMS_FORMAT));
			info.setZooms(toInt(json.optString(ZMapPubDef.WMS_ZOOMS)));
			info.setZoome(toInt(json.optString(ZMapPubDef.WMS_ZOOME)));
			info.setZoomLocate(toInt(json.optString(ZMapPubDef.WMS_ZOOMLOCATE)));
			info.setMaptype(json.optString(ZMapPubDef.WMS_MAPTYPE));
			info.setDefault("true".equalsIgnoreCase(json.optString(ZMapPubDef.WMS_DEFAULT)));
			info.setIcon(json.optString(ZMapPubDef.WMS_ICON));
			mapInfo.add(info);
			if (current == null || info.getDefault() && !"true".equalsIgnoreCase(current.optString(ZMapPubDef.WMS_DEFAULT))) {
				current = json;
			}
		}
		if (current != null) {
			JSONArray names = current.names();
			for (int i = 0; names != null && i < names.length(); i++) {
				String key = names.getString(i);
				setValue(key, current.optString(key));
			}
		}
	}

	/**
	 * 按配置键设置参数，空值不覆盖已有参数
	 */
	private void setValue(String key, String value) {
		if (key == null || value == null || value.trim().length() == 0) {
			return;
		}
		value = value.trim();
		key = key.toLowerCase();
		if (ZMapPubDef.WMS_URL.equals(key)) {
			setUrl(value);
		} else if (ZMapPubDef.WMS_VERSION.equals(key)) {
			version = value;
		} else if (ZMapPubDef.WMS_LAYERS.equals(key)) {
			setLayers(value);
		} else if (ZMapPubDef.WMS_QUERY_LAYERS.equals(key)) {
			queryLayers = value;
		} else if (ZMapPubDef.WMS_INFO_FORMAT.equals(key)) {
			infoFormat = value;
		} else if (ZMapPubDef.WMS_BBOX.equals(key)) {
			setBBox(value);
		} else if (ZMapPubDef.WMS_SRS.equals(key)) {
			setSrs(value);
		} else if (ZMapPubDef.WMS_WIDTH.equals(key)) {
			setWidth(toInt(value));
		} else if (ZMapPubDef.WMS_HEIGHT.equals(key)) {
			setHeight(toInt(value));
		} else if (ZMapPubDef.WMS_FORMAT.equals(key)) {
			setFormat(value);
		} else if (ZMapPubDef.WMS_ZOOMS.equals(key)) {
			zooms = toInt(value);
		} else if (ZMapPubDef.WMS_ZOOME.equals(key)) {
			zoome = toInt(value);
		} else if (ZMapPubDef.WMS_ZOOMLOCATE.equals(key)) {
			zoomLocate = toInt(value);
		} else if (ZMapPubDef.WMS_MAPTYPE.equals(key)) {
			setMapType(value);
		}
	}

	private static int toInt(String value) {
		if (value == null || value.trim().length() == 0) {
			return 0;
		}
		return (int) Double.parseDouble(value.trim());
	}

	public void setUrl(String url) {
		if (url.length() > 0) {
			this.url = url;
		}
	}

	public void setLayers(String layers) {
		if (layers.length() > 0) {
			this.layers = layers;
		}
	}

	/**
	 * 设置范围文本"minX,minY,maxX,maxY"，同时更新mapBBox
	 */
	public void setBBox(String bbox) {
		if (bbox.length() == 0) {
			return;
		}
		String[] values = bbox.split(",");
		if (values.length != 4) {
			throw new IllegalArgumentException("bbox: " + bbox);
		}
		double[] box = new double[4];
		for (int i = 0; i < 4; i++) {
			box[i] = Double.parseDouble(values[i].trim());
		}
		this.bbox = bbox;
		this.mapBBox = box;
	}

	public void setSrs(String srs) {
		if (srs.length() > 0) {
			this.srs = srs;
		}
	}

	/**
	 * 请求图片宽度，即瓦片宽度
	 */
	public void setWidth(int width) {
		if (width > 0) {
			this.width = width;
			this.tileWidth = width;
		}
	}

	public void setHeight(int height) {
		if (height > 0) {
			this.height = height;
			this.tileHeight = height;
		}
	}

	public void setFormat(String format) {
		if (format.length() > 0) {
			this.format = format;
		}
	}

	public void setMapType(String mapType) {
		if (mapType.length() > 0) {
			this.mapType = mapType;
		}
	}
}
