package com.jalnorex.zpubmap.handdraw.storage;

import android.graphics.Paint;
import android.util.Log;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubdb.bean.gis.Lin;
import com.jalnorex.zpubdb.bean.gis.Pol;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;

import java.util.List;

/**
 * Turns cached hand-drawn shapes into Labels, Lin or Pol entities and saves them through the base
 * class insert methods.
 */
public class DrawGraphUtil extends DrawDbServiceUtil {

	/**
	 * @param applicationBase
	 */
	public DrawGraphUtil(ApplicationBase applicationBase) {
		super(applicationBase);
	}


	/**
	 * 写缓存至数据库
	 * 
	 * @param cache
	 * @return 是否实现
	 */
	public boolean writeCahceToDb(DrawDataCache cache) {
		DrawingMode mode = cache.getMode();
		boolean flag = false;
		try {
			// Note becomes a label, line modes become Lin and surface modes become Pol. Any other
			// mode, or any exception, returns false.
			if (mode.equals(DrawingMode.Note)) {
				return convertACacheToALabel(cache, DrawGlInfo.DRAW_GLMAJOR,
						DrawGlInfo.DRAW_GLMINOR, (int) DrawGlInfo.DRAW_SSMAPID);
			} else if (mode.equals(DrawingMode.PointLine)
					|| mode.equals(DrawingMode.HandLine)) {
				return convertACacheToALin(cache, cache.getPaint(),
						DrawGlInfo.DRAW_GLMAJOR, DrawGlInfo.DRAW_GLMINOR,
						(int) DrawGlInfo.DRAW_SSMAPID);
			} else if (mode.equals(DrawingMode.PointSurface)
					|| mode.equals(DrawingMode.HandSurface)) {
				return convertACacheToAPol(cache, DrawGlInfo.DRAW_GLMAJOR,
						DrawGlInfo.DRAW_GLMINOR, (int) DrawGlInfo.DRAW_SSMAPID);
			}
		} catch (Exception e) {
			Log.e("DrawGraphUtil", "writeCahceToDb failed", e);
		}
		flag = false;
		return flag;
	}

	/**
	 * 以缓存中的坐标、文本内容、日期、paint对象及glmajor、glminor、ssmapId生成对应的文本实体对象，并保存于数据库
	 * 
	 * @param cache
	 *            缓存数据
	 * @param glmajor
	 * @param glminor
	 *            glminor的值
	 * @param ssmapId
	 */
	public boolean convertACacheToALabel(DrawDataCache cache, int glmajor,
			int glminor, int ssmapId) {
		Paint textPaint = cache.getPaint();
		// Copies the coordinate into a new GeoPoint instead of passing the cache's own object.
		GeoPoint coor = new GeoPoint();
		coor.setX(cache.getWgsCoor().getX());
		coor.setY(cache.getWgsCoor().getY());

		return super.insertALabel(generateALabel(coor, cache.getDrawText(),
				cache.getDate(), textPaint, glmajor, glminor, ssmapId));
	}

	/**
	 * 以缓存中的点集和glminor,paint作为参数保存线数据
	 * 
	 * @param cache
	 *            缓存数据
	 * @param paint
	 * @param glmajor
	 * @param glminor
	 *            glminor的值
	 * @param ssmapId
	 */

	public boolean convertACacheToALin(DrawDataCache cache, Paint paint,
			int glmajor, int glminor, int ssmapId) {
		List<GeoPoint> pointList = cache.getDotList();
		String date = cache.getDate();
		return super.insertALin(generateALinObject(pointList, date, paint,
				glmajor, glminor, ssmapId));
	}

	/**
	 * 以缓存中的点集和glminor,paint作为参数保存面数据
	 * 
	 * @param cache
	 *            缓存数据
	 * @param glmajor
	 * @param glminor
	 *            glminor的值
	 * @param ssmapId
	 */
	public boolean convertACacheToAPol(DrawDataCache cache, int glmajor,
			int glminor, int ssmapId) {

		// 1.调用generatePolObject方法生成polygon对象
		// 2.调用insertAPol方法保存polygon对象
		List<GeoPoint> pointList = cache.getDotList();
		String date = cache.getDate();
		return super.insertAPol(generatePolObject(cache.getStrokePaint(),
				cache.getPaint(), pointList, date, glmajor, glminor, ssmapId));
	}

	/**
	 * 以点集、日期、paint对象、Glmajor、glminor、ssmapId作为参数生成对应的线实体对象
	 * 
	 * @param list
	 *            点集
	 * @param date
	 *            日期
	 * @param paint
	 *            线颜色
	 * @param glmajor
	 * @param glminor
	 * @param ssmapId
	 * @return 实体对象
	 */
	public Lin generateALinObject(List<GeoPoint> list, String date,
			Paint paint, int glmajor, int glminor, int ssmapId) {
		Lin geoLineData = new Lin();
		// The low 24 bits of the ARGB int are written as six hex digits, dropping alpha. For
		// example, 0xFFFF0000 becomes "#ff0000".
		geoLineData.setColor("#"
				+ String.format("%06x", paint.getColor() & 0xFFFFFF));
		// The width is truncated, so 3.7 becomes 3.
		geoLineData.setW((int) (paint.getStrokeWidth()));
		geoLineData.setStyle(0);// 实线
		geoLineData.setGlmajor(glmajor);
		geoLineData.setSsmapid(ssmapId);
		geoLineData.setGlminor(glminor);
		geoLineData.setDate(date);
		// The geometry is "x,y" pairs joined by ";", for example "1.0,2.0;3.0,4.0". An empty list
		// gives "" and dotn 0.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			GeoPoint p = list.get(i);
			buffer.append(String.valueOf(p.getX()) + ","
					+ String.valueOf(p.getY()));
			if (i!=list.size()-1)
				buffer.append(";");
		}
		geoLineData.setGeom(buffer.toString());
		geoLineData.setDotn(list.size());
		return geoLineData;
	}

	/**
	 * 以边线paint、填充paint、点集、date对象、Glmajor绘图对象、glminor地理对象的id、ssmapId封装对应的面数据
	 * 
	 * @param strokePaint
	 *            边线宽度对象
	 * @param paint
	 *            颜色对象
	 * @param list
	 *            点集
	 * @param date
	 *            日期
	 * @param glmajor
	 * @param glminor
	 * @param ssmapId
	 * @return polygon实体对象
	 */
	public static Pol generatePolObject(Paint strokePaint, Paint paint,
			List<GeoPoint> list, String date, int glmajor, int glminor,
			int ssmapId) {
		Pol polObject = new Pol();
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			GeoPoint p = list.get(i);
			buffer.append(String.valueOf(p.getX()) + ","
					+ String.valueOf(p.getY()));
			if (i!=list.size()-1)
				buffer.append(";");
		}
		// The line colour and fill colour both come from paint. strokePaint supplies only the line
		// width.
		String linecolor = "#" + String.format("%06x", paint.getColor() & 0xFFFFFF);
		float linew = strokePaint.getStrokeWidth();
		String fillcolor = "#" + String.format("%06x", paint.getColor() & 0xFFFFFF);
		// Alpha is in the range 0–255 and is taken from the main paint.
		int fillalpha = paint.getAlpha();
		polObject.setGeom(buffer.toString());
		polObject.setGlmajor(glmajor);
		polObject.setGlminor(glminor);
		polObject.setLayer(97);
		polObject.setGeom(buffer.toString());
		polObject.setDotn(list.size());
		polObject.setLinecolor(linecolor);
		polObject.setLinew((int)linew);
		polObject.setSsmapid(ssmapId);
		polObject.setFillcolor(fillcolor);
		polObject.setFillalpha(fillalpha);
		polObject.setLinestyle(0);
		return polObject;
	}

	/**
	 * 生成文本的实例对象
	 * 
	 * @param coor
	 * @param text
	 * @param date
	 * @param paint
	 * @param glmajor
	 * @param glminor
	 * @param ssmapId
	 * @return
	 */

	public Labels generateALabel(GeoPoint coor, String text, String date,
			Paint paint, int glmajor, int glminor, int ssmapId) {

		Labels labels = new Labels();
		labels.setGlmajor(glmajor);
		labels.setGlminor(glminor);
		labels.setLayer(97.0F);
		// Label colour is always black. Only the text size is taken from paint, and it is
		// truncated to int.
		labels.setColor("#000000");
		labels.setX((float) coor.getX());
		labels.setY((float) coor.getY());
		labels.setSsmapid(ssmapId);
		labels.setSize((int) (paint.getTextSize()));
		labels.setNote(text);
		labels.setDate(date);
		return labels;
	}

}
