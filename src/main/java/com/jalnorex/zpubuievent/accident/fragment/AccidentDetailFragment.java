/*
 * Builds the screen for filing a new event report. It fills read-only fields from the logged-in
 * user, the current time and the GeoPoint passed in as the fragment's object, turns that point
 * into a street address in the address box, and loads every dropdown from field-value tables in
 * the local data source. Photos and videos are kept in two string lists whose first element is a
 * null placeholder, which the grids show as the add cell. Submitting asks for confirmation and
 * then requests a sequence from the presenter. Each server reply comes back through doAsyncTask,
 * which maps its answer code to a step, and the chain ends in createAccidentSucess when
 * createMedia returns false after the event is added.
 */
package com.jalnorex.zpubuievent.accident.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.ApplicationBase;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.ArrayUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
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
import com.jalnorex.zpubuievent.accident.bean.DeviceInfo;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;
import com.jalnorex.zpubuievent.accident.presenter.AccidentDetailConstant;
import com.jalnorex.zpubuievent.accident.presenter.AccidentDetailPresenter;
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
 * @brief 新建事件详情页面
 */
public class AccidentDetailFragment extends FunctionFragment implements AccidentDetailConstant.IViewDelegate {

    /**
     * Shared instance handed out by getInstance. callback resets it to null, so the next request
     * builds a new, empty form.
     */
    protected static BaseFragment m_Instance = null;
    /**
     * Display text of an event type to preselect. setTypeSpinnerData compares it with the etype
     * display list, and when it is empty the first entry stays selected.
     */
    public static String m_IssueType;

    /**
     * 事件工具类
     */
    protected AccidentUtil m_utils = AccidentUtil.getInstance();
    /**
     * Presenter created in setViewData. doAsyncTask, both confirm dialogs and onActivityResult
     * call into it, so they all depend on setViewData having run.
     */
    protected AccidentDetailConstant.ServiceDelegate m_queryAccidentConstant;
    /**
     * Photo grid, backed by m_listMedia through the PhotoPictureSelectAdapter installed on the
     * first notifyDataSetChangedGridView call.
     */
    private GridView m_gridView;
    /**
     * Video grid, backed by m_VideoMedia through the VideoPlayAdapter installed on the first
     * notifyDataSetChangedVideoGridView call.
     */
    private GridView m_videoGridView;
    /**
     * 事件二级类型
     */
    private Spinner m_spEventType2;
    /**
     * 事件状态
     */
    private Spinner m_spEventStat;
    /**
     * 事件审核级别
     */
    private Spinner m_spEventShjb;
    /**
     * 事件处理方式
     */
    private Spinner m_spEventClfs;
    /**
     * 事件二级类型区域
     */
    private ViewGroup m_vgEventType2;
    /**
     * 事件类型
     */
    private List<Fldvalue> m_listEType;

    /**
     * Supplies the table names, field definitions and field-value lists that drive the title row
     * and every dropdown on the form.
     */
    private DataSourceEngine m_dataSourceEngine;

    /**
     * Only tested for null in onCreateAccidentSuccess, to decide whether to pop the fragment
     * stack.
     */
    private IViewStack m_ViewStack;
    /**
     * Set through setTag. If it is not empty when callback runs, it is cleared and message 74005
     * is posted.
     */
    private Object m_oTag;

    /**
     * Upload and query helper. It is handed to the presenter for media creation and is also used
     * directly for video uploads and media queries.
     */
    private DocUpDown m_docUpDown;
    /**
     * Photo paths for the grid. Index 0 is the null add-cell placeholder, and compressed file
     * paths are appended after it.
     */
    private List<String> m_listMedia;
    /**
     * Video entries for the grid, with the null placeholder at index 0; dealQueryMedia writes the
     * queried entries here. Each real entry is comma-separated text: its first part is played and
     * its second part is passed to deleteMedia.
     */
    private List<String> m_VideoMedia;
    /**
     * Path of the last recorded or picked video. It is exposed through getVideoURL so the
     * presenter can upload it once a sequence arrives.
     */
    private String mVideoURL;
    private EditText et_;
    private EditText et_title;
    private EditText et_tel;
    private Spinner m_spSjlb;

    /**
     * @return AccidentDetailFragment
     * @Description: 获取对象
     */
    public static BaseFragment getInstance() {
        // Creates the instance lazily; it stays shared until callback clears it.
        if (m_Instance == null) {
            m_Instance = new AccidentDetailFragment();
        }
        return m_Instance;
    }

    @Override
    public void callback() {
        super.callback();
        // A tag set by the caller means 74005 must be announced. Clearing the tag first means a
        // repeated callback posts the message only once.
        if (!ValueUtil.isEmpty(m_oTag)) {
            setTag(null);
            EventBus.getDefault().post(new MessageEvent(74005));
        }
        // Drops the shared instance so getInstance returns a fresh form instead of this one with
        // its fields already filled.
        m_Instance = null;
    }

    /**
     * @param viewStack
     * @return void
     * @Description: 设置视图栈
     */
    public void setViewStack(IViewStack viewStack) {
        m_ViewStack = viewStack;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.accident_fragment_detail;
    }

    @Override
    protected void initView() {
        try {
            setTitle((ViewGroup) m_ContentView.findViewById(R.id.content),
                    "新建事件", this);

            m_gridView = (GridView) findView(R.id.picGridView);
            m_videoGridView = (GridView) findView(R.id.videoGridView);
            m_vgEventType2 = (ViewGroup) findView(R.id.vg_etype2);
            m_spEventType2 = (Spinner) findView(R.id.sp_etype2);
            m_spEventStat = (Spinner) findView(R.id.sp_sjzt);
            m_spEventShjb = (Spinner) findView(R.id.sp_shjb);
            m_spSjlb = (Spinner) findView(R.id.sp_sjlb);
            m_spEventClfs = (Spinner) findView(R.id.sp_clfs);

            // The lists are created before setViewData runs, because its grid refreshes add the
            // null placeholder into them.
            m_listEType = new ArrayList<Fldvalue>();
            m_dataSourceEngine = new DataSourceEngine((ApplicationBase) getActivity().getApplication());

            ApplicationBase app = (ApplicationBase) getActivity().getApplication();
            m_docUpDown = new DocUpDown(getActivity(), this,
                    app.getServiceCfg());
            m_listMedia = new ArrayList<>();
            m_VideoMedia = new ArrayList<>();
            // setViewData runs inside this try. A failure here leaves the form partly built, and
            // the exception is only printed.
            setViewData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showOtherSucceedData(String strAnswerCode, Object oDataValue) {
        try {
            // Only the compressFiles reply is handled. The map's FilePath entry is the compressed
            // image, which is appended after the placeholder and shown by refreshing the grid;
            // other answer codes are ignored.
            if (strAnswerCode.equals("compressFiles")) {
                HashMap<String, Object> map = (HashMap<String, Object>) oDataValue;
                String strFilePath = (String) map.get("FilePath");
                m_listMedia.add(strFilePath);
                notifyDataSetChangedGridView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return void
     * @Description: 数据处理, 用于从异步请求获取数据后在主线程中进行的操作
     */
    @Override
    public void doAsyncTask(String strAnswerCode, Object dataValue, String strShowMess) {
        // The value stays -1 for answer codes not listed below, so such replies fall through both
        // switches and do nothing.
        int iType = -1;
        try {
            // The first switch maps each service answer code to a step number and the second
            // switch dispatches on that number. For example, a GetSequence reply becomes step 0
            // and goes to dealQuerySequence, which continues the submit started in
            // doClickFltSubmitac.
            switch (strAnswerCode) {
                case CxServiceNoDef.Doc_UpLoad:
                    iType = 4;
                    break;
                case EventServiceNo.UploadVideo:
                    iType = 3;
                    break;
                case CxServiceNoDef.Doc_Query:
                    iType = 5;
                    break;
                case CxServiceNoDef.Delete:
                    iType = 6;
                    break;
                case CxServiceNoDef.GetSequence:
                    iType = 0;
                    break;
                case CxServiceNoDef.AddWithId:
                    iType = 2;
                    break;
                case EventServiceNo.GetSequence2:
                    iType = 1;
                    break;
            }
            switch (iType) {
                case 0:
                    m_queryAccidentConstant.dealQuerySequence(dataValue, this);
                    break;
                case 1:
                    // GetSequence2 is requested from onActivityResult when a video is chosen
                    // before any sequence exists. The reply is passed on with m_docUpDown so the
                    // presenter can upload that video.
                    m_queryAccidentConstant.dealQuerySequence2(dataValue, m_docUpDown, this);
                    break;
                case 2:
                    dealCreatePatEvent(dataValue);
                    break;
                case 3:
                    m_queryAccidentConstant.dealCreateMedia2(dataValue, m_docUpDown);
                    break;
                case 4:
                    // An upload reply of the string "0" is replaced by strShowMess before it is
                    // passed on.
                    m_queryAccidentConstant.dealCreateMedia("0".equals(dataValue) ? strShowMess : dataValue, m_docUpDown);
                    break;
                case 5:
                    // Query results are written into m_VideoMedia, the list behind the video grid.
                    m_queryAccidentConstant.dealQueryMedia(dataValue, m_VideoMedia);
                    break;
                case 6:
                    // A Delete reply triggers a new media query, so the video grid reloads without
                    // the removed entry.
                    createSucess();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in any step shows the raw reply and makes submit clickable again, because
            // the confirm dialog disabled it.
            showToast(dataValue.toString());
            findView(R.id.btn_submit).setClickable(true);
        }
    }

    /**
     * 初始化监听
     */
    @Override
    public void initListener() {
        ((Spinner) findView(R.id.sp_etype))
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {
                        try {
                            // setSubtypeSpinnerData hides this row when no etype2 values exist.
                            // The subtypes are refiltered only while the row is visible.
                            if (m_vgEventType2.getVisibility() == View.VISIBLE) {
                                // The full etype2 list was stored as the tag of sp_etype by
                                // setSubtypeSpinnerData. It is filtered by the newly selected
                                // type's code, and the first subtype is then selected.
                                int iType = getAccidentTypeDbValue();
                                List<String> listEType2 = m_utils
                                        .getSubTypeString((List<Fldvalue>) parent
                                                .getTag(), String.valueOf(iType));
                                SpinnerViewUtil
                                        .setSpaceViewData(m_spEventType2,
                                                listEType2, 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
    }

    private void dealCreatePatEvent(Object dataValue) {
        try {
            // The reply is parsed as a list of BaseModel, and only its first element is read.
            List<BaseModel> list = FastJsonUtil
                    .toList(dataValue.toString(), BaseModel.class);
            BaseModel baseModel = list.get(0);
            if (baseModel.isSucess()) {
                // The new event's id is passed to createMedia together with the photo paths. When
                // createMedia returns false, creation is finished here.
                boolean bResult = m_queryAccidentConstant.createMedia(baseModel.getId().intValue(),
                        m_docUpDown, m_listMedia);
                if (!bResult) {
                    createAccidentSucess();
                }
            } else {
                // On failure, submit is made clickable again and the server's message is appended
                // to the toast.
                findView(R.id.btn_submit).setClickable(true);
                showToast("创建失败" + baseModel.getMsg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            findView(R.id.btn_submit).setClickable(true);
            showToast("创建失败");
        }
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();
            // Clicks from the title bar, the grid cells and the delete icons all arrive here and
            // are routed by view id.
            if (id == R.id.btn_submit) {
                doClickFltSubmitac(v);
            } else if (id == R.id.grid_item) {
                doClickGridItemView(v);
            } else if (id == R.id.grid_item_video) {
                doClickVideoGridItemView(v);
            } else if (id == R.id.iv_delete) {
                doClickDeletePhotoView(v);
            } else if (id == R.id.iv_delete_video) {
                doClickDeleteVideoView(v);
            } else if (id == R.id.btn_clear) {
                doClickClear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description: 设置视图数据
     */
    protected void setViewData() {
        try {
            // The presenter is created before any control is filled, so every later callback finds
            // it.
            m_queryAccidentConstant = new AccidentDetailPresenter(getActivity(), this);
            // The caller must pass a GeoPoint as the fragment's object. Its X and Y fill et_place
            // as "X,Y", which is the text getEntityJson later splits.
            GeoPoint geoPoint = (GeoPoint) getObject();
            ((EditText) findView(R.id.et_name)).setText(DBUserMethod.getUser().getName());
            ((EditText) findView(R.id.et_name)).setEnabled(false);
            ((EditText) findView(R.id.et_department)).setText(DBUserMethod
                    .getUser().getOrgan());
            ((EditText) findView(R.id.et_department)).setEnabled(false);
            ((EditText) findView(R.id.et_sj)).setText(TimeUtil
                    .getNowYMDHMSTime());
            ((EditText) findView(R.id.et_sj)).setEnabled(false);
            ((EditText) findView(R.id.et_place)).setText(geoPoint.getX() + "," + geoPoint.getY
                    ());
            ((EditText) findView(R.id.et_place)).setEnabled(false);
            ((EditText) findView(R.id.et_sjxq)).setText("");
            ((EditText) findView(R.id.et_sjdx)).setText("");
            ((EditText) findView(R.id.et_sjdx)).setEnabled(false);

            // Order matters here: setTypeSpinnerData fills m_listEType and sp_etype before
            // setSubtypeSpinnerData reads the selected type code. Because these setters share one
            // try, an exception in one of them skips all the ones after it.
            setAccidentTitle();
            setAccidentAddress();
            setSjztSpinnerData();
            setShjbSpinnerData();
            setSjlbSpinnerData();
            setTypeSpinnerData();
            setSubtypeSpinnerData();
            setClfsSpinnerData();
            // The two grid refreshes install the adapters and put the null placeholder cell into
            // each media list.
            notifyDataSetChangedGridView();
            notifyDataSetChangedVideoGridView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAccidentTitle() {
        try {
            // Looks up the entity table for major PAT61 and minor 1. The title row is shown only
            // if that table defines a "title" field, and that field's display name becomes the
            // hint.
            String strEntityName = m_dataSourceEngine.getEntityManagerConstant()
                    .queryEntityTabName(Integer.parseInt(PatEventDef.MAJOR_PAT61), Integer.parseInt
                            ("1"));
            Fld fld = m_dataSourceEngine.getFldManagerConstant().queryFld(strEntityName,
                    "title");
            if (fld != null) {
                ((EditText) findView(R.id.et_title)).setHint(fld.getNamec());
                findView(R.id.ll_title).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_title).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setAccidentAddress() {
        GeoPoint geoPoint = (GeoPoint) getObject();
        EditText editText = (EditText) findView(R.id.et_address);
        // Privacy display and consent are recorded as granted before GeocodeSearch is built,
        // because the map SDK checks them when the search object is created.
        AMapLocationClient.updatePrivacyShow(requireContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(requireContext(), true);
        // LatLonPoint takes latitude first, so the point's Y goes before X. The value 100 is the
        // search radius, and GPS marks the coordinate system of the input point.
        RegeocodeQuery q = new RegeocodeQuery(new LatLonPoint(geoPoint.getY(), geoPoint.getX()),
                100, GeocodeSearch.GPS);
        // 查询
        GeocodeSearch geocodeSearch = null;
        try {
            geocodeSearch = new GeocodeSearch(requireContext());
            geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                @Override
                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
                    // This runs asynchronously. A null result leaves the address box unchanged;
                    // otherwise the formatted address replaces any text typed in the meantime.
                    if (regeocodeResult != null) {
                        String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                        editText.setText(address);
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                }
            });
            geocodeSearch.getFromLocationAsyn(q);
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * @throws Exception
     * @Description: 设置事件状态数据
     */
    protected void setSjztSpinnerData() throws Exception {
        String strTable = PatEventDef.TABLE_PATEVENT;
        List<String> listSjzt = m_dataSourceEngine.getFldValuesManagerConstant().
                queryDispcList(strTable, "stat");
        // Status is shown but cannot be changed. Position 1 is preselected, and
        // getAccidentSjztDbValue returns that position unchanged.
        m_spEventStat.setEnabled(false);
        SpinnerViewUtil.setSpaceViewData(m_spEventStat, listSjzt, 1);
    }

    /**
     * @throws Exception
     * @Description: 设置审核级别数据
     */
    protected void setShjbSpinnerData() throws Exception {
        String strTable = PatEventDef.TABLE_PATEVENT;

        List<String> listShjb = m_dataSourceEngine.getFldValuesManagerConstant()
                .queryDispcList(strTable, "verifylev");
        listShjb.add(0, "");
        SpinnerViewUtil.setSpaceViewData(m_spEventShjb, listShjb, 0);
    }

    /**
     * @throws Exception
     * @Description: 设置事件类别数据
     */
    protected void setSjlbSpinnerData() throws Exception {
        String strTable = PatEventDef.TABLE_PATEVENT;

        List<String> listSjlb = m_dataSourceEngine.getFldValuesManagerConstant()
                .queryDispcList(strTable, "sjlb");
        // With no values, the whole row two levels above the spinner is hidden. needSjlb reads the
        // visibility of that same view.
        if (listSjlb.size() == 0) {
            ((View) m_spSjlb.getParent().getParent()).setVisibility(View.GONE);
            return;
        }
        SpinnerViewUtil.setSpaceViewData(m_spSjlb, listSjlb, 0);
    }

    /**
     * @throws Exception
     * @Description: 设置事件类型数据
     */
    protected void setTypeSpinnerData() throws Exception {
        String strTable = PatEventDef.TABLE_PATEVENT;
        // Replaces m_listEType with the full etype values. getAccidentTypeDbValue looks up the
        // selected display text in this list.
        m_listEType = m_dataSourceEngine.getFldValuesManagerConstant()
                .queryFldValueList(strTable, "etype");
        Fld fld = m_dataSourceEngine.getFldManagerConstant().queryFld(strTable, "etype");
        // The label becomes the field's display name plus a colon when one is defined. fld must
        // not be null here; otherwise the exception aborts the setters that follow in setViewData.
        if(fld.getNamec()!=null&&fld.getNamec().length()>0){
            ((TextView)findView(R.id.tv_etype)).setText(fld.getNamec()+":");
        }
        List<String> listEType = m_dataSourceEngine.getFldValuesManagerConstant()
                .queryDispcList(strTable, "etype");
        Spinner spinner = (Spinner) findView(R.id.sp_etype);
        int iPosition = 0;
        if (!ValueUtil.isEmpty(m_IssueType)) {
            // The loop does not break, so if the text occurs twice the last match is selected.
            // With no match, position 0 stays.
            for (int i = 0; i < listEType.size(); i++) {
                if (listEType.get(i).equals(m_IssueType)) {
                    iPosition = i;
                }
            }
        }
        SpinnerViewUtil.setSpaceViewData(spinner, listEType, iPosition);
    }

    /**
     * @throws Exception
     * @Description: 设置二级类型数据
     */
    protected void setSubtypeSpinnerData() throws Exception {
        String strTable = PatEventDef.TABLE_PATEVENT;
        List<Fldvalue> listEType2 = m_dataSourceEngine.getFldValuesManagerConstant()
                .queryFldValueList(strTable, "etype2");
        // The row is hidden when there are no subtypes. Both needEventType2 and the sp_etype
        // listener test this visibility.
        if (listEType2.size() == 0) {
            m_vgEventType2.setVisibility(View.GONE);
            return;
        }
        Spinner spEventType = (Spinner) findView(R.id.sp_etype);
        // The full list is kept as the tag of sp_etype so the listener can refilter it without
        // another query.
        spEventType.setTag(listEType2);

        int iType = getAccidentTypeDbValue();
        List<String> listEType2Show = m_utils.getSubTypeString(listEType2,
                String.valueOf(iType));
        SpinnerViewUtil.setSpaceViewData(m_spEventType2, listEType2Show, 0);
    }

    /**
     * @return void
     * @Description: 事件处理方式下拉框
     */
    protected void setClfsSpinnerData() {
        try {
            Spinner spClfs = (Spinner) findView(R.id.sp_clfs);
            List<String> listClfs = m_dataSourceEngine.getFldValuesManagerConstant()
                    .queryDispcList(PatEventDef.TABLE_PATEVENT, "clfs");
            // The row is shown only when values exist; otherwise its visibility is left as the
            // layout set it.
            if (listClfs.size() > 0) {
                findView(R.id.view_clfs).setVisibility(View.VISIBLE);
                SpinnerViewUtil.setSpaceViewData(spClfs, listClfs, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加添加图片
     */
    protected void notifyDataSetChangedGridView() {
        try {
            BaseAdapter baseAdapter = (BaseAdapter) m_gridView.getAdapter();
            // On the first call there is no adapter yet. The placeholder null is added at index 0
            // and the adapter is built over m_listMedia; later calls only notify the existing
            // adapter.
            if (baseAdapter == null) {
                m_listMedia.add(null);
                PhotoPictureSelectAdapter adapter = new PhotoPictureSelectAdapter(getActivity(),
                        m_listMedia);
                m_gridView.setAdapter(adapter);
            } else {
                baseAdapter.notifyDataSetChanged();
            }
            // The grid height is reset after every change.
            AdapterViewUtil.setGridViewHeight(m_gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void notifyDataSetChangedVideoGridView() {
        try {
            BaseAdapter baseAdapter = (BaseAdapter) m_videoGridView.getAdapter();
            if (baseAdapter == null) {
                m_VideoMedia.add(null);
                VideoPlayAdapter adapter = new VideoPlayAdapter(getActivity(), m_VideoMedia);
                m_videoGridView.setAdapter(adapter);
            } else {
                baseAdapter.notifyDataSetChanged();
            }
            AdapterViewUtil.setGridViewHeight(m_videoGridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交
     *
     * @param v
     */
    private void doClickFltSubmitac(final View v) {
        try {
            String strSjxq = ((TextView) findView(R.id.et_sjxq))
                    .getText().toString();
            // Event details are the only field checked before the confirm dialog opens.
            if (ValueUtil.isEmpty(strSjxq)) {
                showToast("事件详情不能为空");
                return;
            }
            DialogUtil.showDialog(this,
                    "温馨提示",
                    "请检查后确保信息无误，确定要提交？",
                    R.mipmap.accident_manage_ic_about,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Submit is disabled before the request so the event cannot be
                                // sent twice. It is re-enabled only on the failure paths in
                                // doAsyncTask and dealCreatePatEvent.
                                v.setClickable(false);
                                // Starts the create chain; the GetSequence reply is handled in
                                // doAsyncTask as step 0.
                                m_queryAccidentConstant.querySequence(
                                        CxServiceNoDef.GetSequence,
                                        AccidentDetailFragment.this);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查看图片
     *
     * @param view
     */
    private void doClickGridItemView(View view) {
        try {
            int position = m_gridView.getPositionForView(view);
            String strURL = (String) m_gridView.getAdapter().getItem(position);
            // The empty placeholder cell opens the camera chooser instead of the viewer.
            if (ValueUtil.isEmpty(strURL)) {
                DialogUtil.showCameraDialog(getActivity());
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                List<String> list = new ArrayList<String>();
                list.addAll(m_listMedia);
                // The copy drops the null placeholder, so the index shifts down by one. For
                // example, tapping b in [null, a, b] at position 2 opens [a, b] at index 1.
                ArrayUtil.removeNullElements(list);
                map.put("list", list);
                map.put("position", position - 1);
                FragmentStack.getInstance().showFragment(R.id.container_main,
                        getFragmentManager(), PhotoBrowseFragment.getInstance(), map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doClickVideoGridItemView(View view) {
        try {
            int position = m_videoGridView.getPositionForView(view);
            String strURL = (String) m_videoGridView.getAdapter().getItem(position);
            if (ValueUtil.isEmpty(strURL)) {
                // The empty placeholder cell opens the video dialog, with 60 passed as is.
                DialogUtil.showVideoDialog(getActivity(), 60);
            } else {
                // Only the first comma-separated part of the entry is handed to the player.
                String[] strVideoURLs = strURL.split(",");
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("url", strVideoURLs[0]);
                FragmentStack.getInstance().showFragment(R.id.container_main,
                        getFragmentManager(), VideoPlayFragment.getInstance(), map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除图片
     *
     * @param v
     */
    private void doClickDeletePhotoView(View v) {
        try {
            int position = m_gridView.getPositionForView(v);
            ((ListViewBaseAdapter) m_gridView.getAdapter()).removeItem(position);
            AdapterViewUtil.setGridViewHeight(m_gridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doClickDeleteVideoView(View v) {
        try {
            final int position = m_videoGridView.getPositionForView(v);
            String strURL = (String) m_videoGridView.getAdapter().getItem(position);
            // The second part of the entry, item[1], is what deleteMedia receives. An entry
            // without a comma would fail when the dialog is confirmed.
            final String[] item = strURL.split(",");
            DialogUtil.showDialog(getActivity(), "温馨提示",
                    "是否确认删除视频？", R.mipmap.accident_manage_ic_about,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The Delete reply arrives in doAsyncTask as step 6, which calls
                                // createSucess to reload the video list.
                                m_queryAccidentConstant.deleteMedia(item[1],
                                        AccidentDetailFragment.this);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空
     */
    private void doClickClear() {
        try {
            ((EditText) findView(R.id.et_address)).setText("");
            ((EditText) findView(R.id.et_sjxq)).setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 拍照或相册返回 压缩图片
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Request code 1003 with data resolves an image path through isCompressImageNext. The
            // compressed result comes back through showOtherSucceedData.
            if (requestCode == 1003 &&
                    resultCode == Activity.RESULT_OK && null != data) {
                String strFilePath = m_utils.isCompressImageNext(getActivity(), data);
                if (ValueUtil.isEmpty(strFilePath)) {
                    showToast("图片路径无效");
                    return;
                }
                m_queryAccidentConstant.compressFiles(strFilePath, "compress", "compress");
            } else if (requestCode == WindowsUtil.REQUEST_CAMERA
                    && resultCode == Activity.RESULT_OK) { // 相机
                // The camera photo's path is read from the tag on the window's decor view, where
                // it must have been stored when the camera was launched.
                String strFilePath = (String) getActivity()
                        .getWindow().getDecorView().getTag();
                m_queryAccidentConstant.compressFiles(strFilePath, "compress", "compress");
            } else if (requestCode == IntentRequestCodeConstant.ACTION_VIDEO
                    && resultCode == Activity.RESULT_OK) { // 录制视频
                mVideoURL = m_utils.isCompressImageNext(getActivity(), data);
                if (ValueUtil.isEmpty(mVideoURL)) {
                    showToast("视频路径无效");
                    return;
                }
                // 已有事件id时直接上传，否则先查询序列
                int videosSequence = m_queryAccidentConstant.getSequenceId();
                // A positive id uploads the video now, with major PAT61, the event minor and media
                // type "2", and the reply arrives as UploadVideo (step 3). Otherwise the
                // GetSequence2 reply (step 1) continues the upload, using mVideoURL through
                // getVideoURL.
                if (videosSequence > 0) {
                    showToast("正在上传视频");
                    List<String> strings = new ArrayList<>();
                    strings.add(mVideoURL);
                    MediaMethod.uploadFile(EventServiceNo.UploadVideo, m_docUpDown, Integer.parseInt(PatEventDef.MAJOR_PAT61), Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                            videosSequence, "2", strings);
                } else {
                    m_queryAccidentConstant.querySequence(EventServiceNo.GetSequence2, this);
                }
            } else if (requestCode == 103
                    && resultCode == Activity.RESULT_OK) { // 从相册选取mp4视频

                // Resolves the picked content Uri to a file path, passing ".mp4" to the helper. An
                // empty result stops here with a toast.
                mVideoURL = WindowsUtil.getPathFromUri(getActivity(), data.getData(), ".mp4");
                if (ValueUtil.isEmpty(mVideoURL)) {
                    showToast("视频路径无效");
                    return;
                }
                // 已有事件id时直接上传，否则先查询序列
                int videosSequence = m_queryAccidentConstant.getSequenceId();
                // Same branch as for a recorded video: upload now when a sequence id exists,
                // otherwise request GetSequence2 first.
                if (videosSequence > 0) {
                    showToast("正在上传视频,请不要取消");
                    List<String> strings = new ArrayList<>();
                    strings.add(mVideoURL);
                    MediaMethod.uploadFile(EventServiceNo.UploadVideo, m_docUpDown, Integer.parseInt(PatEventDef.MAJOR_PAT61), Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                            videosSequence, "2", strings);
                } else {
                    m_queryAccidentConstant.querySequence(EventServiceNo.GetSequence2, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询添加成功
     */
    public void createSucess() {
        try {
            // Reloads the type "2" media for the current sequence. The reply comes back as
            // Doc_Query, and dealQueryMedia refills m_VideoMedia.
            m_docUpDown.queryMedia(Integer.parseInt(PatEventDef.MAJOR_PAT61), Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT),
                    m_queryAccidentConstant.getSequenceId().intValue(), null, "2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void createAccidentSucess() {
        try {
            showToast("创建成功");
            // callback clears the shared instance and may post 74005, so that message is posted
            // before 74004.
            callback();
            MessageEvent event = new MessageEvent(74004);
            EventBus.getDefault().post(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAccidentBt() {
        // The title is "SH_" plus the time text with colons, dashes and spaces removed. For
        // example, "A-B C:D" becomes "SH_ABCD".
        return "SH_" + getAccidentNowTime().replaceAll(":", "").
                replaceAll("-", "").replaceAll(" ", "").trim();
    }

    @Override
    public String getAccidentSbr() {
        // This getter and those below read each field's current text at the moment the presenter
        // asks for it.
        return ((EditText) findView(R.id.et_name)).getText().toString();
    }

    @Override
    public String getAccidentDepartment() {
        return ((EditText) findView(R.id.et_department)).getText().toString();
    }

    @Override
    public String getAccidentNowTime() {
        return ((EditText) findView(R.id.et_sj)).getText().toString();
    }

    @Override
    public String getAccidentAddress() {
        return ((EditText) findView(R.id.et_address)).getText().toString();
    }

    @Override
    public String getAccidentPosition() {
        return ((EditText) findView(R.id.et_place)).getText().toString();
    }

    @Override
    public String getAccidentXQ() {
        return ((EditText) findView(R.id.et_sjxq)).getText().toString();
    }

    @Override
    public String getAccidentTitle() {
        return ((EditText) findView(R.id.et_title)).getText().toString();
    }

    @Override
    public String getAccidentTel() {
        return ((EditText) findView(R.id.et_tel)).getText().toString();
    }

    @Override
    public int getAccidentTypeDbValue() {
        try {
            // Matches the selected display text against m_listEType and returns that entry's
            // stored code. For example, if an entry shows "X" with db value "7", selecting "X"
            // gives 7.
            String strSelectedItem = ((Spinner) findView(R.id.sp_etype)).
                    getSelectedItem().toString();
            for (Fldvalue item : m_listEType) {
                if (item.getDispc().equals(strSelectedItem)) {
                    return Integer.parseInt(item.getDbValue());
                }
            }
            // If no display text matches, this falls back to position + 1.
            return ((Spinner) findView(R.id.sp_etype)).getSelectedItemPosition() + 1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns -1 when there is no selection (getSelectedItem returns null) or when the db
        // value is not numeric.
        return -1;
    }

    @Override
    public int getAccidentType2DbValue() {
        // This and the getters below (except Sjzt and Shjb) report position + 1 as the stored code,
        // which assumes codes numbered from 1 in spinner order.
        return m_spEventType2.getSelectedItemPosition() + 1;
    }

    @Override
    public int getAccidentSjztDbValue() {
        // This is the zero-based position with no +1 added, so the value preselected in
        // setSjztSpinnerData gives 1.
        return m_spEventStat.getSelectedItemPosition();
    }

    @Override
    public int getAccidentShjbDbValue() {
        // The list starts with a blank (setShjbSpinnerData), so the position is the level and the
        // blank is 0, which createPatEvent sends as empty.
        return m_spEventShjb.getSelectedItemPosition();
    }

    @Override
    public int getAccidentClfsDbValue() {
        // When the spinner has no items, the position is AdapterView.INVALID_POSITION (-1), so
        // this returns 0.
        return m_spEventClfs.getSelectedItemPosition() + 1;
    }

    @Override
    public int getAccidentShlbDbValue() {
        // When the category row is hidden, the spinner is empty and this gives 0. needSjlb tells
        // the presenter whether to use the value.
        return m_spSjlb.getSelectedItemPosition() + 1;
    }

    @Override
    public List<String> getListMedia() {
        // The returned list still holds the null placeholder at index 0.
        return m_listMedia;
    }

    @Override
    public Integer getEntityID() {
        // The constant 0 is returned for the entity id; the major and minor getters below also
        // return 0.
        return 0;
    }

    @Override
    public Integer getMajor() {
        return 0;
    }

    @Override
    public Integer getMinor() {
        return 0;
    }

    @Override
    public String getEntityJson() {
        DeviceInfo device = new DeviceInfo();
        String strPosition = getAccidentPosition();
        // Splits the "X,Y" text written in setViewData. For example, "120.5,30.2" gives coor
        // [120.5, 30.2] inside a one-element JSON array.
        if (strPosition.length() > 0) {
            String[] items = strPosition.split(",");
            double dX = Double.parseDouble(items[0]);
            double dY = Double.parseDouble(items[1]);
            device.setCoor(new double[]{dX, dY});

            List<DeviceInfo> listDevice = new ArrayList<>();
            listDevice.add(device);
            return FastJsonUtil.toJSONString(listDevice);
        }
        // Returns null when the position text is empty.
        return null;
    }

    @Override
    public void onCreateAccidentSuccess() {
        // The top fragment is popped only when setViewStack has been called.
        if (m_ViewStack != null) {
            FragmentStack.getInstance().removeFragment(getFragmentManager());
        }
    }

    public void setTag(Object object) {
        this.m_oTag = object;
    }


    @Override
    public String getVideoURL() {
        return mVideoURL;
    }

    @Override
    public boolean needSjlb() {
        // Reads the same row that setSjlbSpinnerData hides when there are no category values.
        return ((View) m_spSjlb.getParent().getParent()).getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean needEventType2() {
        // This is false when setSubtypeSpinnerData found no subtype values.
        return m_vgEventType2.getVisibility() == View.VISIBLE;
    }

    @Override
    public String getSjdx() {
        // Always empty, matching et_sjdx, which setViewData clears and disables.
        return "";
    }

    @Override
    public String getSsqy() {
        // Same "SH" as the prefix that getAccidentBt puts on the title.
        return "SH";
    }
}
