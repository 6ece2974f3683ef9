/*
 * Shows a centred popup listing the map points and pipelines found at a tapped spot, and reports
 * the chosen one back to the hosting activity. The constructor stores the activity, fragment and
 * root view, reads the application's layer list and calls onInit, which sizes an empty PopupWindow
 * to 80% of the screen. Each show call builds a new view tree from the given lists and tags every
 * row with its entity data. Row clicks reach onClick, which dismisses the popup and fires the
 * activity's "setCurrEnt" callback. setNavigationParams must be called before show for point rows
 * to get a navigation button.
 */
package com.jalnorex.zpubmap.popupwindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.FragmentBase;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zcommon.util.LayoutUtil;
import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubmap.navigation.MapAppSelectDialog;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;

import java.util.List;

/**
 * 地图点击popupwindow
 */
public class MapClickPopupWindow implements View.OnClickListener{

    /**
     * Read only while show builds point rows, so changing it affects the next show and not a popup
     * already on screen.
     */
    protected boolean m_bNeedNavigate = false;//是否需要导航
    /**
     * Coordinate system handed to the map-app chooser. It is read when a navigation button is
     * tapped, so a later setNavigationParams call changes it even for rows already built.
     */
    protected String m_sEpsgSrc = EpsgConstants.EPSG4326;//地图数据的坐标系
    /**
     * Screen width in pixels, set by onInit. Rows use 80% of it as their minimum width so they
     * span the popup.
     */
    protected int m_iWinowWidth;//当前屏幕宽度
    /**
     * Layer definitions used to prefix each row's note with its layer's display name.
     */
    protected List<Layer> m_listLayers;//系统图层列表

    protected PopupWindow m_PopWindow;//弹窗
    protected ActivityBase m_Activity;
    protected FragmentBase m_Fragment;
    protected View m_RootView;
    /**
     * Errors are printed, not thrown. onInit runs last because it reads m_Activity.
     */
    public MapClickPopupWindow(ActivityBase activity, BaseFragment fragment,View rootView) {
        try {
            m_Activity=activity;
            m_Fragment = fragment;
            m_RootView=rootView;
            // The application must be an ApplicationBase; otherwise the cast fails here and onInit
            // is skipped.
            m_listLayers=((ApplicationBase) m_Activity.getApplication()).getLayerCfg().getLayerList();
            onInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onInit(){
        try {
            // 获取主屏幕尺寸
            DisplayMetrics metric = new DisplayMetrics();
            m_Activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
            m_iWinowWidth = metric.widthPixels;// 获取屏幕宽度          // 获取屏幕高度    这是获取到的整个屏幕的尺寸  没有去掉通知栏
            int windowHeight = metric.heightPixels;
            m_PopWindow = new PopupWindow(m_Activity);
            // For example, a 1080 px wide screen gives an 864 px popup, and the cast drops any
            // fraction.
            m_PopWindow.setWidth((int) (m_iWinowWidth*0.8));// 设置弹窗宽度
            m_PopWindow.setHeight((int) (windowHeight*0.8));// 设置高度
            // Fully transparent, so only the background set on the content view is visible.
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));

            m_PopWindow.setBackgroundDrawable(dw);
            // 设置点击外部关闭
            m_PopWindow.setOutsideTouchable(true);
            m_PopWindow.setAnimationStyle(R.style.PopupAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 销毁弹窗
     */
    public void onDestory(){
        try {
            // Dismisses only while showing, so calling this when the popup is hidden does nothing.
            if (m_PopWindow.isShowing()) {
                m_PopWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开一个popupwindow对话框,显示选择点或线的列表。
     * @param listPnt  返回的点列表。
     * @param listLin  返回的线列表。
     */
    public void show(List<Pnt> listPnt, List<Lin> listLin) {
        try {
            // Two shared params objects: fillMatchParms fills the parent, and lp matches the width
            // and wraps the height. The same lp instance is reused for many views.
            LinearLayout.LayoutParams fillMatchParms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            LinearLayout.LayoutParams  lp= new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Final tree: layCtrl holds the optional point header, then a ScrollView around
            // linetemp. linetemp holds the point rows, then the pipeline header, the pipeline rows
            // and their dividers.
            LinearLayout layCtrl = new LinearLayout(m_Activity);
            layCtrl.setOrientation(LinearLayout.VERTICAL);
            layCtrl.setLayoutParams(fillMatchParms);

            ScrollView scrollView = new ScrollView(m_Activity);
            scrollView.setLayoutParams(lp);

            LinearLayout linetemp = new LinearLayout(m_Activity);
            linetemp.setOrientation(LinearLayout.VERTICAL);
            linetemp.setLayoutParams(lp);
            linetemp.setBackgroundColor(Color.WHITE);

            // 点
            int i = 0;
            // The point header is built only when there are points. It is added to layCtrl after
            // the loop but ahead of the ScrollView, so it stays fixed above the scrolling list.
            if (listPnt.size() > 0) {
                LinearLayout linePntName = new LinearLayout(m_Activity);
                linePntName.setLayoutParams(lp);
                linePntName.setOrientation(LinearLayout.HORIZONTAL);
                linePntName.setBackgroundResource(R.drawable.title_select_position_corner_bg);

                TextView pntName = new TextView(m_Activity);
                pntName.setLayoutParams(fillMatchParms);
                pntName.setText("请选择要查看的实体");
                pntName.setTextColor(Color.WHITE);
                pntName.setTextSize(15);
                pntName.setHeight(DpiTool.dip2px(m_Activity, 38));
                pntName.setGravity(Gravity.CENTER);
                linePntName.addView(pntName);

                for (final Pnt pnt : listPnt) {

                    LinearLayout lineMain = new LinearLayout(m_Activity);

                    lineMain.setOrientation(LinearLayout.HORIZONTAL);
                    lineMain.setLayoutParams(lp);
                    linetemp.addView(lineMain);

                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(m_Activity);
                    // Width 0, height MATCH_PARENT, weight 3: the scroll area takes all the width
                    // left after the fixed-size navigation button, when there is one.
                    LinearLayout.LayoutParams paramsm=new LinearLayout.LayoutParams(0,-1,3);
                    horizontalScrollView.setLayoutParams(paramsm);
                    horizontalScrollView.setHorizontalScrollBarEnabled(false);
                    lineMain.addView(horizontalScrollView);

                    LinearLayout line = new LinearLayout(m_Activity);
                    paramsm= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
                    line.setLayoutParams(paramsm);
                    line.setGravity(Gravity.CENTER_VERTICAL);
                    // Keeps short rows as wide as the popup. Together with setLines(1), longer
                    // notes scroll sideways instead of wrapping.
                    line.setMinimumWidth((int) (m_iWinowWidth*0.8));
                    horizontalScrollView.addView(line);


                    // 取最后一个匹配图层的名称
                    String strNote = "";
                    // The loop does not break, so when several layers match, the last one's name
                    // is used. With no match, the note has no prefix.
                    for (Layer layer : m_listLayers) {
                        if (layer.getLayer() == pnt.getLayer()) {
                            strNote = layer.getNamec() + "：";
                        }
                    }
                    strNote += pnt.getNote();

                    TextView name = new TextView(m_Activity);
                    LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            -1);
                    name.setPadding(5, 5, 5, 5);
                    name.setLayoutParams(pm);
                    name.setText(" "+strNote);
                    name.setTextSize(15);
                    name.setLines(1);
                    name.setHeight(DpiTool.dip2px(m_Activity, 40));
                    name.setGravity(Gravity.CENTER_VERTICAL);

                    // These tags carry the entity to onClick. Major "1" marks a point, and only
                    // point rows store the Pnt itself.
                    line.setTag(R.id.tag_pnt, pnt);
                    line.setTag(R.id.tag_major, "1");
                    line.setTag(R.id.tag_minor, pnt.getMinor());
                    line.setTag(R.id.tag_id, pnt.getId());
                    // Alternating grey shades on the outer row, which also covers the navigation
                    // button.
                    if (i % 2 == 0) {
                        lineMain.setBackgroundColor(Color.rgb(235, 235, 235));
                    } else {
                        lineMain.setBackgroundColor(Color.rgb(250, 250, 250));
                    }
                    // The shared id lets onClick tell entity rows from other views; every point
                    // row gets the same id.
                    line.setId(R.id.attribute_pnt);
                    line.setOnClickListener(this);
                    i++;
                    line.addView(name);

                    // The button goes into lineMain beside the scroll area, so it stays visible
                    // while the note scrolls.
                    if(m_bNeedNavigate){
                        addNavigateBtn(lineMain,pnt);
                    }
                }

                layCtrl.addView(linePntName);
            }

            // 线
            if (listLin.size() != 0) {
                TextView linName = new TextView(m_Activity);
                linName.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linName.setGravity(Gravity.CENTER);
                linName.setBackgroundResource(R.color.colorPrimary);
                linName.setText("请选择要查看的管线");
                linName.setTextColor(Color.WHITE);
                linName.setTextSize(15);
                linName.setLines(1);
                linName.setHeight(DpiTool.dip2px(m_Activity, 38));
                linetemp.addView(linName);
                for (final Lin lin : listLin) {
                    // 取最后一个匹配图层的名称
                    String strNote = "";
                    // Same last-match rule as for points.
                    for (Layer layer : m_listLayers) {
                        if (layer.getLayer() == lin.getLayer()) {
                            strNote = layer.getNamec() + "：";
                        }
                    }
                    strNote += lin.getNote();

                    TextView name = new TextView(m_Activity);
                    name.setLayoutParams(lp);
                    name.setText(" "+strNote);
                    name.setTextSize(15);
                    name.setHeight(DpiTool.dip2px(m_Activity, 40));
                    name.setGravity(Gravity.CENTER_VERTICAL);

                    HorizontalScrollView horizontalScrollView = new HorizontalScrollView(m_Activity);
                    // -1 is MATCH_PARENT for both width and height.
                    horizontalScrollView.setLayoutParams(new LinearLayout.LayoutParams(-1,-1));
                    horizontalScrollView.setHorizontalScrollBarEnabled(false);
                    linetemp.addView(horizontalScrollView);

                    LinearLayout line = new LinearLayout(m_Activity);
                    line.setOrientation(LinearLayout.HORIZONTAL);
                    line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
                    line.setMinimumWidth((int) (m_iWinowWidth*0.8));
                    horizontalScrollView.addView(line);

                    // No tag_pnt is set here, so onClick passes null as the fourth callback value
                    // for pipelines. Major "2" marks a pipeline.
                    line.setTag(R.id.tag_major, "2");
                    line.setTag(R.id.tag_minor, lin.getMinor());
                    line.setTag(R.id.tag_id, lin.getId());
                    // Shading goes on the scroll view, since pipeline rows have no outer row
                    // container.
                    if (i % 2 == 0) {
                        horizontalScrollView.setBackgroundColor(Color.rgb(235, 235, 235));
                    } else {
                        horizontalScrollView.setBackgroundColor(Color.rgb(250, 250, 250));
                    }
                    line.setId(R.id.attribute_lin);
                    line.setOnClickListener(this);
                    i++;

                    View divider = new View(m_Activity);
                    divider.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            LayoutUtil.dpToPi(m_Activity,1)));
                    line.addView(name);
                    linetemp.addView(divider);
                }
            }

            scrollView.addView(linetemp);
            layCtrl.addView(scrollView);
            layCtrl.setBackgroundResource(R.drawable.select_position_corner_bg);
            // 将布局载入
            m_PopWindow.setContentView(layCtrl);

            WindowManager.LayoutParams params = m_Activity.getWindow().getAttributes();
            m_Activity.getWindow().setAttributes(params);
            // 设置弹窗关闭监听
            m_PopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    try {
                        WindowManager.LayoutParams params = m_Activity.getWindow().getAttributes();
                        params.alpha = 1f;
                        m_Activity.getWindow().setAttributes(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // m_RootView is used only to find the window to show in; the offset is zero from the
            // centre.
            m_PopWindow.showAtLocation(m_RootView, Gravity.CENTER, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        try {
            // Only entity rows are handled; any other view passed here is ignored.
            if (v.getId() == R.id.attribute_lin
                    || v.getId() == R.id.attribute_pnt) {
                // Null for pipeline rows, which carry no tag_pnt.
                Pnt pnt = (Pnt) v.getTag(R.id.tag_pnt);
                String strMajor = v.getTag(R.id.tag_major).toString();
                String strMinor = v.getTag(R.id.tag_minor).toString();
                // Tags are stored as objects and read back through toString, so id and minor must
                // print as integers. A parse failure is printed and the callback is skipped.
                int iId = Integer.parseInt(v.getTag(R.id.tag_id).toString());

                // Payload order is id, major (1 point, 2 pipeline), minor, then the Pnt or null.
                // For example, a point with id 12 and minor 3 gives [12, 1, 3, pnt].
                Object[] param = new Object[4];
                param[0] = iId;
                param[1] = Integer.parseInt(strMajor);
                param[2] = Integer.parseInt(strMinor);
                param[3] = pnt;
                // Dismissing first also runs the dismiss listener, which restores window alpha
                // before the activity callback runs.
                m_PopWindow.dismiss();
                //触发回调 setCurrEnt
                m_Activity.doCallBack("setCurrEnt", param);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断弹窗是否显示。
     * @return
     */
    public boolean isShow(){
        return m_PopWindow.isShowing();
    }

    /**
     * 消失窗口。
     */
    public void dismiss(){
        try {
            // Dismisses without checking; PopupWindow ignores a dismiss when it is not showing.
            m_PopWindow.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置导航参数。
     * @param sEpsg 坐标系。
     * @param bNeedNavigate true表示需要导航，false不需要导航。
     */
    public void setNavigationParams(String sEpsg,boolean bNeedNavigate){
        try {
            m_bNeedNavigate = bNeedNavigate;
            m_sEpsgSrc = sEpsg;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addNavigateBtn(ViewGroup parent,Pnt pnt){
        try {
            // The button is 40×36 dp. The 8 px right margin is set on the same params object after
            // it is attached, and it still applies because the button is laid out only after being
            // added to parent.
            ImageButton btnNav = new ImageButton(m_Activity);
            btnNav.setBackgroundResource(R.drawable.selector_pnt_nav);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    DpiTool.dip2px(m_Activity,40),
                    DpiTool.dip2px(m_Activity,36)
            );
            btnNav.setLayoutParams(lp);
            lp.setMargins(0,0,8,0);

            btnNav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap opens a new chooser dialog with this row's point and the EPSG value
                    // current at tap time.
                    new MapAppSelectDialog(m_Activity,pnt,m_sEpsgSrc).show();
                }
            });

            parent.addView(btnNav);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
