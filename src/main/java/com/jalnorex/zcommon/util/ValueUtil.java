package com.jalnorex.zcommon.util;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：空值判断
 */
public class ValueUtil {

	/**
	 * 功能描述：判断对象是否为空：null、空字符串（含StringBuffer/StringBuilder）、空集合、空Map、空数组
	 * 其他对象（数值、实体等）不为null即不为空
	 */
	public static boolean isEmpty(Object obj) {
		if (obj == null) {
			return true;
		}
		if (obj instanceof CharSequence) {
			return ((CharSequence) obj).length() == 0;
		}
		if (obj instanceof Collection) {
			return ((Collection<?>) obj).isEmpty();
		}
		if (obj instanceof Map) {
			return ((Map<?, ?>) obj).isEmpty();
		}
		if (obj.getClass().isArray()) {
			return Array.getLength(obj) == 0;
		}
		return false;
	}

	/**
	 * 功能描述：判断列表是否为空（null或无元素）
	 */
	public static boolean isListEmpty(List<?> list) {
		return list == null || list.isEmpty();
	}
}
