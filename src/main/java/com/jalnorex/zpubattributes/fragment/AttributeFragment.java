/*
 * Shows and edits the attribute fields of one survey item, whose CurrentTableInfo is read from
 * getObject(). onCreateView inflates the layout and builds the AttributePresenter, and showData,
 * run when the view state is restored and each time the fragment is shown again, clears the title
 * and content containers and has the presenter lay out the fields. Two system settings can add
 * extras: "mattwithmedia" adds a photo field and "mAttFloatBtn" adds a floating button.
 * Asynchronous results come back through doAsyncTask: sequence ids update the shared
 * CurrentTableInfo, media queries go to the PictureUtil, and upload results show a toast. The view
 * stack held when onCreateView runs is the one handed to the presenter.
 */
package com.jalnorex.zpubattributes.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jalnorex.zcommon.cfg.SysCfg;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubattributes.R;
import com.jalnorex.zpubattributes.constant.AttFldConstant;
import com.jalnorex.zpubattributes.inter.IAttributeView;
import com.jalnorex.zpubattributes.inter.IView;
import com.jalnorex.zpubattributes.model.AttFloatBtn;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubattributes.model.ImageInfo;
import com.jalnorex.zpubattributes.presenter.AttributePresenter;
import com.jalnorex.zpubattributes.utils.CodeRuleUtil;
import com.jalnorex.zpubattributes.utils.PictureUtil;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.business.Media;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.util.ViewUtil;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * 属性
 */
public class AttributeFragment extends BaseFragment implements IView, OnBackClickListener, View.OnClickListener {
    private View m_ContentView;
    private ViewGroup m_TitleView;
    private ScrollView m_ScrollView;

    private ImageView m_btnCommit;
    private ImageView m_btnCancel;
    private ImageView m_btnInputType;

    private List<Media> m_listMedias;


    private ApplicationBase m_Application;
    private DataSourceEngine m_DataSourceEngine;
    private ViewGroup m_ViewGroupContent;

    /**
     * 单例
     */
    public static AttributeFragment getInstance() {
        // The instance is created lazily and is not tied to any view until onCreateView replaces
        // m_Instance with the fragment that actually inflated.
        if (m_Instance == null) {
            m_Instance = new AttributeFragment();
        }
        return m_Instance;
    }

    /**
     * Shared by getInstance and onCreateView, so it always points at whichever fragment created
     * its view most recently.
     */
    private static AttributeFragment m_Instance;

    private CodeRuleUtil m_CodeRuleUtil;
    private AttributeItemInfo m_Surveyitem;
    private CurrentTableInfo m_CurrentTableInfo;
    private IAttributeView m_AttributeView;
    private AttFloatBtn m_attFloatBtn;
    private DocUpDown m_docUpDown;
    private IViewStack m_ViewStack;

    /**
     * Optional title view from setTitleViewLayout. When it is set, showData reuses it instead of
     * building the default title from the item name.
     */
    private View m_TitleViewLay;


    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // post defers the scroll until after layout, so fullScroll sees the measured content and
        // the restored form opens at its top.
        m_ScrollView.post(new Runnable() {
            @Override
            public void run() {
                m_ScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        showData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Overwrites the singleton so that getInstance callers reach this live, inflated fragment.
        m_Instance = this;
        m_ContentView = inflater.inflate(R.layout.fragment_attribute, container, false);

        m_TitleView = (ViewGroup) m_ContentView.findViewById(R.id.att_detail_title);
        m_ScrollView = (ScrollView) m_ContentView.findViewById(R.id.att_detail_scroll);
        m_ViewGroupContent = (ViewGroup) m_ContentView.findViewById(R.id.att_detail_content);

        m_btnCommit = (ImageView) m_ContentView.findViewById(R.id.att_commit_btn);
        m_btnCommit.setOnClickListener(this);
        m_btnCancel = (ImageView) m_ContentView.findViewById(R.id.att_cancel_btn);
        m_btnCancel.setOnClickListener(this);
        m_btnInputType = (ImageView) m_ContentView.findViewById(R.id.btn_inputmode);
        m_btnInputType.setOnClickListener(this);

        // The host application must extend ApplicationBase. The cast fails otherwise, and the
        // DataSourceEngine and CodeRuleUtil are built from it.
        m_Application = (ApplicationBase) getActivity().getApplication();
        m_DataSourceEngine = new DataSourceEngine(m_Application, true);

        m_CodeRuleUtil = new CodeRuleUtil(m_Application);
        m_AttributeView = new AttributePresenter(getActivity(), getFragmentManager(), this, m_ViewStack);
        // initData also runs at the start of each showData call, so presenter state is reset on
        // every refresh.
        m_AttributeView.initData();


        m_ScrollView.post(new Runnable() {
            @Override
            public void run() {
                m_ScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        return m_ContentView;
    }

    @Override
    protected void initView() {
        // Creates the DocUpDown with this fragment as callback. queryMediaInternet calls this
        // lazily if it has not run yet.
        m_docUpDown = new DocUpDown(getActivity(), this, m_Application.getServiceCfg());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The object handed in may have changed while the fragment was hidden, so showing it again
        // rebuilds the whole form.
        if (!hidden) {
            showData();
        }
    }

    @Override
    public void checkCameraPermission(Fld fld) {
        try {
            // If either the camera or the storage permission is missing, both are requested with
            // request code 1. The camera is not opened on that path.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            } else {
                m_AttributeView.getPictureUtil().openCamera(fld);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void callback() {
        try {
            // Sets the static marker before clearing the presenter. The current table info is
            // passed back through BaseFragment.getInstance().setObject before the fragment is
            // popped, so the previous screen can read it.
            AttFldConstant.from = "Back_Click_Activity";
            m_AttributeView.setNull();
            BaseFragment.getInstance().setObject(m_CurrentTableInfo);
            m_ViewStack.removeFrgament();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void startActivityForResultAtt(Intent data, int requestCode) {
        startActivityForResult(data, requestCode);
    }


    public void showData() {

        // getObject holds an ImageInfo when returning from hand drawing. Only that image's layout
        // is refreshed, and the existing field views are kept.
        if (isHandDrawReturn()) {
            return;
        }

        try {
            // Both containers are emptied first so repeated calls do not stack duplicate views.
            m_TitleView.removeAllViews();
            m_ViewGroupContent.removeAllViews();

            m_CurrentTableInfo = (CurrentTableInfo) getObject();
            m_Surveyitem = m_CurrentTableInfo.getSurveyitem();
            // Copies the table's id onto the same survey item object that is used below as the key
            // into getAttValueInfoMap.
            m_Surveyitem.setId(m_CurrentTableInfo.getId());

            m_AttributeView.initData();

            //展示标题
            if (m_TitleViewLay != null) {
                // A reused title view may still be attached to an earlier parent. addView throws
                // IllegalStateException for a child that already has a parent, so it is detached
                // first.
                if (m_TitleViewLay.getParent() != null) {
                    ((ViewGroup) m_TitleViewLay.getParent()).removeView(m_TitleViewLay);
                }
                m_TitleView.addView(m_TitleViewLay, 0);
            } else {
                setTitle(m_TitleView, m_Surveyitem.getNamec(), this);
            }

            if (m_CurrentTableInfo.getAutoCode()) {
                // The sequence request is asynchronous. Its id and code arrive later in
                // praseGetSequence, after the layout below has been built.
                getAddId();
            }

            if (m_CurrentTableInfo.getAttValueInfoMap() != null) {

                AttValueInfo attValueInfo = m_CurrentTableInfo.getAttValueInfoMap().get(m_CurrentTableInfo.getSurveyitem());

                // State 0 hides the commit, cancel and input-mode buttons. States 1, 2 and 3 show
                // them. Any other value leaves their visibility as it was.
                if (attValueInfo.getState() == 0) {
                    hideBtn();
                } else if (attValueInfo.getState() == 1
                        || attValueInfo.getState() == 2
                        || attValueInfo.getState() == 3) {
                    showBtn();
                }

                // With child info present, the presenter lays out the record together with its
                // children. The method then returns early, so the floating-button setup below is
                // skipped.
                if (m_CurrentTableInfo.getMapChildInfo() != null && m_CurrentTableInfo.getMapChildInfo().size() > 0) {
                    m_AttributeView.loadFldLayout(m_ViewGroupContent, m_CurrentTableInfo.getTabname(), attValueInfo.getFldColumList()
                            , attValueInfo.getFldValueColumFldVal(), attValueInfo.getMediaList(), m_CurrentTableInfo.getMapChildInfo());
                    return;
                } else {
                    if (attValueInfo.getListItems().size() == 0) {
                        // A single record with no media yet loads its media from the local
                        // database, unless the presenter's query source is "Query_From_Internet".
                        if (ValueUtil.isListEmpty(attValueInfo.getMediaList()) && !m_AttributeView.getQueryFrom().equals("Query_From_Internet")) {
                            queryMediaLocal(m_Surveyitem, attValueInfo, m_CurrentTableInfo);
                        }

                        addMediaOnAtt(attValueInfo, m_CurrentTableInfo.isShowMedia());

                        m_AttributeView.loadFldLayout(m_ViewGroupContent, m_CurrentTableInfo.getTabname(), attValueInfo.getFldColumList()
                                , attValueInfo.getFldValueColumFldVal(), attValueInfo.getMediaList(), attValueInfo.getMap());
                    } else {
                        // Each list item gets its own field layout, appended in order to the same
                        // content container.
                        for (int i = 0; i < attValueInfo.getListItems().size(); i++) {
                            m_AttributeView.loadFldLayout(m_ViewGroupContent, m_CurrentTableInfo.getTabname(), attValueInfo.getFldColumList()
                                    , attValueInfo.getFldValueColumFldVal(), attValueInfo.getMediaList(), attValueInfo.getListItems().get(i));
                        }
                    }
                }

                // The boolean result is not used here. The call only shows or hides the floating
                // button.
                addButtonOrNot(m_Surveyitem.getMajor(), m_Surveyitem.getMinor());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Returns true for any ImageInfo object, which stops showData. An exception is printed and
     * yields false, so the normal data path runs.
     */
    private boolean isHandDrawReturn() {
        try {
            if (getObject() instanceof ImageInfo) {
                ImageInfo imageInfo = (ImageInfo) getObject();
                if (imageInfo != null) {
                    m_AttributeView.getPictureUtil().showImageLayout(imageInfo.getFld(), imageInfo);
                }
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void hideBtn() {
        if (m_btnInputType != null) {
            m_btnInputType.setVisibility(View.GONE);
        }
        if (m_btnCommit != null) {
            m_btnCommit.setVisibility(View.GONE);
        }
        if (m_btnCancel != null) {
            m_btnCancel.setVisibility(View.GONE);
        }
    }

    private void showBtn() {
        if (m_btnInputType != null) {
            m_btnInputType.setVisibility(View.VISIBLE);
        }
        if (m_btnCommit != null) {
            m_btnCommit.setVisibility(View.VISIBLE);
        }
        if (m_btnCancel != null) {
            m_btnCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The "mattwithmedia" setting starts with a mode character followed by JSON holding an
     * "exception" array of {major, minor}. In mode "1" the photo field is added for every item
     * except those listed, and for all items when nothing follows the "1". In mode "0" it is added
     * only for listed items. For example, "0{"exception":[{"major":3,"minor":5}]}" adds it only
     * for item 3/5.
     */
    private void addMediaOnAtt(AttValueInfo att, boolean isShowMixMedia) {
        try {
            SysCfg sysCfg = m_Application.getSysCfg();
            // With no system config, no photo field is added and no network media query starts.
            if (sysCfg == null) return;

            String mattwithmedia = sysCfg.getValue("mattwithmedia");

            if (!ValueUtil.isEmpty(mattwithmedia) && mattwithmedia.length() > 0 || isShowMixMedia) {
                String type = mattwithmedia.substring(0, 1);
                if (type.equals("1")) {  //例外配置表示不展示多媒体字段类
                    if (mattwithmedia.length() > 1) {
                        JSONObject json = FastJsonUtil.toJSONObject(mattwithmedia.substring(1));
                        JSONArray array = json.getJSONArray("exception");

                        for (int i = 0; i < array.size(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            if (item == null) continue;
                            int major = item.getIntValue("major");
                            int minor = item.getIntValue("minor");
                            if (m_Surveyitem.getMajor() == major && m_Surveyitem.getMinor() == minor) {
                                return;
                            }
                        }
                    }

                    addMediaFld(att);
                } else if (type.equals("0") && mattwithmedia.length() > 1) {//如果是0，说明是执行配置
                    JSONObject json = FastJsonUtil.toJSONObject(mattwithmedia.substring(1));
                    JSONArray array = json.getJSONArray("exception");

                    for (int i = 0; i < array.size(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        if (item == null) continue;
                        int major = item.getIntValue("major");
                        int minor = item.getIntValue("minor");
                        if (m_Surveyitem.getMajor() == major && m_Surveyitem.getMinor() == minor) {
                            addMediaFld(att);
                            return;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Adds a synthetic "zp" photo field only when no field already has display type 61. It copies
     * the table name and isNum from the first field, so the list must not be empty. The network
     * media query runs either way.
     */
    private void addMediaFld(AttValueInfo att) {
        List<Fld> flds = att.getFldColumList();

        // 61 为多媒体字段的显示类型
        boolean needAdd = true;
        for (Fld item : flds) {
            if (item.getDispType() == 61) {
                needAdd = false;
                break;
            }
        }

        if (needAdd) {
            Fld fld = flds.get(0);
            Fld fldNew = new Fld();

            fldNew.setTabName(fld.getTabName());
            fldNew.setColName("zp");
            fldNew.setNamee("zp");
            fldNew.setNamec("照片");
            fldNew.setIsNum(fld.getIsNum());
            fldNew.setDispOrder(AttFldConstant.FLD_DISPORDER_DEF_PHOTO);
            fldNew.setDispType(61);
            fldNew.setNewEdit(1);
            fldNew.setEditable(1);
            fldNew.setNullable(1);
            // This changes the AttValueInfo's own field list. A later showData finds the type-61
            // field and does not add a second one.
            flds.add(fldNew);
        }

        queryMediaInternet();
    }


    /**
     * 是否需要添加按钮
     */
    private boolean addButtonOrNot(int major, int minor) {

        boolean isContain = false;
        try {
            m_DataSourceEngine.getFldManagerConstant();

            String mATT_FLOAT_BTN = m_Application.getSysCfg().getValue("mAttFloatBtn");
            if (ValueUtil.isEmpty(mATT_FLOAT_BTN)) {
                return false;
            } else {
                Map<String, JSONArray> map = FastJsonUtil.stringToCollect(mATT_FLOAT_BTN);
                Set<Map.Entry<String, JSONArray>> set = map.entrySet();
                for (Map.Entry<String, JSONArray> entry : set) {
                    String key = entry.getKey();
                    String[] keys = key.split("_");
                    JSONArray array = entry.getValue();
                    int majorBtn = Integer.valueOf(keys[0]);
                    int minorBtn = Integer.valueOf(keys[1]);
                    m_attFloatBtn = FastJsonUtil.toList(array.toString(), AttFloatBtn.class).get(0);

                    if (major == majorBtn && minor == minorBtn) {
                        isContain = true;
                    }
                }
            }
            if (isContain) {
                addDefineBtn();
            } else {
                // Hidden explicitly so the button does not stay visible from a previously shown
                // item.
                ImageView btn_float_btn = (ImageView) m_ContentView.findViewById(R.id.att_float_btn);
                btn_float_btn.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return isContain;
    }

    /**
     * 添加自定义按钮
     */
    private void addDefineBtn() {
        try {
            ImageView btn_float_btn = (ImageView) m_ContentView.findViewById(R.id.att_float_btn);
            btn_float_btn.setVisibility(View.VISIBLE);
            int imgId = ViewUtil.queryResourceID(getActivity(), m_attFloatBtn.getRes(), "mipmap");
            btn_float_btn.setBackgroundResource(imgId);
            btn_float_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageEvent messageEvent = new MessageEvent(m_attFloatBtn.getEventKey());
                    messageEvent.put("list", m_CurrentTableInfo);
                    EventBus.getDefault().post(messageEvent);//记录属性列表传出去
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 本地查询多媒体文件数据
     *
     * @param majorMinor 设备的major与minor
     * @param att        小类对应的所有数据
     */
    private void queryMediaLocal(final AttributeItemInfo majorMinor, AttValueInfo att, CurrentTableInfo parent) {

        try {
            Map<String, Object> searchKey = new HashMap<String, Object>();
            searchKey.put("glid", parent.getId());
            searchKey.put("glmajor", majorMinor.getMajor());
            searchKey.put("glminor", majorMinor.getMinor());

            List<Media> list = GreenDaoMethod.getInstance().queryForFieldValues(Media.class, searchKey);
            att.setMediaList(list);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            PictureUtil picUtil = m_AttributeView.getPictureUtil();
            if (resultCode == Activity.RESULT_OK && picUtil != null) {
                // The picture util gets a fresh Fld whose column name is "photo", and the result
                // is handled only when RESULT_OK is returned.
                if (requestCode == 2 || requestCode == 1) {//调用系统相机，或者相册
                    Fld fld = new Fld();
                    fld.setColName("photo");
                    picUtil.dealPhoto(requestCode, data, fld);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Commit hands the DocUpDown to the presenter for any uploads. Cancel pops the fragment
        // without passing the table info back, unlike callback.
        if (viewId == R.id.att_commit_btn) {
            m_AttributeView.commitData(m_CurrentTableInfo, m_docUpDown);
        } else if (viewId == R.id.att_cancel_btn) {
            m_ViewStack.removeFrgament();
        } else if (viewId == R.id.btn_inputmode) {
            m_AttributeView.showInputMode(m_ContentView);
        }
    }

    /**
     * The field passed to ParseQueryMediaResult when a Doc_Query result arrives.
     */
    private Fld m_MeidaFld;

    /**
     * 从网络查询多媒体数据
     */
    private void queryMediaInternet() {
        try {
            if (m_docUpDown == null) {
                initView();
            }
            m_docUpDown.queryMedia(m_CurrentTableInfo.getSurveyitem().getMajor(), m_CurrentTableInfo.getSurveyitem().getMinor(), m_CurrentTableInfo.getId(), null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 获取添加时自增的id
     */
    private void getAddId() {
        try {
            m_DataSourceEngine.getDbOrNetDataSourcePubConstant().getSequence(CxServiceNoDef.GetSequence
                    , m_CurrentTableInfo.getSurveyitem().getMajor(), m_CurrentTableInfo.getSurveyitem().getMinor(), this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String sendId, Object obj, String msg) {

        switch (sendId) {
            case CxServiceNoDef.Doc_Query://查询多媒体数据
                m_AttributeView.getPictureUtil().ParseQueryMediaResult(m_MeidaFld, obj.toString());
                break;
            case CxServiceNoDef.GetSequence://获取当前id与code
                praseGetSequence(obj.toString());
                break;
            case CxServiceNoDef.Doc_UpLoad://多媒体文件上传
                dealUploadMedia(obj.toString());
                break;
        }

    }

    /**
     * 解析自增的id与code
     */
    private void praseGetSequence(String json) {

        if (json == null) return;

        try {
            JSONArray jsonArray = JSONArray.parseArray(json);
            String id = "";
            if (jsonArray.size() > 0) {
                id = jsonArray.getJSONObject(0).getString("id");
            }

            if (id != null && id.length() > 0) {

                long intId = Long.parseLong(id);
                String code = m_CodeRuleUtil.createCode(m_CurrentTableInfo.getSurveyitem().getMajor(), m_CurrentTableInfo.getSurveyitem().getMinor(), id);

                m_CurrentTableInfo.setId(intId);
                int major = m_CurrentTableInfo.getSurveyitem().getMajor();

                // The point test runs first, so a major that qualifies as both point and line is
                // handled as a point.
                if (isPntOrExPnt(major)) {
                    m_CurrentTableInfo.getPnt().setId(intId);
                    m_CurrentTableInfo.getPnt().setNote(code);
                } else if (isLinOrExLin(major)) {
                    // The line's setId takes an int, so the long id is narrowed here.
                    m_CurrentTableInfo.getLin().setId((int) intId);
                    m_CurrentTableInfo.getLin().setNote(code);
                }

                AttValueInfo att = m_CurrentTableInfo.getAttValueInfoMap().get(m_CurrentTableInfo.getSurveyitem());

                Map map = att.getMap();
                map.put("id", intId);
                map.put("note", code);

                m_AttributeView.setCode(code);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * True for the standard point major, or when the "expnt" text in ExPntLin contains the major's
     * digits. The test is a substring match, so major 2 matches text such as "12,30".
     */
    private boolean isPntOrExPnt(int major) {
        try {
            if (major == Integer.parseInt(CxPubDef.MAJOR_PNT)) {
                return true;
            }

            if (m_CurrentTableInfo.getExPntLin() != null) {
                String expnt = m_CurrentTableInfo.getExPntLin().get("expnt");
                if (expnt != null) {
                    return expnt.contains(major + "");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Same test as isPntOrExPnt, against the standard line major and the "exlin" text.
     */
    private boolean isLinOrExLin(int major) {
        try {
            if (major == Integer.parseInt(CxPubDef.MAJOR_LINE)) {
                return true;
            }

            if (m_CurrentTableInfo.getExPntLin() != null) {
                String exLin = m_CurrentTableInfo.getExPntLin().get("exlin");
                if (exLin != null) {
                    return exLin.contains(major + "");
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * 处理批量上传多媒体文件
     */
    private void dealUploadMedia(String result) {
        Context context = getActivity();
        String info = "";
        // MediaDealTask hands back the batch's ret code: "0" when every file was stored.
        if (result.equals("0")) {
            info = "多媒体文件上传成功！";
        } else {
            info = "多媒体文件上传失败！";
        }

        // getActivity is null once the fragment is detached. In that case the result is dropped
        // without a toast.
        if (context != null) {
            Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Get AttributeView
     */
    public IAttributeView getAttributeView() {
        return m_AttributeView;
    }

    /**
     * ViewStack
     */
    public void setIViewStack(IViewStack viewStack) {
        m_ViewStack = viewStack;
    }

    /**
     * Set TitleViewLayout
     */
    public void setTitleViewLayout(View view) {
        m_TitleViewLay = view;
    }

    @Override
    public View getContentView() {
        return m_ContentView;
    }

    /**
     * Holds the table info from the latest showData, including any id and code applied by
     * praseGetSequence.
     */
    public CurrentTableInfo getCurrentTableInfo() {
        return m_CurrentTableInfo;
    }

}
