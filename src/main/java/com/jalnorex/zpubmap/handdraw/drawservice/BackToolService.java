/*
 * Handles the back action by delegating to its own BackTool, then restoring the stored graphics
 * and repainting. Every other hook is an empty override, so submit, redo, touch-up, reset and note
 * calls do nothing in this mode.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.view.MotionEvent;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.BackTool;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

public class BackToolService extends DrawCommonBaseService {
	private BackTool m_backTool;

	public BackToolService(MapView mapView, ApplicationBase applicationBase) {
		super(mapView,applicationBase);
		m_backTool = new BackTool(mapView);
	}

	@Override
	public DrawToolBase getDrawTool() {
		return m_backTool;
	}

	@Override
	public void back() {
		// The order matters: the tool steps back first, drawFromDb then redraws the stored
		// graphics, and the layer is invalidated last so the screen shows both.
		m_backTool.back();
		drawFromDb();
		m_backTool.getHandDrawLayer().invalidate();
	}

	@Override
	public void submit() {
		
	}

	@Override
	public void redo() {
	}

	@Override
	public void onTouchUp(MotionEvent event) {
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
