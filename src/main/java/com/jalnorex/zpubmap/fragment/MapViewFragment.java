/*
 * Hosts a map view in a fragment. The host calls onInit and the setters for type, mode,
 * projection, center and visible controls, then onCreateView builds the presenter, which loads
 * online map types into the map layout. When the presenter reports that the load finished,
 * onMapLoadFinish shows the chosen controls and wires the hand-draw tool and an external operate
 * handler to the map view. Sticky EventBus messages open offline maps, refresh the measure popup
 * and toggle the progress bar. Type, mode, projection and EPSG code are static, so the last
 * instance to set them wins.
 */
package com.jalnorex.zpubmap.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zcommon.struct.Dot2;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.ActivityUtil;
import com.jalnorex.zpubmap.constants.MapEventKeyConstants;
import com.jalnorex.zpubmap.handdraw.HandDrawTool;
import com.jalnorex.zpubmap.iview.IMapFragmentView;
import com.jalnorex.zpubmap.map.MapOperateHandler;
import com.jalnorex.zpubmap.popupwindow.popupmanager.MapPopupManager;
import com.jalnorex.zpubmap.prensenter.IMapFragmentPresenter;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.Set;

public class MapViewFragment extends BaseFragment implements IMapFragmentView, View.OnClickListener
{
	/**
	 * Static copies written by onInit let other code read the last configured type, mode and
	 * projection through the static getters without a fragment reference; a second instance
	 * overwrites them.
	 */
	private static IMapType m_stMapType;//地图类型
	private static IMapMode m_stMapMode;//单图or双图
	private static IProjectionCS m_stPorjectionCS;//视图投影坐标系
	/**
	 * Static, so setEpsgCode on any instance changes the code that every instance's measure update
	 * uses; null means no transform.
	 */
	private static String m_stEpsgCode;

	private IMapFragmentPresenter m_MapFragmentPresenter;
	private MapOperateHandler m_MapOperateHandler;
	private HandDrawTool m_handDrawTool;

	/**
	 * Holds the activity captured in onCreate and is read only by showToast; it is held weakly so
	 * the fragment does not keep the activity reachable.
	 */
	private WeakReference<Context> m_weakContext;
	private Button m_btnZoomIn, m_btnZoomOut, m_btnLocate, m_btnMapMeasure;
	private LinearLayout m_locateLayout, m_zoomLayout, m_progressLayout;
	private RelativeLayout m_mapLayout;
	private TextView m_tvMapPosition, m_tvSatelliteNum;

	private IMapType m_MapType;//地图类型
	private IMapMode m_MapMode;//单地图or双地图
	/**
	 * Defaults to WGS84 so the presenter gets a projection even if onInit is never called.
	 */
	private IProjectionCS m_PorjectionCS = IProjectionCS.WGS84;//视图投影坐标系
	private GeoPoint m_MapCenter;
	private MapPopupManager m_popupManager;
	/**
	 * These five flags are read only in onMapLoadFinish, so they must be set before the map
	 * finishes loading to take effect.
	 */
	private boolean m_bZoomBtnVisible = false;
	private boolean m_bLocateBtnVisible = false;
	private boolean m_bMapMeasureVisible = false;
	private boolean m_bMapPositionVisible = false;
	private boolean m_bSateNumVisible = false;
    /**
     * Read only by initMapBackground during initView, so setMapBackground must come before the
     * view is created.
     */
    private boolean m_bNeedBackground = true;

	/**
	 * Must run before onCreateView: initMap is skipped while type or mode is null, and the layout
	 * then stays empty until loadOnLineMap or an open-map event.
	 */
	public void onInit(IMapType mapType, IMapMode mapMode, IProjectionCS porjectionCS)
	{
		m_MapType = mapType;
		m_MapMode = mapMode;
		m_PorjectionCS = porjectionCS;
		m_stMapType = mapType;//地图类型
		m_stMapMode = mapMode;//单图or双图
		m_stPorjectionCS = porjectionCS;//视图投影坐标系
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			// Captured before super.onCreate so the reference exists even if the base class
			// throws; any exception is only printed.
			m_weakContext = new WeakReference<Context>(getActivity());
			super.onCreate(savedInstanceState);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		try
		{
			// The presenter is rebuilt on every view creation and given the center and projection
			// stored so far, so setMapCenter calls made earlier are not lost.
			m_MapFragmentPresenter = new IMapFragmentPresenter(getActivity(), this);
			m_MapFragmentPresenter.setMapCenter(m_MapCenter);
			m_MapFragmentPresenter.setMapProjection(m_PorjectionCS);
			m_popupManager = new MapPopupManager(getActivity());
			
			super.onCreateView(inflater, container, savedInstanceState);
			if(m_MapType != null && m_MapMode != null)
			{
				//初始化地图
				initMap();
			}					
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
		// m_ContentView is inherited from the base class and is returned even when the setup above
		// failed.
		return m_ContentView;
	}	
	
	@Override
	public void onDestroyView()
	{
		try 
		{
			super.onDestroyView();
			// The map view is destroyed together with the fragment view, since a new presenter and
			// map view are created on the next onCreateView.
			if(m_MapFragmentPresenter.getMapView() != null)
			{
				m_MapFragmentPresenter.getMapView().onDestroy();
			}
			// Clearing the tool makes the next bindTouchListener build a fresh one bound to the
			// new map view instead of the destroyed one.
			m_handDrawTool = null;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}
	
	@Override
	protected void initView()
	{
		try 
		{
			m_btnZoomIn = (Button) m_ContentView.findViewById(R.id.btn_zooin);
			m_btnZoomOut = (Button)m_ContentView.findViewById(R.id.btn_zoomout);
			m_btnLocate = (Button)m_ContentView.findViewById(R.id.btn_locate);
			m_btnMapMeasure = (Button)m_ContentView.findViewById(R.id.btn_map_measure);		
			
			m_zoomLayout = (LinearLayout) m_ContentView.findViewById(R.id.ll_zoom);
			m_locateLayout = (LinearLayout) m_ContentView.findViewById(R.id.ll_locate);	
			m_tvMapPosition = (TextView) m_ContentView.findViewById(R.id.tv_map_position);
			m_tvSatelliteNum = (TextView) m_ContentView.findViewById(R.id.tv_number_satellite);
			
			m_mapLayout = (RelativeLayout) m_ContentView.findViewById(R.id.MapView);	
			m_progressLayout = (LinearLayout) m_ContentView.findViewById(R.id.ll_progressbar);
			// Runs after m_mapLayout is found, because it sets that layout's background.
			initMapBackground();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}		

	@Override
	public void initListener()
	{
		try
		{
			m_btnZoomIn.setOnClickListener(this);
			m_btnZoomOut.setOnClickListener(this);
			m_btnLocate.setOnClickListener(this);
			m_btnMapMeasure.setOnClickListener(this);
			// The presenter is registered as listener only if setMapOperateHandler was called
			// before this runs; a handler set later is not registered here.
			if(getMapOperateHandler() != null)
			{
				getMapOperateHandler().addEventListener(m_MapFragmentPresenter);
			}			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}			
	}

	/**
	 * 初始化地图
	 */
	private void initMap()
	{
		try 
		{
			// Only these online types are loaded here; any other type loads nothing at this point,
			// and offline maps arrive through EVENT_OPENMAP and openOffLineMap.
			if (m_MapType == IMapType.TIANDITU || 
					m_MapType == IMapType.BAIDU || 
					m_MapType == IMapType.GAODE || 
					m_MapType == IMapType.GOOGLE || 
					m_MapType == IMapType.WMS  || 
					m_MapType == IMapType.OSM)
			{
				m_MapFragmentPresenter.loadOnLineMap(getActivity(), getMapLayout(), m_MapType, m_MapMode);
			}		
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置地图背景
	 * @Title initMapBackground
	 * @return void
	 */
	private void initMapBackground()
	{
		try 
		{
			// Landscape always sets a background, choosing h or h2 by the flag; portrait sets v2
			// only when no gray background is wanted and otherwise keeps whatever the layout
			// already has.
			if(!ActivityUtil.isScreenOriatationPortrait(getActivity()))
			{
				if(m_bNeedBackground)
				{
					m_mapLayout.setBackgroundResource(R.drawable.common_mapbg_h);
				}
				else
				{
					m_mapLayout.setBackgroundResource(R.drawable.common_mapbg_h2);
				}
			}
			else
			{
				if(!m_bNeedBackground)
				{
					m_mapLayout.setBackgroundResource(R.drawable.common_mapbg_v2);
				}
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	

	@Override
	protected int getLayoutId()
	{
		return R.layout.fragment_map;
	}

	@Override
	public void showLoading() 
	{
		try 
		{
			// Only the progress layout is toggled; doProressBarEvent calls this for the show
			// value.
			m_progressLayout.setVisibility(View.VISIBLE);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}

	@Override
	public void hiddenLoading() 
	{
		try 
		{
			m_progressLayout.setVisibility(View.GONE);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onMapLoadFinish() 
	{
		try
		{
			// Controls are only ever made visible here and never hidden, so clearing a flag after
			// a load does not hide a control that is already shown.
			if(m_bZoomBtnVisible)
			{
				m_zoomLayout.setVisibility(View.VISIBLE);
			}		
			if(m_bLocateBtnVisible)
			{
				m_locateLayout.setVisibility(View.VISIBLE);
			}
			if(m_bMapMeasureVisible)
			{
				m_btnMapMeasure.setVisibility(View.VISIBLE);
			}
			if(m_bMapPositionVisible)
			{
				m_tvMapPosition.setVisibility(View.VISIBLE);
			}
			if(m_bSateNumVisible)
			{
				m_tvSatelliteNum.setVisibility(View.VISIBLE);
			}
			// Touch handling is bound only once the map has loaded, so the hand-draw tool and the
			// operate handler attach to the presenter's current map view.
			bindTouchListener();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}			

	}

	@Override
	public void showToast(String text) 
	{
		try 
		{
			Toast.makeText(m_weakContext.get(), text, Toast.LENGTH_SHORT).show();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}

	@Override
	public void showMapChoosePopup() 
	{
		try 
		{
			m_popupManager.showOrHideMapChooseDlg(m_ContentView, null);			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}

	@Override
	public void showMapTypeChoosePopup()
	{
		try 
		{
			m_popupManager.showOrHideMapTypeChooseDlg(m_ContentView, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}

	@Override
	public void showMapMeasurePopup() 
	{
		try 
		{
			m_popupManager.showOrHideMapMeasureDlg(m_ContentView, m_btnMapMeasure);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}		
	}

	@Override
	public void showClickPoistion(String text) 
	{
		try 
		{
			m_tvMapPosition.setText(text);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}

	@Override
	public void showSatelliteNumber(String text) 
	{
		try 
		{
			m_tvSatelliteNum.setText(text);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}	
	}


	@Override
	public ViewGroup getMapLayout() 
	{
		return m_mapLayout;
	}



	@Override
	public void onClick(View v) 
	{
		try 
		{
			// All four buttons route here, and the presenter decides the action from the clicked
			// view.
			m_MapFragmentPresenter.onClick(v);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * 绑定手绘等事件
	 * @return void
	 */
	public void bindTouchListener()
	{
		try 
		{
			// Created once per fragment view and reused across reloads, tied to the map view current at first bind.
			if(m_handDrawTool == null)
			{
				m_handDrawTool = new HandDrawTool(getActivity(), getMapView());	
			}
			// Without an external handler, the map view gets no operate listener and the popup
			// manager gets no tool; setHandDrawTool can pass the tool to the popup manager
			// separately.
			if(m_MapOperateHandler != null)
			{
				// The handler receives the map view and the tool before it is registered, so the
				// first map callback already sees both.
				m_MapOperateHandler.setMapView(getMapView());
				m_MapOperateHandler.setHandDrawTool(m_handDrawTool);
				getMapView().setMapOperateListener(m_MapOperateHandler);
				m_popupManager.setHandDrawTool(m_handDrawTool);
			}				
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}		
	}
	
	/**
	 * 加载在线地图
	 * @Title loadOnLineMap
	 * @return void
	 */
	public void loadOnLineMap()
	{
		// Reloads with the type and mode from onInit; does nothing before onCreateView has built
		// the presenter.
		if(m_MapFragmentPresenter != null)
		{
			m_MapFragmentPresenter.loadOnLineMap(getActivity(), getMapLayout(), m_MapType, m_MapMode);
		}		
	}

	
	/**
	 * 获取大地图
	 * @return
	 */
	public MapView getMapView()
	{
		// Valid only after onCreateView has built the presenter.
		return m_MapFragmentPresenter.getMapView();
	}
	
	/**
	 * 获取地图类型
	 * @return
	 */
	public static IMapType getMapType()
	{
		return m_stMapType;
	}
	
	/**
	 * 获取地图模式（单图or双图）
	 * @return
	 */
	public static IMapMode getMapMode()
	{
		return m_stMapMode;
	}
	
	/**
	 * 获取视图投影坐标系
	 * @return
	 */
	public static IProjectionCS getMapProjectionCS()
	{
		return m_stPorjectionCS;
	}
	
	/**
	 * 获取地图视图操作presenter
	 * @return
	 */
	public IMapFragmentPresenter getMapFragmentPresenter()
	{
		return m_MapFragmentPresenter;
	}
	/**
	 * 获取地图操作handler
	 * @return
	 */
	public MapOperateHandler getMapOperateHandler()
	{
		return m_MapOperateHandler;
	}
		
	/**
	 * 返回手绘控件
	 * @return
	 */
	public HandDrawTool getHandDrawTool()
	{
		return m_handDrawTool;
	}

	/**
	 * 将当前手绘控件设置给弹出框管理器
	 * @Title setHandDrawTool
	 * @return void
	 */
	public void setHandDrawTool()
	{
		try 
		{
			// Hands over the current tool, which is null before the first bindTouchListener and
			// after onDestroyView.
			m_popupManager.setHandDrawTool(m_handDrawTool);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public String getEpsgCode()
	{
		return m_stEpsgCode;
	}
	
	public void setEpsgCode(String epsgCode)
	{
		// Set before a measure event so updateMapMeasureDipValue converts from the right system;
		// because the field is static, the value is shared across instances.
		m_stEpsgCode = epsgCode;
	}
	
////////////////////////////////////////////////初始化地图参数//////////////////////////////////////////////////
	/**
	 * 设置地图中心点
	 * @param centerPoint
	 */
	public void setMapCenter(GeoPoint centerPoint)
	{
		try 
		{
			m_MapCenter = centerPoint;
			if(m_MapFragmentPresenter != null)
			{
				// Forwarded at once when the presenter exists; otherwise it is kept and applied in
				// onCreateView.
				m_MapFragmentPresenter.setMapCenter(m_MapCenter);
			}			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置单个视图时的默认级别
	 * @param zoomLevel
	 */
	public void setZooms(int zoomLevel)
	{
		// Unlike the center, the zoom is not stored, so a call made before onCreateView has no
		// effect.
		if(m_MapFragmentPresenter != null)
		{
			m_MapFragmentPresenter.setZooms(zoomLevel);
		}		
	}
	
	/**
	 * 设置双视图时的默认级别
 	 * @param zoomLevel
	 */
	public void setZoome(int zoomLevel)
	{
		if(m_MapFragmentPresenter != null)
		{
			m_MapFragmentPresenter.setZoome(zoomLevel);
		}		
	}
	
	/**
	 * 设置外部操作handler
	 * @param operateHandler
	 */
	public void setMapOperateHandler(MapOperateHandler operateHandler)
	{
		try 
		{
			// Only stored here; it is wired to the map view in bindTouchListener, so it must be
			// set before the map load finishes.
			m_MapOperateHandler = operateHandler;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置是否显示放大缩小键
	 * @param bVisible
	 */
	public void setZoomBtnVisible(boolean bVisible)
	{
		try 
		{
			m_bZoomBtnVisible = bVisible;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置是否显示定位键
	 * @param bVisible
	 */
	public void setLocateBtnVisible(boolean bVisible)
	{
		try 
		{
			m_bLocateBtnVisible = bVisible;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置是否显示测量键
	 * @param bVisible
	 */
	public void setMapMeasureVisible(boolean bVisible)
	{
		try 
		{
			m_bMapMeasureVisible = bVisible;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置是否显示手绘点对应地图经纬度
	 * @param bVisible
	 */
	public void setMapPositionVisible(boolean bVisible)
	{
		try 
		{
			m_bMapPositionVisible = bVisible;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置显示卫星数
	 * @param bVisible
	 */
	public void setSateNumVisible(boolean bVisible)
	{
		try 
		{
			m_bSateNumVisible = bVisible;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void setDrawToolEnable(boolean bEnable)
	{
		// Has no effect until bindTouchListener has created the tool.
		if(m_handDrawTool != null)
		{
			m_handDrawTool.setDrawToolEnable(bEnable);
		}
	}
	/**设置地图背景
	 * @param bNeedBackground true 需要灰背景;false 不需要灰背景;
	 * **/
    public void setMapBackground(boolean bNeedBackground )
    {
        try {
            m_bNeedBackground = bNeedBackground;
        } catch (Exception pException)
        {
            pException.printStackTrace();
        }
    }

	/**
	 * 请求卫星数目
	 */
	public void showSatelliteNumber()
	{
		try 
		{
			m_MapFragmentPresenter.showSatelliteNumber(getActivity());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置放大缩小键背景
	 * @param bgZoomIn
	 * @param bgZoomOut
	 */
	public void setZoomButton(int bgZoomIn, int bgZoomOut)
	{
		try 
		{
			// Needs initView to have found the buttons; before that, the exception is caught and
			// printed.
			m_btnZoomIn.setBackgroundResource(bgZoomIn);
			m_btnZoomOut.setBackgroundResource(bgZoomOut);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置定位按键背景
	 * @param background
	 */
	public void setLocateButton(int background)
	{
		try 
		{
			m_btnLocate.setBackgroundResource(background);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public void setMyPositionIcon(int res)
	{
		if(m_MapFragmentPresenter != null)
		{
			// Ignored before onCreateView, as with the zoom setters.
			m_MapFragmentPresenter.setMyPositionIcon(res);
		}
	}

////////////////////////////////////////////////EventBus//////////////////////////////////////////////////
	@Override
	public boolean useEventBus()
	{
		return true;
	}
	
	/**
	 * Sticky, so a message posted before this fragment registers is still delivered on
	 * registration; priority 100 runs it ahead of lower-priority subscribers, and handling happens
	 * on the main thread because it touches views.
	 */
	@Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent event)
	{
		try
		{
			int key = event.getType();
			switch (key) 
			{
			case MapEventKeyConstants.EVENT_OPENMAP:
				openOffLineMap(event);
				break;
			case MapEventKeyConstants.EVENT_MAPMEASURE:
				updateMapMeasureDipValue();
				break;
			case MapEventKeyConstants.EVENT_PROGRESSBAR:
				doProressBarEvent(event);
				break;
			// Other keys, such as layer or route events, are left for other subscribers.
			default:
				break;
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}


	/**
	 * 打开离线地图
	 * @param event
	 * @return void
	 */
	private void openOffLineMap(MessageEvent event)
	{
		try 
		{
			// Only the first entry is used: its key is the file name and its value is the full
			// path, so {"a.map" -> path} loads a.map. An empty message makes next() throw, and the
			// exception is caught.
			String fileName = event.keySet().iterator().next();
			String filePath = (String)event.get(fileName);
			m_MapFragmentPresenter.loadOffLineMap(getActivity(), m_mapLayout, fileName, filePath);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}		
	
	
	/**
	 * 更新测量显示
	 * @Title updateMapMeasureDipValue
	 * @return void
	 */
	private void updateMapMeasureDipValue()
	{
		try 
		{
			// The measured point is where the last touch went down, in screen coordinates; the
			// presenter first maps it into the map's own system.
			Dot2 CDS = m_handDrawTool.getTouchDownCoor();		
			GeoPoint	point = m_MapFragmentPresenter.convertSreenToMap(CDS);
			// With no EPSG code set, or with the code already equal to EPSG4326, the point passes
			// unchanged; otherwise it is converted to EPSG4326 before display.
			if(m_stEpsgCode != null && !m_stEpsgCode.equals(EpsgConstants.EPSG4326) )
			{
				point =  ZCoordinateTransform.getInstance().transform(point, m_stEpsgCode, EpsgConstants.EPSG4326);			
			}	
			// The popup receives converted coordinates whenever a different code was set; with no
			// code set, it receives the presenter's map coordinates as they are.
			m_popupManager.setMapMeasureValue(point);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * 处理进度条事件
	 * @Title doProressBarEvent
	 * @return void
	 */
	private void doProressBarEvent(MessageEvent event)
	{
		try 
		{
			// Every entry is examined and each value must be a String; a non-String value throws
			// and skips the remaining entries. With both show and hide present, the one handled
			// last wins, and other progress values such as mapopen are ignored here.
			Set<String> keySet = event.getMessages().keySet();		
			for (String key : keySet)
			{
				String value = (String)event.get(key);
				switch (value) 
				{
					case MapEventKeyConstants.EVENT_PROGRESSBAR_SHOW:
					{
						showLoading();						
					}
						break;
					case MapEventKeyConstants.EVENT_PROGRESSBAR_HIDE:
					{
						hiddenLoading();
					}
						break;						
					default:
						break;
				}	
			}				
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}	
	}	

		
}
