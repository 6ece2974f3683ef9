/*
 * Stores the shapes cached by a SubmitTool in the local database, or hands them on for attribute
 * entry, through a chain of dialogs. submit and onExit both call initCanvas and open the attribute
 * dialog only when the cache list is not empty. Choosing no posts m_storageRunnable to a private
 * HandlerThread. That runnable writes each cached shape through drawDbUtil, clears the cache and
 * canvas, and reports the result back to the same handler as a toast. Choosing yes posts an
 * EventBus submit event, and with several shapes it first offers to keep only the last one.
 */
package com.jalnorex.zpubmap.handdraw.drawservice;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.MotionEvent;
import android.widget.Toast;

import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.handdraw.DrawDataCache;
import com.jalnorex.zpubmap.handdraw.drawservice.drawbaseservice.DrawCommonBaseService;
import com.jalnorex.zpubmap.handdraw.drawtool.SubmitTool;
import com.jalnorex.zpubmap.handdraw.drawtool.base.DrawToolBase;
import com.jalnorex.zpubmap.handdraw.storage.DrawGlInfo;

import java.lang.ref.WeakReference;
import com.jalnorex.zpubmap.constants.WhatConstant;

// 提交工具服务
public class SubmitToolService extends DrawCommonBaseService
{

	/**
	 * Weak reference to the map view's context; every dialog and toast in this service is built
	 * from it.
	 */
	private WeakReference<Context> m_Context;
	private SubmitTool m_submitTool;
	/**
	 * The storage runnable and its result messages both run on this thread's looper, so they
	 * execute one after another and never inside a dialog click handler.
	 */
	private HandlerThread m_handlerThread;
	private Handler m_handler;

	/**
	 * init must run here because the attribute dialog's negative button posts to m_handler, which
	 * is null until init has run.
	 */
	public SubmitToolService(MapView mapView, ApplicationBase applicationBase)
	{
		super(mapView, applicationBase);
		m_submitTool = new SubmitTool(mapView);
		m_Context = new WeakReference<>(mapView.getContext());
		init();
	}

	private void init()
	{
		// The thread is started before getLooper is called, because a HandlerThread has a looper
		// only once it runs.
		m_handlerThread = new HandlerThread(this.getClass().getName());
		m_handlerThread.start();
		m_handler = new Handler(m_handlerThread.getLooper())
		{

			// Runs on m_handlerThread, and its messages come only from m_storageRunnable, at most
			// one per run.
			@Override
			public void handleMessage(Message msg)
			{
				// 512：写入成功，513：写入失败
				switch (msg.what)
				{
					case WhatConstant.WHAT_DB_DATA_SUCCESS:
						Toast.makeText(m_Context.get(), "勾绘图层写入成功！", Toast.LENGTH_SHORT).show();
						break;
					case WhatConstant.WHAT_DB_DATA_FAIL:
						Toast.makeText(m_Context.get(), "勾绘图形写入失败！", Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * Passes the event to the tool only, without the redraw of stored shapes and the invalidate
	 * that the base class adds.
	 */
	@Override
	public void onTouchUp(MotionEvent ev)
	{
		m_submitTool.dealTouchUp(ev);
	}

	/**
	 * The cache size is read after initCanvas. An empty list shows a toast and opens no dialog.
	 */
	@Override
	public void submit()
	{
		// 绘图层至少需要有一个图形
		m_submitTool.initCanvas();
		if (m_submitTool.getDrawDataCaches()
				.size() > 0)
		{
			showSubmitToolDialog();
		}
		else
		{
			showToast("还没有绘制任何的图形!");
		}
	}

	/**
	 * reset, redo and back have no effect in this service.
	 */
	@Override
	public void reset()
	{

	}

	@Override
	public void redo()
	{

	}

	@Override
	public void back()
	{

	}

	/**
	 * The base class's touch forwarding and drawing helpers use this tool's paint, path and
	 * canvas.
	 */
	@Override
	public DrawToolBase getDrawTool()
	{
		return m_submitTool;
	}

	/**
	 * Called from the attribute dialog's yes button. With exactly one cached shape the submit
	 * event is posted at once, and with two or more the save dialog decides first.
	 */
	private void onStoreDrawCache()
	{
		if (m_submitTool.getDrawDataCaches().size() > 1)
		{
			// 多个图形时询问用户是否只保存最后一个图形
			showSaveDialog();
		}
		else
		{
			// 单个图形直接发送提交消息
			postSubmitGraphMsg();
		}
	}

	/**
	 * Both callers open this dialog only after finding a non-empty cache list.
	 */
	private void showSubmitToolDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context.get());
		builder.setTitle("是否添加属性信息?")
				.setPositiveButton("是", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						onStoreDrawCache();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// Posting moves the database writes onto m_handlerThread.
						m_handler.post(m_storageRunnable);
						dialog.dismiss();
					}
				});
		builder.create()
				.show();
	}

	/**
	 * Walks the cache by index and picks the write by drawing mode. Note becomes a label,
	 * PointLine or HandLine becomes a line with the shape's own paint, and PointSurface or
	 * HandSurface becomes a polygon. A shape in any other mode is skipped but is still cleared
	 * with the rest. For example, [Note, HandSurface] writes one label and one polygon, then sends
	 * the success message.
	 */
	private Runnable m_storageRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			// The first failing label, line or polygon write sends 513 and returns. Shapes written before
			// it stay in the database, and the cache list and canvas are left unchanged.
			for (int i = 0; i < m_submitTool.getDrawDataCaches()
					.size(); i++)
			{
				DrawDataCache dataCache = m_submitTool.getDrawDataCaches()
						.get(i);
				DrawingMode mode = dataCache.getMode();
				if (mode.equals(DrawingMode.Note))
				{

					GeoPoint point = dataCache.getWgsCoor();
					Labels labels = new Labels();
					labels.setX((float) point.getX());
					labels.setY((float) point.getY());
					try
					{

						// Every write uses the same layer ids from DrawGlInfo, and DRAW_SSMAPID is
						// cast to int for the call.
						drawDbUtil.convertACacheToALabel(dataCache, DrawGlInfo.DRAW_GLMAJOR,
								DrawGlInfo.DRAW_GLMINOR, (int) DrawGlInfo.DRAW_SSMAPID);
					}
					catch (Exception e)
					{
						// obtainMessage returns a Message already targeted at m_handler, so
						// handleMessage shows the failure toast.
						Message msgFailed = m_handler.obtainMessage();
						msgFailed.what = WhatConstant.WHAT_DB_DATA_FAIL;
						m_handler.sendMessage(msgFailed);
						return;
					}
				}
				else if (mode.equals(DrawingMode.PointLine) || mode.equals(DrawingMode.HandLine))
				{
					try
					{
						drawDbUtil.convertACacheToALin(dataCache, dataCache.getPaint(),
								DrawGlInfo.DRAW_GLMAJOR, DrawGlInfo.DRAW_GLMINOR, (int) DrawGlInfo.DRAW_SSMAPID);
					}
					catch (Exception e)
					{
						Message msgFailed = m_handler.obtainMessage();
						msgFailed.what = WhatConstant.WHAT_DB_DATA_FAIL;
						m_handler.sendMessage(msgFailed);
						return;
					}
				}
				else if (mode.equals(DrawingMode.PointSurface) || mode.equals(DrawingMode.HandSurface))
				{
					try
					{
						drawDbUtil.convertACacheToAPol(dataCache, DrawGlInfo.DRAW_GLMAJOR, DrawGlInfo.DRAW_GLMINOR,
								(int) DrawGlInfo.DRAW_SSMAPID);
					}
					catch (Exception e)
					{
						Message msgFailed = m_handler.obtainMessage();
						msgFailed.what = WhatConstant.WHAT_DB_DATA_FAIL;
						m_handler.sendMessage(msgFailed);
						return;
					}
				}
			}
			// Reached only when every write succeeded. postInvalidate is used because this code
			// runs on m_handlerThread, not on the UI thread.
			m_submitTool.getDrawDataCaches()
					.clear();
			m_submitTool.getHandDrawLayer()
					.cleanCanvas();
			m_submitTool.getHandDrawLayer()
					.postInvalidate();

			// The toast appears only after this runnable returns, because handleMessage runs on
			// the same looper.
			Message msgSuccess = m_handler.obtainMessage();
			msgSuccess.what = WhatConstant.WHAT_DB_DATA_SUCCESS;
			m_handler.sendMessage(msgSuccess);
			// Repaints every stored shape, now including the ones just written, onto the cleared
			// canvas.
			drawFromDb();
			m_submitTool.getHandDrawLayer()
					.postInvalidate();
		}
	};

	/**
	 * This service takes no further action after posting; the event carries only the
	 * submit_drawgraph entry.
	 */
	private void postSubmitGraphMsg()
	{
		MessageEvent event = new MessageEvent(16);
		event.put("submit_drawgraph", "submit_graph");
		EventBus.getDefault()
				.post(event);
	}

	/**
	 * Yes keeps only the last cached shape, redraws, and posts the submit event. No discards every
	 * cached shape through onNoSaveGraph.
	 */
	private  void showSaveDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context.get());
		builder.setTitle("提交操作只能保存一个带属性的图形，是否保存?")
				.setPositiveButton("是", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// 将列表里只剩最后一个
						m_submitTool.setDrawDataCaches(m_submitTool.getDrawDataCaches()
								.subList(m_submitTool.getDrawDataCaches()
										.size() - 1, m_submitTool.getDrawDataCaches()
										.size()));
						// With three cached shapes the sublist above is subList(2, 3), which keeps
						// only the third shape. The tool redraws from that single-entry list
						// before the stored shapes are drawn over it.
						m_submitTool.redrawFromCache();
						drawFromDb();
						postSubmitGraphMsg();
					}
				})
				.setNegativeButton("否", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						onNoSaveGraph();
					}
				});
		builder.create()
				.show();
	}

	/**
	 * Returns quietly when nothing is cached. Otherwise, confirming leads into the same attribute
	 * dialog that submit opens, and cancelling discards the cached shapes.
	 */
	@Override
	public void onExit()
	{
		// 若当前没有任何草图，直接返回
		m_submitTool.initCanvas();
		if (m_submitTool.getDrawDataCaches()
				.size() == 0)
		{
			return;
		}
		else
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(m_Context.get());
			builder.setTitle("是否保存已绘制图形?").setNegativeButton("取消", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					onNoSaveGraph();
					dialog.dismiss();
				}
			}).setPositiveButton("确定", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					 showSubmitToolDialog();
					dialog.dismiss();
				}
			});
			builder.create()
					.show();
		}
	}

	/**
	 * Drops the tool's drawing and every cached shape, then repaints only what the database holds.
	 * It calls invalidate directly because all its callers are dialog click listeners, which run
	 * on the UI thread.
	 */
	private void onNoSaveGraph()
	{
		m_submitTool.clearDraw();
		m_submitTool.getDrawDataCaches()
				.clear();
		drawFromDb();
		m_submitTool.getHandDrawLayer()
				.invalidate();
	}

	/**
	 * Drawing and editing notes have no effect in this service.
	 */
	@Override
	public void drawNote(String note)
	{

	}

	@Override
	public void modifyNote(String note)
	{

	}
}
