/*
 * Shows one existing event record, taken from getObject() as a PatEvent, in an edit form. Its text
 * fields and read-only spinners are filled from the record and from field value lists read through
 * a DataSourceEngine, and it loads the event's photos and videos. initView creates the engine, the
 * presenter, the upload helper and both media lists, then asks the presenter for the media.
 * Service results come back through doAsyncTask and showOtherSucceedData, keyed by service id, and
 * are passed to presenter handlers that fill the two lists behind the grids. The reporter can add
 * or delete media and submit changes; after a successful update, onUpdateSuccess returns to
 * AccidentManageFragment.
 */
package com.jalnorex.zpubuievent.accident.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.LayoutUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.util.ArrayUtil;
import com.jalnorex.zpubdb.bean.sys.Fld;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubdb.method.MediaMethod;
import com.jalnorex.zpubuibas.adapter.ListViewBaseAdapter;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.util.AdapterViewUtil;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuibas.util.WindowsUtil;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuibas.viewmanager.IViewStack;
import com.jalnorex.zpubuicontainer.photobrowse.adapter.PhotoPictureSelectAdapter;
import com.jalnorex.zpubuicontainer.photobrowse.fragment.PhotoBrowseFragment;
import com.jalnorex.zpubuicontainer.videoplay.fragment.VideoPlayFragment;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.adapter.VideoPlayAdapter;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;
import com.jalnorex.zpubuievent.accident.presenter.QueryAccidentConstant;
import com.jalnorex.zpubuievent.accident.presenter.QueryAccidentPresenter;
import com.jalnorex.zpubuievent.accident.util.AccidentUtil;
import com.jalnorex.zpubuievent.accident.util.SpinnerViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zpubbas.constanst.IntentRequestCodeConstant;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuievent.accident.def.EventServiceNo;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

/**
 * Description：事件查询界面
 */

public class QueryAccidentFragment extends FunctionFragment implements QueryAccidentConstant.IViewDelegate {
    /**
     * One shared instance. getInstance reuses it until callback clears it.
     */
    protected static BaseFragment m_Instance = null;

    /**
     * Created in initView. It is the source of every field value and display list the spinners
     * use.
     */
    private DataSourceEngine m_dataSourceEngine;
    /**
     * The presenter built in initView with this fragment as its view delegate. Queries, uploads,
     * deletes and updates all go through it.
     */
    private QueryAccidentConstant.ServiceDelegate m_queryAccidentConstant;
    /**
     * Set from outside. onUpdateSuccess navigates only when a stack has been given.
     */
    private IViewStack m_ViewStack;

    private GridView m_gridView;        // 上报多媒体文件区域
    private GridView m_videoGridView;
    private DocUpDown m_docUpDown;      // 用于上传的类
    /**
     * Photo entries shown in m_gridView. The first adapter setup appends one null entry, and the
     * grid treats it as the add tile: an empty item opens the camera dialog.
     */
    private List<String> m_listMedia;   // 用于显示的数据
    /**
     * Each video entry is a comma-separated string. The first part is played as the URL, and the
     * second part is passed to deleteMedia.
     */
    private List<String> m_VideoMedia;

    /**
     * Holds the path of the last picked or recorded video, which is uploaded straight away in
     * onActivityResult.
     */
    private String mVideoURL;           // 返回的视频路径

    private ViewGroup m_vgEventType2; // 事件类型2区域
    private Spinner m_spEventType2;   // 事件类型2下拉框
    /**
     * Set from the stored etype in setTypeSpinnerData. The listener ignores a selection at this
     * same position, so the restored selection does not reset the subtype spinner.
     */
    private int m_LastTypePosition;
    private AccidentUtil m_utils = AccidentUtil.getInstance();
    /**
     * Replaced in setTypeSpinnerData with the etype Fldvalue rows. It maps between display text,
     * database value and spinner position for the main type.
     */
    private List<Fldvalue> m_listEType;// 从本地数据库获取

    // 事件状态、上报级别字段
    private Spinner m_spEventStat;      // 事件状态
    private Spinner m_spEventShjb;      // 上报级别
    /**
     * Category spinner. setSjlbSpinnerData hides its grandparent row when there are no values, and
     * needSjlb reads that row's visibility.
     */
    private Spinner m_spSjlb;

    /**
     * Builds the instance on the first call, or on the first call after callback has cleared it.
     */
    public static BaseFragment getInstance() {
        if (m_Instance == null) {
            m_Instance = new QueryAccidentFragment();
        }
        return m_Instance;
    }

    @Override
    public void callback() {
        super.callback();
        // Clears the shared instance so the next getInstance returns a new fragment rather than
        // this one.
        m_Instance = null;
    }

    public void setViewStack(IViewStack stack) {
        m_ViewStack = stack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.accident_fragment_query;
    }

    @Override
    protected void initView() {
        // The engine, presenter, DocUpDown and both lists are created before queryMedia runs, so
        // media results have lists to fill. Any exception is printed, and the remaining setup,
        // including the repair-task button, is skipped.
        try {
            // 设置标题栏
            ViewGroup vg = (ViewGroup) m_ContentView.findViewById(R.id.content);
            setTitle(vg, "事件编辑", this);
            m_gridView = (GridView) findView(R.id.picGridView);
            m_videoGridView = (GridView) findView(R.id.videoGridView);
            m_vgEventType2 = (ViewGroup) findView(R.id.vg_etype2);
            m_spEventType2 = (Spinner) findView(R.id.sp_etype2);

            // 事件状态
            m_spEventStat = (Spinner) findView(R.id.sp_sjzt);
            m_spEventShjb = (Spinner) findView(R.id.sp_shjb);
            m_spSjlb = (Spinner) findView(R.id.sp_sjlb);

            m_listEType = new ArrayList<>();// 下拉框数组 来存放本地数据库中取得数据
            ApplicationBase applicationBase = (ApplicationBase) getActivity().getApplication();// 获取全局ApplicationBase
            m_dataSourceEngine = new DataSourceEngine((ApplicationBase) getActivity().getApplication(), true);
            // The presenter gets the Activity and this fragment. Its results reach this class
            // through the delegate methods below.
            m_queryAccidentConstant = new QueryAccidentPresenter(getActivity(), this);

            // 初始化媒体上传工具类
            m_docUpDown = new DocUpDown(getActivity(), this, applicationBase.getServiceCfg());
            // 创建用于显示的媒体数组和视频数组
            m_listMedia = new ArrayList<>();
            m_VideoMedia = new ArrayList<>();
            // 查询事件的媒体文件
            m_queryAccidentConstant.queryMedia((PatEvent) getObject(), m_docUpDown, this);

            // The right toolbar button exists only when PatEventDef.IsRelateRepairTask is true.
            if (PatEventDef.IsRelateRepairTask) {
                addRightBtn();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a 24dp square right toolbar button; 0 is View.VISIBLE. Tapping it opens
     * AccidentGlWXFragment on the same event object.
     */
    private void addRightBtn() {
        setTitleRightBtnBg(R.mipmap.btn_service_normal);
        setTitleRightBtnVisible(0);
        ImageView rightbtn = (ImageView) m_ContentView.findViewById(R.id.toolbar_rightbtn);

        ViewGroup.LayoutParams layoutParams = rightbtn.getLayoutParams();
        // dpToPi converts the 24dp size to pixels for this device. The width and height are set on
        // the button's existing layout params object.
        layoutParams.width = LayoutUtil.dpToPi(getActivity(), 24);
        layoutParams.height = LayoutUtil.dpToPi(getActivity(), 24);

        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes getObject() so the next screen works on the same PatEvent.
                FragmentStack.getInstance().showFragment(R.id.container_main,
                        getFragmentManager(), AccidentGlWXFragment.getInstance(), getObject());
            }
        });
    }

    @Override
    protected void initData() {
        // The text fields come straight from the PatEvent. et_fkyj is written twice: first with
        // getFkyj, then with the audit opinion, or the placeholder text when that is empty. The
        // spinners are filled next, in the order status, level, category, main type, subtype. An
        // exception at any step skips everything after it, including the first grid refresh that
        // adds the placeholders.
        try {
            // 获取PatEvent对象
            PatEvent patEvent = (PatEvent) getObject();
            ((EditText) findView(R.id.et_sjbt)).setText(patEvent.getNo());
            // 禁用事件编号文本框
            ((EditText) findView(R.id.et_sjbt)).setEnabled(false);
            ((EditText) findView(R.id.et_name)).setText(patEvent.getCjr());
            ((EditText) findView(R.id.et_department)).setText(patEvent.getDepartment());
            ((EditText) findView(R.id.et_address)).setText(patEvent.getAddress());
            ((EditText) findView(R.id.et_sj)).setText(patEvent.getCjrq());
            ((EditText) findView(R.id.et_sjxq)).setText(patEvent.getEcontent());
            ((EditText) findView(R.id.et_fkyj)).setText(patEvent.getFkyj());
            ((EditText) findView(R.id.et_sjdx)).setText(patEvent.getSjdx());

            ((EditText) findView(R.id.et_fkyj)).setText(ValueUtil.isEmpty(patEvent.getShyj()) ? "暂无反馈意见。" : patEvent.getShyj());
            ((EditText) findView(R.id.et_sjdx)).setEnabled(false);
            // 设置事件状态下拉框
            setSjztSpinnerData(patEvent);
            // 设置事件级别
            setShjbSpinnerData(patEvent);
            // 事件类别
            setSjlbSpinnerData(patEvent);
            // 初始化主类别
            setTypeSpinnerData(patEvent);
            // 初始化子类别
            setSubtypeSpinnerData(patEvent);

            // 显示图片和视频
            notifyDataSetChangedGridView();
            // Each first call creates the grid's adapter and appends the null add-tile entry.
            notifyDataSetChangedVideoGridView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        // Watches the main type spinner and rebuilds the subtype list when the user picks a
        // different main type. It uses the Fldvalue list stored as the spinner's tag by
        // setSubtypeSpinnerData.
        try {
            // 监听事件主类别
            ((Spinner) findView(R.id.sp_etype)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Skips repeat or restored selections. Example: moving from position 0 to
                        // 2 stores 2 and rebuilds the list; a later callback at 2 does nothing.
                        if (m_LastTypePosition != position) {
                            m_LastTypePosition = position;
                            // The subtype row is visible only when the event has a non-null
                            // etype2, so events without one never get a subtype list.
                            if (m_vgEventType2.getVisibility() == View.VISIBLE) {
                                // 获取事件主类别代码
                                int typeDbValue = getAccidentTypeDbValue();
                                // Looks up subtypes by the selected main type's database value and
                                // selects entry 0. Example: if the chosen entry's dbValue is "3",
                                // the strings for parent "3" are loaded.
                                List<String> strings = m_utils.getSubTypeString((List<Fldvalue>) parent.getTag(),
                                        String.valueOf(typeDbValue));
                                // 设置事件子类别下拉框
                                SpinnerViewUtil.setSpaceViewData(m_spEventType2, strings, 0);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Runs the subtype setup again after the listener is attached. This stores the etype2
            // list as the spinner's tag again and restores the saved subtype selection.
            setSubtypeSpinnerData((PatEvent) getObject());//初始化二级下拉框
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置事件状态上拉框数据的方法
     * <p>
     * 将数据库存放的事件状态值 转换给 上拉框
     *
     * @param patEvent
     * @throws Exception
     */
    protected void setSjztSpinnerData(PatEvent patEvent) throws Exception {
        // 获取接口，使用接口的方法实现获取字段显示值列表的方法来获得字段值列表
        List<String> spinnerList = m_dataSourceEngine.getFldValuesManagerConstant().queryDispcList(PatEventDef.TABLE_PATEVENT, "stat");
        // 设置对象禁用
        m_spEventStat.setEnabled(false);

        // The stored stat value is used directly as the spinner index. A value not below the
        // list size selects the first entry. A non-numeric value throws, and the catch in initData
        // then skips every later setup step.
        int position = Integer.parseInt(patEvent.getStat()) < spinnerList.size() ? Integer.parseInt(patEvent.getStat()) : 0;
        // 设置事件状态下拉框
        SpinnerViewUtil.setSpaceViewData(m_spEventStat, spinnerList, position);
    }

    /**
     * 设置上报级别上拉框数据的方法
     *
     * @param patEvent
     * @throws Exception
     */
    protected void setShjbSpinnerData(PatEvent patEvent) throws Exception {
        // 获取接口，使用接口的方法实现获取verifylev字段显示值列表的方法来获得字段值列表
        List<String> spinnerList = m_dataSourceEngine.getFldValuesManagerConstant().queryDispcList(PatEventDef.TABLE_PATEVENT, "verifylev");
        // 设置对象禁用
        m_spEventShjb.setEnabled(false);

        // Prepends a blank entry, so position 0 means no level and a stored level N selects the
        // Nth queried entry. Example: verifylev "2" gives position 2, the second real entry.
        spinnerList.add(0, "");
        // An empty level selects the blank entry. A non-numeric value throws out of this method.
        int position = ValueUtil.isEmpty(patEvent.getVerifylev()) ? 0 : Integer.valueOf(patEvent.getVerifylev());
        // 设置上报级别下拉框
        SpinnerViewUtil.setSpaceViewData(m_spEventShjb, spinnerList, position);
    }

    /**
     * 设置事件类别
     *
     * @param patEvent
     * @throws Exception
     */
    protected void setSjlbSpinnerData(PatEvent patEvent) throws Exception {
        // 获取接口，使用接口的方法实现获取sjlb字段显示值列表的方法来获得字段值列表
        List<String> spinnerList = m_dataSourceEngine.getFldValuesManagerConstant().queryDispcList(PatEventDef.TABLE_PATEVENT, "sjlb");
        // 判断列表是否为空的
        if (spinnerList.size() == 0) {
            // With no sjlb values, the whole row (the spinner's grandparent) is hidden, and
            // needSjlb then returns false.
            View viewSjlb = (View) m_spSjlb.getParent().getParent();
            viewSjlb.setVisibility(View.GONE);
            return;
        }
        // Stored categories are 1-based. Example: "1" selects index 0 and "3" selects index 2; an
        // empty value also selects index 0.
        int position = ValueUtil.isEmpty(patEvent.getSjlb()) ? 0 : Integer.parseInt(patEvent.getSjlb()) - 1;
        // 设置事件类别下拉框
        SpinnerViewUtil.setSpaceViewData(m_spSjlb, spinnerList, position);
    }

    /**
     * 设置事件主类别Spinner数据
     *
     * @param patEvent 事件记录
     */
    private void setTypeSpinnerData(PatEvent patEvent) throws Exception {
        // 获取事件主类别Fldvalue列表
        m_listEType = m_dataSourceEngine.getFldValuesManagerConstant().queryFldValueList(PatEventDef.TABLE_PATEVENT, "etype");
        // The field metadata supplies the label shown next to the main type spinner.
        Fld etypeFld = m_dataSourceEngine.getFldManagerConstant().queryFld(PatEventDef.TABLE_PATEVENT, "etype");
        // The layout's label text stays when the field has no namec.
        if (etypeFld.getNamec() != null && etypeFld.getNamec().length() > 0) {
            // 设置事件主类Spinner的TextView值
            ((TextView) findView(R.id.tv_etype)).setText(etypeFld.getNamec());
        }
        // 获取事件主类别显示列表
        List<String> dispc = m_dataSourceEngine.getFldValuesManagerConstant().queryDispcList(PatEventDef.TABLE_PATEVENT, "etype");

        // 设置事件主类别Spinner数据
        Spinner spEtype = (Spinner) findView(R.id.sp_etype);
        // The index found in m_listEType is applied to the separately queried dispc list, so both
        // queries must list etype values in the same order. An unknown code selects entry 0.
        m_LastTypePosition = getAccidentTypePosition(patEvent.getEtype());
        SpinnerViewUtil.setSpaceViewData(spEtype, dispc, m_LastTypePosition);
        // Selects the stored position explicitly after the data is set; true requests an animated
        // change.
        spEtype.setSelection(m_LastTypePosition, true);
    }

    /**
     * 设置事件子类别Spinner数据
     *
     * @param patEvent
     * @throws Exception
     */
    protected void setSubtypeSpinnerData(PatEvent patEvent) throws Exception {
        // 如果Etype2为空
        String code2 = patEvent.getEtype2();
        // Only a null etype2 hides the subtype region. An empty string goes on to the parsing
        // below.
        if (code2 == null) {
            // 隐藏事件类型2区域
            m_vgEventType2.setVisibility(View.GONE);
            return;
        }

        // 查询显示值列表
        List<Fldvalue> listEType2 = m_dataSourceEngine.getFldValuesManagerConstant().queryFldValueList(PatEventDef.TABLE_PATEVENT, "etype2");
        // 给主类别添加Tag
        findView(R.id.sp_etype).setTag(listEType2);
        // 计算事件类型2选中项

        int parentPageIndex = Integer.parseInt(patEvent.getEtype());
        // Example: etype2 "3-2" gives selection 2, which is spinner index 1 after the minus one
        // below. A code that does not split into exactly two parts gives selection 0, and so index
        // -1.
        int selection = code2.split("-").length == 2 ? Integer.valueOf(code2.split("-")[1]) : 0;

        // 获取事件子类别显示列表
        List<String> strings = m_utils.getSubTypeString(listEType2, String.valueOf(parentPageIndex));
        // 设置事件子类别Spinner数据
        SpinnerViewUtil.setSpaceViewData(m_spEventType2, strings, selection - 1);
    }

    @Override
    public void showOtherSucceedData(String serviceId, Object data) {
        // Only the compressFiles result is handled here. The compressed file path in the FilePath
        // key is appended to the photo list, and the grid refreshes. These local entries are what
        // createMedia receives after a successful update.
        try {
            // 处理压缩文件
            if (serviceId.equals("compressFiles")) {
                HashMap dataMap = (HashMap) data;
                String fileName = (String) dataMap.get("FilePath");
                m_listMedia.add(fileName);
                notifyDataSetChangedGridView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String serviceID, Object data, String strPara) {
        try {
            // Dispatches service results by id. Ids not listed are ignored.
            switch (serviceID) {
                // 处理更新事件的结果
                case CxServiceNoDef.UpdateAtt:

                    dealUpdatePatEvent(data);
                    break;
                // 处理查询媒体的结果
                case CxServiceNoDef.Doc_Query:
                    m_queryAccidentConstant.dealQueryMedia(data, m_listMedia, m_VideoMedia, m_gridView, m_videoGridView);
                    break;
                // 处理新建媒体的结果
                case CxServiceNoDef.Doc_UpLoad:
                    // When the result data is the string "0", strPara is forwarded to the
                    // presenter instead of the data.
                    m_queryAccidentConstant.dealCreateMedia("0".equals(data) ? strPara : data, m_docUpDown, (PatEvent) getObject(), this);
                    break;
                // 处理视频上传结果
                case EventServiceNo.UploadVideo:
                    m_queryAccidentConstant.dealCreateMedia2(data, (PatEvent) getObject(), m_docUpDown, this);
                    break;
                // After any delete, both grids are reloaded by querying the event's media again.
                case CxServiceNoDef.Delete:
                    // 重新查询媒体
                    m_queryAccidentConstant.queryMedia((PatEvent) getObject(), m_docUpDown, this);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新隐患请求后返回的处理方法
     *
     * @param data
     */
    private void dealUpdatePatEvent(Object data) {

        try {
            // After a successful update, the pending media in m_listMedia are handed to
            // createMedia. Success is reported here only when createMedia returns false.
            if (m_queryAccidentConstant.dealUpdatePatEvent(data)) {//如果请求更新隐患成功
                if (!m_queryAccidentConstant.createMedia((PatEvent) getObject(), m_docUpDown, m_listMedia)) {
                    m_queryAccidentConstant.updateAccidentSucess();
                }
            } else {
                // Reached when the presenter reports that the update failed.
                showToast("更新失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Routes clicks by view id. Clicks on any other view are ignored.
            if (id == R.id.fltbtn_submitac) {
                doClickFltSubmitac(v);
            } else if (id == R.id.grid_item) {
                doClickGridItemView(v);
            } else if (id == R.id.iv_delete) {
                doClickDeletePhotoView(v);
            } else if (id == R.id.grid_item_video) {
                doClickVideoGridItemView(v);
            } else if (id == R.id.iv_delete_video) {
                doClickDeleteVideoView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChangedGridView() {
        try {
            // The first call creates the adapter with the null add entry. Later calls only notify
            // it, so the placeholder is added once per adapter.
            BaseAdapter ba = (BaseAdapter) m_gridView.getAdapter();
            if (ba == null) {
                // 首次设置适配器时添加空项
                m_listMedia.add(null);
                PhotoPictureSelectAdapter adapter = new PhotoPictureSelectAdapter(getActivity(), m_listMedia);
                m_gridView.setAdapter(adapter);
            } else {
                ba.notifyDataSetChanged();
            }
            // Recomputes the grid's height from its items after every change.
            AdapterViewUtil.setGridViewHeight(m_gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChangedVideoGridView() {
        try {
            BaseAdapter ba = (BaseAdapter) m_videoGridView.getAdapter();
            // Same pattern as the photo grid: the placeholder is added only when the adapter is
            // first created.
            if (ba == null) {
                // 首次设置适配器时添加空项
                m_VideoMedia.add(null);
                VideoPlayAdapter adapter = new VideoPlayAdapter(getActivity(), m_VideoMedia);
                m_videoGridView.setAdapter(adapter);
            } else {
                ba.notifyDataSetChanged();
            }
            AdapterViewUtil.setGridViewHeight(m_videoGridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdateSuccess() {
        try {
            // Without a view stack, a successful update leaves this screen showing.
            if (m_ViewStack != null) {
                m_ViewStack.showFragment(AccidentManageFragment.getInstance(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击提交按钮的方法
     * 提交修改后的隐患信息到服务端
     *
     * @param v
     */
    private void doClickFltSubmitac(View v) {
        try {
            // 判断当前用户是否是当前上报人员，否则不能修改
            String cjr = ((PatEvent) getObject()).getCjr();
            // Only the reporter, whose name must equal the current user's name, may submit. A
            // record with no reporter blocks submission.
            if (cjr == null || !cjr.equals(DBUserMethod.getUser().getName())) {
                showToast("您不是当前隐患上报人，无法完成修改！");
                return;
            }

            // The event details field must not be empty before the confirmation dialog is shown.
            if (ValueUtil.isEmpty(((TextView) findView(R.id.et_sjxq)).getText().toString())) {
                showToast("事件详情不能为空");
                return;
            }
            DialogUtil.showDialog(this, "温馨提示", "请检查后确保信息无误，确定要提交？", R.mipmap.accident_manage_ic_about, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        // The update is sent only when the positive button is pressed. Dismissing
                        // the dialog sends nothing.
                        m_queryAccidentConstant.updatePatEvent((PatEvent) getObject(), QueryAccidentFragment.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击已上传或未上传图片的方法
     *
     * @param v
     */
    private void doClickGridItemView(View v) {
        try {
            // An empty item is the add tile. Otherwise the nulls are stripped from a copy of the
            // list, and the browser opens at position minus one. Example: with the placeholder
            // first, tapping grid position 3 opens index 2 of the null-free list.
            int position = m_gridView.getPositionForView(v);
            // 判断添加图片的ImageView的加号背景，如果数组为空则表明点击的是添加按钮
            if (ValueUtil.isEmpty((String) m_gridView.getAdapter().getItem(position))) {
                DialogUtil.showCameraDialog(getActivity());
            } else {
                // 将图片数组对象放入Map中保存
                Map<String, Object> map = new HashMap<>();
                // 用于移除已经显示的加号，否则会索引越界
                List<String> list = new ArrayList<>();
                list.addAll(m_listMedia);
                ArrayUtil.removeNullElements(list);
                map.put("list", list);
                map.put("position", position - 1);
                FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), PhotoBrowseFragment.getInstance(), map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击删除图片的方法
     *
     * @param v
     */
    private void doClickDeletePhotoView(View v) {
        try {
            // 判断当前用户是否是上报人，否则不能删除照片
            String cjr = ((PatEvent) getObject()).getCjr();
            // Only the reporter may delete photos, using the same name check as submission.
            if (cjr == null || !cjr.equals(DBUserMethod.getUser().getName())) {
                showToast("您不是当前隐患上报人，不能删除照片！");
                return;
            }
            int position = m_gridView.getPositionForView(v);
            String url = (String) m_gridView.getAdapter().getItem(position);
            // Entries containing "storage" are treated as local files and only removed from the
            // grid. Any other entry, including an empty one, is also sent to deleteMedia, whose
            // Delete result reloads the grids.
            if (!TextUtils.isEmpty(url) && url.contains("storage")) {
            } else {
                m_queryAccidentConstant.deleteMedia(url, this);
                // 删除服务器的
            }
            ((ListViewBaseAdapter) m_gridView.getAdapter()).removeItem(position);
            // 重新设置GridView高度
            AdapterViewUtil.setGridViewHeight(m_gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 点击已上传或未上传视频的方法
     *
     * @param v
     */
    private void doClickVideoGridItemView(View v) {
        try {
            // An empty entry is the add tile and opens the video dialog with 60. Otherwise the
            // first comma-separated part is passed to the player as its url.
            int position = m_videoGridView.getPositionForView(v);
            String string = (String) m_videoGridView.getAdapter().getItem(position);
            // 判断加号背景，如果为空则表明点击的是添加按钮
            if (ValueUtil.isEmpty(string)) {
                // 显示摄像模式对话框
                DialogUtil.showVideoDialog(getActivity(), 60);
            } else {
                // 用,分割字符串
                String[] strs = string.split(",");
                String videoUrl = strs[0];
                Map<String, Object> map = new HashMap<>();
                map.put("url", videoUrl);
                FragmentStack.getInstance().showFragment(R.id.container_main, getFragmentManager(), VideoPlayFragment.getInstance(), map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击删除视频的方法
     *
     * @param v
     */
    private void doClickDeleteVideoView(View v) {
        try {
            // Splits the entry before the dialog opens, so the second part is ready as the id for
            // deleteMedia. Nothing is removed locally; the Delete result reloads the grids.
            int position = m_videoGridView.getPositionForView(v);
            String string = (String) m_videoGridView.getAdapter().getItem(position);
            final String[] strs = string.split(",");
            DialogUtil.showDialog(getActivity(), "温馨提示", "是否确认删除视频？", R.mipmap.accident_manage_ic_about, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        m_queryAccidentConstant.deleteMedia(strs[1], QueryAccidentFragment.this);
                        // 删除服务器的
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // 返回图片后压缩
            if (requestCode == 1003 && resultCode == Activity.RESULT_OK && data != null) {
                String realPath = m_utils.isCompressImageNext(getActivity(), data);
                // 判断路径
                if (ValueUtil.isEmpty(realPath)) {
                    showToast("图片路径无效");
                } else {
                    // 压缩图片
                    m_queryAccidentConstant.compressFiles(realPath, "compress", "compress");
                }
            }
            // 图片路径保存在DecorView的Tag中
            else if (requestCode == WindowsUtil.REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
                // For camera results, the captured file path is read from the decor view's tag
                // instead of from the Intent.
                String picPath = (String) getActivity().getWindow().getDecorView().getTag();
                m_queryAccidentConstant.compressFiles(picPath, "compress", "compress");
            }
            // 返回的视频
            else if (requestCode == IntentRequestCodeConstant.ACTION_VIDEO && resultCode == Activity.RESULT_OK) {
                // The recorded video's path is resolved from the Intent. It is uploaded at once
                // under the UploadVideo id, and that case goes on to dealCreateMedia2.
                mVideoURL = m_utils.isCompressImageNext(getActivity(), data);
                if (ValueUtil.isEmpty(mVideoURL)) {
                    showToast("视频路径无效");
                } else {
                    showToast("正在上传视频,请不要取消");

                    // 源文件名
                    List<String> videoNames = new ArrayList<>();
                    // The upload is keyed by the event's major and minor type numbers and its id,
                    // with type argument "2".
                    videoNames.add(mVideoURL);

                    // 调用媒体接口上传
                    MediaMethod.uploadFile(EventServiceNo.UploadVideo, m_docUpDown, Integer.parseInt(PatEventDef.MAJOR_PAT61),
                            Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT), ((PatEvent) getObject()).getId().intValue(),
                            "2", videoNames);
                }
            }
            // 根据uri返回的视频
            else if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
                // 根据视频的uri地址获取路径
                mVideoURL = WindowsUtil.getPathFromUri(getActivity(), data.getData(), ".mp4");
                // Request code 103 resolves the returned URI to a file path, passing ".mp4", and
                // then follows the same upload path as a recorded video.
                if (ValueUtil.isEmpty(mVideoURL)) {
                    showToast("视频路径无效");
                } else {
                    showToast("正在上传视频,请不要取消");
                    // 源文件名
                    List<String> videoNames = new ArrayList<>();
                    videoNames.add(mVideoURL);
                    // 调用媒体接口上传
                    MediaMethod.uploadFile(EventServiceNo.UploadVideo, m_docUpDown, Integer.parseInt(PatEventDef.MAJOR_PAT61),
                            Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT), ((PatEvent) getObject()).getId().intValue(),
                            "2", videoNames);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean needSjlb() {
        try {
            // This returns false when the row view, the spinner's grandparent, is hidden and also
            // when any exception occurs.
            View viewSjlb = (View) m_spSjlb.getParent().getParent();
            if (viewSjlb.getVisibility() == View.VISIBLE) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public int getAccidentTypeDbValue() {// 迭代List 获取数据库里的编号
        try {
            String tag = ((Spinner) findView(R.id.sp_etype)).getSelectedItem().toString();
            for (int i = 0; i < m_listEType.size(); i++) {
                if (m_listEType.get(i).getDispc().equals(tag)) {
                    return Integer.parseInt(m_listEType.get(i).getDbValue());
                }
            }
            return ((Spinner) findView(R.id.sp_etype)).getSelectedItemPosition() + 1;//没有找到
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Reverse mapping from a stored etype code to its list index. A missing code, or any exception
     * during the scan, gives 0.
     */
    private int getAccidentTypePosition(String code) {
        try {
            for (int i = 0; i < m_listEType.size(); i++) {
                if (m_listEType.get(i).getDbValue().equals(code)) {
                    return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
