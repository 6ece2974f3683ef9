/*
 * Builds an attribute form inside a ViewGroup and saves it. For each field definition (Fld),
 * sorted by display order, it inflates a row whose kind depends on the display type: text,
 * dropdown, date, button, image or hand drawing. Each row's widgets, Flds and nullable flags go
 * into parallel lists that getWidgetValue later walks by shared index to read, check and pass
 * values to CommitDataUtil. initData must run before any row is loaded or data is committed. Text
 * boxes can also be filled by voice: touching one marks it as the target, and showDataSuccess
 * writes the recognised text into it on the UI thread.
 */
package com.jalnorex.zpubattributes.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.FragmentManager;

import com.jalnorex.baiduvoice.ui.BaiduASRDigitalDialog;
import com.jalnorex.baiduvoice.ui.DigitalDialogInput;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zmap.common.DpiTool;
import com.jalnorex.zmap.mapapi.core.ConvertCoord;
import com.jalnorex.zmap.mapapi.struct.GeoAngle;
import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubattributes.fragment.HandDrawFragment;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.inter.IView;
import com.jalnorex.zpubattributes.inter.SpinnerClickListener;
import com.jalnorex.zpubattributes.inter.voice.IVoicePresenter;
import com.jalnorex.zpubattributes.inter.voice.IVoiceView;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.model.ImageInfo;
import com.jalnorex.zpubattributes.utils.CommitDataUtil;
import com.jalnorex.zpubattributes.utils.EntityUtil;
import com.jalnorex.zpubattributes.utils.FldValueUtil;
import com.jalnorex.zpubattributes.utils.PictureUtil;
import com.jalnorex.zpubattributes.utils.WidgetInitUtil;
import com.jalnorex.zpubattributes.utils.WidgetValueUtil;
import com.jalnorex.zpubbas.util.ActivityUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.gis.Pnt;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 属性框架界面控制类
 *
 */

public class AttributePresenter implements IAttributeView,IVoiceView {

    /**
     * Host activity; it serves as the Context for inflating, SharedPreferences (SPUtil), toasts,
     * dialogs and runOnUiThread.
     */
    private Activity m_Activity;
    private FragmentManager m_FragmentManager;

    /** 时间活动编辑的EditText数组 **/
    private ArrayList<EditText> m_listEditText;
    /** 时间活动编辑的Spinner数组 **/
    private ArrayList<Spinner> m_listSpinner;
    /** 获取字段注释文件数据值 **/
    private List<Fld> m_listFlds;
    /** 获取下拉框字段注释文件数据值 **/
    private List<Fldvalue> m_listFldVal;
    /** 文本框对应的Fld**/
    private ArrayList<Fld> m_listEditTextFld;
    /** 下拉框对应的Fld*/
    private ArrayList<Fld> m_listSpinnerFld;
    /** 可为空 --- 0:不能为空；1:可为空（默认）**/
    private ArrayList<String> m_listNullable;
    /** 业务层下拉对应字典框取值[存储的是数据库Dbvalue]*/
    private ArrayList<List<String>> m_listDbValue;
    /** 图片事件 **/
    private List<LinearLayout> m_ImgLayoutList;
    /** 1-编辑：2-新增：3-查看 **/
    private int m_iEditTag;		
    /** 1-编辑：2-拍照 **/
    private int m_iImageTag;		
    /** 业务层下拉框取值 存储的是Dispc值**/
    private List<String> m_listSpinnerVal;
    /** 业务层字段Fld对应文本框控件取值*/
    private Map<Fld,EditText> m_listEditTextMapFld;
    /** 业务层字段Fld对应静态文本控件取值*/
    private Map<Fld,TextView> m_listTextViewMapFld;
    /** 业务层字段Fld对应静态下拉框控件取值*/
    private Map<Fld,Spinner> m_listSpinnerMapFld;
    /***录音**/
    // 语音输入
    protected IVoicePresenter m_VoicePresenter;
    // 录音后，录音弹窗输入控件
    private DigitalDialogInput m_DigitalDialogInput;

    /**
     * Placeholder image file name that image and hand-drawing rows show, under "/photo", when no
     * picture is set yet.
     */
    private final String m_sNoPicName = "img_nopic.jpg";
    /**
     * Holds the image list layout of the most recently built image or hand-drawing row; each such
     * row overwrites it, so it is also kept in m_ImgLayoutList.
     */
    private LinearLayout m_ImgLayout;
    private TextView m_PhotoText;

    /**
     * Used to open the hand-drawing fragment and handed to CommitDataUtil in initData.
     */
    private IViewStack m_ViewStack;
    private IView m_IView;
    private PictureUtil m_PictureUtil;
    private CommitDataUtil m_CommitUtil;
    /**
     * Data source key read in initData (default "Query_From_Local_Sqlite") and passed to
     * PictureUtil.
     */
    private String m_sQueryFrom;
    /**
     * Set by getWidgetValue when a box whose nullable flag is "0" is empty; commitData then shows
     * a dialog instead of saving.
     */
    private boolean m_bShowNullDlg = false;
    /**
     * Cleared by getWidgetValue when a numeric value fails its range check or cannot be parsed;
     * commitData saves only while it stays true.
     */
    private boolean m_bNextDBSucess;
    /**
     * 标记点击下拉框的位置
     */
    private int m_IsEditOrShow;
    private String Att_Input_Mode = "Att_Input_Mode_Voice";
    /**
     * The text box touched last in voice mode; showDataSuccess writes recognised text into it and
     * does nothing while it is null.
     */
    private EditText m_CurrClickEditText;

    /**
     * Only stores references and wires voice input; the widget lists stay null until initData
     * runs.
     */
    public AttributePresenter(Activity context, FragmentManager FragmentManager, IView view, IViewStack ViewStack) {
        this.m_Activity = context;
        this.m_FragmentManager = FragmentManager;
        this.m_IView = view;
        this.m_ViewStack = ViewStack;

        // getInstance returns a shared recognition presenter, so this form registers itself as its
        // IVoiceView here, and each touch on a text box registers it again.
        this.m_VoicePresenter = VoiceRecognitionPresenter.getInstance(m_Activity);
        this.m_VoicePresenter.setIView(this);
        m_DigitalDialogInput = VoiceRecognitionPresenter.getInstance(m_Activity).getInput();
    }

    /**
     * 初始化数据
     */
    public void initData(){
        // Every list and map is replaced by an empty one, so calling initData again discards all
        // widgets recorded from an earlier build.
        m_listEditTextFld = new ArrayList<Fld>();
        m_listSpinnerFld = new ArrayList<Fld>();
        m_listFldVal = new ArrayList<Fldvalue>();
        m_listDbValue = new ArrayList<List<String>>();
        m_listEditText = new ArrayList<EditText>();
        m_listSpinner = new  ArrayList<Spinner>();
        m_listEditTextVal = new ArrayList<String>();
        m_listSpinnerVal = new ArrayList<String>();
        m_listNullable = new ArrayList<String>();
        m_IsEditOrShow = 1;
        m_listFlds = new ArrayList<Fld>();
        m_listEditTextMapFld = new HashMap<Fld, EditText>();
        m_listTextViewMapFld = new HashMap<Fld, TextView>();
        m_listSpinnerMapFld = new HashMap<Fld, Spinner>();
        // Edit mode from SharedPreferences (default 0); initEditText fills defaults only when it
        // is 1, and loadDateLayout stamps the current time when it is 1 or 2.
        m_iEditTag = (Integer) SPUtil.get(m_Activity, "Is_New", 0);
        m_sQueryFrom = (String) SPUtil.get(m_Activity, "Query_From", "Query_From_Local_Sqlite");

        // PictureUtil has to exist before CommitDataUtil below, which receives it; the image
        // layout references are taken from it here so image rows can add to them.
        m_PictureUtil = new PictureUtil(m_Activity, m_sQueryFrom);
        m_PictureUtil.setIView(m_IView);
        m_ImgLayout = m_PictureUtil.getImgLayout();
        m_ImgLayoutList = m_PictureUtil.getImgLayoutList();


        m_CommitUtil = new CommitDataUtil(m_Activity, m_ViewStack, m_PictureUtil);

    }

    /**
     * 业务层和属性文件及控件内存值释放
     */
    public void setNull(){
        // Drops the widget and metadata lists; after this, initData must run again before any load
        // or commit method, or they will hit null lists.
        m_listEditText = null;
        m_listFldVal = null;
        m_listSpinner = null;
        m_listNullable = null;
        m_listSpinner = null;
        m_listDbValue = null;
        m_listFlds =null;
        m_PictureUtil.setNull();
    }

    public Context getContext(){
        return m_Activity;
    }
    public FragmentManager getFragmentManager(){
        return m_FragmentManager;
    }

    /**
     * These getters return the presenter's own maps and lists, so callers see rows added later and
     * their changes affect this form.
     */
    public Map<Fld,EditText> getlistEditTextMapFld(){
        return this.m_listEditTextMapFld;
    }

    public Map<Fld,TextView> getlistTextViewMapFld(){
        return this.m_listTextViewMapFld;
    }

    public Map<Fld,Spinner> getListSpinnerMapFld(){
        return m_listSpinnerMapFld;
    }

    public List<Fld> getListEditTextFld(){
        return this.m_listEditTextFld;
    }

    public List<Fld> getListSpinnerFld(){
        return this.m_listSpinnerFld;
    }

    public List<EditText> getListEditText(){
        return this.m_listEditText;
    }

    public List<Spinner> getListSpinner(){
        return this.m_listSpinner;
    }

    public PictureUtil getPictureUtil(){
        return m_PictureUtil;
    }

    public String getQueryFrom(){
        return m_sQueryFrom;
    }

    /**
     * 在布局中添加分隔线
     * @param layout
     */
    public void  addDividingLine(ViewGroup layout){
        try {
            View view = new View(m_Activity);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DpiTool.dip2px(m_Activity, 0.5f));
            mLayoutParams.setMargins(0, DpiTool.dip2px(m_Activity, 0.5f), 0, 0);
            view.setBackgroundResource(R.color.change_common_att_divide_line_color);
            view.setLayoutParams(mLayoutParams);
            layout.addView(view);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void addDividingSpan(ViewGroup layout) {
        try {

            TextView tx = new TextView(getContext());
            // The band height is 10 raw pixels, not dp, so its on-screen size changes with screen
            // density.
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 10);
            tx.setLayoutParams(mLayoutParams);
            tx.setBackgroundResource(R.color.list_item_div);
            layout.addView(tx);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sorts the caller's list in place by ascending display order and returns that same list;
     * orders 3 and 1 give 3 - 1 = 2 > 0, so the order-1 field comes first.
     */
    private List<Fld> sortFld(List<Fld> fldList){
        Collections.sort(fldList, new Comparator<Fld>() {

            public int compare(Fld o1, Fld o2) {
                return o1.getDispOrder() - o2.getDispOrder();
            }
        });
        return fldList;
    }

    /**
     * 初始化加载属性控件
     * @param layout 布局
     * @param tabName 属性表名
     * @param fldList 属性表对应字段注释列表
     * @param fldValList 属性表对应字典类型字段注释列表
     * @param mediaList 属性表对应媒体文件注释列表（多媒体文件）
     * @param mapEntity 属性表对应的map数据
     * @throws Exception
     */
    public void loadFldLayout(ViewGroup layout, String tabName, List<Fld> fldList, List<Fldvalue> fldValList,
                              List<Media> mediaList, Map<String, String> mapEntity) throws Exception{
        // With no row data, getColumKeyValue builds a blank row: spinner fields get the display
        // text for db value "1", others "". It also appends to m_listFlds, so initData must have
        // run.
        if(mapEntity == null || mapEntity.size() == 0){
            mapEntity = getColumKeyValue(mapEntity, fldList, fldValList);
        }
        String val ="";
        // Sorting here reorders the caller's fldList too, and the row index i passed to
        // loadButtonLayout refers to this sorted order.
        List<Fld> listFld = sortFld(fldList);
        for(int i = 0; i < listFld.size() ; i++){
            // m_listFldVal has to be set before the switch because loadSpinnerLayout and
            // loadButtonLayout read their options from it.
            this.m_listFldVal=fldValList;
            this.m_listFlds=listFld;

            Fld fld=listFld.get(i);
            // The map may be keyed by column name (getColumKeyValue) or by Fld (getKeyValue); the
            // first key's type decides which lookup is used.
            List listmapkey=new ArrayList(mapEntity.keySet());

            if(listmapkey.size()>0){
                if(listmapkey.get(0) instanceof String){
                    val = String.valueOf(mapEntity.get(fld.getColname()));
                    // String.valueOf turns a missing or null entry into the text "null", which is
                    // shown as an empty box instead.
                    if(val.equals("null")){
                        val = "";
                    }
                }
                else  if(listmapkey.get(0) instanceof Fld){
                    // Fld-keyed maps take the value as it is, so a missing entry becomes the text
                    // "null" here.
                    val = String.valueOf(mapEntity.get(fld));
                }
            }
            //首层菜单不显示
            if(fld.getDispOrder() == 0){
                // Fields with display order 0 are metadata only: their value is read above, but
                // they get no row.
                continue;
            }
            // Display types not listed below, and type 10, add no row, so they never enter the
            // edit or spinner lists and are not committed.
            switch(fld.getDispType()){
                // 1：普通默认
                case 1:
                    loadEditTextLayout(layout, fld, val);
                    break;
                // 2：下拉框
                case 2:
                    loadSpinnerLayout(layout, fld, val);
                    break;
                // 10（日期时间）
                case 10:
                    break;
                // 61：图片
                case 61:
                    loadImageLayout(layout, fld, mediaList);
                    break;
                // 62 ：手绘图
                case 62:
                    loadHandDrawLayout(layout, fld, tabName, mediaList);
                    break;
                // 3-日期类型
                case 3:
                case 5:
                    loadDateLayout(layout, fld, val);
                    break;
                // 4 -单选按钮
                // 6 -多选
                //7-按钮
                case 7:
                    loadButtonLayout(layout, fld, i, val);
                    break;
                // 8-dki多选时参加关系表的点
                // 9-线关系表
            }
        }
    }

    /**
     * 加载下拉框布局
     * @param layout 布局
     * @param fld 字段注释类
     * @param values 业务层数据列表
     * @param onSpinnerClickListener 事件监听
     * @throws Exception
     */
    public Spinner loadSingerTypeSpinnerLayout(ViewGroup layout, Fld fld, List<String> values, SpinnerClickListener onSpinnerClickListener) throws Exception {

        // Inserts a blank first option into the caller's list, so position 0 means "nothing
        // chosen"; the same list goes into m_listDbValue, which keeps spinner positions and stored
        // values aligned.
        values.add(0, "");
        m_listDbValue.add(values);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_query_type_spinner_portrait, layout, false);
        // The spinner starts on values.get(0), which is always the blank option just inserted.
        Spinner spinner = WidgetInitUtil.initSpinnerArray(view, fld.getNamee(), values, fld.getNamec(), m_iEditTag, fld.getEditable(), m_listSpinner, values.get(0), fld.getNullable(), onSpinnerClickListener);
        layout.addView(view);
        // Fields whose Chinese name is "类型" still get a spinner but are left out of
        // m_listSpinnerMapFld, so callers that walk that map skip them.
        if(!"类型".equals(fld.getNamec())) {
            m_listSpinnerMapFld.put(fld, spinner);
        }
        return spinner;
    }

    public Spinner loadSingerSpinnerLayout(ViewGroup layout, Fld fld, List<String> values, SpinnerClickListener onSpinnerClickListener) throws Exception {

        // Same as loadSingerTypeSpinnerLayout except for the layout inflated.
        values.add(0, "");
        m_listDbValue.add(values);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_query_spinner, layout, false);
        Spinner spinner = WidgetInitUtil.initSpinnerArray(view, fld.getNamee(), values, fld.getNamec(), m_iEditTag, fld.getEditable(), m_listSpinner, values.get(0), fld.getNullable(), onSpinnerClickListener);
        layout.addView(view);
        if(!"类型".equals(fld.getNamec())) {
            m_listSpinnerMapFld.put(fld, spinner);
        }
        return spinner;
    }

    /**
     * 加载明细查询页面样式
     * @param layout 布局
     * @param fld 注释字段
     * @param val 数据
     * @param viewFlag 控件隐藏标记：true显示，false隐藏
     * @return
     * @throws Exception
     */
    public EditText loadSingerEditTextLayout(ViewGroup layout, Fld fld, String val, boolean viewFlag) throws Exception{
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_query_edit, layout, false);

        // viewFlag becomes 1 or 0 in the argument slot where loadEditTextLayout passes
        // fld.getEditable(); the field is passed as nullable 1, so it is never required.
        EditText edittxt = WidgetInitUtil.initEdit(view, fld.getNamee(), fld.getNamec(), fld.getNamec(), val, m_iEditTag, viewFlag==true?1:0, m_listEditText, 1, m_listNullable, 1);
        layout.addView(view);
        m_listEditTextMapFld.put(fld,edittxt);
        return  edittxt;
    }
    public TextView loadSingerTextViewLayout(ViewGroup layout, Fld fld, String val, boolean viewFlag) throws Exception{
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_query_text, layout, false);

        // Same arguments as loadSingerEditTextLayout, but the row is a read-only text view that is
        // recorded in m_listTextViewMapFld.
        TextView txt = WidgetInitUtil.initTextView(view, fld.getNamee(), fld.getNamec(), fld.getNamec(), val, m_iEditTag, viewFlag==true?1:0, m_listEditText, 1, m_listNullable, 1);
        layout.addView(view);
        m_listTextViewMapFld.put(fld,txt);
        return  txt;
    }
    public EditText loadSingerDateLayout(ViewGroup layout, Fld fld , boolean viewFlag) throws Exception{
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_query_date, layout, false);

        // The date box starts empty and is always passed 1 in the editable slot; viewFlag only
        // controls the date-picker button bound next.
        EditText txt = WidgetInitUtil.initDate(getContext(), view, fld.getNamee(), fld.getNamec(), "", m_iEditTag, 1, m_listEditText, 1, m_listNullable);
        // 绑定日期选择按钮的点击事件
        FldValueUtil.getInstance().initDateBtn(getContext(), view,viewFlag);
        layout.addView(view);
        // The date EditText goes into the TextView map, not m_listEditTextMapFld, so callers read
        // it from getlistTextViewMapFld.
        m_listTextViewMapFld.put(fld,txt);
        return  txt;
    }


    /**
     * 竖屏布局加载下拉框控件
     * @param layout
     * @param fld
     * @param values
     * @param onSpinnerClickListener
     * @return
     * @throws Exception
     */
    @Override
    public Spinner loadSingerPortraitSpinnerLayout(ViewGroup layout, Fld fld, List<String> values, SpinnerClickListener onSpinnerClickListener) throws Exception {

        // Portrait counterpart of loadSingerSpinnerLayout: same blank-first option list and the
        // same "类型" exclusion.
        values.add(0, "");
        m_listDbValue.add(values);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_query_content_spinner_portrait, layout, false);
        Spinner spinner = WidgetInitUtil.initSpinnerArray(view, fld.getNamee(), values, fld.getNamec(), m_iEditTag, fld.getEditable(), m_listSpinner, values.get(0), fld.getNullable(), onSpinnerClickListener);
        layout.addView(view);
        if(!"类型".equals(fld.getNamec())) {
            m_listSpinnerMapFld.put(fld, spinner);
        }
        return spinner;
    }
    @Override
    public EditText loadSingerPortraitEditTextLayout(ViewGroup layout, Fld fld, String val, boolean viewFlag) throws Exception{
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_query_edit_portrait, layout, false);

        // Portrait counterpart of loadSingerEditTextLayout.
        EditText edittxt = WidgetInitUtil.initEdit(view, fld.getNamee(), fld.getNamec(), fld.getNamec(), val, m_iEditTag, viewFlag==true?1:0, m_listEditText, 1, m_listNullable, 1);
        layout.addView(view);
        m_listEditTextMapFld.put(fld,edittxt);
        return  edittxt;
    }

    @Override
    public EditText loadSingerPortraitDateLayout(ViewGroup layout, Fld fld , boolean viewFlag) throws Exception{
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_query_date_portrait, layout, false);

        // Portrait counterpart of loadSingerDateLayout; the box starts empty and is recorded in
        // the TextView map.
        EditText txt = WidgetInitUtil.initDate(getContext(), view, fld.getNamee(), fld.getNamec(), "", m_iEditTag, 1, m_listEditText, 1, m_listNullable);
        // 绑定日期选择按钮的点击事件
        FldValueUtil.getInstance().initDateBtn(getContext(), view,viewFlag);
        layout.addView(view);
        m_listTextViewMapFld.put(fld,txt);
        return  txt;
    }

    /**
     * 加载文本框布局
     * @param layout 布局
     * @param fld 字段注释类
     * @param values 业务层数据列表
     * @throws Exception
     */
    public void loadEditTextLayout(ViewGroup layout, Fld fld, String values) throws Exception{
        View view = null;
        // Portrait and landscape use different row layouts; both must contain the edit_el box
        // looked up below.
        if(ActivityUtil.isScreenOriatationPortrait(getContext())){
            view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_edit_portrait, null);
        }else{
            view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_edit, null);
        }
        EditText editText = (EditText)view.findViewById(R.id.edit_el);
        // The mode is read again on every touch, so a choice made in showInputMode takes effect
        // without rebuilding the form.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                String inputMode = (String) SPUtil.get(m_Activity, "Att_Input_Mode", "Att_Input_Mode_Hand");
                if ("Att_Input_Mode_Voice".equals(inputMode)) {
                    // Acts only on the first press of a gesture, so the recognition dialog opens
                    // once per tap and not for each move event.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        AttributePresenter.this.m_CurrClickEditText = editText;
                        // The voice presenter is shared: point its results at this form.
                        m_VoicePresenter.setIView(AttributePresenter.this);
                        BaiduASRDigitalDialog.actionStart(m_Activity,m_DigitalDialogInput);
                    }
                }
                // Returning false lets the EditText handle the touch as usual, so it still gets
                // focus and the cursor.
                return false;
            }
        });
        String setValue = initEditText(values, fld);
        // Required fields (nullable 0) get a "*:" label suffix; optional ones get two leading
        // spaces and ":", so "Name" becomes "Name*:" or "  Name:".
        if(fld.getNullable() == 0){
            WidgetInitUtil.initEdit(view, fld.getNamee(), fld.getNamec(), fld.getNamec()+ ("*:"), setValue, m_iEditTag,fld.getEditable(), m_listEditText, fld.getNullable(), m_listNullable, fld.getNewEdit());
        }else{

            WidgetInitUtil.initEdit(view, fld.getNamee(), fld.getNamec(), "  "+fld.getNamec()+ (":"), setValue, m_iEditTag,fld.getEditable(), m_listEditText, fld.getNullable(), m_listNullable, fld.getNewEdit());
        }
        // The Fld is appended after initEdit so that index j of m_listEditTextFld matches
        // m_listEditText and m_listNullable in getWidgetValue.
        m_listEditTextFld.add(fld);
        // The Fld tag lets setCode find this box by column name.
        editText.setTag(fld);
        layout.addView(view);
        addDividingLine(layout);
    }

    /**
     * In mode 1, stored values are ignored and defaults are built instead; the checks run in
     * sequence, so a later match overwrites an earlier one, such as a preference value replacing
     * DefVal.
     */
    private String initEditText(String values, Fld fld) {
        String setValue = "";
        if(m_iEditTag == 1){
            // 初始化默认值不为空
            if(!TextUtils.isEmpty(fld.getDefVal())){
                // Default value from the field definition; any of the named cases below can
                // replace it.
                setValue = fld.getDefVal();
            }
            // 调查编号默认生成自动生成
            if("dcdtybh".equals(fld.getNamee())){
                // Both coordinates come from preferences as text, default "0", and must parse as
                // numbers, or the exception reaches loadEditTextLayout's caller.
                String x = String.valueOf(SPUtil.get(m_Activity, "longitude", String.valueOf(0)));
                String y = String.valueOf(SPUtil.get(m_Activity, "latitude", String.valueOf(0)));
                Double dbLongitude = Double.valueOf(x);
                Double dbLatitude = Double.valueOf(y);

                // The serial part is the number of Pnt rows already stored at exactly this
                // position, plus 1.
                int currNund = getCount(Float.valueOf(x),Float.valueOf(y));
                String BM ="";
                GeoAngle currLogitude = ConvertCoord.DD2DMS(dbLongitude);//十进制度转度分秒
                GeoAngle currLatitude = ConvertCoord.DD2DMS(dbLatitude);
                // The code is "YW", then longitude degrees, minutes and rounded seconds, then
                // "00", the same for latitude, "000", and the serial. With 2 points already at
                // this spot, the serial is 3.
                BM ="YW" + currLogitude.getDegree()
                        + currLogitude.getMinute()
                        + Math.round( currLogitude.getSecond())+ "00"
                        + currLatitude.getDegree()
                        + currLatitude.getMinute()
                        + Math.round(currLatitude.getSecond())+ "000"
                        +(currNund+1);
                setValue=BM;
                // The generated number is locked against editing and saved under "dcdtybh" for
                // later reuse.
                fld.setEditable(0);
                SPUtil.put(getContext(),"dcdtybh",setValue);
            }
            // 地理位置默认填写模板
            if(fld.getColName().equals( "dlwz")){
                // Location fields start with a fill-in-the-blanks address template in place of any
                // default.
                setValue = "  省(区、市)   市（县）  镇（乡）  村  方向   米";
            }
            //项目名称自动带出
            if("项目名称".equals(fld.getNamec())){
                // The project, sheet, unit and person fields copy values saved in preferences; an
                // unset key yields "", which clears any default set earlier.
                String sNetInfo = (String) SPUtil.get(m_Activity, "PROJECT_NAME", "");
                setValue = sNetInfo;
            }
            //图幅编号自动带出
            if("图幅编号".equals(fld.getNamec())){
                String sPointNo = (String) SPUtil.get(m_Activity, "SP_KEY_PROJECT_TFBH", "");
                setValue = sPointNo;
            }
            //调查单位
            if("调查单位".equals(fld.getNamec())){
                String sPointNo = (String) SPUtil.get(m_Activity, "SP_KEY_PROJECT_DCDW", "");
                setValue = sPointNo;
            }
            //调查人
            if("调查人".equals(fld.getNamec())){
                String sPointNo = (String) SPUtil.get(m_Activity, "SP_KEY_PROJECT_DCR", "");
                setValue = sPointNo;
            }
            //记录人
            if("记录人".equals(fld.getNamec())){
                String sPointNo = (String) SPUtil.get(m_Activity, "SP_KEY_PROJECT_JLR", "");
                setValue = sPointNo;
            }
            //审核人
            if("审核人".equals(fld.getNamec())){
                String sPointNo = (String) SPUtil.get(m_Activity, "SP_KEY_PROJECT_SHR", "");
                setValue = sPointNo;
            }

        }else{
            // In every mode other than 1, the stored value is shown as it is; null or empty gives
            // "".
            if(!TextUtils.isEmpty(values)){
                setValue = values;
            }

        }
        //本地打点
        if("longitude".equals(fld.getNamee()) || "x".equals(fld.getNamee())){
            // Coordinate fields take the saved location in every mode and fall back to the stored
            // value only when none is saved; either way they become read-only.
            setValue = String.valueOf(SPUtil.get(m_Activity, "longitude", ""));
            if(TextUtils.isEmpty(setValue)){
                setValue = values;
            }
            fld.setEditable(0);
        }
        if("latitude".equals(fld.getNamee())|| "y".equals(fld.getNamee())){
            setValue = String.valueOf(SPUtil.get(m_Activity, "latitude", ""));
            if(TextUtils.isEmpty(setValue)){
                setValue = values;
            }
            fld.setEditable(0);
        }
        return setValue;
    }

    /**
     * Counts Pnt rows whose x and y equal the given values; any query failure is printed and
     * counts as 0.
     */
    private int getCount (Float x,Float y) {
        int counts =0;
        try {
            Map<String, Object> paramsquery = new HashMap<String, Object>();
            paramsquery.put("x",x);
            paramsquery.put("y",y);
            counts = GreenDaoMethod.getInstance().queryForFieldValues(Pnt.class,paramsquery).size();
        }catch (Exception e){
            e.printStackTrace();
        }
        return counts;
    }

    /**
     * Linear search by equals; an empty list gives false, and values must not be null.
     */
    private boolean isExitsInDbValue(String values , List<String> list) {
        boolean isExits = false;
        for(int i = 0; i < list.size(); i ++){
            if(values.equals(list.get(i))){
                isExits = true;
                break;
            }
        }
        return isExits;
    }

    /**
     * 加载下拉框布局
     * @param layout 布局
     * @param fld 字段注释类
     * @param values 业务层数据列表
     * @throws Exception
     */
    public void loadSpinnerLayout(ViewGroup layout, Fld fld, String values) throws Exception{
        // Option texts and stored values are collected at matching indexes, keeping the order of
        // m_listFldVal, from entries whose table and column match this field.
        List<String> dispValueList = new ArrayList<String>();
        List<String> dbValueList = new ArrayList<String>();
        String selectValue = values;
        for (Fldvalue fldvalue : m_listFldVal) {
            if (fld.getColName().equals(fldvalue.getColName()) && fld.getTabName().equals(fldvalue.getTabName())) {
                // 业务层下拉对话框取值
                dispValueList.add(fldvalue.getDispc());
                dbValueList.add(fldvalue.getDbValue());
                // A stored db value or display text is turned into the display text. For example,
                // with options "1"→"Yes" and "2"→"No", a stored "2" selects "No".
                if(selectValue.equals(fldvalue.getDbValue()) || selectValue.equals(fldvalue.getDispc()) ){
                    selectValue =  String.valueOf(fldvalue.getDispc());
                }
            }
        }
        // 如果输入的数据值在数据库中不存在  则置空
        if(!isExitsInDbValue(values,dbValueList) && !isExitsInDbValue(values,dispValueList)){
            // A stored value that matches neither list, such as "9" above, leaves the spinner on
            // the blank option.
            selectValue = "";
        }
        // The blank first option makes position 0 mean empty; the list added to m_listDbValue
        // holds display texts, so getWidgetValue reads back display text by position.
        dispValueList.add(0, "");
        m_listDbValue.add(dispValueList);
        View view = null;
        // The view is added before initSpinnerArray runs, and the divider follows it, so the
        // divider sits below this row.
        if(ActivityUtil.isScreenOriatationPortrait(getContext())){
            view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_spinner_portrait, layout,false);
        }else{
            view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_spinner, layout,false);
        }
        layout.addView(view);
        addDividingLine(layout);
        // The label rule matches loadEditTextLayout; here the Fld is added to m_listSpinnerFld in
        // both branches, keeping it aligned with m_listSpinner.
        if(fld.getNullable() == 0){
            WidgetInitUtil.initSpinnerArray(view, fld.getNamee(), dispValueList, fld.getNamec()+ ("*:"), m_iEditTag, fld.getEditable(), m_listSpinner, selectValue, fld.getNullable(), null);
            m_listSpinnerFld.add(fld);
        }else{
            WidgetInitUtil.initSpinnerArray(view, fld.getNamee(), dispValueList, "  "+ fld.getNamec()+ (":"), m_iEditTag, fld.getEditable(), m_listSpinner, selectValue, fld.getNullable(), null);

            m_listSpinnerFld.add(fld);
        }
    }

    /**
     * 加载日期布局
     * @param layout 布局
     * @param fld 字段注释类
     * @param values 业务层数据列表
     * @throws Exception
     */
    public void loadDateLayout(ViewGroup layout, Fld fld, String values) throws Exception{

        // When adding or editing (tags 1 and 2), the stored date is replaced with the current date
        // and time; only other modes show the saved value.
        if (m_iEditTag == 1 || m_iEditTag ==2) {
            values = TimeUtil.getNowYMDHMSTime();
        }
        View view = null;
        if(ActivityUtil.isScreenOriatationPortrait(getContext())){
            view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_date_portrait, layout, false);
        }else{
            view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_date, layout, false);
        }
        m_listEditTextFld.add(fld);
        // 绑定日期选择按钮的点击事件
        FldValueUtil.getInstance().initDateBtn(getContext(), view,true);
        // The Fld was appended first, and initDate then receives m_listEditText and
        // m_listNullable, which keeps the three lists on the same index for getWidgetValue.
        layout.addView(view);
        addDividingLine(layout);
        if(fld.getNullable() == 0){
            WidgetInitUtil.initDate(getContext(), view, fld.getNamee(), fld.getNamec() + ("*:"), values, m_iEditTag, fld.getEditable(), m_listEditText, fld.getNullable(), m_listNullable);
        }else{

            WidgetInitUtil.initDate(getContext(), view, fld.getNamee(), "  "+ fld.getNamec() + (":"), values, m_iEditTag, fld.getEditable(), m_listEditText, fld.getNullable(), m_listNullable);
        }
    }

    /**
     * 加载按钮布局
     * @param layout 布局
     * @param fld 字段注释类
     * @param values 业务层数据列表
     * @throws Exception
     */
    public void loadButtonLayout(ViewGroup layout, Fld fld, int i, String values) throws Exception {
        // Button rows share m_listEditText and m_listEditTextFld with text boxes, so their values
        // are read and committed the same way.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_button, layout, false);

        for (Fldvalue fldvalue : m_listFldVal) {
            if (fld.getColName().equals(fldvalue.getColName()) && fld.getTabName().equals(fldvalue.getTabName())) {
                fldvalue.getDbValue().equals("MS");
            }
        }
        if(fld.getNullable() == 0){
            WidgetInitUtil.initButton(view, fld.getNamee(), fld.getNamec()+ ("*:"), values, m_iEditTag, fld.getEditable(), m_listEditText, fld.getNullable(), m_listNullable, fld.getNewEdit());
        }else{
            WidgetInitUtil.initButton(view, fld.getNamee(), "  "+ fld.getNamec()+(":"), values, m_iEditTag, fld.getEditable(), m_listEditText, fld.getNullable(), m_listNullable, fld.getNewEdit());
        }
        m_listEditTextFld.add(fld);
        //绑定点击事件
        WidgetInitUtil.getInstance().initFldBtn(view, fld, i, m_listFldVal, m_iEditTag);
        // The click handler receives the field's index in the sorted list and the whole option
        // list, from which it can find this field's choices.
        layout.addView(view);
        addDividingLine(layout);
    }


    /**
     * 加载图片布局
     * @param layout 布局
     * @param fld 字段注释类
     * @throws Exception
     */
    public void loadImageLayout(ViewGroup layout, Fld fld, List<Media> mediaList) throws Exception{
        // m_PhotoText and m_ImgLayout are overwritten by every image row; only the entry added to
        // m_ImgLayoutList keeps each row's layout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_image, layout, false);
        m_PhotoText = (TextView) view.findViewById(R.id.photo_text);
        String str = fld.getNamec();
        m_PhotoText.setText(str);
        m_ImgLayout = m_PictureUtil.InitImgListview(view);
        //给每一个ImageListView的分别设置一个tag 用来获取当前显示的是哪一个ImageListView
        m_ImgLayout.setTag(view);
        m_ImgLayoutList.add(m_ImgLayout);
        //初始化默认无图片图标
        WidgetInitUtil.initImage(view, "/photo", m_sNoPicName, m_iEditTag, m_iImageTag);
        // The placeholder and button wiring run before the media check, so a row with no pictures
        // still shows the no-picture image.
        m_PictureUtil.initImageBtn(fld, view);
        layout.addView(view);
        // A null or empty media list leaves the row with just the placeholder.
        if(mediaList == null || mediaList.size() ==0){
            return;
        }
        for(int i = 0; i < mediaList.size(); i++){
            // Media titled with this column, or with "zp" or "photo", is shown. Media with those
            // two titles therefore appears in every image row of the form.
            if(fld.getColName().equals(mediaList.get(i).getTitle()) || "zp".equals(mediaList.get(i).getTitle())
                    || "photo".equals(mediaList.get(i).getTitle()) ){
                ImageInfo imgInfo = new ImageInfo();
                imgInfo.setImagePath(mediaList.get(i).getFilepath());
                imgInfo.setFld(fld);
                m_PictureUtil.showImageLayout(fld, imgInfo);
            }
        }
    }

    /**
     * 加载手绘图布局
     * @param layout 布局
     * @param fld 字段注释类
     * @param mediaList 业务层数据列表
     * @param tabName 表名
     * @throws Exception
     */
    public void loadHandDrawLayout(ViewGroup layout, final Fld fld, String tabName, List<Media> mediaList) throws Exception{
        // Built like an image row but with a draw button, and without PictureUtil's image button
        // wiring.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.common_layout_handdraw, layout, false);
        m_PhotoText = (TextView) view.findViewById(R.id.photo_text);
        String str = fld.getNamec();
        m_PhotoText.setText(str);
        ImageView imgvi= (ImageView)view.findViewById(R.id.image_il);
        m_ImgLayout = m_PictureUtil.InitImgListview(view);
        //给每一个ImageListView的分别设置一个tag 用来获取当前显示的是哪一个ImageListView
        m_ImgLayout.setTag(view);
        m_ImgLayoutList.add(m_ImgLayout);
        WidgetInitUtil.initImage(view, "/photo", m_sNoPicName, m_iEditTag, m_iImageTag);
        Button handdraw = (Button) view.findViewById(R.id.btn_handdraw);
        layout.addView(view);
        // On click, PictureUtil is first pointed at the clicked row's image and layout, so a
        // drawing saved later goes to this row; failures are only printed.
        handdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    m_PictureUtil.getCurrentmImage(v);
                    m_PictureUtil.getCurrentmLayout(v);
                    loadHandDraw(fld);
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        });
        if(mediaList == null || mediaList.size() == 0){
            return;
        }
        for(int i = 0; i < mediaList.size(); i ++){
            // Only media titled with this column is shown here, and each match hides the row's
            // placeholder image view.
            if(fld.getColName().equals( mediaList.get(i).getTitle())){
                ImageInfo imgInfo = new ImageInfo();
                imgInfo.setImagePath(mediaList.get(i).getFilepath());
                imgInfo.setFld(fld);
                m_PictureUtil.showImageLayout(fld, imgInfo);
                imgvi.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 加载手绘
     * @param fld 注释字段
     * @throws Exception
     */
    public void loadHandDraw(Fld fld) throws Exception{
        // The shared fragment gets the view stack before it is shown, with the field passed along
        // to it.
        HandDrawFragment.getInstance().setViewStack(m_ViewStack);
        m_ViewStack.showFragment(HandDrawFragment.getInstance(), fld);
    }

    /**
     * Loads the table's field and option definitions, then turns each row matched by the criteria
     * map into a column-to-display-text map. m_listFldVal is replaced, which changes later spinner
     * and button rows.
     */
    public List<Map> getAttKeyValueMap(String tabName, Map map) throws Exception {

        List<Map> mapList = new ArrayList<Map>();
        try {
            // 获取字段注释文件数据值
            List<Fld> listFld = (List<Fld>) GreenDaoMethod.getInstance().queryForEq(Fld.class, "tabname", tabName);
            // 获取下拉框字段注释文件数据值
            m_listFldVal = (List<Fldvalue>) GreenDaoMethod.getInstance().queryForEq(Fldvalue.class, "tabname", tabName);
            // Each call to getColumKeyValue resets m_listFlds, so afterwards it holds the fields
            // of the last row converted.
            List<Object> tabObjArray = GreenDaoMethod.getInstance().queryForAllAlsoForLikeAnd(tabName,map);
            for (int i=0;i<tabObjArray.size();i++){
                Map mapTemp = new HashMap();
                mapTemp = getColumKeyValue(tabObjArray.get(i), listFld, m_listFldVal);
                mapList.add(mapTemp);
            }
        }catch (Exception e){
            // On failure the rows converted so far are returned, not an exception.
            e.printStackTrace();
        }

       return mapList;
    }
    /**
     *
     * @param typeCode 地物类别编码
     * @param id       ID号
     * @param sp       0查询1轻量化2精细化
     * @return
     * @throws Exception
     */
    public Map getAttKeyValueMap(int typeCode, int sp, long id) throws Exception{
        // Resolves the table from the feature code and level, then converts the row with this _id;
        // it returns null when there is no row or any step fails.
        Map mapEntity = null;
        try {
            //根据地物种类获取实体地址类
            Entity entCurr = EntityUtil.getCurEntity(typeCode,sp);
            // 获取字段注释文件数据值
            List<Fld> listFld = (List<Fld>) GreenDaoMethod.getInstance().queryForEq(Fld.class, "tabname", entCurr.getNamee());
            // 获取下拉框字段注释文件数据值
            List<Fldvalue> listFldVal = (List<Fldvalue>) GreenDaoMethod.getInstance().queryForEq(Fldvalue.class, "tabname", entCurr.getNamee());
            //根据ID查询属性表数据值
            List<Object> tabObjArray = (List<Object>) GreenDaoMethod.getInstance().queryForEq(entCurr.getNamee(), "_id", id);
            //获取表属性值
            if(tabObjArray != null && tabObjArray.size() > 0){
                mapEntity = getColumKeyValue(tabObjArray.get(0), listFld, listFldVal);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return mapEntity;
    }

    /**
     * 获取属性表ID及各下拉框控件对应的dbValue字段值-当编辑表数据为空时调用
     * @param obj 当前表的数据
     * @param fldList 字段注释文件类
     * @param fldValList 字段值注释文件类
     * @return
     * @throws Exception
     */
    public Map getColumKeyValue(Object obj, List<Fld> fldList, List<Fldvalue> fldValList) throws Exception{
        // Builds a map from column name to display text for one row, and rebuilds m_listFlds as
        // the fields in fldList order.
        Map mp = new HashMap();
        // Null input, or an empty list, means there is no row yet: a blank template is returned
        // and m_listFlds is appended to, not reset, so it must already exist.
        if(obj == null || (obj instanceof List && ((ArrayList<?>) obj).size()== 0)){
            for(int i = 0; i < fldList.size(); i ++){
                if(fldList.get(i).getDispType() == 2){
                    // A blank spinner field starts at the display text for db value "1"; other
                    // fields start at "".
                    mp.put(fldList.get(i).getColName(), WidgetValueUtil.getInstance().getSpinerValue(fldList.get(i), "1", fldValList));
                }else{
                    mp.put(fldList.get(i).getColName(), "");
                }
                m_listFlds.add(fldList.get(i));
            }
            return mp;
        }
        m_listFlds = new ArrayList<Fld>();
        // The row is turned into a property map; "_id" is taken from its "id" property when
        // present, otherwise from "_id".
        Map map = FastJsonUtil.ObjectToMap(obj);
        if(map.containsKey("id")){
            mp.put("_id", map.get("id"));
        }else{
            mp.put("_id", map.get("_id"));
        }
        String dbVal = "";
        for(int i = 0; i < fldList.size(); i ++){
            if(map.containsKey(fldList.get(i).getColName())){
                // Spinner fields store a db value: it is resolved against the option list and then
                // mapped to its display text, so the form shows, for example, "No" for "2".
                if(fldList.get(i).getDispType() == 2){
                    //获取dbValue
                    dbVal = WidgetValueUtil.getInstance().getSpinerDbValue(fldList.get(i), (String) map.get(fldList.get(i).getColName()), fldValList);
                    //获取dispc
                    String dispcVal = WidgetValueUtil.getInstance().getSpinerValue(fldList.get(i), dbVal, fldValList);
                    mp.put(fldList.get(i).getColName(), dispcVal);
                }else{
                    // Non-spinner values are stored as their toString text.
                    mp.put(fldList.get(i).getColName(), map.get(fldList.get(i).getColName()).toString());
                }
            }else{

                // Columns the row lacks map to "", so every field in fldList gets a key.
                mp.put(fldList.get(i).getColName(), "");
            }
            m_listFlds.add(fldList.get(i));
        }
        return mp;
    }
    /**
     * Same conversion as getColumKeyValue, but keyed by the Fld object, which is the second map
     * form that loadFldLayout accepts.
     */
    public Map getKeyValue(Object obj, List<Fld> fldList, List<Fldvalue> fldValList) throws Exception{
        Map mp = new HashMap();
        // Blank template keyed by Fld; spinner fields get the display text for db value "1".
        if(obj == null || (obj instanceof List && ((ArrayList<?>) obj).size()== 0)){
            for(int i = 0; i < fldList.size(); i ++){
                if(fldList.get(i).getDispType() == 2){
                    mp.put(fldList.get(i), WidgetValueUtil.getInstance().getSpinerValue(fldList.get(i), "1", fldValList));
                }else{
                    mp.put(fldList.get(i), "");
                }
                m_listFlds.add(fldList.get(i));
            }
            return mp;
        }
        // The result is built in a separate map. "_id" comes only from an "id" property, so a row
        // that has only "_id" gets a null id.
        Map mpTemp = new HashMap();
        m_listFlds = new ArrayList<Fld>();
        Map map = FastJsonUtil.ObjectToMap(obj);
        mpTemp.put("_id", map.get("id"));
        String dbVal = "";
        for(int i = 0; i < fldList.size(); i ++){
            if(map.containsKey(fldList.get(i).getColName())){
                if(fldList.get(i).getDispType() == 2){
                    //获取dbValue
                    dbVal = WidgetValueUtil.getInstance().getSpinerDbValue(fldList.get(i), (String) map.get(fldList.get(i).getColName()), fldValList);
                    //获取dispc
                    String dispcVal = WidgetValueUtil.getInstance().getSpinerValue(fldList.get(i), dbVal, fldValList);
                    mpTemp.put(fldList.get(i), dispcVal);
                }else{
                    mpTemp.put(fldList.get(i), map.get(fldList.get(i).getColName()).toString());
                }
            }else{
                mpTemp.put(fldList.get(i), "");
            }
            m_listFlds.add(fldList.get(i));
        }
        return mpTemp;
    }

    /**
     * Reads and checks the form, then saves it. An empty required field shows a dialog; a failed
     * range check has already shown a toast; otherwise the collected lists go to CommitDataUtil.
     */
    @Override
    public void commitData(CurrentTableInfo currentTableInfo, DocUpDown docUpDown){
        try {

            // Reset before reading because getWidgetValue only ever clears this flag; without the
            // reset, one failed check would block every later commit.
            m_bNextDBSucess = true;
            getWidgetValue();
            // The required-field dialog takes priority; nothing is saved while it is shown.
            if (m_bShowNullDlg) {
                new AlertDialog.Builder(m_Activity).setTitle("温馨提示").setMessage("有必填项为空，请填写后提交").setCancelable(true)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
            } else if (m_bNextDBSucess) {
                // The value lists line up by index with the Fld lists, as built in getWidgetValue.
                m_CommitUtil.setListEditTextFld(m_listEditTextFld);
                m_CommitUtil.setListEditTextVal(m_listEditTextVal);

                m_CommitUtil.setListSpinnerFld(m_listSpinnerFld);
                m_CommitUtil.setListSpinnerVal(m_listSpinnerVal);
                m_CommitUtil.commitData(currentTableInfo,docUpDown);
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any failure while reading or saving ends in a retry toast; nothing else is undone
            // here.
            Toast.makeText(m_Activity, "数据提交失败，请重试!", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 点击录音下拉框列表选择图标 显示
     *
     * @param view
     */
    public void showInputMode(View view) {
        // Shows a focusable drop-down, 10 px right of the input-mode button and aligned to its
        // end, with a voice choice and a keyboard choice.
        try {
            //获取列表布局
            View listView = LayoutInflater.from(m_Activity).inflate(R.layout.input_mode_dialog, null);
            //创建列表框 匹配内容
            final PopupWindow popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            PopupWindowCompat.showAsDropDown(popupWindow, view.findViewById(R.id.btn_inputmode), 10, 0, Gravity.END);
            // 支持点击外围关闭该窗口
            popupWindow.setOutsideTouchable(true);

            TextView voiceInput = (TextView) listView.findViewById(R.id.input_voice_type);
            TextView handInput = (TextView) listView.findViewById(R.id.input_hand_type);


            voiceInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(m_Activity, "选中语音输入!", Toast.LENGTH_SHORT).show();
                    // Each choice is saved in preferences and read on every text-box touch, so it
                    // takes effect at once and lasts after the app restarts.
                    SPUtil.put(m_Activity, "Att_Input_Mode", "Att_Input_Mode_Voice");
                    popupWindow.dismiss();
                }
            });
            handInput.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Toast.makeText(m_Activity, "选中键盘输入!", Toast.LENGTH_SHORT).show();
                    SPUtil.put(m_Activity, "Att_Input_Mode", "Att_Input_Mode_Hand");
                    popupWindow.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Typed text of each box in m_listEditText, in the same order, refilled by every
     * getWidgetValue call.
     */
    private List<String> m_listEditTextVal;

    /**
     * 获取界面数据
     *
     * @throws Exception
     */
    public void getWidgetValue() throws Exception {
        // The value lists and the required flag are reset first, so repeated commits do not pile
        // up values from earlier attempts.
        m_listEditTextVal.clear();
        m_listSpinnerVal.clear();
        m_bShowNullDlg = false;
        // Index j addresses m_listEditText, m_listNullable and m_listEditTextFld together, so
        // these must have been filled in the same order.
        for (int j = 0; j < m_listEditText.size(); j++) {
            String txtValue = m_listEditText.get(j).getText().toString();
            // An empty required box only sets the flag; reading goes on, so the remaining values
            // are still collected.
            if (m_listNullable.get(j).equals("0") && txtValue.length() == 0) {
                m_bShowNullDlg = true;
            }
            m_listEditTextVal.add(txtValue);
            //判断是否为数字类型，并且需要判断是否需要做符合性检测
            if (m_listEditTextFld.get(j).getIsNum() == 1) {
                // Number check for numeric fields; an empty or missing limit counts as 0.
                try {
                    double dbMaxVal = 0;
                    double dbMinVal = 0;
                    if (!TextUtils.isEmpty(m_listEditTextFld.get(j).getM_Maxval())) {
                        dbMaxVal = Double.valueOf(String.valueOf(m_listEditTextFld.get(j).getM_Maxval()));
                    }
                    if (!TextUtils.isEmpty(m_listEditTextFld.get(j).getM_Minval())) {
                        dbMinVal = Double.valueOf(String.valueOf(m_listEditTextFld.get(j).getM_Minval()));
                    }

                    double dbCurrVal = 0;
                    // The check below runs only when the text is non-empty. A max of 0 means no
                    // upper limit, while a minimum is checked whenever one is set. With max "100"
                    // and no min, "150" fails and "-5" passes.
                    if (!TextUtils.isEmpty(txtValue)) {
                        dbCurrVal = Double.valueOf(txtValue);
                    }
                    //进行数据符合性检查
                    if (!TextUtils.isEmpty(txtValue) && ((dbMaxVal != 0) && (dbCurrVal > dbMaxVal)
                            || !TextUtils.isEmpty(m_listEditTextFld.get(j).getM_Minval()) && (dbCurrVal < dbMinVal))) {
                        // Stops at the first failing box, so later boxes and all spinners are left
                        // unread; commitData then skips saving because this flag is false.
                        m_bNextDBSucess = false;
                        Toast.makeText(m_Activity, m_listEditTextFld.get(j).getNamec() + "采集信息不符合要求，请重新输入!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } catch (Exception e) {
                    // Text that is not a number, such as "12a", fails parsing and is reported with
                    // the parser's message in the same way.
                    Toast.makeText(m_Activity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    m_bNextDBSucess = false;
                    return;
                }
            }
        }
        // Spinner k is read through m_listDbValue.get(k), so both lists must have been filled in
        // the same order. Position 0, the blank option, yields "".
        for (int k = 0; k < m_listSpinner.size(); k++) {
            int position = m_listSpinner.get(k).getSelectedItemPosition();
            if (m_listDbValue.get(k).size() > 0) {
                String SpinnerVal = m_listDbValue.get(k).get(position);
                m_listSpinnerVal.add(SpinnerVal);
            }
        }
    }


    /**
     * Nothing is reset here when a recognition is cleared.
     */
    @Override
    public void resetVoiceResult() {

    }

    @Override
    public void showDataSuccess(String results, final Object msg) {
        try {
            // The text box is changed on the UI thread, as Android view updates require.
            m_Activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 控件赋值
                    if (msg instanceof String) {
                        // Non-string results are ignored, as is any result that arrives before a
                        // text box has been touched in voice mode.
                        if (AttributePresenter.this.m_CurrClickEditText != null) {
                            // A trailing full stop is removed: "好的。" becomes "好的".
                            if (String.valueOf(msg).endsWith("。") || String.valueOf(msg).endsWith(".")) {
                                // Only one trailing full stop, Chinese or ASCII, is removed.
                                String tempValueTW = String.valueOf(msg).substring(0, String.valueOf(msg).length() - 1);
                                AttributePresenter.this.m_CurrClickEditText.setText(tempValueTW);
                            } else {
                                AttributePresenter.this.m_CurrClickEditText.setText(String.valueOf(msg));
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This form shows no record or stop buttons, so both visibility callbacks are left empty.
     */
    @Override
    public void showOrHideRecordBtn(boolean show) {

    }

    @Override
    public void showOrHideStopRecordBtn(boolean show) {

    }

    /**
     * 赋码
     *
     * @param code
     */
    @Override
    public void setCode(String code) {
        // Writes the code into every box tagged with a Fld whose column is code, bm, name, mc or
        // jc, so several boxes can receive it; failures are only printed.
        try {
            for (EditText editText : m_listEditText) {
                // Only boxes tagged with their Fld, as loadEditTextLayout does, are considered.
                if(editText.getTag() instanceof Fld){
                    Fld Fld = (Fld) editText.getTag();
                    if (Fld.getColName().equals("code") || Fld.getColName().equals("bm") || Fld.getColName().equals("name")
                            || Fld.getColName().equals("mc") || Fld.getColName().equals("jc")) {
                        editText.setText(code);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
