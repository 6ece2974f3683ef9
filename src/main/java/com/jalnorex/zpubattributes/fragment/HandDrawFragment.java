/*
 * Hosts a freehand drawing screen for one field (Fld). initView looks up the drawing view and
 * title bar and builds a color-picker popup from eight fixed colors, and initData creates the
 * presenter and reads the field from getObject. Clicks go either to the presenter (erase, save) or
 * straight to the drawing view (clear, draw mode, paint color). On a successful save, the path and
 * field are wrapped in an ImageInfo and handed to AttributeFragment's shared instance, and the
 * fragment then pops itself off the view stack. A cancel hands over an empty string instead.
 * setViewStack must be called before either of these paths runs.
 */
package com.jalnorex.zpubattributes.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.Toast;

import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubattributes.inter.IHandDrawView;
import com.jalnorex.zpubattributes.model.ImageInfo;
import com.jalnorex.zpubattributes.presenter.HandDrawPresenter;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuicontrols.customview.HandDrawView;
import com.jalnorex.zpubuicontrols.popupwindow.colorchoose.ColorChangeListener;
import com.jalnorex.zpubuicontrols.popupwindow.colorchoose.ColorPickDailog;

public class HandDrawFragment extends BaseFragment implements IHandDrawView, ColorChangeListener {
    /**
     * One lazily created instance, reused on every open until it is destroyed. initView and
     * initData therefore run again on the same object.
     */
    private static HandDrawFragment m_Instance;
    private HandDrawView m_handDrawView;
    private HandDrawPresenter m_handDrawPresenter;
    private ViewGroup m_handdrawTitle;
    /**
     * Set only through setViewStack. Both the save-complete and cancel paths call removeFrgament
     * on it.
     */
    private IViewStack m_IViewStack;
    /**
     * The field being drawn for. It is read in initData and passed to saveImage, and it comes back
     * with the saved path in onImageSaveComplete.
     */
    private Fld m_Fld;
    private RadioButton m_colorBtn;

    /**
     * Creates the instance on first use, or again after onDestroy has cleared it. The method is
     * not synchronized.
     */
    public static HandDrawFragment getInstance(){
        if(null==m_Instance){
            m_Instance = new HandDrawFragment();
        }
        return m_Instance;
    }

    /**
     * 设置viewStack
     * @param m_IViewStack
     */
    public void setViewStack(IViewStack m_IViewStack) {
        this.m_IViewStack = m_IViewStack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The palette handed to the color picker in initView.
     */
    private int[] colorList={
            Color.parseColor("#E20000"),
            Color.parseColor("#FEA300"),
            Color.parseColor("#93551E"),
            Color.parseColor("#5AD800"),
            Color.parseColor("#2A7800"),
            Color.parseColor("#D000E8"),
            Color.parseColor("#FAE900"),
            Color.parseColor("#A100FF")
    };
    private ColorPickDailog m_colorPickDailog;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hand_draw;
    }

    @Override
    protected void initView() {
        m_handDrawView = (HandDrawView) m_ContentView.findViewById(R.id.handdraw_view);
        m_handdrawTitle = (ViewGroup) m_ContentView.findViewById(R.id.handdraw_title);
        // A new picker is built on every initView, so a reused instance gets a popup tied to the
        // current activity.
        m_colorPickDailog = new ColorPickDailog(this.getActivity(),this);
        m_colorBtn = (RadioButton) m_ContentView.findViewById(R.id.btn_color_choose);
        m_colorPickDailog.build(colorList, Color.RED, 5);// 建造者模式创建对象,可不设置间隔
    }

    @Override
    protected void initData() {
        try {
            // The presenter is recreated on each initData with the current activity. Any
            // exception, such as getObject not holding a Fld, is only printed.
            m_handDrawPresenter = new HandDrawPresenter(getActivity(),this);
            m_Fld = (Fld) getObject();
            // The title container is cleared first so that a reused instance does not stack a
            // second title.
            m_handdrawTitle.removeAllViews();
            setTitle(m_handdrawTitle,"手绘",this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Erasing goes through the presenter, while redraw and draw act on the drawing view
        // directly.
        if(v.getId()==R.id.btn_erarser){
            m_handDrawPresenter.earasing();
        }else if(v.getId()==R.id.btn_redraw){
            m_handDrawView.clearDraw();
        }else if(v.getId()==R.id.btn_draw){
            m_handDrawView.normalMode();
        }else if(v.getId()==R.id.handdraw_commit_btn){
            // The result arrives later through onImageSaveComplete or onImageSaveFail.
            m_handDrawPresenter.saveImage(m_Fld);
        }else if(v.getId()==R.id.handdraw_cancel_btn){
            // Gives AttributeFragment an empty string rather than an ImageInfo before popping this
            // fragment.
            AttributeFragment.getInstance().setObject("");
            m_IViewStack.removeFrgament();
        }else if(v.getId()==R.id.btn_color_choose){
            // Each click toggles the popup. The offset is x = width and y = height + bottom/2, so
            // a button of width 80, height 60 and bottom 100 gives (80, 110).
            if (!m_colorPickDailog.isShowing()) {//判断是否显示
                m_colorPickDailog.showAtLocation(m_colorBtn, Gravity.TOP | Gravity.END, m_colorBtn.getWidth(),  m_colorBtn.getHeight()+ m_colorBtn.getBottom()/2);
            }else {
                m_colorPickDailog.dismiss();
            }
        }
    }

    @Override
    public void showLoading() {
        m_ContentView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        m_ContentView.findViewById(R.id.loading).setVisibility(View.GONE);
    }

    /**
     * 图片保存成功
     * @param path
     * @param fld
     */
    @Override
    public void onImageSaveComplete(String path, Fld fld) {
        // Exceptions here are printed, and the fragment then stays on the stack.
        try {
            //更新属性
            ImageInfo imageInfo = new ImageInfo();
            imageInfo.setFld(fld);
            imageInfo.setImagePath(path);
            AttributeFragment.getInstance().setObject(imageInfo);
            m_IViewStack.removeFrgament();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onImageSaveFail(String message) {
        showToast(message);
    }

    /**
     * 获取签名的view
     * @return
     */
    @Override
    public View getHandDrawView() {
        return m_handDrawView;
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDestroyView() {
        // The drawing view is released and nulled after super. Clicks or color callbacks that
        // touch it before initView runs again would find null.
        super.onDestroyView();
        //销毁界面 清楚缓存信息
        m_ContentView.destroyDrawingCache();
        m_handDrawView.onDestroy();
        m_handDrawView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared field is cleared only if it still points here, so a stale instance cannot
        // drop a newer one.
        if (m_Instance == this) {
            m_Instance = null;
        }
    }

    /**
     * 颜色选择回调，设置画笔颜色
     */
    @Override
    public void onColorCheckChanged(int color) {
        // Callback from the picker, which forwards the chosen color to the drawing view.
        m_handDrawView.setDrawPaintColor(color);
    }
}
