/*
 * Static helpers for shared lookups: one finds a layer's display name by its minor number, the
 * other joins list items into one comma-separated string.
 */
package com.jalnorex.zcommon.pub;

import com.jalnorex.zcommon.struct.Layer;

import java.util.Iterator;
import java.util.List;

/**
 * 公共方法类
 */
 public final class CxPubFunc {

	/**
	 * 根据小类号获取实体类型名称
	 * @param lstEntity 存放所有图层信息对象的列表
	 * @param iMinor 根据的小类号
	 * @return String 类型名称
	 */
	public static String getEntTypeByMinor(List<Layer> lstEntity, int iMinor) {
		// Linear scan in list order, so when several layers share the same minor the first one
		// wins.
		for (Layer le : lstEntity) {
			if (iMinor == le.getMinor())
				return le.getNamec();
		}
		return "";
	}
	
	/**
	 * 将list转成字符串以逗号分隔
	 * @param list
	 * @return String
	 */
	public static String getStringByList(List list) {
		String strRet = "";
		if (list == null) {
			return strRet;
		}
		if (list.size() == 0) {
			return strRet;
		}
		for (Iterator it = list.iterator(); it.hasNext();) {
			Object ob = it.next();
			strRet += ob.toString() + ",";
		}
		// Cuts the trailing comma, e.g. [1, 2] builds "1,2," and returns "1,2".
		strRet = strRet.substring(0, strRet.length() - 1);
		return strRet;
	}
}
