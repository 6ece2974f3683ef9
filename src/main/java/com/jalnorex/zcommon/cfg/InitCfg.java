/*
 * Reads per-table initialization flags from the bundled XML resource assets/cfg/init_cfg.xml. The
 * constructor opens the resource through the class loader and, when it is found, parses it. The
 * inits element's isinit attribute goes into a global flag, and each init element's tabname and
 * isinit go into a map. Callers then query the result with valueof and needInitBeforeLogin. A
 * missing resource leaves the map empty and the global flag true.
 */
package com.jalnorex.zcommon.cfg;

import android.content.Context;
import android.util.Xml;

import com.jalnorex.zcommon.pub.ApplicationBase;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 
 * 该类用于读取读取签到页面需要初始化数据的标识
 * 
 */
public final class InitCfg {
	/**
	 * Stays true unless the inits element carries an isinit attribute.
	 */
	private boolean m_bNeedInit = true;
	private HashMap<String, Boolean> m_listInitCfg = new HashMap<String, Boolean>();

	public InitCfg(Context context) throws IOException,
			XmlPullParserException {
		// 获取本地需要初始化标识配置文件
		InputStream confStream = context.getClass().getClassLoader()
				.getResourceAsStream(("assets/cfg/" + "init_cfg" + ".xml"));
		// A missing resource is not an error; every table then reads as not needing init.
		if (confStream != null) {
			getInitCfg(confStream);
		}
	}

	/**
	 * 得到配置项
	 * 
	 * @return 表名和初始化标识集合
	 */
	public HashMap<String, Boolean> getInitCfg() {
		return m_listInitCfg;
	}

	/**
	 * @return 集合的长度
	 */
	public int size() {
		return m_listInitCfg.size();
	}

	/**
	 * 根据表名获得初始化标识
	 * 
	 * @param sTabName 表名
	 * @return 该表是否需要初始化的标识
	 */
	public boolean valueof(String sTabName) {
		// Unknown tables yield false because the map holds no TRUE for them.
		return Boolean.TRUE.equals(m_listInitCfg.get(sTabName));
	}

	/**
	 * @return 是否需要预请求配置数据的标识
	 */
	public boolean needInitBeforeLogin() {
		return m_bNeedInit;
	}

	/**
	 * 解析初始化标识配置文件
	 * 
	 * @param config    配置文件输入流
	 * @throws XmlPullParserException
	 * @throws IOException
	 */
	private void getInitCfg(InputStream config) throws XmlPullParserException,
			IOException {
		boolean bInit = true;
		XmlPullParser parser = Xml.newPullParser(); // 使用Android的工具类
		parser.setInput(config,
				"UTF-8"); // xml数据源 + 编码方式初始化
		try {
			// 遍历xml文件
			int eventType;
			// In XmlPullParser, 0 is START_DOCUMENT, 1 END_DOCUMENT and 2 START_TAG, so the loop
			// runs until the end of the document and acts only on start tags.
			for (eventType = parser.getEventType(); (eventType != 1); eventType = parser
					.next()) {
				if (eventType == 0)
					continue;
				if (eventType == 2) {
					if ("inits".equalsIgnoreCase(parser.getName())) {
						String sInitAll = parser.getAttributeValue(null, "isinit");
						if (sInitAll != null) {
							// Boolean.valueOf gives true only for "true" in any letter case; other
							// text gives false.
							bInit = Boolean.valueOf(sInitAll);
							m_bNeedInit = bInit;
						}
					}

					if ("init".equalsIgnoreCase(parser.getName())) {
						String sTabName = parser.getAttributeValue(null, "tabname");
						bInit = Boolean.valueOf(parser.getAttributeValue(null,
								"isinit"));
						// A repeated tabname overwrites the earlier flag, but the static counter
						// below still counts each true occurrence.
						m_listInitCfg.put(sTabName, bInit);
						if (bInit)
							ApplicationBase.m_iSFinishNum++;
					}
				}
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the stream once parsing ends, whether or not a parse error was caught.
			config.close();
		}
	}

}
