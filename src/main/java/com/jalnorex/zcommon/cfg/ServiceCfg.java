/*
 * Reads the bundled assets/cfg/service_cfg.xml into a list of server entries (Ip) and a list of
 * service entries, then builds request URLs from them. While parsing, each ips block fills the
 * server list and picks a default server and a BPM server, writing their host, port and site name
 * to SharedPreferences; each service element names a server id, path and command. getServiceUrl
 * joins these into one URL, so the constructor must have run first. The default server's isnew
 * attribute sets isNewService, which the other cfg classes read to choose their query form.
 */
package com.jalnorex.zcommon.cfg;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ServiceCfg implements Serializable {

	private static final long serialVersionUID = 1224619585497966524L;
	private List<Ip> listIp;
	private List<Service> listService;
	private Ip ipDefault;
	private Ip ipBpm;
	private Context m_Context;
	/**
	 * Stays false unless the default server entry carries an isnew attribute; Boolean.valueOf
	 * counts only a case-insensitive true as true.
	 */
	private boolean m_bNewService = false;

	public ServiceCfg(Context context) throws IOException,
			XmlPullParserException {
		m_Context = context;
		listIp = new ArrayList<Ip>();
		listService = new ArrayList<Service>();
		InputStream inputStream = m_Context.getClass().getClassLoader()
				.getResourceAsStream("assets/cfg/service_cfg.xml");
		if (inputStream != null) {
			initServiceCfg(inputStream);
		}
	}

	private void initServiceCfg(InputStream inputStream)
			throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		try {
			// A setup failure closes the stream and is rethrown to the constructor's caller, while
			// later parse errors are only printed before the finally block closes the stream.
			parser.setInput(inputStream, "UTF-8");
		} catch (XmlPullParserException e) {
			inputStream.close();
			throw e;
		}
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// parseIpCfg leaves the parser on the closing ips tag; service elements are
					// read in place, so they are picked up wherever they sit in the document.
					if ("ips".equalsIgnoreCase(parser.getName())) {
						parseIpCfg(parser);
					}
					if ("service".equalsIgnoreCase(parser.getName())) {
						Service service = new Service();
						service.setId(parser.getAttributeValue(null, "id"));
						service.setName(parser.getAttributeValue(null, "name"));
						service.setCmd(parser.getAttributeValue(null, "cmd"));
						service.setCmdargs(parser.getAttributeValue(null,
								"cmdargs"));
						service.setIp(parser.getAttributeValue(null, "ip"));
						service.setPath(parser.getAttributeValue(null, "path"));
						listService.add(service);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			inputStream.close();
		}
	}

	private void parseIpCfg(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		try {
			while (true) {
				parser.next();
				int type = parser.getEventType();
				if (type == XmlPullParser.END_TAG
						&& parser.getName().equals("ips")
						|| type == XmlPullParser.END_DOCUMENT) {
					break;
				}
				if (type == XmlPullParser.START_TAG
						&& parser.getName().equals("ip")) {
					Ip ip = new Ip();
					ip.setId(parser.getAttributeValue(null, "id"));
					ip.setIp(parser.getAttributeValue(null, "ip"));
					ip.setPort(parser.getAttributeValue(null, "port"));
					ip.setWebSite(parser.getAttributeValue(null, "website"));
					String defaultIp = parser.getAttributeValue(null, "default");
					ip.setDefaultIp(Boolean.valueOf(defaultIp));
					listIp.add(ip);

					// Only exact lowercase true selects the default, while setDefaultIp above
					// ignores case, so TRUE marks the entry without selecting it. With several
					// defaults the last one wins, and each writes its values to the preferences.
					if ("true".equals(defaultIp)) {
						ipDefault = ip;// 获取默认服务器
						// 持久化
						writeWebSite(true);
						String isNew = parser.getAttributeValue(null, "isnew");
						if (isNew != null) {
							m_bNewService = Boolean.valueOf(isNew);
						}
					} else {
						// Only non-default entries are checked for bpm; the last one found wins
						// and is written under the bpm keys.
						String isBpm = parser.getAttributeValue(null, "bpm");
						if (isBpm != null && Boolean.valueOf(isBpm)) {
							ipBpm = ip;
							writeWebSite(false);
						}
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public List<Ip> getIpList() {
		return listIp;
	}

	public void setIpList(List<Ip> ipList) {
		listIp = ipList;
	}

	public List<Service> getServiceList() {
		return listService;
	}

	public void setServiceList(List<Service> serviceList) {
		listService = serviceList;
	}

	public Ip getDefaultIp() {
		return ipDefault;
	}

	public void setDefaultIp(Ip defaultIp) {
		ipDefault = defaultIp;
	}

	public String getDefaultWebSite() {
		return ipDefault.getWebSite();
	}

	public Context getContext() {
		return m_Context;
	}

	public boolean isNewService() {
		return m_bNewService;
	}

	public Ip getBpmIp() {
		return ipBpm;
	}

	public void setBpmIp(Ip bpmIp) {
		ipBpm = bpmIp;
	}

	public String getServiceUrl(String serviceId) {
		StringBuffer sb = new StringBuffer();
		String cmd = "", cmdargs = "", ip = "", path = "";
		try {
			for (int i = 0; i < listService.size(); i++) {
				if (serviceId.equals(listService.get(i).getId())) {
					cmd = listService.get(i).getCmd();
					cmdargs = listService.get(i).getCmdargs();
					ip = listService.get(i).getIp();
					path = listService.get(i).getPath();

					sb.append(getServerAddr(ip));
					sb.append(path);
					sb.append("?");
					sb.append("cmd=");
					sb.append(cmd);
					sb.append("&");
					sb.append(cmdargs);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * Matches the server entry by its id attribute, not its address, and returns its
	 * getWebSiteUrl, or an empty string when none matches.
	 */
	public String getServerAddr(String ip) {
		String sIp = "";
		try {
			for (int i = 0; i < listIp.size(); i++) {
				if (ip.equals(listIp.get(i).getId())) {
					sIp = listIp.get(i).getWebSiteUrl();
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sIp;
	}

	public class Ip implements Serializable {

		private static final long serialVersionUID = -6337620249410506285L;

		private String sId;
		private String sIp;
		private String sPort;
		private String sWebSite;
		private boolean bDefaultIp;
		private boolean hasHttp = false;

		public String getId() {
			return sId;
		}

		public void setId(String id) {
			sId = id;
		}

		public String getIp() {
			return sIp;
		}

		public void setIp(String ip) {
			sIp = ip;
			if (sIp.contains("http://") || sIp.contains("https://")) {
				hasHttp = true;
			}
		}

		public String getPort() {
			return sPort;
		}

		public void setPort(String port) {
			sPort = port;
		}

		public String getWebSite() {
			return sWebSite;
		}

		public void setWebSite(String webSite) {
			sWebSite = webSite;
		}

		public boolean isDefaultIp() {
			return bDefaultIp;
		}

		public void setDefaultIp(boolean defaultIp) {
			bDefaultIp = defaultIp;
		}

		public String getWebSiteUrl() {
			StringBuffer sb = new StringBuffer();

			if (!hasHttp) {
				sb.append("http://");
			}
			sb.append(sIp);
			sb.append(":");
			sb.append(sPort);
			sb.append("/");
			sb.append(sWebSite);

			return sb.toString();
		}
	}

	public class Service implements Serializable {

		private static final long serialVersionUID = -5443777280072635129L;

		private String sId;
		private String sName;
		private String sCmd;
		private String sCmdargs;
		private String sIp;
		private String strPath;

		public String getId() {
			return sId;
		}

		public void setId(String id) {
			sId = id;
		}

		public String getName() {
			return sName;
		}

		public void setName(String name) {
			sName = name;
		}

		public String getCmd() {
			return sCmd;
		}

		public void setCmd(String cmd) {
			sCmd = cmd;
		}

		public String getCmdargs() {
			return sCmdargs;
		}

		public void setCmdargs(String cmdargs) {
			sCmdargs = cmdargs;
		}

		public String getIp() {
			return sIp;
		}

		public void setIp(String ip) {
			sIp = ip;
		}

		public String getPath() {
			return strPath;
		}

		public void setPath(String path) {
			strPath = path;
		}

	}

	/**
	 * true writes the default server, false the BPM server, each value under a plain key and again
	 * with the flutter. prefix; commit writes synchronously. parseIpCfg sets the matching field
	 * just before calling this.
	 */
	private void writeWebSite(boolean flag) {
		SharedPreferences sp = m_Context.getSharedPreferences(
				"sp_zbcx", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (flag) {
			editor.putString("svr_ip", ipDefault.getIp());
			editor.putString("svr_port", ipDefault.getPort());
			editor.putString("svr_name", ipDefault.getWebSite());
			editor.putString("flutter." + "svr_ip",
					ipDefault.getIp());
			editor.putString("flutter." + "svr_port",
					ipDefault.getPort());
			editor.putString("flutter." + "svr_name",
					ipDefault.getWebSite());
		} else {
			editor.putString("bpm_ip", ipBpm.getIp());
			editor.putString("bpm_port", ipBpm.getPort());
			editor.putString("bpm_name", ipBpm.getWebSite());
			editor.putString("flutter." + "bpm_ip",
					ipBpm.getIp());
			editor.putString("flutter." + "bpm_port",
					ipBpm.getPort());
			editor.putString("flutter." + "bpm_name",
					ipBpm.getWebSite());
		}
		editor.commit();
	}

}
