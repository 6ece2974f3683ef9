package com.jalnorex.zcommon.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 功能描述：列表行控件容器：一个选择框及若干列文本
 */
public class ListViewHolder {
	private CheckBox m_CheckBox;
	private TextView[] m_arrTextView;

	/**
	 * @param iCount 列数
	 */
	public ListViewHolder(int iCount) {
		m_arrTextView = new TextView[iCount];
	}

	public void setCheckBox(CheckBox checkBox) {
		m_CheckBox = checkBox;
	}

	public CheckBox getCheckBox() {
		return m_CheckBox;
	}

	public void addATextView(int iIndex, TextView textView) {
		m_arrTextView[iIndex] = textView;
	}

	public TextView getATextView(int iIndex) {
		return m_arrTextView[iIndex];
	}

	public void setATextView(int iIndex, String sValue) {
		m_arrTextView[iIndex].setText(sValue);
	}
}
