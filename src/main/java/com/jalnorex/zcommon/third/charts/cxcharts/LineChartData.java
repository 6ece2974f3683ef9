/*
 * Holds one point's position, date and value. The constructor fills all three fields, and only
 * date and value have getters and setters.
 */
package com.jalnorex.zcommon.third.charts.cxcharts;

public class LineChartData {
	/**
	 * Description
	 * m_order:		渐变曲线的位置
	 * m_date:		渐变曲线的对应时间
	 * m_PageViewValue: 渐变曲线的高度
	 */
	private int m_order;
	private int m_date;
	private float m_PageViewValue;
	
	/**
	 * order and date are both int, so passing them swapped compiles without error.
	 */
	public LineChartData(int order,int date,float PageViewValue){
		this.m_order = order;
		this.m_date = date;
		this.m_PageViewValue = PageViewValue;	
	}
	public float getPageViewValue() {
		return m_PageViewValue;
	}
	/**
	 * Unlike HistogramData, values can change after construction.
	 */
	public void setPageViewValue(float pageViewValue) {
		this.m_PageViewValue = pageViewValue;
	}
	public int getDate() {
		return m_date;
	}
	public void setDate(int date) {
		this.m_date = date;
	}

	
}
