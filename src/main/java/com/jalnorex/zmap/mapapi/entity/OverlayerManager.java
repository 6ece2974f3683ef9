/*
 * Keeps map overlay layers in a copy-on-write list and exposes them through the standard List
 * interface, dropping null layers on add and set. Touch and pointer events, canvas clearing and
 * detach all walk the layers through the iterable from getReversedOverlayers and call the
 * same-named method on each OverLayer, which forwards touches to its own listener.
 * onDetachedFromWindow tells the layers to drop their canvas and bitmap before emptying the list.
 */
package com.jalnorex.zmap.mapapi.entity;

import android.view.MotionEvent;
import android.view.View;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.OverlayerIterable;

/**
 * 地图覆盖物图层管理器
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class OverlayerManager  extends AbstractList
{
	/* 覆盖物列表 */
	public final CopyOnWriteArrayList m_listOverlayer = new CopyOnWriteArrayList();

	public OverlayerManager() {
	}

	/**
	 * 从Window中移除并释放相关内存资源
	 */
	public void onDetachedFromWindow(){
		for (Iterator iterator = getReversedOverlayers().iterator(); iterator.hasNext();) {
			OverLayer overLayer = (OverLayer) iterator.next();
			overLayer.onDetachedFromWindow();
		}
		// clear() is inherited from AbstractList and empties the list through remove(int), which
		// delegates to the backing list.
		this.clear();
	}

	@Override
	public OverLayer get(int index) {
		return (OverLayer) m_listOverlayer.get(index);
	}

	@Override
	public int size() {
		return m_listOverlayer.size();
	}

	@Override
	public void add(int index, Object object) {
		// The cast makes the call below resolve to the OverLayer overload instead of recursing
		// into this method; a non-OverLayer object throws ClassCastException.
		OverLayer overlayer = (OverLayer) object;
		add(index, overlayer);
	}

	public void add(int index, OverLayer overlayer) {
		// A null layer is ignored, so nothing null enters the list through this path.
		if (null == overlayer) {
			return;
		}
		m_listOverlayer.add(index, overlayer);
	}

	@Override
	public OverLayer remove(int index) {
		return (OverLayer) m_listOverlayer.remove(index);
	}

	@Override
	public Object set(int index, Object object) {
		OverLayer overlayer = (OverLayer) object;
		return set(index, overlayer);
	}

	public OverLayer set(int index, OverLayer overlayer) {
		if (null == overlayer) {
			// A null layer leaves the existing entry in place and returns null instead of the
			// replaced layer.
			return null;
		}
		return (OverLayer) m_listOverlayer.set(index, overlayer);
	}

	/**
	 * 获取反序列表
	 * @return 反序列表
	 */
	public Iterable getReversedOverlayers() {
		return new OverlayerIterable(this);
	}

	/**
	 * 获取覆盖物图层列表
	 * @return 覆盖物图层列表
	 */
	public List getOverlayers() {
		// Returns the backing list itself, so changes made through it skip the null checks in add
		// and set.
		return (List) m_listOverlayer;
	}

	
	/**
	 * 清除所有图层
	 */
	public void cleanOverlayers(){
		for (Iterator iterator = getReversedOverlayers().iterator(); iterator.hasNext();) {
			OverLayer overLayer = (OverLayer) iterator.next();
			overLayer.cleanCanvas();
		}
	}
	
	/**
	 * 触摸View，按下
	 * 
	 * @param v
	 * @param event
	 */
	public void onTouchDown(View v, MotionEvent event) {
		// Each layer passes the event on only if a MapTouchListener has been set on it.
		for (Iterator iterator = getReversedOverlayers().iterator(); iterator.hasNext();) {
			OverLayer overLayer = (OverLayer) iterator.next();
			overLayer.onTouchDown(v, event);
		}
	}

	/**
	 * 触摸View，抬起
	 * 
	 * @param v
	 * @param event
	 */
	public void onTouchUp(View v, MotionEvent event) {
		for (Iterator iterator = getReversedOverlayers().iterator(); iterator.hasNext();) {
			OverLayer overLayer = (OverLayer) iterator.next();
			overLayer.onTouchUp(v, event);
		}
	}

	/**
	 * 触摸View，移动
	 * 
	 * @param v
	 * @param event
	 */
	public void onTouchMove(View v, MotionEvent event) {
		for (Iterator iterator = getReversedOverlayers().iterator(); iterator.hasNext();) {
			OverLayer overLayer = (OverLayer) iterator.next();
			overLayer.onTouchMove(v, event);
		}
	}

	/**
	 * 触摸View，按下
	 * 
	 * @param v
	 * @param event
	 */
	public void onPointerDown(View v, MotionEvent event) {
		for (Iterator iterator = getReversedOverlayers().iterator(); iterator.hasNext();) {
			OverLayer overLayer = (OverLayer) iterator.next();
			overLayer.onPointerDown(v, event);
		}
	}

	/**
	 * 触摸View，抬起
	 * 
	 * @param v
	 * @param event
	 */
	public void onPointerUp(View v, MotionEvent event) {
		for (Iterator iterator = getReversedOverlayers().iterator(); iterator.hasNext();) {
			OverLayer overLayer = (OverLayer) iterator.next();
			overLayer.onPointerUp(v, event);
		}
	}
}
