/*
 * Resolves a DrawingMode to one of twelve drawing services, all sharing the same MapView and
 * ApplicationBase. getDrawService first builds every service once through initDrawService, then
 * picks one with an if/else chain. Each shown service constructs its own tool in its constructor,
 * so these tools are separate instances from those DrawModule hands out. The mode sets differ
 * between the two modules: GraphEdit is served here, while DashRecf is not listed and falls back
 * to the pan service.
 */
package com.jalnorex.zpubmap.handdraw.drawmodule;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.drawservice.BackToolService;
import com.jalnorex.zpubmap.handdraw.drawservice.DeleteToolService;
import com.jalnorex.zpubmap.handdraw.drawservice.DrawHandLineService;
import com.jalnorex.zpubmap.handdraw.drawservice.DrawHandSurfaceService;
import com.jalnorex.zpubmap.handdraw.drawservice.DrawNoteService;
import com.jalnorex.zpubmap.handdraw.drawservice.DrawPointLineService;
import com.jalnorex.zpubmap.handdraw.drawservice.DrawPointSurfaceService;
import com.jalnorex.zpubmap.handdraw.drawservice.GraphEditService;
import com.jalnorex.zpubmap.handdraw.drawservice.GraphMoveService;
import com.jalnorex.zpubmap.handdraw.drawservice.PanToolService;
import com.jalnorex.zpubmap.handdraw.drawservice.RedoService;
import com.jalnorex.zpubmap.handdraw.drawservice.SubmitToolService;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;

public class DrawServiceModule extends DrawsServiceModuleBase {
	private MapView m_mapView;
	private ApplicationBase m_applicationBase;

	private DrawHandLineService m_drawHandLineService;

	private DrawPointLineService m_drawPointLineService;

	private DrawPointSurfaceService m_drawPointSurfaceService;

	private DrawHandSurfaceService m_drawHandSurfaceService;

	private PanToolService m_panToolService;

	private GraphEditService m_grapthEditService;

	private GraphMoveService m_grapthMoveService;

	private SubmitToolService m_submitService;

	private RedoService m_redoService;

	private BackToolService m_backService;

	private DeleteToolService m_deleteToolService;

	private DrawNoteService m_drawNoteService;

	/**
	 * Set only after all twelve services exist; it stops initDrawService from rebuilding them and
	 * their tools.
	 */
	private boolean m_bserviceInit = false;

	/**
	 * Stores the collaborators only; no service or tool is created until the first getDrawService
	 * call.
	 */
	public DrawServiceModule(MapView mapview, ApplicationBase applicationBase) {
		super();
		m_mapView = mapview;
		m_applicationBase = applicationBase;
	}

	/**
	 * Every service receives the same map view and application object, so they all draw on one
	 * map.
	 */
	private void initDrawService() {
		if (!m_bserviceInit) {
			m_drawHandLineService = new DrawHandLineService(m_mapView, m_applicationBase);

			m_drawHandSurfaceService = new DrawHandSurfaceService(m_mapView, m_applicationBase);

			m_drawPointLineService = new DrawPointLineService(m_mapView, m_applicationBase);

			m_drawPointSurfaceService = new DrawPointSurfaceService(m_mapView, m_applicationBase);

			m_grapthEditService = new GraphEditService(m_mapView, m_applicationBase);

			m_grapthMoveService = new GraphMoveService(m_mapView, m_applicationBase);

			m_redoService = new RedoService(m_mapView, m_applicationBase);

			m_submitService = new SubmitToolService(m_mapView, m_applicationBase);

			m_backService = new BackToolService(m_mapView, m_applicationBase);

			m_deleteToolService = new DeleteToolService(m_mapView, m_applicationBase);

			m_panToolService = new PanToolService(m_mapView, m_applicationBase);

			m_drawNoteService = new DrawNoteService(m_mapView, m_applicationBase);

			m_bserviceInit = true;
		}
	}

	public DrawCommonBaseService getDrawService(DrawingMode mode) {
		// Lazy creation happens here, so the first lookup for any mode pays the cost of building
		// all twelve services. A null mode throws at the following equals call.
		initDrawService();

		if (mode.equals(DrawingMode.HandLine)) {
			return m_drawHandLineService;
		} else if (mode.equals(DrawingMode.HandSurface)) {
			return m_drawHandSurfaceService;
		} else if (mode.equals(DrawingMode.PointSurface)) {
			return m_drawPointSurfaceService;
		} else if (mode.equals(DrawingMode.PointLine)) {
			return m_drawPointLineService;
		} else if (mode.equals(DrawingMode.GraphEdit)) {
			// GraphEdit maps to a service here, although DrawModule has no tool for it.
			return m_grapthEditService;
		} else if (mode.equals(DrawingMode.GraphMove)) {
			return m_grapthMoveService;
		} else if (mode.equals(DrawingMode.Redo)) {
			return m_redoService;
		} else if (mode.equals(DrawingMode.Submit)) {
			return m_submitService;
		} else if (mode.equals(DrawingMode.Back)) {
			return m_backService;
		} else if (mode.equals(DrawingMode.Delete)) {
			return m_deleteToolService;
		} else if (mode.equals(DrawingMode.Pan)) {
			return m_panToolService;
		} else if (mode.equals(DrawingMode.Note)) {
			return m_drawNoteService;
		} else {
			// Any mode not listed above, e.g. DashRecf, gets the pan service, so a caller never
			// receives null from this method.
			return m_panToolService;
		}
	}
}
