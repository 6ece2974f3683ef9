/*
 * Carries an event-bus message made of an integer type, an optional receiver slot and a
 * string-to-object map. It can be serialized only when every stored value is serializable. The
 * first two constructors start with an empty HashMap, while the third keeps the caller's map
 * reference, so put and get act on that same map.
 */
package com.jalnorex.zpubbas.eventbus;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <b>功能说明: </b>事件总线消息
 *
 */
@SuppressWarnings("serial")
public class MessageEvent implements Serializable{

	private int m_iType;

	private String m_sSlot;// 接收方（控件、页面、地图）

	private Map<String, Object> m_Messages;

	public MessageEvent(int type) {
		this.m_iType = type;
		m_Messages = new HashMap<String, Object>();
	}

	public MessageEvent(int type, String slot) {
		this.m_iType = type;
		m_Messages = new HashMap<String, Object>();
		m_sSlot = slot;
	}

	public MessageEvent(int type, Map<String, Object> messages, String slot) {
		this.m_iType = type;
		this.m_Messages = messages;
		this.m_sSlot = slot;
	}

	public int getType() {
		return m_iType;
	}

	public void setType(int type) {
		this.m_iType = type;
	}

	public Map<String, Object> getMessages() {
		return m_Messages;
	}


	/**
	 * put
	 * @param key 键
	 * @param obj 值
	 */
	public void put(String key, Object obj) {
		// Empty or null keys and null values are skipped, so put("a", null) leaves any earlier
		// value under "a" in place.
		if (!TextUtils.isEmpty(key) && obj != null) {
			m_Messages.put(key, obj);
		}
	}

	/**
	 * get
	 * @param key 键
	 * @return Object
	 */
	public Object get(String key){
		return m_Messages.get(key);
	}

	public Set<String> keySet() {
		return m_Messages.keySet();
	}

	public String getSlot() {
		return m_sSlot;
	}

	/**
	 * 指定接收页面/地图
	 * @param m_sSlot 接收表示（key）,地图：map_jsp,其他：activity类名
	 */
	public void setSlot(String m_sSlot) {
		this.m_sSlot = m_sSlot;
	}
}
