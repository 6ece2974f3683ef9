package com.jalnorex.zcommon.util;

import com.jalnorex.zcommon.struct.Dot2;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：数学计算工具
 */
public class CxMath {

	/**
	 * 功能描述：字符串转整数，空或格式不对时返回0
	 */
	public static int strToInteger(String sValue) {
		if (sValue == null) {
			return 0;
		}
		try {
			return Integer.parseInt(sValue.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 功能描述：字符串转浮点数，空或格式不对时返回0
	 */
	public static double strToDouble(String sValue) {
		if (sValue == null) {
			return 0;
		}
		try {
			return Double.parseDouble(sValue.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 功能描述：保留指定位数的小数（四舍五入）
	 * @param dValue	数值
	 * @param iScale	小数位数
	 */
	public static double splitDouble(Double dValue, int iScale) {
		return new BigDecimal(dValue.toString()).setScale(iScale, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * 功能描述：两点之间的距离
	 */
	public static double distanceOfTwoDots(Dot2 dot1, Dot2 dot2) {
		double dx = dot1.getX() - dot2.getX();
		double dy = dot1.getY() - dot2.getY();
		return Math.sqrt(dx * dx + dy * dy);
	}

	/**
	 * 功能描述：点到线段的距离
	 */
	private static double distanceToSegment(Dot2 dot, Dot2 start, Dot2 end) {
		double dx = end.getX() - start.getX();
		double dy = end.getY() - start.getY();
		double len2 = dx * dx + dy * dy;
		if (len2 == 0) {
			return distanceOfTwoDots(dot, start);
		}
		// 投影参数，限制在线段内
		double t = ((dot.getX() - start.getX()) * dx + (dot.getY() - start.getY()) * dy) / len2;
		t = Math.max(0, Math.min(1, t));
		double px = start.getX() + t * dx;
		double py = start.getY() + t * dy;
		double ex = dot.getX() - px;
		double ey = dot.getY() - py;
		return Math.sqrt(ex * ex + ey * ey);
	}

	/**
	 * 功能描述：判断点是否在线段的有效宽度范围内
	 * @param dot		点
	 * @param start		线段起点
	 * @param end		线段终点
	 * @param dWidth	有效宽度（点到线段的最大距离）
	 */
	public static boolean isPointInLineRange(Dot2 dot, Dot2 start, Dot2 end, double dWidth) {
		return distanceToSegment(dot, start, end) <= dWidth;
	}

	/**
	 * 功能描述：道格拉斯-普克算法抽稀点串
	 * @param listDot	点串
	 * @param iEpsilon	阈值，点到首尾连线的距离小于它的点被舍弃
	 * @return 抽稀后的点串（首尾点保留）
	 */
	public static List<Dot2> DouglasPeuker(List<Dot2> listDot, int iEpsilon) {
		List<Dot2> listResult = new ArrayList<Dot2>();
		if (listDot == null) {
			return listResult;
		}
		if (listDot.size() < 3) {
			listResult.addAll(listDot);
			return listResult;
		}
		boolean[] keep = new boolean[listDot.size()];
		keep[0] = true;
		keep[listDot.size() - 1] = true;
		simplify(listDot, 0, listDot.size() - 1, iEpsilon, keep);
		for (int i = 0; i < listDot.size(); i++) {
			if (keep[i]) {
				listResult.add(listDot.get(i));
			}
		}
		return listResult;
	}

	private static void simplify(List<Dot2> listDot, int iFirst, int iLast, double dEpsilon, boolean[] keep) {
		if (iLast - iFirst < 2) {
			return;
		}
		double dMax = 0;
		int iIndex = iFirst;
		for (int i = iFirst + 1; i < iLast; i++) {
			double d = distanceToSegment(listDot.get(i), listDot.get(iFirst), listDot.get(iLast));
			if (d > dMax) {
				dMax = d;
				iIndex = i;
			}
		}
		if (dMax > dEpsilon) {
			keep[iIndex] = true;
			simplify(listDot, iFirst, iIndex, dEpsilon, keep);
			simplify(listDot, iIndex, iLast, dEpsilon, keep);
		}
	}
}
