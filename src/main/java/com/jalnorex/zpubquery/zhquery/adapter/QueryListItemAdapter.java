/*
 * Renders each query result record, a map from column name to raw value, as a card of labelled
 * fields and sets up its action buttons. getView lays out the fields with a positive display
 * order, one per row in portrait or two per row in landscape, and translates coded values through
 * the field-value manager. Button visibility depends on the query's major, on whether data comes
 * from the network, and on the mQCardExtraBtn system setting. addButtonOrNot finds the matching
 * button config and stores it in m_CardExtraBtn. addDefineBtn then uses that config to add an
 * extra button that posts the row over EventBus.
 */
package com.jalnorex.zpubquery.zhquery.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Syscfg;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSONArray;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpub_query.R;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.ActivityUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.manager.FldValuesManager;
import com.jalnorex.zpubquery.zhquery.fragment.QueryFragment;
import com.jalnorex.zpubquery.zhquery.model.CardExtraBtn;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;
import com.jalnorex.zpubquery.zhquery.util.QueryUtil;
import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuibas.util.ViewUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * 查询结果摘要适配器
 */
public class QueryListItemAdapter extends ListViewBaseAdapter<HashMap> {
    /**
     * The same record list that is handed to the base adapter.
     */
    private List<HashMap> m_listRecords;
    /**
     * Fields shown on each card, in list order; a field appears only when its dispOrder is
     * positive.
     */
    private List<Fld> m_listFld;
    private IAttributeView m_AttributeView;
    private QueryModel m_QueryModel;
    private   FldValuesManager m_FldValuesManager ;
    /**
     * Button config from the last successful addButtonOrNot call; addDefineBtn and its click
     * handler read it.
     */
    private CardExtraBtn m_CardExtraBtn;
    private boolean m_isAdd;
    /**
     * Orientation is captured once in the constructor, so rotating the screen does not change the
     * layout unless a new adapter is built.
     */
    private boolean m_isScreenOriatationPortrait;
    /**
     * Read from preferences at construction, defaulting to true. True enables the extra-button
     * check; false shows the delete button.
     */
    private Boolean m_DateSourceNet;
    private String m_AppName;

    /**
     * 构造函数
     * @param activity 调用Activity
     * @param list     查询记录
     * @param attrView 详细信息页构造类
     * @param fldlist  字段列表
     * @param queryModel 查询模型
     */
    public QueryListItemAdapter(Activity activity, List<HashMap> list, IAttributeView attrView, List<Fld> fldlist,QueryModel queryModel) {
        super(activity, list);
        this.activity = activity;
        m_listRecords = list;
        m_listFld = fldlist;
        m_AttributeView = attrView;
        m_QueryModel = queryModel;
        m_FldValuesManager = new FldValuesManager(((ApplicationBase) activity.getApplication()).getFldValCfg(), true);
        m_isScreenOriatationPortrait =  ActivityUtil.isScreenOriatationPortrait(this.activity);
        m_DateSourceNet = (Boolean) SPUtil.get(activity, DBConstant.SP_KEY_DATASOURCE_NET,true);
        m_AppName =  (String) SPUtil.get(activity, "App_Name", "");
    }

    /**
     * Inflates a fresh row on every call and ignores convertView, so fields and buttons added to
     * earlier rows never carry over. On failure the error is printed and the view built so far is
     * returned, or convertView if inflation itself failed.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        try {
            view = activity.getLayoutInflater().inflate(R.layout.query_list_item, null);
            ViewGroup vgrSummary = (ViewGroup) view.findViewById(R.id.query_list_detail_content);
            HashMap map = getItem(position);
            int i=0;
            int length = m_listFld.size();
            if ( !m_isScreenOriatationPortrait){
                // The row count is the field count halved and rounded up. With 5 fields there are
                // 3 rows; in the last row, index 4 is shown and index 5 is past the end, so it is
                // skipped.
                int rowCount = m_listFld.size()%2 == 0 ? m_listFld.size()/2 : m_listFld.size()/2+1;
                for (int line = 0 ;line < rowCount;line++){
                    View layoutView = LayoutInflater.from(activity).inflate(R.layout.common_query_content_layout,null);
                    ViewGroup viewGroup = (ViewGroup) layoutView.findViewById(R.id.query_detail_layout);
                    for (int columnCount = 0 ; columnCount < 2;columnCount++){
                        int fieldIndex = line * 2 + columnCount;
                        if (fieldIndex < m_listFld.size()) {
                            Fld fld = m_listFld.get(fieldIndex);
                            // Landscape also requires the record to contain the column; a key that
                            // is present with a null value still shows an empty value.
                            if (fld != null && fld.getDispOrder() > 0 && map.containsKey(fld.getColName())) {
                                String colvalue = "";
                                if (map.get(fld.getColName()) == null) {
                                    colvalue = "";
                                } else {
                                    colvalue = getDispcByDbvalue(fld,map);
                                }
                                m_AttributeView.loadSingerTextViewLayout(viewGroup, fld, colvalue,false);
                            }
                        }
                    }
                    vgrSummary.addView(layoutView);
                }
            }else {
                for (; i < length; i++) {
                    // Portrait shows every field with a positive display order and uses an empty
                    // value when the record has no entry for the column.
                    if (m_listFld.get(i).getDispOrder() > 0) {
                        String colvalue = "";
                        if (map.get(m_listFld.get(i).getColname()) == null) {
                            colvalue = "";
                        } else {
                            colvalue = getDispcByDbvalue(m_listFld.get(i),map);
                        }
                        m_AttributeView.loadSingerTextViewLayout(vgrSummary, m_listFld.get(i), colvalue, false);
                    }
                }
            }

            ImageView btnLocation = (ImageView)view. findViewById(R.id.location_btn);
            ImageView btnDelete = (ImageView) view.findViewById(R.id.delete_btn);
            // Only when the query carries attribute info is the location button toggled and the
            // delete button hidden; otherwise both keep whatever the layout sets.
            if (m_QueryModel.getAttributeItemInfo()!=null) {// 为了方便定位
                if (isLocateBtnVisible()) {
                    btnLocation.setVisibility(View.VISIBLE);
                } else {
                    btnLocation.setVisibility(View.GONE);
                }
                btnDelete.setVisibility(View.GONE);
            }
            // Network data may add the configured extra button once system config is loaded. Local
            // data shows the delete button instead, even if it was hidden above.
            if (m_DateSourceNet){
                if (((ApplicationBase)activity.getApplication()).getSysCfg() != null) {
                    // Recomputed for every row, which also refreshes m_CardExtraBtn before
                    // addDefineBtn reads it.
                    m_isAdd = addButtonOrNot(m_QueryModel.getAttributeItemInfo().getMajor(), m_QueryModel.getAttributeItemInfo().getMinor());
                    if ( m_isAdd){
                        addDefineBtn(map,view,vgrSummary);
                    }
                }
            }else {
                btnDelete.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * 获取字段值显示用
     * @param fld 字段
     * @param map 字段与值对应表
     * @return 显示字符窜
     * @throws Exception
     */
    private String getDispcByDbvalue(Fld fld,HashMap map) throws Exception {
        // The caller ensures the value is non-null. Display type 2 replaces the stored value with
        // its display text from the field-value table; other types show the raw string.
        String dbValue = map.get(fld.getColName()).toString();
        if (fld.getDispType() == 2) {
            dbValue = m_FldValuesManager.queryDispcByDbvalue(fld.getTabName(), fld.getColname(), dbValue);
        }
        return dbValue;
    }

    /**
     * 判断定位按钮当前查询模块是否显示
     * @return 是否显示
     */
    private boolean isLocateBtnVisible() {
        int major = m_QueryModel.getAttributeItemInfo().getMajor();
        // The point and line majors are joined and split again, which gives an array of those two
        // majors.
        String locateMajor = Integer.parseInt(CxPubDef.MAJOR_PNT) + "," + Integer.parseInt(CxPubDef.MAJOR_LINE);
        String[] arryMajor = locateMajor.split(",");
        boolean locateVisible = false;
        for (String curMajor : arryMajor) {
            if (major == Integer.parseInt(curMajor)) {
                locateVisible = true;
                break;
            }
        }
        // A major listed in QueryFragment's comma-separated extra list returns true at once; for
        // example, a list of "7, 9" makes major 9 visible.
        String locateExMajor = QueryFragment.getInstance().getLocateExMajor();
        if (locateExMajor != null) {
            String[] arryExMajor = locateExMajor.split(",");
            for (String majorstr : arryExMajor) {
                // Entries are trimmed; a non-numeric entry is ignored.
                try {
                    if (major == Integer.parseInt(majorstr.trim())){
                        return true;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return locateVisible;
    }

    /**
     * 新加按钮处理
     */
    private boolean addButtonOrNot(int major,int minor) {
        // Reads mQCardExtraBtn from the system config as a JSON object of arrays and returns true
        // for the first key matching this major and minor. It returns false for an empty setting,
        // for no match, or for any parse failure.
        try {
            List<Syscfg> lstSyscfg = ((ApplicationBase) activity.getApplication()).getSysCfg().getSyscfgList();
            QueryUtil queryUtil = QueryUtil.getInstance();
            String cardBtnCfg = queryUtil.querySyscfgValue(lstSyscfg, "mQCardExtraBtn");
            if (!ValueUtil.isEmpty(cardBtnCfg)) {
                Map<String,JSONArray> hashMap = FastJsonUtil.stringToCollect(cardBtnCfg);
                for (Map.Entry<String, JSONArray> entry : hashMap.entrySet()) {
                    // Keys look like "major_minor", e.g. "3_1"; a malformed key is skipped.
                    String[] strTypes = entry.getKey().split("_");
                    JSONArray jos = entry.getValue();
                    int major1;
                    int minor1;
                    try {
                        major1 = Integer.valueOf(strTypes[0]);
                        minor1 = Integer.valueOf(strTypes[1]);
                    } catch (RuntimeException e) {
                        continue;
                    }
                    String str = jos.toString();
                    // Every entry's array is converted to buttons, but only the first button of
                    // the matching entry is kept.
                    List<CardExtraBtn> mExtraBtnsList = FastJsonUtil.toList(str, CardExtraBtn.class);
                    // 增加额外按钮
                    if ( major == major1 && minor == minor1) {
                        // An empty button array for the matching entry throws here, so the method returns false.
                        m_CardExtraBtn = mExtraBtnsList.get(0);
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 增加自定义按钮
     * @param map  当前行值组
     * @param view 当前line view
     * @param viewGroup  布局
     */
    private void addDefineBtn(Map map,View view,ViewGroup viewGroup) {
        // The row has not been laid out yet, so each view is measured with unspecified specs to
        // get its natural size.
        try {

            //拿到按钮的父容器
            LinearLayout buttonRewlativeLayout = (LinearLayout) view.findViewById(R.id.button_relative_layout);
            // -----------作用-----计算容器的高度
            buttonRewlativeLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            //获得容器的宽高
            int mWidth = buttonRewlativeLayout.getMeasuredWidth();
            int mHeight = buttonRewlativeLayout.getMeasuredHeight();

            //拿到按钮
            ImageView btnLocatey = (ImageView) buttonRewlativeLayout.findViewById(R.id.location_btn);
            btnLocatey.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int mButtonWidth = btnLocatey.getMeasuredWidth();
            int mButtonHeight = btnLocatey.getMeasuredHeight();
            ImageView btnDelete = (ImageView) buttonRewlativeLayout.findViewById(R.id.delete_btn);
            btnDelete.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int mDeleteButtonWidth = btnDelete.getMeasuredWidth();
            int mDeleteButtonHeight = btnDelete.getMeasuredHeight();
            //设置按钮宽高与间距

            LinearLayout.LayoutParams locateLayoutParams = new LinearLayout.LayoutParams(mButtonWidth,mButtonWidth);

            // The location button becomes a square of its measured width, with a 10-pixel gap on
            // its right.
            locateLayoutParams.rightMargin = 10;
            btnLocatey.setLayoutParams(locateLayoutParams);

            // The delete button keeps its measured width and height.
            LinearLayout.LayoutParams deleteLayoutParams = new LinearLayout.LayoutParams(mDeleteButtonWidth,mDeleteButtonHeight);

            btnDelete.setLayoutParams(deleteLayoutParams);
            //设置额外按钮宽高间距
            //创建
            ImageView btnCardMenu = new ImageView(activity);
            // The extra button is a square of the location button's width. Its right margin is two
            // button widths plus the 10-pixel gap, so 48-pixel buttons give 106, and it sits 6
            // pixels above the bottom.
            LinearLayout.LayoutParams btnLayoutParams = new LinearLayout.LayoutParams(mButtonWidth,mButtonWidth);
            //设置留空
            btnLayoutParams.rightMargin = 2* mButtonWidth + 10;
            btnLayoutParams.bottomMargin = 6;
            btnLayoutParams.gravity= 5;
            btnCardMenu.setLayoutParams(btnLayoutParams);
            //获取图片资源
            int picID = ViewUtil.queryResourceID(activity,m_CardExtraBtn.getRes(),"mipmap");
            btnCardMenu.setBackgroundResource(picID);
            // The button is added to the summary field container passed in, not to the button
            // container measured above.
            viewGroup.addView(btnCardMenu);
            //实现回调
            btnCardMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click posts an event named by the config's event key, carrying the row's
                    // column-to-value map under "list".
                    MessageEvent addEvent = new MessageEvent(m_CardExtraBtn.getEventKey());
                    addEvent.put("list",map);
                    EventBus.getDefault().post(addEvent);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
