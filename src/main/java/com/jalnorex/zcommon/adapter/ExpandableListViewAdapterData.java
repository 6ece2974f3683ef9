package com.jalnorex.zcommon.adapter;

import android.content.Context;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.ExpandableListView;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：ExpandableListViewBaseAdapter 的构造数据（组、子项的数据、布局、映射及选择框、点击设置）
 */
public class ExpandableListViewAdapterData<T> {
	private Context m_Context;

	private List<? extends Map<String, ?>> m_listGroupData;
	private int m_iGroupLayout;
	private String[] m_arrGroupFrom;
	private int[] m_arrGroupTo;

	private List<? extends List<? extends Map<String, ?>>> m_listChildData;
	private int m_iChildLayout;
	private String[] m_arrChildFrom;
	private int[] m_arrChildTo;

	private int m_iGroupCheckBoxId;
	private int m_iGroupMemberCheckBoxId;
	private ExpandableListView m_ExpandableListView;

	private int[] m_arrGroupMemberClickIds;
	private OnClickListener[] m_arrGroupMemberClickListeners;
	private int[] m_arrGroupMemberLongClickIds;
	private OnLongClickListener[] m_arrGroupMemberLongClickListeners;

	private List<List<T>> m_listAllData;

	public Context getContext() {
		return m_Context;
	}

	public void setContext(Context context) {
		m_Context = context;
	}

	public List<? extends Map<String, ?>> getGroupData() {
		return m_listGroupData;
	}

	public void setGroupData(List<? extends Map<String, ?>> listGroupData) {
		m_listGroupData = listGroupData;
	}

	public int getGroupLayout() {
		return m_iGroupLayout;
	}

	public void setGroupLayout(int iGroupLayout) {
		m_iGroupLayout = iGroupLayout;
	}

	public String[] getGroupFrom() {
		return m_arrGroupFrom;
	}

	public void setGroupFrom(String[] arrGroupFrom) {
		m_arrGroupFrom = arrGroupFrom;
	}

	public int[] getGroupTo() {
		return m_arrGroupTo;
	}

	public void setGroupTo(int[] arrGroupTo) {
		m_arrGroupTo = arrGroupTo;
	}

	public List<? extends List<? extends Map<String, ?>>> getChildData() {
		return m_listChildData;
	}

	public void setChildData(List<? extends List<? extends Map<String, ?>>> listChildData) {
		m_listChildData = listChildData;
	}

	public int getChildLayout() {
		return m_iChildLayout;
	}

	public void setChildLayout(int iChildLayout) {
		m_iChildLayout = iChildLayout;
	}

	public String[] getChildFrom() {
		return m_arrChildFrom;
	}

	public void setChildFrom(String[] arrChildFrom) {
		m_arrChildFrom = arrChildFrom;
	}

	public int[] getChildTo() {
		return m_arrChildTo;
	}

	public void setChildTo(int[] arrChildTo) {
		m_arrChildTo = arrChildTo;
	}

	public int getGroupCheckBoxId() {
		return m_iGroupCheckBoxId;
	}

	public void setGroupCheckBoxId(int iGroupCheckBoxId) {
		m_iGroupCheckBoxId = iGroupCheckBoxId;
	}

	public int getGroupMemberCheckBoxId() {
		return m_iGroupMemberCheckBoxId;
	}

	public void setGroupMemberCheckBoxId(int iGroupMemberCheckBoxId) {
		m_iGroupMemberCheckBoxId = iGroupMemberCheckBoxId;
	}

	public ExpandableListView getExpandableListView() {
		return m_ExpandableListView;
	}

	public void setExpandableListView(ExpandableListView expandableListView) {
		m_ExpandableListView = expandableListView;
	}

	public int[] getGroupMemberClickIds() {
		return m_arrGroupMemberClickIds;
	}

	public void setGroupMemberClickIds(int[] arrGroupMemberClickIds) {
		m_arrGroupMemberClickIds = arrGroupMemberClickIds;
	}

	public OnClickListener[] getGroupMemberClickListeners() {
		return m_arrGroupMemberClickListeners;
	}

	public void setGroupMemberClickListeners(OnClickListener[] arrGroupMemberClickListeners) {
		m_arrGroupMemberClickListeners = arrGroupMemberClickListeners;
	}

	public int[] getGroupMemberLongClickIds() {
		return m_arrGroupMemberLongClickIds;
	}

	public void setGroupMemberLongClickIds(int[] arrGroupMemberLongClickIds) {
		m_arrGroupMemberLongClickIds = arrGroupMemberLongClickIds;
	}

	public OnLongClickListener[] getGroupMemberLongClickListeners() {
		return m_arrGroupMemberLongClickListeners;
	}

	public void setGroupMemberLongClickListeners(OnLongClickListener[] arrGroupMemberLongClickListeners) {
		m_arrGroupMemberLongClickListeners = arrGroupMemberLongClickListeners;
	}

	public List<List<T>> getAllData() {
		return m_listAllData;
	}

	public void setAllData(List<List<T>> listAllData) {
		m_listAllData = listAllData;
	}
}
