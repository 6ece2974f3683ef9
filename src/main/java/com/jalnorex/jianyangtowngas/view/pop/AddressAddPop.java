/*
 * A popup for naming a tapped map point and saving it as a place name through two chained service
 * requests. The constructor builds the view at once and shows the point's coordinates to six
 * decimals. Confirming with a non-empty name closes the popup and calls addAddress, which sends
 * the point converted from EPSG:4326 to the app projection. doAsyncTask handles the Add reply and,
 * when ret is 0, calls addAddressAtt with the returned id. The AddWithId reply then ends in a
 * success dialog or a failure toast. m_Name carries the name between the two requests.
 */
package com.jalnorex.jianyangtowngas.view.pop;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.define.AppConstDefine;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.util.PinYinUtil;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubuibas.util.DialogUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * Implements CxCallBack so the popup itself receives both service replies in doAsyncTask.
 */
public class AddressAddPop extends PopupWindow implements CxCallBack {
    /**
     * Context
     */
    private final Context m_Context;

    /**
     * 地图点击的位置点
     */
    private final GeoPoint m_GeoPoint;

    /**
     * 主视图
     */
    private View m_ContentView;

    /**
     * 保留6位小数
     */
    private DecimalFormat m_DecimalFormat;

    /**
     * 名称
     */
    private String m_Name;

    /**
     * Taken from the application in init; both requests go through its area service method object.
     */
    private DataSourceEngine m_DataSourceEngine;

    public AddressAddPop(Context context, GeoPoint geoPoint) {
        super(context);
        m_Context = context;
        m_GeoPoint = geoPoint;
        init();
    }

    private void init() {
        m_DataSourceEngine = ThisApplication.getInstance().getDataSourceEngine();
        m_ContentView = LayoutInflater.from(m_Context).inflate(R.layout.pop_add_bookmark, null, false);
        // The pattern gives exactly six digits after the point, so 104.5 shows as 104.500000. A
        // value below 1, such as 0.5, shows as .500000 because the integer part is optional.
        m_DecimalFormat = new DecimalFormat("#.000000");

        ((TextView) m_ContentView.findViewById(R.id.tv_title)).setText("添加地名");

        setBackgroundDrawable(new ColorDrawable());
        // Outside touches do not close the popup; focus lets the name field take typed input.
        setOutsideTouchable(false);
        setFocusable(true);
        setContentView(m_ContentView);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        EditText et_point = (EditText) m_ContentView.findViewById(R.id.et_geopoint);

        TextView tv_text2 = (TextView) m_ContentView.findViewById(R.id.tv_text2);
        tv_text2.setText("地点名：");

        // Shows the point as passed in, before any projection change; for example, x 104.5 and y
        // 30.25 give 104.500000,30.250000.
        String point = m_DecimalFormat.format(m_GeoPoint.getX()) + "," + m_DecimalFormat.format(m_GeoPoint.getY());
        et_point.setText(point);
    }

    private void initData() {

    }

    private void initListener() {
        m_ContentView.findViewById(R.id.btn_cancel).setOnClickListener(v -> this.dismiss());

        // Saving is bound to the confirm button. Every such click hides the add-address icon,
        // even when the name is empty.
        m_ContentView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            //隐藏地图图标
            MainFragment mainFragment = MainFragment.getInstance();
            ImageView address = mainFragment.findView(R.id.iv_add_address);

            address.setVisibility(View.GONE);

            EditText et_value = (EditText) m_ContentView.findViewById(R.id.et_name);
            String value = et_value.getText().toString();
            if (!value.isEmpty()) {
                // The popup is dismissed before the request is sent, so replies arrive after it
                // has left the screen and report through toasts or a dialog on m_Context.
                this.dismiss();
                addAddress(value);
            } else {
                // An empty name keeps the popup open and only swaps the hint to a warning in a
                // tinted colour.
                et_value.setHint("地点名不能为空");
                et_value.setHintTextColor(Color.parseColor("#b3fa8072"));
            }
        });
    }

    private void addAddress(String name) {
        try {
            m_Name = name;

            // Converts from EPSG:4326 to AppConstDefine.EPSG_APP for the first request. Any
            // exception from the transform or the request is caught and printed, and no reply
            // follows.
            GeoPoint geo = ZCoordinateTransform.getInstance().transform(m_GeoPoint, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);

            // BigDecimal.valueOf writes each double through its Double.toString digits, not the
            // six-decimal display form.
            String centerpoint = BigDecimal.valueOf(geo.getX()) + "," + BigDecimal.valueOf(geo.getY());

            Map<String, Object> params = new HashMap<>();
            params.put("mfname", m_Name);
            // mfcode is the pinyin of the name, produced by PinYinUtil.
            params.put("mfcode", PinYinUtil.getPingYin(m_Name));
            params.put("coors", centerpoint);
            params.put("mftype", 1);

            m_DataSourceEngine.getAreaSvrNetMethodConstant().add(CxServiceNoDef.Add, 5, 60, params, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String uri, Object object, String flag) {
        // Routes by service id: the Add reply leads to the second request, and the AddWithId reply
        // ends the flow. Each reply is parsed as a BaseModel list and only its first entry is
        // read; an empty list shows nothing.
        if (uri.equals(CxServiceNoDef.Add)) {
            List<BaseModel> list = FastJsonUtil.toList(object.toString(), BaseModel.class);
            if (!list.isEmpty()) {
                BaseModel baseModel = list.get(0);
                int ret = baseModel.getRet();
                // ret 0 is the success case here, and the returned id keys the attribute record
                // sent next.
                if (ret == 0) {
                    addAddressAtt(baseModel.getId());
                } else {
                    Toast.makeText(m_Context.getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (uri.equals(CxServiceNoDef.AddWithId)) {
            List<BaseModel> list = FastJsonUtil.toList(object.toString(), BaseModel.class);
            if (!list.isEmpty()) {
                BaseModel baseModel = list.get(0);
                int ret = baseModel.getRet();
                if (ret == 0) {
                    try {
                        DialogUtil.showTipsDialog(m_Context, "添加成功", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the positive button of the tips dialog triggers dismiss.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    dismiss();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(m_Context.getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void doCallBack(String s, Object[] objects) {

    }

    private void addAddressAtt(Long id) {
        try {
            // Unlike addAddress, this sends the untransformed point. The coor field therefore
            // stays in the input's own coordinates, while coors in the first request held the
            // projected ones.
            String centerpoint = BigDecimal.valueOf(m_GeoPoint.getX()) + "," + BigDecimal.valueOf(m_GeoPoint.getY());

            Map<String, Object> params = new HashMap<>();
            // id links this record to the one created by the Add request. bm and note reuse the
            // name kept in m_Name, and locktime stamps the current time.
            params.put("id", id);
            params.put("bm", PinYinUtil.getPingYin(m_Name));
            params.put("mc", m_Name);
            params.put("z", 0);
            params.put("w", 0);
            params.put("h", 0);
            params.put("gl", 0);
            params.put("st", 0);
            params.put("prj", 0);
            params.put("reg", 0);
            params.put("map", 10);
            params.put("ang", 0);
            params.put("ztid", 0);
            params.put("note", m_Name);
            params.put("coor", centerpoint);
            params.put("minor", 1);
            params.put("layer", 81);
            params.put("lockid", 0);
            params.put("locktime", TimeUtil.getNowYMDHMSTime());

            m_DataSourceEngine.getAreaSvrNetMethodConstant().add(CxServiceNoDef.AddWithId, 81, 1, params, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
