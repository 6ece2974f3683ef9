/*
 * Resolves a DrawingMode to one of twelve drawing tools, all built against the same MapView. The
 * tools are created lazily on the first getDrawTool call, and each later call returns the same
 * instances. getDrawTool first runs initTools and then walks an if/else chain. Any mode the chain
 * does not list, such as GraphEdit, gets the pan tool. getDrawDataCaches reads from the submit
 * tool, so getDrawTool must have been called at least once before it; until then m_submitTool is
 * null.
 */
package com.jalnorex.zpubmap.handdraw.drawmodule;

import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawtool.BackTool;
import com.jalnorex.zpubmap.handdraw.drawtool.DeleteTool;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawDashRectTool;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawHandLine;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawHandSurface;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawNote;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawPointLine;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawPointSurface;
import com.jalnorex.zpubmap.handdraw.drawtool.GraphMoveTool;
import com.jalnorex.zpubmap.handdraw.drawtool.PanTool;
import com.jalnorex.zpubmap.handdraw.drawtool.RedoTool;
import com.jalnorex.zpubmap.handdraw.drawtool.SubmitTool;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;

import java.util.List;

public class DrawModule extends DrawModuleBase {
	private MapView m_mapView;

	private DrawPointLine m_drawPointLine;

	private DrawPointSurface m_drawPointSurface;

	private DrawNote m_drawNote;

	private DrawHandLine m_drawHandLine;

	private DeleteTool m_deleteTool;

	private DrawHandSurface m_drawHandSurface;

	private PanTool m_panTool;

	private RedoTool m_redoTooL;

	private SubmitTool m_submitTool;

	private BackTool m_backTool;

	private GraphMoveTool m_graphMoveTool;

	private DrawDashRectTool m_drawDashRectTool;

	/**
	 * Guards initTools so the tools are built only once; it is set only after all twelve have been
	 * assigned.
	 */
	private boolean m_isInitTool = false;

	/**
	 * Only stores the map view; no tool exists until the first getDrawTool call.
	 */
	public DrawModule(MapView mapView) {
		m_mapView = mapView;
	}

	private void initTools(MapView mapView) {
		if (!m_isInitTool) {
			m_drawPointLine = new DrawPointLine(mapView);
			m_drawPointSurface = new DrawPointSurface(mapView);
			m_drawNote = new DrawNote(mapView);
			m_drawHandLine = new DrawHandLine(mapView);
			m_deleteTool = new DeleteTool(mapView);
			m_drawHandSurface = new DrawHandSurface(mapView);
			m_redoTooL = new RedoTool(mapView);
			m_submitTool = new SubmitTool(mapView);
			m_backTool = new BackTool(mapView);
			m_panTool = new PanTool(mapView);
			m_graphMoveTool = new GraphMoveTool(mapView);
			m_drawDashRectTool = new DrawDashRectTool(mapView);
			m_isInitTool = true;
		}
	}

	/**
	 * Returns the submit tool's cache list, which requires an earlier getDrawTool call to have
	 * created m_submitTool.
	 */
	public List<DrawDataCache> getDrawDataCaches() {
		return m_submitTool.getDrawDataCaches();
	}

	@Override
	public DrawToolBase getDrawTool(DrawingMode mode) {
		// Runs on every lookup; after the first call the flag turns this into a no-op. A null mode
		// throws at the following equals call.
		initTools(m_mapView);
		if (mode.equals(DrawingMode.PointLine)) {
			return m_drawPointLine;
		} else if (mode.equals(DrawingMode.Note)) {
			return m_drawNote;
		} else if (mode.equals(DrawingMode.PointSurface)) {
			return m_drawPointSurface;
		} else if (mode.equals(DrawingMode.HandLine)) {
			return m_drawHandLine;
		} else if (mode.equals(DrawingMode.HandSurface)) {
			return m_drawHandSurface;
		} else if (mode.equals(DrawingMode.Delete)) {
			return m_deleteTool;
		} else if (mode.equals(DrawingMode.Redo)) {
			return m_redoTooL;
		} else if (mode.equals(DrawingMode.Submit)) {
			return m_submitTool;
		} else if (mode.equals(DrawingMode.Back)) {
			return m_backTool;
		} else if (mode.equals(DrawingMode.Pan)) {
			return m_panTool;
		} else if (mode.equals(DrawingMode.GraphMove)) {
			return m_graphMoveTool;
		} else if (mode.equals(DrawingMode.DashRecf)) {
			return m_drawDashRectTool;
		} else {
			// Fallback for unlisted modes, e.g. GraphEdit, which has no tool in this module.
			return m_panTool;
		}
	}

}
