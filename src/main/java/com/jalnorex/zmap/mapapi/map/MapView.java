/*
 * An abstract Android ViewGroup that hosts a map and its on-screen controls, while concrete
 * subclasses do the map's rendering, coordinate conversion and zooming through the abstract
 * methods at the end. The constructor builds an overlay manager that already holds one entity
 * layer. onInit creates the my-position point and the touch listener, and initMyLocation starts
 * location updates and a delayed check task. The create*Layout methods add button groups as
 * children. onMeasure and onLayout size and place those children, and the first layout pass calls
 * initMapView with the view's size. Button clicks come back through onClick, which picks zoomIn,
 * zoomOut, locationMine or refresh by view id, and onDestroy stops the location work.
 */
package com.jalnorex.zmap.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.entity.OverLayer;
import com.jalnorex.zmap.mapapi.entity.OverlayerManager;
import com.jalnorex.zmap.mapapi.map.enumc.IMapMode;
import com.jalnorex.zmap.mapapi.map.enumc.IMapType;
import com.jalnorex.zmap.mapapi.map.event.MapOperateListener;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;

import java.util.LinkedHashMap;
import java.util.List;

import unnamed.LocationCheckTask;
import unnamed.MapTouchListener2;
import unnamed.MapOperateInner;

/**
 * The view is its own click listener for all four control buttons, so onClick tells them apart
 * only by view id.
 */
public abstract class MapView extends ViewGroup implements View.OnClickListener {


    //缩放级别
    public int m_iZooms = 0;

    /**
     * Kept for dp-to-pixel conversion, toasts and building child views; every create*Layout method
     * and initMyLocation reads it.
     */
    public Context m_Context = null;

    public OverlayerManager m_OverlayerManager;
    /**
     * Built in the constructor with this view and added to m_OverlayerManager, so the manager is
     * never empty after construction.
     */
    public OverLayer m_EntityLayer;
    public MapOperateInner m_MapOperateInner = null;

    /**
     * Not assigned in this class. onLayout places it at the origin with its measured size, and
     * initMyLocation passes it to MyLocation as it stands, so it should be set before
     * initMyLocation runs.
     */
    public FrameLayout m_MapViewLayout = null;

    /**
     * Makes initMapView run only on the first onLayout call.
     */
    private boolean m_hasMeasured = false;
    /**
     * Starts true and is changed only by onVisibilityChanged.
     */
    private boolean m_bVisible = true;

    //放大缩小按钮
    private Button m_btnZoomIn = null;
    /**
     * These buttons stay null until the matching create*Layout method runs, and only that method
     * attaches this view as their click listener.
     */
    private Button m_btnZoomOut = null;
    private Button m_btnRefresh = null;
    private Button m_btnLocationMe = null;

    //当前定位图片资源id
    protected int m_iLocationResId = 0;
    //当前定位图片的资源宽度和高度
    protected int m_iLocationResW = 0;
    /**
     * Set only by setMyLocationRes. onClick passes these values to locationMine, which returns at
     * once while the id is 0, so the locate button does nothing until a nonzero id is set.
     */
    protected int m_iLocationResH = 0;

    //地图中心点与当前位置
    public GeoPoint m_MapCenter;
    /**
     * Null until onInit or setMyPosition runs. locationMine changes this object in place through
     * setX and setY, so one of those must run first.
     */
    public GeoPoint m_MyPos;

    /**
     * Created in initMyLocation. Its runnable is posted with a 2000 ms delay there and taken off
     * its handler in onDestroy.
     */
    protected LocationCheckTask m_LocationListener = null;
    protected RelativeLayout m_ZoomCtrlLayout, m_LocationLayout, m_RefreshLayout;
    /**
     * Null until initMyLocation. Most my-location wrappers below call it without a null check;
     * only onDestroy and setMyLocationParentView test for null.
     */
    public MyLocation m_LocationMine = null;

    /**
     * The layout ids and button ids are distinct ints, so onClick's switch can tell the buttons
     * apart. The zoom-in id is also the anchor for the zoom-out button's BELOW rule.
     */
    protected final int MAP_LAYOUT_ID = 100000001;
    protected final int MAP_VIEW_ID = 1000000011;
    protected final int ZOOMCONTROL_LAYOUT_ID = 100000002;
    protected final int ZOOMIN_BUTTON_ID   = 1000000021;
    protected final int ZOOMOUT_BUTTON_ID  = 1000000022;
    protected final int LOCATION_LAYOUT_ID = 100000003;
    protected final int LOCATION_BUTTON_ID = 1000000031;
    protected final int REFRESH_LAYOUT_ID  = 100000004;
    protected final int REFRESH_BUTTON_ID  = 1000000041;

    /**
     * 当前正在使用的底图
     * */
    public IMapType m_MapType;

    public MapView(Context cxt) {
        super(cxt);
        m_Context = cxt;
        m_EntityLayer = new OverLayer(this);
        m_OverlayerManager = new OverlayerManager();
        m_OverlayerManager.add(m_EntityLayer);

    }
    /**
     * Only presets the center and zoom fields. It does not run onInit or any other setup.
     */
    public MapView(Context cxt, GeoPoint mCenter, int zoomLevel) {
        this(cxt);
        m_MapCenter = mCenter;
        m_iZooms = zoomLevel;
    }
    /**
     * Both null checks let this run even if initMyLocation was never called.
     */
    public void onDestroy(){
        if(m_LocationMine!=null){
            m_LocationMine.onDestroy();
        }
        if(m_LocationListener!=null){
            m_LocationListener.handler.removeCallbacks(m_LocationListener.locationRunnable);
        }
    }


    /**
     * Must run before locationMine, because it creates the m_MyPos object that locationMine writes
     * into.
     */
    public void onInit(){
        m_MyPos = new GeoPoint();

        setMapViewOnTouchListener();
    }

    /**
     * 初始化“我的位置”
     */
    public void initMyLocation() {
        // MyLocation receives whatever m_MapViewLayout holds at this moment. The check task made
        // next first fires 2000 ms after it is posted.
        m_LocationMine = new MyLocation(m_Context, m_MapViewLayout);
        m_LocationMine.locationMineWithListener();
        m_LocationListener = new LocationCheckTask(m_Context, this);
        m_LocationListener.handler.postDelayed(m_LocationListener.locationRunnable,2000);
    }

    /**
     * 创建地图缩放按钮
     * */
    public void createZoomLayout(int drawableZoomInId, int drawableZoomOutId, int bWidth, int bHeight) {
        //按钮的宽度
        int buttonWidth = DpiTool.dip2px(m_Context, bWidth);
        //按钮的高度
        int buttonHeight = DpiTool.dip2px(m_Context, bHeight);

        m_ZoomCtrlLayout = new RelativeLayout(m_Context);
        m_ZoomCtrlLayout.setId(ZOOMCONTROL_LAYOUT_ID);

        // These rules put the group at the bottom right with 15 dp and 5 dp margins. onLayout
        // places this child itself, and onMeasure reads only the WRAP_CONTENT sizes from these
        // params.
        RelativeLayout.LayoutParams ZoomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ZoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ZoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ZoomLayoutParams.bottomMargin = DpiTool.dip2px(m_Context, 15);
        ZoomLayoutParams.rightMargin = DpiTool.dip2px(m_Context, 5);

        //放大按钮
        m_btnZoomIn = new Button(m_Context);
        m_btnZoomIn.setId(ZOOMIN_BUTTON_ID);
        m_btnZoomIn.setBackgroundResource(drawableZoomInId);
        RelativeLayout.LayoutParams btnZoomInPar = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        m_btnZoomIn.setLayoutParams(btnZoomInPar);
        m_ZoomCtrlLayout.addView(m_btnZoomIn);

        //缩小按钮
        m_btnZoomOut = new Button(m_Context);
        m_btnZoomOut.setId(ZOOMOUT_BUTTON_ID);
        m_btnZoomOut.setBackgroundResource(drawableZoomOutId);
        RelativeLayout.LayoutParams btnZoomOutPar = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        // Stacks zoom-out under zoom-in inside the group, so the group is two buttons tall.
        btnZoomOutPar.addRule(RelativeLayout.BELOW, ZOOMIN_BUTTON_ID);
        m_btnZoomOut.setLayoutParams(btnZoomOutPar);
        m_ZoomCtrlLayout.addView(m_btnZoomOut);

        addView(m_ZoomCtrlLayout, ZoomLayoutParams);

        m_btnZoomIn.setOnClickListener(this);
        m_btnZoomOut.setOnClickListener(this);
    }

    /**
     * 创建定位按钮
     * */
    public void createLocationLayout(int drawableLocationId, int bWidth, int bHeight) {
        //按钮的宽度
        int buttonWidth = DpiTool.dip2px(m_Context, bWidth);
        //按钮的高度
        int buttonHeight = DpiTool.dip2px(m_Context, bHeight);

        m_LocationLayout = new RelativeLayout(m_Context);
        m_LocationLayout.setId(LOCATION_LAYOUT_ID);

        RelativeLayout.LayoutParams ZoomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ZoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ZoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Leaves room above the zoom group: two buttons plus two 15 dp gaps. For example, bHeight
        // 40 gives 40*2+15+15 = 110 dp. onLayout works this out again as 30 dp plus twice the
        // location group's own height, which matches only when both groups use the same button
        // height.
        ZoomLayoutParams.bottomMargin = DpiTool.dip2px(m_Context, bHeight * 2 + 15 + 15);
        ZoomLayoutParams.rightMargin = DpiTool.dip2px(m_Context, 5);

        //定位按钮
        m_btnLocationMe = new Button(m_Context);
        m_btnLocationMe.setId(LOCATION_BUTTON_ID);
        m_btnLocationMe.setBackgroundResource(drawableLocationId);
        RelativeLayout.LayoutParams btnLocationMePar = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        m_btnLocationMe.setLayoutParams(btnLocationMePar);
        m_LocationLayout.addView(m_btnLocationMe);

        addView(m_LocationLayout, ZoomLayoutParams);

        m_btnLocationMe.setOnClickListener(this);
    }

    /**
     * 创建刷新按钮
     * */
    public void createRefreshLayout(int drawableRefreshId, int bWidth, int bHeight) {
        //按钮的宽度
        int buttonWidth = DpiTool.dip2px(m_Context, bWidth);
        //按钮的高度
        int buttonHeight = DpiTool.dip2px(m_Context, bHeight);

        m_RefreshLayout = new RelativeLayout(m_Context);
        m_RefreshLayout.setId(REFRESH_LAYOUT_ID);

        // Mirrors the zoom group on the left side, using the same 15 dp bottom and 5 dp side
        // margins that onLayout applies.
        RelativeLayout.LayoutParams ZoomLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ZoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        ZoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ZoomLayoutParams.bottomMargin = DpiTool.dip2px(m_Context, 15);
        ZoomLayoutParams.leftMargin = DpiTool.dip2px(m_Context, 5);

        //刷新按钮
        m_btnRefresh = new Button(m_Context);
        m_btnRefresh.setId(REFRESH_BUTTON_ID);
        m_btnRefresh.setBackgroundResource(drawableRefreshId);
        RelativeLayout.LayoutParams btnRefreshPar = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
        m_btnRefresh.setLayoutParams(btnRefreshPar);
        m_RefreshLayout.addView(m_btnRefresh);

        addView(m_RefreshLayout, ZoomLayoutParams);

        m_btnRefresh.setOnClickListener(this);
    }

    public void setZooms(int iZooms)
    {
        // Only stores the value; nothing here redraws or rescales the map.
        m_iZooms = iZooms;
    }

    /**
     * 获取当前值正在使用的地图类型
     * */
    public IMapType getMapType() {
        return m_MapType;
    }

    /**
     * 提供给外部 自动生成代码时 使用 MapView的范围
     * */
    public final FrameLayout getMapViewLayout() {
        return m_MapViewLayout;
    }

    //获取要素图层
    public OverLayer getEntityLayer(){
        return m_EntityLayer;
    }

    public MyLocation getMyLocation() {
        return m_LocationMine;
    }

    public void setMyLocationRes(int resId, int resW, int resH) {
        m_iLocationResId = resId;
        m_iLocationResW = resW;
        m_iLocationResH = resH;
    }

    public void setMyPosition(GeoPoint pos){
        m_MyPos = pos;
    }

    /**
     * 当前位置展示
     * @param fileId    图片地址ID，为0时不定位
     * @param imageWidth    要展示图片的宽度
     * @param imageHeight   要展示图片的高度
     * @param zoom  定位时使用的缩放级别
     * */
    public void locationMine(int fileId, int imageWidth, int imageHeight, int zoom) {
        // A zero id returns before any location request is made.
        if(fileId==0)return;

        //定位获取一次位置
        m_LocationMine.locationMineWithoutListener();

        //更新当前位置信息，并定位显示
        double[] myCoord = m_LocationMine.getMyLocation();
        // A coordinate replaces m_MyPos only when both values are positive. A fix of (0, 0) or a
        // negative value leaves the last stored position unchanged.
        if (myCoord[0] > 0 && myCoord[1] > 0) {
            m_MyPos.setX(myCoord[0]);
            m_MyPos.setY(myCoord[1]);
        }
        // (0, 0) here means no fix has ever been stored, so the user gets the "no coordinates"
        // toast. Otherwise the map is located only when isInMapBBox accepts the point, and the
        // out-of-range toast shows when it does not.
        if (!(0 == m_MyPos.getX() && 0 == m_MyPos.getY())) {
            if(isInMapBBox(m_MyPos.getX(),m_MyPos.getY()))
                locate(m_MyPos.getX(), m_MyPos.getY(), zoom);
            else
                Toast.makeText(m_Context, "您当前的位置不在地图范围内, 无法定位显示。", Toast.LENGTH_LONG).show();
        }
        else
            Toast.makeText(m_Context, "无法获取您当前的定位坐标，稍后请重新尝试。", Toast.LENGTH_SHORT).show();
    }

    public void drawMyLocation(int resId, int resW, int resH, float left, float top) {
        m_LocationMine.drawMyLocation(resId, resW, resH, left, top);
    }

    public void drawMyLocation(double minX, double minY, double maxX, double maxY){
        //如果定位图片正在显示
        if(isShowingLocationImg()){
            double[] my = getMyLocation().getMyLocation();
            // All four bounds are strict, so a point exactly on the box edge counts as outside.
            if(my[0]>minX && my[0]<maxX && my[1]>minY && my[1]<maxY){
                ScreenPoint sp = convertCoordMapToScreen(my[0], my[1]);
                // Draws the image 12 dp left of and above the projected point.
                showLocationImg(sp.getX() - DpiTool.dip2px(m_Context, 12), sp.getY() - DpiTool.dip2px(m_Context, 12));
            }
            else{
                // Moves the image to (-100, -100) instead of removing it, so a later call can
                // bring it back.
                showLocationImg(-100, -100);
            }
        }
    }

    /**
     * 往地图层上加一个图层（将此图层设置为当前位置的显示区域）
     *
     * @param fileId    图片ID
     * */
    public void addMyLocationImg(int fileId, int width, float fX, float fY) {
        m_LocationMine.addMyLocationImg(fileId, width, fX, fY);
    }

    /**
     * 显示当前位置图片
     * */
    public void showLocationImg(float left, float top) {
        m_LocationMine.showLocationImg(left, top);
    }
    /**
     * 从地图上，移除“我的位置”图层
     * */
    public void removeMyLocationImg() {
        m_LocationMine.removeLocationImg();
    }

    /**
     * 标志变量，true：代表当前定位图层正在显示
     * */
    public boolean isShowingLocationImg() {
        return m_LocationMine.isShowingLocationImg();
    }

    /**
     * 是否在实时监听我的位置
     * */
    public boolean isLocationListening(){
        return m_LocationMine.isLocationListening();
    }

    /**
     * 重新启用GPS监听器
     * */
    public void restartLocationListener() {
        m_LocationMine.restartLocationListener();
    }

    /**
     * 判断当前位置是否在屏幕范围内
     * @return  true：在，false：不在
     * */
    public boolean isMeInScreen() {
        return m_LocationMine.isMeInScreen();
    }
    /**
     * 判断当前位置是否在地图范围内(mapbbox内)
     * @return  true：在，false：不在
     * */
    public boolean isMeInMapBBox(){
        // Asks for a one-shot fix, as locationMine does. Unlike locationMine, it tests the raw
        // coordinates even when they are zero, and it shows a toast as a side effect when it
        // returns false.
        m_LocationMine.locationMineWithoutListener();
        double[] myCoord = m_LocationMine.getMyLocation();

        if(isInMapBBox(myCoord[0],myCoord[1]))
            return true;
        else{
            Toast.makeText(m_Context, "您当前的位置不在地图范围内, 无法定位显示。", Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * MapView当前是否显示在手机上
     * */
    public boolean isVisible() {
        return m_bVisible;
    }

    public OverlayerManager getOverlayerManager()
    {
        return this.m_OverlayerManager;
    }
    public void addALayer(OverLayer overLayer){
        // Layers are added to this view's parent, next to the map, rather than to this view. If
        // there is no parent yet, the layer is only registered in the manager.
        ViewGroup vg = (ViewGroup)this.getParent();
        if(vg!=null && overLayer.getParent()==null)
        {
            vg.addView(overLayer);
        }
        // The contains check stops the same layer from being registered twice.
        if(!m_OverlayerManager.contains(overLayer))
            m_OverlayerManager.add(overLayer);
    }
    public void addALayer(OverLayer aLayer, int index)
    {
        // The same index is used for the parent's child list and for the manager's list.
        ViewGroup vg = (ViewGroup)this.getParent();
        if(vg!=null && aLayer.getParent()== null)
        {
            vg.addView(aLayer, index);
        }
        if(!m_OverlayerManager.contains(aLayer))
            m_OverlayerManager.add(index, aLayer);
    }
    public void removeALayer(OverLayer aLayer)
    {
        ViewGroup vg = (ViewGroup)this.getParent();
        // The view is removed only if it is a child of this view's parent. It is always removed
        // from the manager.
        if(vg!=null && vg == aLayer.getParent())
        {
            vg.removeView(aLayer);
        }
        m_OverlayerManager.remove(aLayer);
    }
    public void removeALayer(OverLayer aLayer, int index)
    {
        ViewGroup vg = (ViewGroup)this.getParent();
        // The test looks at aLayer, but the view removed from the parent and the manager entry
        // removed are both picked by index.
        if(vg!=null && vg == aLayer.getParent())
        {
            vg.removeViewAt(index);
        }
        m_OverlayerManager.remove(index);
    }
    public List getOverlayers()
    {
        return m_OverlayerManager.getOverlayers();
    }
    public void cleanAllOverlayers(){
        // Only the manager's list is cleared; no views are removed from the parent here.
        m_OverlayerManager.cleanOverlayers();
    }

    public void setMyLocationParentView(ViewGroup vg)
    {
        // Does nothing before initMyLocation or when vg is null.
        if(m_LocationMine!=null && vg!=null)
        {
            m_LocationMine.setParentLayout(vg);
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case ZOOMIN_BUTTON_ID:
                this.zoomIn();
                break;
            case ZOOMOUT_BUTTON_ID:
                this.zoomOut();
                break;
            case LOCATION_BUTTON_ID:
                // Uses the image set through setMyLocationRes and the subclass's locate zoom
                // level.
                locationMine(m_iLocationResId, m_iLocationResW, m_iLocationResH, this.getZoomLocate());
                break;
            case REFRESH_BUTTON_ID:
                this.refresh(true);
                break;
            default:break;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        // Positions are relative to this view, so widths and heights come from r-l and b-t.
        // Children that match none of the fields below are not laid out here.
        int count = getChildCount();
        for(int index=0; index<count; index++){
            View child = getChildAt(index);
			/*从父容器的LayoutParams中，获取child的宽和高；
			  此方法只有在设置的widthMode是EXACTLY或是UNSPECIFIED的时候，其值才有效，
			  如果widthMode为AT_MOST， 其值等同于设置了padding时候的getWidth/getHeight的值
			*/
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if(child == m_MapViewLayout){
                child.layout(0, 0, childWidth, childHeight);
            }
            if(child == m_ZoomCtrlLayout){
                // Control positions are computed here from r-l and b-t, not from the margins and rules
                // set when the controls are created. Keep both in step. Example: a width of 1080 at
                // density 3 gives a right edge of 1080-15=1065.
                int left = (r-l)-DpiTool.dip2px(m_Context, 5);
                int buttom = (b-t)-DpiTool.dip2px(m_Context, 15);
                child.layout(left-childWidth, buttom-childHeight, left, buttom);
            }
            if(child == m_LocationLayout){
                int left = (r-l)-DpiTool.dip2px(m_Context, 5);
                // The group's bottom sits 30 dp plus twice its own height above this view's
                // bottom. For example, a height of 1920 at density 3 with a 120 px group gives
                // 1920-90-240 = 1590.
                int buttom = (b-t)-DpiTool.dip2px(m_Context, 30*1)-2*childHeight;
                child.layout(left-childWidth, buttom-childHeight, left, buttom);
            }
            if(child == m_RefreshLayout){
                // The refresh group is held to the left edge, 5 dp in, so only its bottom depends
                // on the view's size.
                int left = DpiTool.dip2px(m_Context, 5);
                int buttom = (b-t)-DpiTool.dip2px(m_Context, 15);
                child.layout(left, buttom-childHeight, left+childWidth, buttom);
            }
        }
        // initMapView runs only once, on the first layout pass, and receives the width and
        // height. The flag is never reset, so later size changes do not re-run it.
        if (!m_hasMeasured) {
            m_hasMeasured = true;
            initMapView(r-l, b-t);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // This view takes the spec sizes as its own size, whatever the spec mode.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        int count = getChildCount();
        for(int index=0; index<count; index++){
            View child = getChildAt(index);
            // Each child is first measured against its LayoutParams, then measured again with
            // EXACTLY at that same size, so onLayout sees fixed sizes.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility){
        super.onVisibilityChanged(changedView, visibility);
        // The platform also calls this when an ancestor's visibility changes, so the flag follows
        // changedView, which may be an ancestor.
        if(visibility==View.VISIBLE){
            m_bVisible = true;
        }
        else if(visibility==View.INVISIBLE || visibility==View.GONE){
            m_bVisible = false;
        }
    }

    /**
     * 监听地图的 手势操作
     * */
    private void setMapViewOnTouchListener(){
        // Done in onInit, so touch gestures reach the map only after onInit has run.
        setOnTouchListener(new MapTouchListener2(this));
    }

    /**
     * 设置地图 手势操作监听
     * */
    public abstract void setMapOperateListener(MapOperateListener mol);

    public abstract int getMapViewWidth();
    public abstract int getMapViewHeight();

    public abstract void locate(double lon, double lat, int zoomLevel);
    public abstract void locate(double coord[], int scaleLevel);
    /**
     * zoomIn and zoomOut are what the two zoom buttons call through onClick.
     */
    public abstract void zoomIn();
    public abstract void zoomOut();

    /**
     * The refresh button calls this with true.
     */
    public abstract void refresh(boolean bAsyncDraw);

    public abstract PointF getClickPoint();
    public abstract float getPanX();
    public abstract float getPanY();

    public abstract long getClickTime();

    public abstract double[] getCurrViewBBox();
    public abstract double[] getCurrViewCenter();
    public abstract double[] getCurrResolution();
    public abstract int getCurrZoomLevel();
    public abstract GeoPoint convertCoordScreenToMap(float x, float y);
    /**
     * drawMyLocation uses this to turn the fix into the screen position of the location image.
     */
    public abstract ScreenPoint convertCoordMapToScreen(double x, double y);

    public abstract int getZoomLevelByRange(double minx, double miny, double maxx, double maxy);
    public abstract int getZoomLevelByRange(final GeoPoint pa, final GeoPoint pb);

    public abstract Canvas getMapCanvas();
    public abstract Paint getBasePaint();
    public abstract Bitmap getBaseBitmap();

    /**
     * Called exactly once, from the first onLayout, with the laid-out width and height in pixels.
     */
    public abstract void initMapView(int w,int h);
    /**
     * locationMine and isMeInMapBBox both rely on this to decide whether a position can be shown.
     */
    public abstract boolean isInMapBBox(double x,double y);
    public abstract int getZoome();
    public abstract void setZoome(int zoome);

    /**
     * Gives the zoom level the locate button passes to locationMine.
     */
    public abstract int getZoomLocate();
    public abstract void setZoomLocate(int zoomLocate);

    public abstract int getZooms();
    public abstract LinkedHashMap getMapLayers();

    public abstract void setMapMode(IMapMode im);
    public abstract IMapMode getMapMode();

    public abstract void setMapLayerVisibility(String layerName, boolean visible);

    public abstract void setMapPanOn();
    public abstract void setMapPanOff();

    public abstract void updateSaveLayerInfo();
    //清理图层
    public abstract void cleanMapLayers();
    //设置图层
    public abstract void setImageBitmap(Bitmap b);
    //原始模式移动地图
    public abstract void onTouchDown(View v, MotionEvent me);
    public abstract void onTouchUp(View v, MotionEvent me);
    public abstract void onTouchMove(View v, MotionEvent me);
    public abstract void onPointerDown(View v, MotionEvent me);
    public abstract void onPointerUp(View v, MotionEvent me);
    //存储卡路径
    public abstract String[] getTileCachePath();
    public abstract void createMapViewLayout();

}
