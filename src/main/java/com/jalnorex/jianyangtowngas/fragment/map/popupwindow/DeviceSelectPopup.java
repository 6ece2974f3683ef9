/*
 * Shows a centred popup, 80% of the screen in each dimension, listing the pipe-network points and
 * lines found in a map range so the user can pick several for one incident report. showRangeSelect
 * turns each Pnt and Lin into a DeviceSelect in m_listDevice. loadDeviceContent then groups them
 * by configured Entity through sortDevice and builds one tappable row per item; each tap toggles
 * that item's checked flag. On OK, doMultiDeviceReport packs the checked items into a GLDevice and
 * opens the accident-detail fragment, and both OK and Cancel tell the host fragment to clear its
 * drawn graph through doCallBack("clearGrapth").
 */
package com.jalnorex.jianyangtowngas.fragment.map.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.model.DeviceSelect;
import com.jalnorex.jianyangtowngas.util.Utils;
import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.FragmentBase;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.Entity;
import com.jalnorex.zcommon.struct.Lin;
import com.jalnorex.zcommon.struct.Pnt;
import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubuibas.view.popwindow.base.BasePopupWindow;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuievent.accident.bean.DeviceInfo;
import com.jalnorex.zpubuievent.accident.bean.GLDevice;
import com.jalnorex.zpubuievent.accident.fragment.AccidentDetailWithDeviceFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import com.jalnorex.zcommon.pub.CxPubDef;

public class DeviceSelectPopup extends BasePopupWindow {

    /**
     * View the popup is centred on when shown.
     */
    private View m_rootView;

    /**
     * Popup size in pixels, fixed in initData at 80% of the display; the width also becomes each
     * row's minimum width.
     */
    private int m_iContentHeight;
    private int m_iContentWidth;

    /**
     * Selectable items for the current range; rebuilt on every showRangeSelect call and scanned on
     * OK for the checked ones.
     */
    private List<DeviceSelect> m_listDevice;

    /**
     * Container in the inflated layout that receives the group titles and the item rows.
     */
    private LinearLayout m_scrollContent;

    /**
     * Host fragment, sent "clearGrapth" whenever a selection ends by Cancel or OK, and also when
     * the range is empty.
     */
    private FragmentBase m_fragmentBase;

    public DeviceSelectPopup(Activity activity, View rootView, FragmentBase fragmentBase) {
        super(activity);

        this.m_rootView = rootView;
        this.m_fragmentBase = fragmentBase;
    }

    @Override
    public void initData() {
        super.initData();

        m_listDevice = new ArrayList<>();

        DisplayMetrics dm = new DisplayMetrics();
        m_activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

        // E.g. a 1080×1920 display gives an 864×1536 popup; the int cast truncates any fraction.
        m_iContentWidth = (int) (dm.widthPixels * 0.8);
        m_iContentHeight = (int) (dm.heightPixels * 0.8);

        setWidth(m_iContentWidth);
        setHeight(m_iContentHeight);
    }

    @Override
    public void initView() {
        super.initView();

        m_scrollContent = m_contentView.findViewById(R.id.scroll_content_ll);
    }

    @Override
    public void initListener() {
        // Both buttons are routed to onClick below.
        m_contentView.findViewById(R.id.select_cancel_btn).setOnClickListener(this);
        m_contentView.findViewById(R.id.select_ok_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.select_cancel_btn:
                // Cancel only dismisses; no report is built.
                onDestroy();

                //通知主界面关闭点位图
                m_fragmentBase.doCallBack("clearGrapth", null);
                break;
            case R.id.select_ok_btn:
                doMultiDeviceReport();
                break;
        }
    }

    private void doMultiDeviceReport() {
        GLDevice gldevice = new GLDevice();
        StringBuilder stringBuilder = new StringBuilder();
        List<DeviceInfo> deviceInfos = new ArrayList<>();
        // Checked items' notes are joined as "A;B;". The region is overwritten for each checked
        // item, so the last checked item's region is the one kept.
        for (DeviceSelect select: m_listDevice) {
            if (select.isChecked()) {
                deviceInfos.add(select.getDeviceInfo());
                stringBuilder.append(select.getNote()).append(";");

                //添加设备所属区域
                gldevice.setSjqy(Utils.getInstance().getSsqy(select.getReg(), m_activity));
            }
        }

        // With nothing checked the popup stays open and the user is asked to pick at least one
        // device or pipe.
        if (deviceInfos.size() == 0 && null != m_activity) {
            Toast.makeText(m_activity, "请至少选择一个设备或者管线！", Toast.LENGTH_SHORT).show();

            return;
        }
        onDestroy();

        String devJson = FastJsonUtil.toJSONString(deviceInfos);
        // Drops the trailing separator, so "A;B;" becomes "A;B". lastIndexOf still finds the
        // appended one even when a note itself contains ";".
        String notes = stringBuilder.toString().substring(0, stringBuilder.toString().lastIndexOf(";"));
        gldevice.setEntityJson(devJson);
        gldevice.setSjdx(notes);

        //通知主界面关闭点位图
        m_fragmentBase.doCallBack("clearGrapth", null);

        //直接上报
        FragmentManager fm = ((ActivityBase) m_activity).getSupportFragmentManager();
        FragmentStack.getInstance().showFragment(R.id.container_main, fm, AccidentDetailWithDeviceFragment.getInstance(), gldevice);
    }

    public void showRangeSelect(List<Pnt> pntList, List<Lin> linList) {
        // Empty range: show a hint, clear the graph, and leave the popup hidden.
        if (linList.size() == 0 && pntList.size() == 0) {
            Toast.makeText(m_activity, "当前范围内不存在管网资源，请重试！", Toast.LENGTH_SHORT).show();
            m_fragmentBase.doCallBack("clearGrapth", null);
            return;
        }

        // Clearing both the list and the views keeps them in step when the popup is reused for a
        // new range.
        m_listDevice.clear();
        m_scrollContent.removeAllViews();

        for (Pnt pnt: pntList) {
            DeviceSelect deviceSelect = new DeviceSelect();

            DeviceInfo deviceInfo = new DeviceInfo();
            // Major comes from the shared constant and minor from the point's string, both parsed
            // to int; a non-numeric value throws NumberFormatException.
            deviceInfo.setMajor(Integer.parseInt(CxPubDef.MAJOR_PNT));
            deviceInfo.setMinor(Integer.parseInt(pnt.getMinor()));
            deviceInfo.setId(pnt.getId());
            double[] _coor = new double[2];
            _coor[0] = pnt.getMapX();
            _coor[1] = pnt.getMapY();
            deviceInfo.setCoor(_coor);

            deviceSelect.setNote(pnt.getNote());
            deviceSelect.setReg(pnt.getReg());
            // Every item starts unchecked.
            deviceSelect.setChecked(false);
            deviceSelect.setDeviceInfo(deviceInfo);

            m_listDevice.add(deviceSelect);
        }

        for (Lin lin: linList) {
            DeviceSelect deviceSelect = new DeviceSelect();

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.setMajor(Integer.parseInt(CxPubDef.MAJOR_LINE));
            deviceInfo.setMinor(Integer.parseInt(lin.getMinor()));
            deviceInfo.setId(lin.getId());

            deviceSelect.setNote(lin.getNote());
            deviceSelect.setReg(lin.getReg());
            deviceSelect.setChecked(false);

            //取线前两个点的中点作为坐标
            if (lin.getDotList().size() >= 2) {
                Dot startDot = lin.getDotList().get(0);
                Dot endDot = lin.getDotList().get(1);
                double x = (startDot.getX() + endDot.getX()) / 2;
                double y = (startDot.getY() + endDot.getY()) / 2;
                double[] _coor = new double[2];
                _coor[0] = x;
                _coor[1] = y;
                deviceInfo.setCoor(_coor);
            }

            deviceSelect.setDeviceInfo(deviceInfo);

            m_listDevice.add(deviceSelect);
        }

        // Rebuilds the grouped rows from m_listDevice, then shows the popup centred on m_rootView.
        loadDeviceContent();

        showAtLocation(m_rootView, Gravity.CENTER,0,0);
    }

    /**
     * Dismisses only while showing, so repeated calls do nothing further.
     */
    public void onDestroy() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 按实体分组加载可选设备列表
     */
    private void loadDeviceContent() {
        // Groups follow the order in which each entity was first met. Items with no matching
        // entity share the null key and get an empty title.
        LinkedHashMap<Entity, List<DeviceSelect>> entList = sortDevice(m_listDevice);
        Set<Entity> entitySet = entList.keySet();
        for(Entity entity : entitySet) {
            List<DeviceSelect> deventList = entList.get(entity);
            setDeviceListTitle(entity == null ? "" : entity.getNamec(), m_scrollContent);

            for (DeviceSelect deviceSelect : deventList) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                TextView tv = new TextView(m_activity);
                tv.setLayoutParams(layoutParams);
                tv.setText("  " + deviceSelect.getNote());
                tv.setTextSize(15);
                tv.setHeight(com.jalnorex.zmap.common.DpiTool.dip2px(m_activity, 40));
                tv.setGravity(Gravity.CENTER_VERTICAL);

                HorizontalScrollView contentScroll = new HorizontalScrollView(m_activity);
                LinearLayout.LayoutParams cscrollLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                contentScroll.setLayoutParams(cscrollLP);
                contentScroll.setHorizontalScrollBarEnabled(false);
                contentScroll.setClickable(true);
                m_scrollContent.addView(contentScroll);
                LinearLayout contentLayout = new LinearLayout(m_activity);
                contentLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                contentLayout.setLayoutParams(cLp);
                // Makes the tappable row at least as wide as the popup even for short notes, while
                // long notes scroll sideways.
                contentLayout.setMinimumWidth(m_iContentWidth);
                contentLayout.addView(tv);
                // A tap flips this item's checked flag, which doMultiDeviceReport reads; red marks
                // checked and white unchecked.
                contentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deviceSelect.setChecked(!deviceSelect.isChecked());
                        v.setBackgroundColor(deviceSelect.isChecked() ? Color.RED : Color.WHITE);
                    }
                });
                contentScroll.addView(contentLayout);
            }
        }
    }

    /**
     * 添加设备列表父标签layout
     *
     */
    private void setDeviceListTitle(String title, ViewGroup root) {
        // Group header: one line, 38 dp high, white text on the primary colour, appended to root.
        TextView tv = new TextView(m_activity);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.color.colorPrimary);
        tv.setText(title);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(15);
        tv.setLines(1);
        tv.setHeight(com.jalnorex.zmap.common.DpiTool.dip2px(m_activity, 38));

        root.addView(tv);
    }

    /**
     * Builds an insertion-ordered map from entity to its items. For each item, the first
     * configured entity with equal major and minor becomes the key, or null when none matches;
     * LinkedHashMap accepts the null key, so unmatched items form their own group. E.g. point A,
     * line B and point C, with A and C sharing an entity, give two groups: [A, C] then [B].
     */
    public LinkedHashMap<Entity, List<DeviceSelect>> sortDevice(List<DeviceSelect> devList) {
        LinkedHashMap<Entity, List<DeviceSelect>> result = new LinkedHashMap<>();
        for (DeviceSelect device: devList) {
            List<Entity> entitys = ((ApplicationBase) m_activity.getApplication()).getEntityCfg().getEntityList();
            Entity selectEntity = null;
            for (Entity entity: entitys) {
                if (device.getDeviceInfo().getMajor() == entity.getMajor() && device.getDeviceInfo().getMinor() == entity.getMinor()) {
                    selectEntity = entity;
                    break;
                }
            }

            List<DeviceSelect> devSelectList;
            // Reuses the group's list when present, otherwise starts a new one; put stores it
            // either way.
            if (result.get(selectEntity) == null) {
                devSelectList = new ArrayList<>();
            }else {
                devSelectList = result.get(selectEntity);
            }

            devSelectList.add(device);

            result.put(selectEntity, devSelectList);
        }

        return result;
    }


    @Override
    protected int getLayoutId() {
        // Layout for the popup content; it has to contain scroll_content_ll, select_cancel_btn and
        // select_ok_btn, which are looked up by id.
        return R.layout.device_select_popup;
    }
}
