/*
 * Freehand-surface mode: exposes its own DrawHandSurface tool, and touch handling is whatever
 * DrawCommonBaseService provides. Back, submit, redo, reset, note and exit are empty overrides, so
 * they have no effect in this mode.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawHandSurface;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

public class DrawHandSurfaceService extends DrawCommonBaseService {
	private DrawHandSurface m_drawHandSurface;

	public DrawHandSurfaceService(MapView mapView, ApplicationBase applicationBase) {
		super(mapView,applicationBase);
		// This tool belongs to this service alone, separate from the one DrawModule creates for
		// the same mode.
		m_drawHandSurface = new DrawHandSurface(mapView);
	}

	@Override
	public DrawToolBase getDrawTool() {
		return m_drawHandSurface;
	}

	@Override
	public void back() {

	}

	@Override
	public void submit() {

	}

	@Override
	public void redo() {

	}

	@Override
	public void reset() {

	}

	@Override
	public void drawNote(String note) {

	}

	@Override
	public void modifyNote(String note) {

	}

	@Override
	public void onExit() {

	}

}
