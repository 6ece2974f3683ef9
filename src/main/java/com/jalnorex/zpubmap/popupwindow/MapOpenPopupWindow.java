/*
 * Offline-map chooser popup: a list of map sheets filled through setListViewAdapter, plus open and
 * cancel controls that each respond to both their icon and their label. Open needs exactly one
 * checked item; it then dismisses the popup and asks OfflineMapManager to open that sheet by
 * display name and tag. Cancel only dismisses. setListViewAdapter must be called before open is
 * tapped, since openMap reads the checked items from the adapter.
 */
package com.jalnorex.zpubmap.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.zpub_map.R;
import com.jalnorex.zpubmap.map.offlinemap.OfflineMapManager;
import com.jalnorex.zpubuibas.view.PopupDialog.adapter.PopupDlgCommonAdapter;
import com.jalnorex.zpubuibas.view.PopupDialog.model.PopupDlgItem;

import java.util.List;

/**
 * 打开弹窗页面
 */
public class MapOpenPopupWindow extends MapPopupWindow implements View.OnClickListener {

    private ListView m_lvMaps;//listView展示离线地图列表
    private ImageButton m_btnOpen,m_btnCancel;//打开,取消
    private PopupDlgCommonAdapter m_Adapter;//列表adapter
    private TextView m_tvOpen,m_tvCancel;//打开，取消打字

    private Context m_Context;
    public MapOpenPopupWindow(Context context, int width, int height) {
        super(context, width, height);
        try {
            // Kept as a strong reference for toasts and for opening the map, unlike the base's
            // weak one.
            m_Context = context;
            // Runs after super() has already inflated the content. The empty BitmapDrawable gives
            // a non-null, transparent background.
            setOutsideTouchable(true);
            setBackgroundDrawable(new BitmapDrawable());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        try {
            super.initView();
            m_lvMaps = (ListView) m_ContentView.findViewById(R.id.mapopen_lv_items);
            m_btnOpen = (ImageButton) m_ContentView.findViewById(R.id.mapopen_btn_open);
            m_tvOpen = (TextView) m_ContentView.findViewById(R.id.mapopen_tv_open);
            m_btnCancel = (ImageButton) m_ContentView.findViewById(R.id.mapopen_btn_cancel);
            m_tvCancel = (TextView) m_ContentView.findViewById(R.id.mapopen_tv_cancel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        try {
            super.initListener();
            m_btnOpen.setOnClickListener(this);
            m_tvOpen.setOnClickListener(this);
            m_btnCancel.setOnClickListener(this);
            m_tvCancel.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.popupwindow_mapopen;
    }

    /**
     * 设置Adapter
     * @param adapter
     */
    public void setListViewAdapter(PopupDlgCommonAdapter adapter){
        try {
            m_Adapter = adapter;
            m_lvMaps.setAdapter(m_Adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // The icon and its label behave the same.
            if(v.getId()==R.id.mapopen_btn_open || v.getId()==R.id.mapopen_tv_open){
                openMap();

            }else if(v.getId()==R.id.mapopen_btn_cancel || v.getId()==R.id.mapopen_tv_cancel){
                onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openMap(){
        try {
            // Exactly one checked item is accepted; none or several show a toast and nothing
            // opens.
            List<PopupDlgItem> list=m_Adapter.getCheckedItems();
            if(list.size()==0){
                Toast.makeText(m_Context,"请选择需要打开的图幅！", Toast.LENGTH_SHORT).show();
                return;
            }
            if(list.size()>1){
                Toast.makeText(m_Context,"只能打开一个图幅！", Toast.LENGTH_SHORT).show();
                return;
            }
            PopupDlgItem item = list.get(0);

            // The item's display text becomes the map name, and its tag becomes the map id.
            String mapName=item.getDispValue();
            String mapId=item.getTag();

            // Dismissed before opening, so the popup is already gone even if opening throws.
            onDestroy();

            // 打开离线地图
            OfflineMapManager.getInstance().openAnOfflineMap(m_Context,mapName,mapId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
