/*
 * Freehand-line mode: exposes its own DrawHandLine tool and passes touch-up and pointer-up events
 * on to the shared handling in DrawCommonBaseService. The back, submit, redo, reset, note and exit
 * hooks are empty, so those actions do nothing while this service is active.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.view.MotionEvent;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawHandLine;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

public class DrawHandLineService extends DrawCommonBaseService {
	private DrawHandLine m_drawHandLine;

	public DrawHandLineService(MapView mapView, ApplicationBase applicationBase) {
		super(mapView,applicationBase);
		m_drawHandLine = new DrawHandLine(mapView);
	}

	@Override
	public DrawToolBase getDrawTool() {
		return m_drawHandLine;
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
	public void onTouchUp(MotionEvent event) {
		// Only forwards to the base class; drawing a freehand stroke relies on the shared touch
		// handling there.
		super.onTouchUp(event);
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
	public void onPointerUp(MotionEvent event) {
		// Only forwards to the base class, so pointer-up behaves as in every other service that
		// does not replace it.
		super.onPointerUp(event);
	}

	@Override
	public void onExit() {

	}

}
