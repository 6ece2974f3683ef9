/*
 * Extends the map-click popup so that one popup lists the points, pipe lines and reported events
 * found at a tapped map spot. show builds the whole view tree by hand: a fixed title for points,
 * then a scrolling white list with one section per non-empty list. One running counter stripes the
 * rows, and each row is tagged with the data the click handling needs. Point rows also get a
 * navigation button that opens a map-app chooser. onClick lets the base class handle every click
 * first; then, for event rows, it dismisses the popup and opens the event's query fragment.
 */
package com.jalnorex.jianyangtowngas.fragment.map.popupwindow;

import android.graphics.Color;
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

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.define.AppConstDefine;
import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.struct.Layer;
import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zcommon.util.LayoutUtil;
import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zpubmap.navigation.MapAppSelectDialog;
import com.jalnorex.zpubmap.popupwindow.MapClickPopupWindow;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.fragment.QueryAccidentFragment;

import java.util.List;

public class MapClickPopupWithPatEvent extends MapClickPopupWindow {

    public MapClickPopupWithPatEvent(ActivityBase activity, BaseFragment baseFragment, View rootView) {
        super(activity, baseFragment, rootView);
    }

    /**
     * All three lists must be non-null. Sections for empty lists are skipped, and if all three are
     * empty a blank white list is still shown. Each call replaces the popup's whole content view.
     */
    public void show(List<Pnt> pntList, List<Lin> linList, List<PatEvent> listPatEvent) {
        LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

        // Outer vertical container; its rounded background is set at the end and it becomes the
        // popup's content view.
        LinearLayout rootLinear = new LinearLayout(m_Activity);
        rootLinear.setOrientation(LinearLayout.VERTICAL);
        rootLinear.setLayoutParams(rootLayoutParams);

        ScrollView scrollView = new ScrollView(m_Activity);
        scrollView.setLayoutParams(scrollLayoutParams);

        // root holds every row plus the line and event section titles, so those scroll; the point
        // title sits outside the ScrollView.
        LinearLayout root = new LinearLayout(m_Activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        root.setLayoutParams(scrollLayoutParams);
        root.setBackgroundColor(Color.WHITE);

        //初始化item编号
        int iCount = 0;

        if (pntList.size() > 0) {
            LinearLayout titleLinear = new LinearLayout(m_Activity);
            titleLinear.setLayoutParams(scrollLayoutParams);
            titleLinear.setOrientation(LinearLayout.HORIZONTAL);
            titleLinear.setBackgroundResource(R.drawable.title_select_position_corner_bg);

            // The point header goes into titleLinear, which is added to rootLinear before the
            // ScrollView, so it stays fixed above the list.
            setDeviceListTitle("请选择要查看的实体", titleLinear);

            for (Pnt pnt: pntList) {
                LinearLayout contentLinear = new LinearLayout(m_Activity);
                contentLinear.setOrientation(LinearLayout.HORIZONTAL);
                //设置不能获取焦点
                contentLinear.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                contentLinear.setLayoutParams(scrollLayoutParams);
                root.addView(contentLinear);

                HorizontalScrollView contentScroll = new HorizontalScrollView(m_Activity);
                // Width 0 with weight 1 lets the scroller take the space left after the navigation
                // button.
                LinearLayout.LayoutParams cscrollLP = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT, 1);
                contentScroll.setLayoutParams(cscrollLP);
                contentScroll.setHorizontalScrollBarEnabled(false);
                contentScroll.setClickable(true);
                contentLinear.addView(contentScroll);

                LinearLayout contentLayout = new LinearLayout(m_Activity);
                LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT, 1);
                contentLayout.setLayoutParams(cLp);
                contentLayout.setGravity(Gravity.CENTER_VERTICAL);
                // A minimum of 80% of the window width keeps short rows full-width inside the
                // scroller.
                contentLayout.setMinimumWidth((int) (m_iWinowWidth * 0.8));
                contentScroll.addView(contentLayout);

                String sLayer = "";
                // There is no break, so when several layers match, the last one's name is used.
                // With no match only the note is shown, e.g. "Layer：note" versus "note".
                for (Layer layer: m_listLayers) {
                    if (layer.getLayer() == pnt.getLayer()) {
                        sLayer = layer.getNamec() + "：";
                    }
                }

                sLayer += pnt.getNote();

                // Point labels are single-line, 40 dp high, with 5 px padding.
                TextView tv = new TextView(m_Activity);
                LinearLayout.LayoutParams tvlp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT);
                tv.setPadding(5, 5, 5, 5);
                tv.setLayoutParams(tvlp);
                tv.setText(" " + sLayer);
                tv.setTextSize(15);
                tv.setLines(1);
                tv.setHeight(DpiTool.dip2px(m_Activity, 40));
                tv.setGravity(Gravity.CENTER_VERTICAL);

                // These tags and the attribute_pnt id are what a click on the row exposes; this
                // class's onClick has no case for that id, so handling is left to super.onClick.
                contentLayout.setTag(R.id.tag_pnt, pnt);
                contentLayout.setTag(R.id.tag_major, "1");
                contentLayout.setTag(R.id.tag_minor, pnt.getMinor());
                contentLayout.setTag(R.id.tag_id, pnt.getId());

                // Alternating shades by the running index. Point rows colour the whole row,
                // including the button, while line and event rows colour only the scroller.
                if (iCount % 2 == 0) {
                    contentLinear.setBackgroundColor(Color.rgb(235,235,235));
                } else {
                    contentLinear.setBackgroundColor(Color.rgb(250,250,250));
                }

                contentLayout.setId(R.id.attribute_pnt);
                contentLayout.setOnClickListener(this);
                iCount++;

                contentLayout.addView(tv);

                //添加导航图标
                addNavigateBtn(contentLinear, pnt);
            }

            rootLinear.addView(titleLinear);
        }

        // The line header and rows go straight into root, so they scroll with the list.
        if (linList.size() != 0) {
            setDeviceListTitle("请选择要查看的管线", root);

            for (Lin lin: linList) {
                String sLayer = "";
                for (Layer layer: m_listLayers) {
                    if (layer.getLayer() == lin.getLayer()) {
                        sLayer = layer.getNamec() + "：";
                    }
                }

                sLayer += lin.getNote();

                // Line labels get wrap-height params but a fixed 40 dp height and no line limit,
                // unlike point labels.
                TextView tv = new TextView(m_Activity);
                tv.setLayoutParams(scrollLayoutParams);
                tv.setText(" " + sLayer);
                tv.setTextSize(15);
                tv.setHeight(DpiTool.dip2px(m_Activity, 40));
                tv.setGravity(Gravity.CENTER_VERTICAL);

                // Each line row is a horizontal scroller holding a layout that holds the label,
                // added directly to root.
                HorizontalScrollView contentScroll = new HorizontalScrollView(m_Activity);
                LinearLayout.LayoutParams cscrollLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                contentScroll.setLayoutParams(cscrollLP);
                contentScroll.setHorizontalScrollBarEnabled(false);
                contentScroll.setClickable(true);
                root.addView(contentScroll);

                LinearLayout contentLayout = new LinearLayout(m_Activity);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                contentLayout.setLayoutParams(cLp);
                contentLayout.setMinimumWidth((int) (m_iWinowWidth * 0.8));
                contentScroll.addView(contentLayout);

                // Lines are tagged major "2" with minor and id but no object; their attribute_lin
                // id is likewise left to the base click handling.
                contentLayout.setTag(R.id.tag_major, "2");
                contentLayout.setTag(R.id.tag_minor, lin.getMinor());
                contentLayout.setTag(R.id.tag_id, lin.getId());

                if (iCount % 2 == 0) {
                    contentScroll.setBackgroundColor(Color.rgb(235,235,235));
                } else {
                    contentScroll.setBackgroundColor(Color.rgb(250,250,250));
                }

                contentLayout.setId(R.id.attribute_lin);
                contentLayout.setOnClickListener(this);
                iCount++;

                // A 1 dp spacer view with no background is added below each row.
                View view = new View(m_Activity);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dpToPi(m_Activity, 1)));

                contentLayout.addView(tv);
                root.addView(view);
            }
        }

        if (listPatEvent.size() != 0) {
            setDeviceListTitle("请选择要查看的上报事件", root);

            for (PatEvent patEvent: listPatEvent) {
                TextView tv = new TextView(m_Activity);
                tv.setLayoutParams(scrollLayoutParams);
                // Event rows show only the event number, indented by two spaces.
                tv.setText("  " + patEvent.getNo());
                tv.setTextSize(15);
                tv.setHeight(DpiTool.dip2px(m_Activity, 40));
                tv.setGravity(Gravity.CENTER_VERTICAL);

                HorizontalScrollView contentScroll = new HorizontalScrollView(m_Activity);
                LinearLayout.LayoutParams cscrollLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                contentScroll.setLayoutParams(cscrollLP);
                contentScroll.setHorizontalScrollBarEnabled(false);
                contentScroll.setClickable(true);
                root.addView(contentScroll);

                LinearLayout contentLayout = new LinearLayout(m_Activity);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                contentLayout.setLayoutParams(cLp);
                contentLayout.setMinimumWidth((int) (m_iWinowWidth * 0.8));
                contentScroll.addView(contentLayout);

                contentLayout.setId(R.id.attribute_patevent);
                // The PatEvent itself is the tag, read back in onClick.
                contentLayout.setTag(patEvent);

                if (iCount % 2 == 0) {
                    contentScroll.setBackgroundColor(Color.rgb(235,235,235));
                } else {
                    contentScroll.setBackgroundColor(Color.rgb(250,250,250));
                }

                contentLayout.setOnClickListener(this);
                iCount++;

                View view = new View(m_Activity);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LayoutUtil.dpToPi(m_Activity, 1)));

                contentLayout.addView(tv);
                root.addView(view);
            }
        }

        // Assembly order: rows inside root, root inside the ScrollView, and the ScrollView after
        // the optional point title.
        scrollView.addView(root);
        rootLinear.addView(scrollView);
        rootLinear.setBackgroundResource(R.drawable.select_position_corner_bg);

        m_PopWindow.setContentView(rootLinear);

        // Window attributes are read and written back unchanged here; only the dismiss listener
        // below changes alpha, setting it to 1.0.
        WindowManager.LayoutParams lp = m_Activity.getWindow().getAttributes();
        m_Activity.getWindow().setAttributes(lp);
        //设置popwindow关闭监听，当popwindow关闭，恢复透明度
        m_PopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = m_Activity.getWindow().getAttributes();
                lp.alpha = 1.0f;
                m_Activity.getWindow().setAttributes(lp);
            }
        });

        // Shown centred on the root view given to the constructor.
        m_PopWindow.showAtLocation(m_RootView, Gravity.CENTER,0,0);
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first, including point and line rows, before the event
        // case below.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.attribute_patevent:
                PatEvent patEvent = (PatEvent) view.getTag();
                // Dismisses before navigating; a row without a PatEvent tag only closes the popup.
                m_PopWindow.dismiss();
                if (patEvent != null) {
                    FragmentStack.getInstance().showFragment(R.id.container_main, m_Activity.getSupportFragmentManager(), QueryAccidentFragment.getInstance(), patEvent);
                }

                break;
        }
    }

    /**
     * 添加设备列表父标签layout
     *
     */
    private void setDeviceListTitle(String title, ViewGroup root) {
        // Same header style as the device-selection popup: 38 dp, single line, white text on the
        // primary colour.
        TextView tv = new TextView(m_Activity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.color.colorPrimary);
        tv.setText(title);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setLines(1);
        tv.setHeight(DpiTool.dip2px(m_Activity, 38));

        root.addView(tv);
    }

    /**
     * Appends a 40×36 dp navigation button at the end of a point row; the final pnt is captured
     * for the click listener.
     */
    private void addNavigateBtn(ViewGroup parent, final Pnt pnt) {
        ImageButton imageButton = new ImageButton(m_Activity);
        imageButton.setBackgroundResource(R.drawable.selector_pnt_nav);
        LinearLayout.LayoutParams linpar = new LinearLayout.LayoutParams(DpiTool.dip2px(m_Activity, 40), DpiTool.dip2px(m_Activity, 36));

        imageButton.setLayoutParams(linpar);
        // Margins are in pixels and are set on the same params object already attached, giving an
        // 8 px right gap.
        linpar.setMargins(0,0,8,0);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择地图应用进行导航
                new MapAppSelectDialog(m_Activity, pnt, AppConstDefine.EPSG_APP).show();
            }
        });

        parent.addView(imageButton);
    }
}
