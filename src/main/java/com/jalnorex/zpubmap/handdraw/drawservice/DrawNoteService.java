/*
 * Note mode: exposes its own DrawNote tool and passes touch-up events and note text straight to
 * it. Pointer-up goes to the base class. modifyNote and the back, submit, redo, reset and exit
 * hooks are empty.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.view.MotionEvent;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawNote;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

public class DrawNoteService extends DrawCommonBaseService {
	private DrawNote m_drawNote;

	public DrawNoteService(MapView mapView, ApplicationBase applicationBase) {
		super(mapView,applicationBase);
		m_drawNote = new DrawNote(mapView);

	}

	@Override
	public DrawToolBase getDrawTool() {
		return m_drawNote;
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
		// Replaces the base touch-up handling and sends the event to the note tool instead of
		// calling super.
		m_drawNote.dealTouchUp(event);
	}

	@Override
	public void reset() {

	}

	@Override
	public void drawNote(String note) {
		// Passes the entered text to the tool. The editing hook modifyNote below does nothing.
		m_drawNote.drawNote(note);
	}

	@Override
	public void modifyNote(String note) {

	}

	@Override
	public void onPointerUp(MotionEvent event) {
		super.onPointerUp(event);
	}

	@Override
	public void onExit() {

	}

}
