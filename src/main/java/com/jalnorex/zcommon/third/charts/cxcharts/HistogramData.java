/*
 * Read-only record of one bar's position, label and height. The constructor sets all three fields
 * and the class exposes only getters.
 */
package com.jalnorex.zcommon.third.charts.cxcharts;

public class HistogramData {
	/**
	 * m_order:       柱状图位置
	 * m_name:        用作显示的名称
	 * m_heightValue: 对应位置的柱状图高度
	 */
	private int m_order;
	private String m_name;
	private int m_heightValue;
	
	/**
	 * Both int arguments sit around the name, so swapping order and heightValue still compiles and
	 * mislabels bars silently.
	 */
	public HistogramData(int order, String name,int heightValue){
		this.m_order = order;
		this.m_name = name;
		this.m_heightValue = heightValue;
	}
	public int getOrder() {
		return m_order;
	}
		
	public String getName() {
		return m_name;
	}
	
	public int getHeightValue() {
		return m_heightValue;
	}
	
	
}
