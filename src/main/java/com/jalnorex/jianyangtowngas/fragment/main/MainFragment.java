/*
 * Hosts the main map screen: it builds a map child fragment, wires the sliding system-menu panel,
 * the right-hand layer drawer and the map tool buttons, and routes clicks, EventBus messages and
 * map gesture callbacks to the pattern-event draw presenter and the query tools. The flag
 * m_bGaodeMap is state shared by most methods: on the GAODE base map, points are handled in
 * EPSG4326, and on the WMS base map they are in AppConstDefine.EPSG_APP, so each method that reads
 * or sends a point branches on it. onCreateView has to run first because onInit and initView fill
 * the fields that every other method reads. The hand-draw tool and the overlay layers are only set
 * up when the first gesture callback with opera 1 arrives through doCallBack. Other screens are
 * pushed into container_main through FragmentStack.
 */
package com.jalnorex.jianyangtowngas.fragment.main;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.adapter.CxGridViewAdapter;
import com.jalnorex.jianyangtowngas.define.AppConstDefine;
import com.jalnorex.jianyangtowngas.fragment.main.method.PatdevOnlineMethod;
import com.jalnorex.jianyangtowngas.fragment.main.method.PatdevOnlineMethodConstant;
import com.jalnorex.jianyangtowngas.fragment.map.patevent.EntAndPatEventDrawContract;
import com.jalnorex.jianyangtowngas.fragment.map.patevent.EntAndPatEventDrawPresenter;
import com.jalnorex.jianyangtowngas.fragment.map.popupwindow.DeviceSelectPopup;
import com.jalnorex.jianyangtowngas.fragment.map.popupwindow.MapClickPopupWithPatEvent;
import com.jalnorex.jianyangtowngas.fragment.personalcenter.PersonCenterFragment;
import com.jalnorex.jianyangtowngas.method.InitializationMethod;
import com.jalnorex.jianyangtowngas.util.BufferQueryTool;
import com.jalnorex.jianyangtowngas.util.RangeQueryTool;
import com.jalnorex.jianyangtowngas.util.Utils;
import com.jalnorex.jianyangtowngas.util.ZhQueryTool;
import com.jalnorex.jianyangtowngas.view.dialog.accident.AccidentDialog;
import com.jalnorex.jianyangtowngas.view.pop.AddressAddPop;
import com.jalnorex.jianyangtowngas.view.pop.BookmarkPop;
import com.jalnorex.jianyangtowngas.view.pop.BufferQueryPop;
import com.jalnorex.zcommon.activity.ActivityBase;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.jalnorex.zcommon.util.CxMath;
import com.jalnorex.zcommon.widget.CxGridView;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.enumc.IProjectionCS;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zmap.mapapi.util.BitmapTool;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.model.LocationInfo;
import com.jalnorex.zpubbas.util.ScreenUtil;
import com.jalnorex.zpubmap.constants.DrawingMode;
import com.jalnorex.zpubmap.fragment.MapViewFragment;
import com.jalnorex.zpubmap.handdraw.HandDrawTool;
import com.jalnorex.zpubmap.handdraw.drawtool.DrawDashRectTool;
import com.jalnorex.zpubmap.map.MapOperateHandler;
import com.jalnorex.zpubmap.map.entitydraw.EntityDrawPresenter;
import com.jalnorex.zpubquery.addrquery.AddrQueryFragment;
import com.jalnorex.zpubquery.rangequery.RangeQueryFragment;
import com.jalnorex.zpubquery.searcharound.SearchAroundFragment;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.view.PopupMenuView;
import com.jalnorex.zpubuibas.view.expandableview.CxExpandableListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.jalnorex.zpubuibas.view.third.slidinguppanel.SlidingUpPanelLayoutUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class MainFragment extends BaseFragment implements EntAndPatEventDrawContract.IPatEventDrawModel, IViewStack {
	/**
	 * Shared instance handed out by getInstance; onDestroy sets it back to null, so the next
	 * getInstance call builds a new fragment.
	 */
	private static MainFragment m_Instance = null;

	private ThisApplication m_Application;
	private View m_ContentView;

	/**
	 * switchWithGaode is the only method that flips this; doRangeQuery, pickDistancePoint,
	 * location, locate and onMapOperateReceive all pick their coordinate handling from it.
	 */
	private boolean m_bGaodeMap = true; //当前地图类型默认高德地图
	/**
	 * Toggled only by measureDistance; mutualView calls measureDistance to turn measuring off when
	 * certain other buttons are pressed.
	 */
	private boolean m_bDistance = false; // 是否进去量距模式

	private MapViewFragment m_MapViewFragment;
	private MapOperateHandler m_MapOperaHandler;

	private CxGridView m_cxMenuGridView;

	private HandDrawTool m_handDrawTool;

	private ImageButton m_btnDistance;
	private ImageButton m_btnSwitchGaode;
	private ImageView m_ivCenterPick; // 中间绘制查询十字图片
	private ImageView m_ivDistancePosition; // 显示量距中心标识
	private SlidingUpPanelLayoutUtil m_slidingUpPanelLayoutMethod; //功能界面
	private SlidingUpPanelLayout m_slidePaneLayout;
	private EntAndPatEventDrawPresenter m_PatEventDrawPresenter;
	private DrawerLayout m_DrawerLayout; //查询面板

	private MapClickPopupWithPatEvent m_entPoupWinow;
	private DeviceSelectPopup m_devicePopupWindow;

	/**
	 * Stays null until the first onMapOperateReceive call creates it; the img_online click case
	 * checks for null, and doAsyncTask catches what fails before then.
	 */
	private PatdevOnlineMethodConstant m_patdevOnlineMethodConstant;

	private RangeQueryTool m_RangeQueryTool;
	private BufferQueryTool m_BufferQueryTool;
	private ZhQueryTool m_ZhQueryTool;
	private ImageView m_arrowIndicate;

	/**
	 * Key is a map tool button and value is the panel that belongs to it; mutualView uses the
	 * pairs so that a click leaves no panel visible except possibly the clicked button's own.
	 */
	private HashMap<View, View> m_MutualMap;  //图层选择面板与相关测量功能按钮切换联动

	/**
	 * Lazily creates the shared instance; the event handlers below use it to bring this fragment
	 * back to the front through FragmentStack.
	 */
	public static MainFragment getInstance() {
		if (m_Instance == null) {
			m_Instance = new MainFragment();
		}
		return m_Instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The layout is inflated before anything else because onInit, initView and findView all
		// look up views inside m_ContentView.
		m_ContentView = inflater.inflate(R.layout.fragment_zmain, container, false);

		//获取地图相关对象
		m_MapViewFragment = new MapViewFragment();
		m_MapViewFragment.onInit(IMapType.GAODE, IMapMode.NORMAL_ROADNET, IProjectionCS.WGS84);
		m_MapViewFragment.setEpsgCode(EpsgConstants.EPSG4326);

		GeoPoint tmpCtr4326 = new GeoPoint(104.525583, 30.378913, 00);
		GeoPoint tmpCtr2163 = ZCoordinateTransform.getInstance().transform(tmpCtr4326, AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
		m_MapViewFragment.setMapCenter(tmpCtr2163);

		m_MapViewFragment.setMapBackground(false);

		//获取对象后续操作
		EventBus.getDefault().register(this);

		// onInit has to come before initView, because initMutualView writes into m_MutualMap,
		// which onInit creates.
		onInit();
		initView();

		return m_ContentView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Runs only when the fragment becomes visible again, not when it is hidden.
		if (!hidden) {
			hideSoftInput();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the instance and unregistering means a destroyed fragment no longer gets the
		// sticky messages handled by the onEvent methods.
		m_Instance = null;
		EventBus.getDefault().unregister(this);
	}

	private void onInit() {
		// This fragment is passed in as the handler's owner; gesture callbacks come back through
		// doCallBack under the name "onMapOperateReceive".
		m_MapOperaHandler = new MapOperateHandler(getActivity(), this);
		m_MapViewFragment.setMapOperateHandler(m_MapOperaHandler);
		m_MapViewFragment.setZoomBtnVisible(true);
		m_MapViewFragment.setLocateBtnVisible(true);

		//主菜单栏
		m_slidingUpPanelLayoutMethod = new SlidingUpPanelLayoutUtil((SlidingUpPanelLayout) m_ContentView.findViewById(R.id.sliding_layout));
		// The listener reads m_arrowIndicate, which is only set later in initView; this is safe in
		// practice because the listener only runs once the panel is dragged.
		setSlidingPanelExpandListener();

		//显示地图
		showMapFragment();

		//图形绘制
		m_PatEventDrawPresenter = new EntAndPatEventDrawPresenter(getActivity(), this);

		//设置坐标系统
		m_PatEventDrawPresenter.setIsGaodeMap(m_bGaodeMap);
		// The presenter starts with the same EPSG pair that switchWithGaode sets when it switches
		// to the GAODE map, which matches the initial value of m_bGaodeMap.
		m_PatEventDrawPresenter.setEpsgCode(AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);

		m_Application = ThisApplication.getInstance();

		//mutualMap相关处理
		m_MutualMap = new HashMap<>();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initView() {
		m_cxMenuGridView = m_ContentView.findViewById(R.id.gridview_sysmenu);
		m_ivCenterPick = (ImageView) m_ContentView.findViewById(R.id.img_searchImg);
		m_slidePaneLayout = (SlidingUpPanelLayout) m_ContentView.findViewById(R.id.sliding_layout);
		m_arrowIndicate = (ImageView) m_ContentView.findViewById(R.id.iv_sysmenu_arrow);
		m_btnSwitchGaode = (ImageButton) m_ContentView.findViewById(R.id.btn_map_gaode);
		m_btnDistance = (ImageButton) m_ContentView.findViewById(R.id.btn_distance_measure);
		m_ivDistancePosition = (ImageView) m_ContentView.findViewById(R.id.iv_hand_position);

		// The grid adapter receives the activity and the fragment manager, so that menu items can
		// open their own screens.
		m_cxMenuGridView.setAdapter(new CxGridViewAdapter((ActivityBase) getActivity(), getFragmentManager()));

		m_DrawerLayout = (DrawerLayout) m_ContentView.findViewById(R.id.drawer_layout);

		InitializationMethod.init();  //菜单项初始化
        // Creating the two query tools here binds each one to its PopupMenuView button in this
        // layout; closeRangeQueryTool and closeZhQueryTool later reuse the same instances.
        getRangeQueryTool().init();
        getZhQueryTool().init();

        initMutualView();
	}

	private void initMutualView() {
	    //地图量距以及缓冲区分析按钮与其他按钮模态框联动
	    m_MutualMap.put(findView(R.id.btn_search_buffer), findView(R.id.iv_buffer_query));
	    m_MutualMap.put(findView(R.id.btn_add_bookmark), findView(R.id.iv_add_bookmark));
        m_MutualMap.put(findView(R.id.btn_add_address), findView(R.id.iv_add_address));
        m_MutualMap.put(findView(R.id.btn_range_query), findView(R.id.iv_range_query));
    }

    /**
	 * 设置SlidingPanel展开监听器
	 */
	private void setSlidingPanelExpandListener() {
		m_slidingUpPanelLayoutMethod.getSlidingUpPanelLayout().addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
				// In SlidingUpPanelLayout, an offset of 0 means the panel is collapsed, so the
				// arrow points up then, and it points down for any opening above 0.
				if (slideOffset <= 0) {
					m_arrowIndicate.setImageResource(R.mipmap.ic_sysmenu_up);
				} else {
					m_arrowIndicate.setImageResource(R.mipmap.ic_sysmenu_down);
				}
			}

			@Override
			public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
			}
		});
	}

	/**
	 * 显示服务碎片
	 */
	private void showMapFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		// The first call adds the map fragment into the MapView container, and later calls only
		// show it again, so the map fragment is never added twice.
		if (!m_MapViewFragment.isAdded()) {
			ft.add(R.id.MapView, m_MapViewFragment);
		} else {
			ft.show(m_MapViewFragment);
		}
		// Unlike commit, commitAllowingStateLoss does not throw if the activity has already saved
		// its state.
		ft.commitAllowingStateLoss();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		// 互锁
		mutualView(v);
		switch (v.getId()) {
		case R.id.btn_mapchange:
			onMapChange();
			break;

		case R.id.btn_map_gaode: // 高德地图
			switchWithGaode();
			break;
		case R.id.btn_distance_measure: // 量距
			measureDistance();
			break;

		case R.id.iv_hand_position:
			pickDistancePoint();
			break;

        case R.id.iv_range_query:
            pickRangeQueryPoint();
		    break;

		case R.id.img_online: // 在线调查

			// Clicks made before the first map callback has created the online method are ignored.
			if (m_patdevOnlineMethodConstant != null) {  //初始化完成后就允许点击
				m_patdevOnlineMethodConstant.doClickImgOnline(v, this);
			}
			break;

		case R.id.toolbar_back:
			doToolBarBack(v);
			break;

		case R.id.img_searchImg: // 范围查询
			doRangeQuery();
			break;

		case R.id.quicksearch_bar: // 快速定位
			queryAddress();
			break;

		case R.id.img_coorpickup: // 绘制定位点
			doCoorPickup(v);
			break;
		case R.id.eventReportBtn: // 事件上报
			showEventReportDlg();
			break;
		case R.id.equipmentReportBtn: // 手绘批量上报
			doMultiEquipmentReport();
			break;
		case R.id.mine: // 个人中心
			// The cast selects the public two-argument showFragment overload, which passes null as
			// data.
			showFragment(PersonCenterFragment.getInstance(), (Object) null);
			break;
        case R.id.btn_search_around: // 周边资源
            doSearchAround();
            break;

		// 地图右侧按钮：只做互锁处理
        case R.id.btn_add_address:
        case R.id.btn_add_bookmark:
        case R.id.btn_zh_query:
            break;
        case R.id.iv_add_address: // 窗口添加地址按钮
            // The panel is hidden before the popup opens, so the panel and the popup are never
            // shown together.
            findView(R.id.iv_add_address).setVisibility(View.GONE); // 窗口关闭
            addAddress(v);
            break;
        case R.id.iv_add_bookmark: // 添加书签
            findView(R.id.iv_add_bookmark).setVisibility(View.GONE); // 窗口关闭
            addBookmark(v);
            break;
        case R.id.btn_search_buffer: // 缓冲区分析按钮
            showBufferQueryPop();
            break;
        case R.id.iv_buffer_query:
            pickBufferQueryPoint();
            break;
		default: // 其他事件接收
			// Any id not listed here is passed to the presenter, which handles the views it owns.
			m_PatEventDrawPresenter.onClick(v);
			break;
		}
	}

	/**
	 * 添加地址功能
	 * @param anchor v
	 */
    private void addAddress(View anchor) {
        // The point under the map view's centre is both marked on screen and converted into map
        // coordinates for the popup; for example, a 1080 by 1920 map view gives the screen point
        // (540, 960).
        MapView mapView = getMapView();
        float centerScreenX = mapView.getMapViewWidth() / 2;
        float centerScreenY = mapView.getMapViewHeight() / 2;
        ScreenPoint screenPoint = new ScreenPoint(centerScreenX, centerScreenY);
        GeoPoint geoPoint = mapView.convertCoordScreenToMap(centerScreenX, centerScreenY);

        OverLayer overLayer = getMapView().getEntityLayer();
        Paint paint = overLayer.getBasePaint();
		// A circle with a radius of 15 pixels is drawn with the layer's base paint, straight onto
		// the entity layer's canvas, to mark the chosen spot.
		overLayer.getCanvas().drawCircle(screenPoint.getX(), screenPoint.getY(), 15, paint);

        AddressAddPop window = new AddressAddPop(requireContext(), geoPoint);

        // startX = anchor左上角X坐标 + anchor宽度 / 2 - 弹窗宽度 / 2
        // startY = anchor左上角Y坐标 + anchor高度 / 2 - 弹窗高度 - 弹窗距离底部距离（根据UI设计，x = 10）
        // 0: view的左上角的X坐标; 1: view的左上角的Y坐标.
        int[] coordinate = new int[2];

        // measure(0, 0) measures the content without limits, so that its measured size is known
        // before the window is placed; for example, an anchor at (900, 600) sized 100 by 100 and a
        // popup of 300 by 200 put the popup at (800, 440).
        window.getContentView().measure(0, 0);
        anchor.getLocationOnScreen(coordinate);
        window.showAtLocation(m_ContentView, Gravity.NO_GRAVITY,
                coordinate[0] + anchor.getWidth() / 2 - window.getContentView().getMeasuredWidth() / 2,
                coordinate[1] + anchor.getHeight() / 2 - window.getContentView().getMeasuredHeight() - 10);
    }

    /**
     * Same steps as addAddress: it marks the map centre, converts that point to map coordinates
     * and opens a BookmarkPop centred above the anchor, 10 pixels above the anchor's centre.
     */
    private void addBookmark(View anchor) {
        MapView mapView = getMapView();
        float centerScreenX = mapView.getMapViewWidth() / 2;
        float centerScreenY = mapView.getMapViewHeight() / 2;
        ScreenPoint screenPoint = new ScreenPoint(centerScreenX, centerScreenY);
        GeoPoint geoPoint = mapView.convertCoordScreenToMap(centerScreenX, centerScreenY);

        OverLayer overLayer = getMapView().getEntityLayer();
        Paint paint = overLayer.getBasePaint();
        overLayer.getCanvas().drawCircle(screenPoint.getX(), screenPoint.getY(), 15, paint);

        BookmarkPop window = new BookmarkPop(requireContext(), geoPoint);

        int[] coordinate = new int[2];

        window.getContentView().measure(0, 0);
        anchor.getLocationOnScreen(coordinate);
        window.showAtLocation(m_ContentView, Gravity.NO_GRAVITY,
                coordinate[0] + anchor.getWidth() / 2 - window.getContentView().getMeasuredWidth() / 2,
                coordinate[1] + anchor.getHeight() / 2 - window.getContentView().getMeasuredHeight() - 10);
    }


	/**
	 * Ends the rectangle selection started by message 18: it hides the report button and turns off
	 * drawing and the range-select flag, then sends the dashed rectangle's corner points to the
	 * presenter; if reading the rectangle throws, nothing is queried.
	 */
	private void doMultiEquipmentReport() {
		findView(R.id.equipmentReportView).setVisibility(View.GONE);
		m_handDrawTool.setDrawToolEnable(false);
		m_PatEventDrawPresenter.setRangeSelectFlag(false);

		try {
		    List<GeoPoint> geoPointList = ((DrawDashRectTool) m_handDrawTool.getDrawTool(DrawingMode.DashRecf)).getDashRectCache().getDotList();
			m_PatEventDrawPresenter.getEquipmentInPolygonRange(geoPointList);
        } catch (Exception e) {
        }
	}

	/**
	 * Toggles the right-hand drawer, so the same button both opens and closes the layer panel.
	 */
	private void onMapChange() {
		if (m_DrawerLayout != null) {
			if (m_DrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				m_DrawerLayout.closeDrawer(Gravity.RIGHT);
			} else {
				m_DrawerLayout.openDrawer(Gravity.RIGHT);
			}
		}
	}

	/**
	 * Lazily built against the btn_zh_query popup menu; closeZhQueryTool goes through this getter,
	 * so it always gets an instance.
	 */
	public ZhQueryTool getZhQueryTool() {
		if (m_ZhQueryTool == null) {
			m_ZhQueryTool = new ZhQueryTool(requireActivity(), (PopupMenuView) findView(R.id.btn_zh_query));
		}
		return m_ZhQueryTool;
	}

	@Override
	public RangeQueryTool getRangeQueryTool() {
		if (m_RangeQueryTool == null) {
			m_RangeQueryTool = new RangeQueryTool(getContext(), (PopupMenuView) findView(R.id.btn_range_query), this);
		}
		return m_RangeQueryTool;
	}

	/**
	 * 范围查询操作
	 */
	private void doRangeQuery() {
		// The point read is half the cross image's height below the content view's centre; for
		// example, a 1080 by 1920 view and an 80-pixel image give (540, 1000).
		float CenterX = (m_ContentView.getMeasuredWidth() / 2);
		float pickHeight = (float) (m_ivCenterPick.getMeasuredHeight() / 2);
		float CenterY = (m_ContentView.getMeasuredHeight() / 2) + pickHeight;

		GeoPoint geoPoint = getMapView().convertCoordScreenToMap(CenterX, CenterY);
		// RangeQueryFragment always receives EPSG_APP coordinates. On GAODE the map already gives
		// WGS (EPSG4326) points, which go to EPSG_APP. The local base map already works in
		// EPSG_APP.
		if (m_bGaodeMap) {
			geoPoint = ZCoordinateTransform.getInstance().transform(geoPoint, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
		}

		RangeQueryFragment.getInstance().setViewStack(this); // 绑定当前ViewStack
		showFragment(RangeQueryFragment.getInstance(), geoPoint);
		// The cross stays hidden until doCallBack receives "doRangeQuery", which shows it again.
		m_ivCenterPick.setVisibility(View.GONE);

	}

    /**
     * 周边资源操作
     */
    private void doSearchAround() {
	    // The array holds x at index 0 and y at index 1; the around-search opens only when that
	    // point lies inside the map's bounding box, and the raw array is passed on as the
	    // fragment's data.
	    double[] myLocation = getMapView().getMyLocation().getMyLocation();

	    if (getMapView().isInMapBBox(myLocation[0], myLocation[1])) {
            SearchAroundFragment.getInstance().setViewStack(this); // 绑定当前ViewStack
            showFragment(SearchAroundFragment.getInstance(), myLocation);
        } else {
            Toast.makeText(getActivity(), "非常抱歉，您当前位置不在地图范围内，无法搜索身边资源！", Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * 描绘坐标操作
	 * @param v View
	 */
	private void doCoorPickup(View v){
		// Unlike doRangeQuery, this uses the whole screen's centre rather than the map view's
		// centre, offset down by half of element 1 of the picture size returned by getResPicWH.
		float sceenX = (float)(ScreenUtil.getScreenWidth(getActivity())/2);
		double picW = BitmapTool.getResPicWH(getActivity(), R.mipmap.ic_markdown_coorpick)[1]*0.5;
		float sceenY = (float)(ScreenUtil.getScreenHeight(getActivity())/2 + picW);

		GeoPoint geoPoint = getMapView().convertCoordScreenToMap(sceenX, sceenY);

		String resDistance =  m_Application.getSysCfg().getValue("mResDistance");
		// The search radius comes from the system config key "mResDistance" and falls back to 50
		// when that value is empty; for example, "120" gives a radius of 120.
		double distance = 50;
		if(resDistance.length() > 0){
			distance = Double.parseDouble(resDistance);
		}

		m_PatEventDrawPresenter.getEquipmentInCircle(geoPoint, distance);

		// The pick button hides itself after one use.
		v.setVisibility(View.GONE);
	}

	/**
	 * 事件上报操作
	 */
	private void showEventReportDlg() {
		new AccidentDialog(getActivity(), m_PatEventDrawPresenter).show();
	}

	/**
	 * 快速定位操作
	 */
	private void queryAddress() {
		// The two static settings are written before the fragment is shown, so the address query
		// opens with them in place.
		AddrQueryFragment.DEFAULT_CITY = "简阳";
		AddrQueryFragment.LAYER_DRAW = PatEventDef.LAYER_PATEVENT;
		showFragment(AddrQueryFragment.getInstance(), null);
	}

	/**
	 * 标题栏返回
	 * @param v
	 */
	private void doToolBarBack(View v) {
		v.setVisibility(View.GONE);

		// Goes back to whatever FragmentStack reports as the previous fragment, after hiding the
		// back button.
		showFragment(FragmentStack.getInstance().gerPreFragment());
	}

	/**
	 * 切换地图
	 */
	private void switchWithGaode() {
		// The centre is read in the current base map's coordinates before onInit changes the map
		// type.
		double[] mapCenter = getMapView().getCurrViewCenter();
		GeoPoint geoPointCenter = new GeoPoint(mapCenter[0], mapCenter[1], 0);

		if (m_bGaodeMap) { // 切换到本地底图
			m_bGaodeMap = false;
			m_MapViewFragment.onInit(IMapType.WMS, IMapMode.NORMAL, IProjectionCS.WGS84);
			m_MapViewFragment.setEpsgCode(AppConstDefine.EPSG_APP);
			// The GAODE centre goes through gcj2wgs before the EPSG4326 to EPSG_APP transform, so
			// the local map opens at the same place.
			double[] gps = ConvertCoord.gcj2wgs(geoPointCenter.getX(), geoPointCenter.getY());

			GeoPoint geoPoint = new GeoPoint(gps[0], gps[1], 0);
			geoPoint = ZCoordinateTransform.getInstance().transform(geoPoint, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
			m_MapViewFragment.setMapCenter(geoPoint);
			//设置坐标系统
			m_PatEventDrawPresenter.setEpsgCode(EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);

			m_btnSwitchGaode.setBackgroundResource(R.mipmap.btn_gaodemap_normal);

		} else { // 切换到高德底图
			m_bGaodeMap = true;
			m_MapViewFragment.onInit(IMapType.GAODE, IMapMode.NORMAL_ROADNET, IProjectionCS.WGS84);
			m_MapViewFragment.setEpsgCode(EpsgConstants.EPSG4326);

			// A local-map centre is already in EPSG_APP, so it is transformed straight to EPSG4326
			// with no wgs-to-gcj step.
			GeoPoint geoPoint = ZCoordinateTransform.getInstance().transform(geoPointCenter, AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
			m_MapViewFragment.setMapCenter(geoPoint);
			//设置坐标系统
			m_PatEventDrawPresenter.setEpsgCode(AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);

			m_btnSwitchGaode.setBackgroundResource(R.mipmap.btn_gaodemap_pressed);
		}

		//设置坐标系统
		m_PatEventDrawPresenter.setIsGaodeMap(m_bGaodeMap);
		// The stored measure points were taken in the previous map's coordinates, so they are
		// dropped, and the map reloads with its new type.
		m_PatEventDrawPresenter.clearMeasurePoints();
		m_MapViewFragment.loadOnLineMap();
	}

	/**
	 * 量距功能操作
	 */
	private void measureDistance() {
		// Measure points are cleared on both turning measuring on and turning it off, so each
		// measuring session starts empty.
		m_PatEventDrawPresenter.clearMeasurePoints();

		if (m_bDistance) { // 关闭量距
			m_btnDistance.setBackgroundResource(R.mipmap.btn_measurement_normal);
			m_ivDistancePosition.setVisibility(View.GONE); // 量距图标
			m_bDistance = false;
		} else { // 打开量距
			m_btnDistance.setBackgroundResource(R.mipmap.btn_measurement_pressed);
			m_ivDistancePosition.setVisibility(View.VISIBLE); // 量距图标
			m_bDistance = true;
		}
	}

	private void pickDistancePoint() {
		// The point is read at the drawer layout's centre, where iv_hand_position is shown while
		// measuring.
		float CenterX = (m_DrawerLayout.getMeasuredWidth() / 2);
		float CenterY = (m_DrawerLayout.getMeasuredHeight() / 2);

		GeoPoint geoPoint1 = getMapView().convertCoordScreenToMap(CenterX, CenterY);
		GeoPoint geoPoint = new GeoPoint(geoPoint1.getX(), geoPoint1.getY(), geoPoint1.getZ());

		if (!m_bGaodeMap) { // 系统默认使用wgs4326计算面积周长
			geoPoint = ZCoordinateTransform.getInstance().transform(geoPoint, AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
		}
		// The presenter gets the untouched map-coordinate point and a point in EPSG4326; on the
		// local map only the second one is transformed.
		m_PatEventDrawPresenter.addMeasurePoint(geoPoint1, geoPoint);
		// 刷新地图,重新绘制图元
		getMapView().refresh(false);
	}

	private void pickRangeQueryPoint() {
        getRangeQueryTool().setPoint();
    }

    /**
     * 缓冲区分析
     */
    private void showBufferQueryPop() {
        // A new popup is built on every click and centred on the content view.
        BufferQueryPop bufferQueryPop = new BufferQueryPop(requireContext());

        bufferQueryPop.showAtLocation(m_ContentView, Gravity.CENTER,0, 0);
    }

    @Override
    public BufferQueryTool getBufferQueryTool() {
	    // Lazily created with the map view, so the first call must come after the map fragment has
	    // a MapView.
	    if (m_BufferQueryTool == null) {
	        m_BufferQueryTool = new BufferQueryTool(requireContext(), getMapView(), this);
        }

	    return m_BufferQueryTool;
    }

    private void pickBufferQueryPoint() {
        getBufferQueryTool().setPoint();
    }

	/**
	 * Sticky subscription on the main thread with priority 100: on registering, it also receives
	 * the last posted MessageEvent; the type number selects the action, and unknown types are
	 * ignored.
	 */
	@SuppressWarnings("unchecked")
	@Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(MessageEvent messageEvent) {
		HashMap<String, Object> extras;
		switch (messageEvent.getType()) {
		case 74003:
			MainFragment mainFragment = getInstance();
			// This fragment is brought to the front before the accident dialog opens, and the
			// sliding panel is then toggled.
			showFragment(mainFragment);

			AccidentDialog accidentDialog = new AccidentDialog(getActivity(), m_PatEventDrawPresenter);
			accidentDialog.show();
			mainFragment.getSlidingUpPanelLayoutMethod().slidingUpPanelLayoutCollapsedOrExpanded();

			break;

		case 74004:
			showFragment(getInstance(), null);
			break;

		case 18:
			// m_handDrawTool is null until the first opera 1 callback, so this message does
			// nothing before the map is set up.
			if (m_handDrawTool != null) {
			    //矩形框选状态
				m_handDrawTool.changeDrawMode(DrawingMode.DashRecf);
				//开启绘制
				m_handDrawTool.setDrawToolEnable(true);
				//设置矩形框选状态 为true
				m_PatEventDrawPresenter.setRangeSelectFlag(true);
				//重置背景环境
				m_handDrawTool.reset();
				//显示事件上报按钮
				findView(R.id.equipmentReportView).setVisibility(View.VISIBLE);
			}
			break;

		case 1813:
			// The payload is a map holding a "pnts" list and a "lins" list, which the range-select
			// popup shows; the lazily built popup is created here if needed.
			extras = (HashMap<String, Object>) messageEvent.get("object");
			List geoPoints = (List) extras.get("pnts");
			List geoLines = (List) extras.get("lins");
			getDeviceSelectWindow().showRangeSelect(geoPoints, geoLines);

			break;

		case 1586:
			Utils.getInstance().startActivityGDLocation(getActivity());
			break;

		case 1792: // 绘制一个点
			GeoPoint locatePoint = (GeoPoint) messageEvent.get("geopoint");

			// Same radius rule as doCoorPickup: the "mResDistance" config value, or 50 when it is
			// empty.
			String resDistance =  m_Application.getSysCfg().getValue("mResDistance");
			double distance = 50;
			if(resDistance.length() > 0){
				distance = Double.parseDouble(resDistance);
			}

			m_PatEventDrawPresenter.getEquipmentInCircle(locatePoint, distance);
			break;

		case 74006: // 更新新事件
			PatEvent patEvent = (PatEvent) messageEvent.get("EVENT_NEW");
			// A message without a PatEvent under "EVENT_NEW" is ignored; the delete case below
			// does the same check on "EVENT_DELETE".
			if (patEvent != null) {
				m_PatEventDrawPresenter.updateNewPatEvent(patEvent);
			}
			break;

		case 74007: // 删除事件
			PatEvent removePatEvent = (PatEvent) messageEvent.get("EVENT_DELETE");
			if (removePatEvent != null) {
				m_PatEventDrawPresenter.deletePatEvent(removePatEvent);
			}
			break;
		}
	}

	@Override
    public void doCallBack(String fName, Object[] args) {
        switch (fName) {
            case "doRangeQuery":
                m_ivCenterPick.setVisibility(View.VISIBLE);

                // Shows the cross again, toggles the sliding panel and redraws the range circle at
                // the current view centre, using the presenter's range value.
                m_slidingUpPanelLayoutMethod.slidingUpPanelLayoutCollapsedOrExpanded();

                // 重绘中心圈
                ScreenPoint screenPoint = getMapView().convertCoordMapToScreen(getMapView().getCurrViewCenter()[0],
                        getMapView().getCurrViewCenter()[1]);
                m_PatEventDrawPresenter.drawRangeQueryCircle(screenPoint, m_PatEventDrawPresenter.getRangeSelect());
                break;

            case "onMapOperateReceive":
                onMapOperateReceive((int) args[0], (String) args[1]);
                break;

            case "clearGrapth":
                // Clears the drawn rectangle and resets the tool, then posts message 1814 so that
                // subscribers learn the drawing was cleared.
                m_handDrawTool.clearDraw(); // 清除绘制的矩形
                m_handDrawTool.reset();
                EventBus.getDefault().post(new MessageEvent(1814));
                break;
        }
    }

	/**
	 * 手势操作回调
	 * 
	 * @param opera
	 *            操作代码
	 * @param data
	 *            坐标数据字符串
	 */
    private void onMapOperateReceive(int opera, String data) {
        if (opera == 1) {
            // On opera 1 the map is zoomed to 23 and the seven overlay layers are added before
            // initOverLayers runs.
            this.m_MapViewFragment.setZoome(23);

            m_MapOperaHandler.addOverLayer(R.id.gxl);
            m_MapOperaHandler.addOverLayer(R.id.pjl);
            m_MapOperaHandler.addOverLayer(R.id.sbl);
            m_MapOperaHandler.addOverLayer(R.id.bhl);
            m_MapOperaHandler.addOverLayer(R.id.czl);
            m_MapOperaHandler.addOverLayer(R.id.gll);
            m_MapOperaHandler.addOverLayer(R.id.qtl);

			// The hand-draw tool is only obtained here, and it starts in dashed-rectangle mode
			// with drawing turned off until message 18 turns it on.
			m_handDrawTool = m_MapViewFragment.getHandDrawTool();
            // 默认切换成矩形框选模式
            m_handDrawTool.changeDrawMode(DrawingMode.DashRecf);
            // 默认关闭绘制模式
            m_handDrawTool.setDrawToolEnable(false);

            m_MapOperaHandler.initOverLayers();

            this.getRangeQueryTool().setMapView(getMapView());
        }

        // For every opera except 7 and 8, data is read as ';'-separated groups; in the first
        // comma-separated group, fields 0 and 2 are two x values and field 1 is one y value.
        if (opera != 7 && opera != 8) {
            String[] points = data.split(";");
            String[] pointsTwo = points[0].split(",");

            Double distance;

            // On GAODE the values are degrees, so the cosine distance between the two points at
            // the same y is used; on the local map x is already linear, so the difference is used
            // directly, for example "0,5,100" gives 100.
            if (m_bGaodeMap) {
                GeoPoint p1 = new GeoPoint(Double.parseDouble(pointsTwo[0]),
                        Double.parseDouble(pointsTwo[1]), 0);
                GeoPoint p2 = new GeoPoint(Double.parseDouble(pointsTwo[2]),
                        Double.parseDouble(pointsTwo[1]), 0);

                distance = ZMath.getDistanceByCosine(p1, p2);
            } else {
                distance = Double.parseDouble(pointsTwo[2]) - Double.parseDouble(pointsTwo[0]);
            }

            TextView tvMeasure = findView(R.id.tv_rice);
            // The distance is passed through CxMath.splitDouble with 1 and shown followed by the
            // metre unit.
            tvMeasure.setText(CxMath.splitDouble(distance, 1) + "米");
        }

        // The online survey is set up on the first callback of any opera; the map view is stored
        // in the image's tag, and message 1536 carries the location model to its subscribers.
        if (m_patdevOnlineMethodConstant == null) { // 初始化在线调查
            ImageView imgOnline = (ImageView) m_ContentView.findViewById(R.id.img_online);
            imgOnline.setTag(getMapView());
            m_patdevOnlineMethodConstant = new PatdevOnlineMethod(imgOnline, this);

            MessageEvent startLoatServiceEvent = new MessageEvent(1536);
            startLoatServiceEvent.put("model", getMapView().getMyLocation());
            EventBus.getDefault().post(startLoatServiceEvent);
        }

        if (m_handDrawTool != null) {
            m_handDrawTool.dealMapOpration(opera, data);
        }

        // While the range-query cross is visible, the circle is redrawn on every gesture so that
        // it stays at the view centre.
        if (m_ivCenterPick.getVisibility() == View.VISIBLE) {
            ScreenPoint screenPoint =
                    getMapView().convertCoordMapToScreen(getMapView().getCurrViewCenter()[0],
                            getMapView().getCurrViewCenter()[1]);
            m_PatEventDrawPresenter.drawRangeQueryCircle(screenPoint,
                    m_PatEventDrawPresenter.getRangeSelect());
        }

        // The presenter gets every callback last, after the label, the tools and the circle have
        // been updated.
        m_PatEventDrawPresenter.dealMapEvent(opera, data);

    }

	public SlidingUpPanelLayoutUtil getSlidingUpPanelLayoutMethod() {
		return m_slidingUpPanelLayoutMethod;
	}



	/**
	 * 获取子布局
	 * 
	 * @param id
	 * @return
	 */
	public <V extends View> V findView(int id) {
		return m_ContentView.findViewById(id);
	}

	/**
	 * 获取地图对象
	 * 
	 * @return
	 */
	@Override
	public MapView getMapView() {
		return m_MapViewFragment.getMapView();
	}

	/**
	 * 获取地图视图
	 * 
	 * @return
	 */
	public MapViewFragment getMapViewFragment() {
		return m_MapViewFragment;
	}

	/**
	 * 获取实体绘制环境
	 * 
	 * @return
	 */
	public EntityDrawPresenter getEntityDrawPresenter() {
		return m_PatEventDrawPresenter;
	}

	/**
	 * 获取主视图
	 * 
	 * @return
	 */
	@Override
	public View getContentView() {
		return m_ContentView;
	}

	/**
	 * 获取图层选择列表
	 * 
	 * @return
	 */
	@Override
	public CxExpandableListView getLayerExpandLv() {
		// Looked up again on each call instead of cached.
		return (CxExpandableListView) m_ContentView.findViewById(R.id.layer_expand);
	}
	
	/**
	 * 获取点击弹出Dialog
	 * 
	 * @return
	 */
	@Override
	public MapClickPopupWithPatEvent getMapClickPopuWindow() {
		// Built on first use with this fragment and the content view, then reused.
		if (m_entPoupWinow == null) {
			m_entPoupWinow = new MapClickPopupWithPatEvent((ActivityBase) getActivity(), this, m_ContentView);
		}
		return m_entPoupWinow;
	}

	/**
	 * 范围选择
	 * 
	 * @return
	 */
	@Override
	public DeviceSelectPopup getDeviceSelectWindow() {
		// Built on first use, then reused by the 1813 message case.
		if (m_devicePopupWindow == null) {
			m_devicePopupWindow = new DeviceSelectPopup(getActivity(), m_ContentView, this);
		}
		return m_devicePopupWindow;
	}

	@Override
	public void showFragment(Fragment fragment, Object data) {
		// Both overloads show the fragment in container_main; this one also passes data to it.
		FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), fragment, data);
	}
	
	private void showFragment(Fragment fragment){
		FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), fragment);
	}

	@Override
	public void removeFrgament() {
		FragmentStack.getInstance().removeFragment(getFragmentManager());
	}

	@Override
	public void removeFrgament(Fragment fragment) {
		FragmentStack.getInstance().removeFragment(getFragmentManager(), fragment);
	}

	@Override
	public void onBack() {
		// Same effect as removeFrgament(): it pops the top fragment from FragmentStack.
		FragmentStack.getInstance().removeFragment(getFragmentManager());

	}

	@Override
	public Fragment getPreFragment() {
		// Always returns null.
		return null;
	}

	@SuppressWarnings("unchecked")
	@Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
	public void onEvent(LocationInfo info) {
		if (info == null)
			return;
		try {
			m_ivCenterPick.setVisibility(View.GONE);
			findView(R.id.toolbar_back).setVisibility(View.VISIBLE);
			// 显示地图界面和定位点
			showFragment(getInstance(), null);
			// Goes through getInstance rather than this, so the location is applied to the shared
			// instance.
			getInstance().location(info);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void location(LocationInfo info) {
		if (getMapView() != null) {
			// An expanded menu panel is collapsed first, so it does not cover the located point.
			if (m_slidingUpPanelLayoutMethod.getSlidingUpPanelLayout() != null
					&& m_slidingUpPanelLayoutMethod.getSlidingUpPanelLayout().getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
				m_slidingUpPanelLayoutMethod.slidingUpPanelLayoutCollapsedOrExpanded();
			}

			// Type 3 points are handled as EPSG4326 and other types as EPSG_APP; each pair
			// converts the point into the current map's system.
			if (!m_bGaodeMap && info.getType() == 3) {
				GeoPoint pnt4326 = ZCoordinateTransform.getInstance().transform(info.getX(), info.getY(), EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
				// The info object is changed in place, so both the presenter and locate receive
				// the converted point.
				info.setX(pnt4326.getX());
				info.setY(pnt4326.getY());
			}

			if (m_bGaodeMap && info.getType() != 3) {
				GeoPoint pnt2163 = ZCoordinateTransform.getInstance().transform(info.getX(), info.getY(), AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
				info.setX(pnt2163.getX());
				info.setY(pnt2163.getY());
			}
			
			
			m_PatEventDrawPresenter.setLocatEntity(info);
			getMapView().locate(info.getX(), info.getY(), getMapView().getZoomLocate());

		} else {
			// Shown when the map fragment has no MapView yet.
			Toast.makeText(getActivity(), "请先打开调查底图", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 定位到指定位置
	 * @param x x
	 * @param y y
	 * @param showState showState
	 */
	public void locate(double x, double y, boolean showState) {
		// Acts only on the GAODE map; on the local map the call does nothing.
		if (m_bGaodeMap) { // 高德定位

			// x below 180 is taken as a longitude in degrees and used as is; larger values are
			// taken as EPSG_APP and converted, for example x = 104.5 is used directly, while x =
			// 500000 is transformed.
			if (x < 180) {
				getMapView().locate(x, y, getMapView().getZoomLocate());
			} else {
				GeoPoint middleScreen4326 = ZCoordinateTransform.getInstance().transform(x, y, AppConstDefine.EPSG_APP, EpsgConstants.EPSG4326);
				getMapView().locate(middleScreen4326.getX(), middleScreen4326.getY(), getMapView().getZoomLocate());
			}
			
			OverLayer overLayer = getMapView().getEntityLayer();
			// The red colour is set on a copy of the base paint, so the layer's own paint keeps
			// its colour.
			Paint pt = new Paint(overLayer.getBasePaint());
			pt.setColor(Color.RED);
			overLayer.getCanvas().drawCircle(getMapView().getMapViewWidth() / 2, getMapView().getMapViewHeight() / 2, 15,
					pt);

			if (m_slidingUpPanelLayoutMethod.getSlidingUpPanelLayout() != null)
				m_slidingUpPanelLayoutMethod.slidingUpPanelLayoutCollapsedOrExpanded();
		}
	}

	/**
	 * 互锁View
	 * @param v 传入View
	 */
	public void mutualView(View v) {
        // Clicks on the panels themselves return here and skip all interlocking, including closing
        // the query menus.
        if (m_MutualMap.containsValue(v)) { // 地图事件部分不适用
            return;
        }

		// The clicked button's panel is toggled, and every other panel is hidden; a view that is
		// not a key hides all panels.
		for (Map.Entry<View, View> entry: m_MutualMap.entrySet()) {
			if (entry.getKey().equals(v)) {
				if (entry.getValue().getVisibility() == View.VISIBLE) {
					entry.getValue().setVisibility(View.GONE);
				} else {
					// 部分按钮不需要显示
					if (!entry.getKey().equals(findView(R.id.btn_range_query)) && !entry.getKey().equals(findView(R.id.btn_search_buffer))) {
						entry.getValue().setVisibility(View.VISIBLE);
					}
				}

				// Pressing any key button turns off distance measuring if it is on.
				if (!v.equals(m_btnDistance) && m_bDistance) { // 其他按钮动作会 出现量距功能的情况取消量距功能
					measureDistance();
				}
			} else {
				entry.getValue().setVisibility(View.GONE);
			}
		}

		// Any other view closes the range-query menu, so that it stays open only while its own
		// button is used.
		if (!v.equals(findView(R.id.iv_range_query)) && !v.equals(findView(R.id.btn_range_query))) { // 针对范围查询本身图标特殊处理
			closeRangeQueryTool();
		}

        if (!v.equals(findView(R.id.btn_zh_query))) {
            closeZhQueryTool();
        }

        // The around-search also turns off measuring, because the measuring view covers the bottom
        // bar.
        if (v.equals(findView(R.id.btn_search_around))) {
			if (m_bDistance) { // 周边查询会和量距功能前后互锁,量距会遮盖底部栏
				measureDistance();
			}
		}
	}

	private void closeRangeQueryTool() {
		// The canvas is only cleaned when the menu was open, so drawings on the entity layer are
		// not wiped otherwise.
		if (getRangeQueryTool().getPopupMenu().isOpening()) {
			getRangeQueryTool().getPopupMenu().close();
			getMapView().getEntityLayer().cleanCanvas();
		}
	}

	private void closeZhQueryTool() {
		if (getZhQueryTool().getPopupMenu().isOpening()) {
			getZhQueryTool().getPopupMenu().close();
			getMapView().getEntityLayer().cleanCanvas();
		}
	}

	@Override
	public void doAsyncTask(String taskType, Object data, String error) {
	    try {
            switch (taskType) {
                case CxServiceNoDef.UpdateAtt:{
                    m_patdevOnlineMethodConstant.dealUpdatePatdevOnLineOrOffLine(data.toString());
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}

}
