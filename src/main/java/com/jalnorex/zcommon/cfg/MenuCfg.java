/*
 * Builds a map from each menus element's name attribute to its ordered Menu entries, read from the
 * bundled asset assets/cfg/menu_cfg.xml through the class loader of the Context's class. The
 * constructor drives it: initMenuCfg walks the document and hands each menus start tag to
 * parseMenuCfg, which reads events up to the closing tag. Parse errors are only printed, so a
 * missing or broken asset leaves the map empty or partly filled.
 */
package com.jalnorex.zcommon.cfg;

import android.content.Context;
import android.util.Xml;

import com.jalnorex.zcommon.struct.Menu;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MenuCfg implements Serializable {

	private static final long serialVersionUID = -520341960451396665L;
	/**
	 * A later menus element with the same name replaces the earlier list, and one without a name
	 * attribute is stored under a null key.
	 */
	private HashMap<String, List<Menu>> m_listMenu;

	public MenuCfg(Context context) {
		m_listMenu = new HashMap<String, List<Menu>>();
		InputStream inputStream = context.getClass().getClassLoader()
				.getResourceAsStream("assets/cfg/menu_cfg.xml");
		if (inputStream != null) {
			initMenuCfg(inputStream);
		}
	}

	private void initMenuCfg(InputStream inputStream) {
		XmlPullParser parser = Xml.newPullParser();
		try {
			parser.setInput(inputStream, "UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// Matched here without regard to case, but parseMenuCfg stops only at an end
					// tag spelled exactly menus, so a differently cased block runs on to the end
					// of the document.
					if ("menus".equalsIgnoreCase(parser.getName())) {
						parseMenuCfg(parser);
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
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void parseMenuCfg(XmlPullParser parser) {
		List<Menu> listMenu = new ArrayList<Menu>();
		String name = parser.getAttributeValue(null, "name");
		try {
			while (true) {
				parser.next();
				int type = parser.getEventType();
				if (type == XmlPullParser.END_TAG
						&& parser.getName().equals("menus")
						|| type == XmlPullParser.END_DOCUMENT) {
					break;
				}
				if (type == XmlPullParser.START_TAG
						&& parser.getName().equals("menu")) {
					Menu menu = new Menu();
					menu.setId(parser.getAttributeValue(null, "id"));
					menu.setName(parser.getAttributeValue(null, "name"));
					menu.setResType(parser.getAttributeValue(null, "restype"));
					menu.setRes(parser.getAttributeValue(null, "res"));
					menu.setTargetType(parser.getAttributeValue(null,
							"targettype"));
					menu.setTarget(parser.getAttributeValue(null, "target"));
					listMenu.add(menu);
				}
			}
			// Reached only when the loop ends normally, so a parse error inside the block drops
			// all of that block's entries.
			m_listMenu.put(name, listMenu);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public HashMap<String, List<Menu>> getMenus() {
		return m_listMenu;
	}
}
