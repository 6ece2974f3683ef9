/*
 * Shows one patrol report record and lets the user view, add and remove its photos and videos,
 * then submit the report. actionStart stores its arguments in static fields, and onCreate runs a
 * fixed chain of setup steps. That chain ends with QueryMedia, whose reply, like every server
 * reply, comes back through doAsyncTask and is routed by service number. Photos live in two lists
 * that must stay in step: m_listImage backs the grid and m_listIds holds server ids. Submitting
 * goes through a confirm dialog and a distance check, then either updates the report directly or
 * uploads new photos first and updates once the upload succeeds.
 */
package com.jalnorex.zpubuipatrol.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.asynctask.CxAsyncTask;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.struct.FldValue;
import com.jalnorex.zcommon.struct.Syscfg;
import com.jalnorex.zcommon.util.BitmapUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.cfg.MapFilePath;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubuibas.util.AdapterViewUtil;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuibas.util.WindowsUtil;
import com.jalnorex.zpubuicontainer.videoplay.adapter.VideoPlayAdapter;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;
import com.jalnorex.zpubuipatrol.method.MediaMethod;
import com.jalnorex.zpubuipatrol.util.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalnorex.zpubbas.constanst.IntentRequestCodeConstant;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuipatrol.define.EventServiceNo;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

/**
 * 巡检报告详情，上传照片和视频
 */
public class PatrolReportActivity extends ActivityBase implements View.OnClickListener{

    private ApplicationBase m_Application;
    private ServiceCfg m_ServiceCfg;

    private EditText m_etName; //名字
    private EditText m_etTime; //日期
    private EditText m_etDetail; //详情
    private Spinner  m_spPatDevState;//外观状态（只设备巡检有）

    /**
     * IMAGE_OPEN and IMAGE_CAMERA are the request codes given to startActivityForResult and
     * matched in onActivityResult. NEED_CAMERA is matched in onRequestPermissionsResult.
     */
    private final int IMAGE_OPEN=0;         //打开图片标识
    private final int IMAGE_CAMERA=1;       //打开相机标识
    private final int NEED_CAMERA=200;//申请权限得到相机权限

    private GridView m_gvPhoto; //照片gridview
    private SimpleAdapter m_Adapter; //图片展示adapter
    /**
     * Each entry maps itemImage to a Bitmap, pathImage to a local path and isNew to a Boolean.
     * When the report is editable, index 0 is the add tile whose path is "add_pic", so several
     * loops start at 1.
     */
    private List<HashMap<String,Object>> m_listImage; //图片信息
    private LinearLayout m_CameraLayout; //照相选项
    private LinearLayout m_PhotoLayout; //浏览相册选项
    private AlertDialog m_dlgPhotoSelect; //拍照或从相册提取对话框
    /**
     * Set by getOutputMediaFileUri or by the gallery branch of onActivityResult. onResume turns it
     * into a grid item and then clears it.
     */
    private String m_sNewImgPath;   //保存拍摄的图片路径
    private String m_sImgRootPath;  //保存路径根目录 用于获取已下载图片缩略图
    private String mVideoURL; // 视频录制URL

    /**
     * Entity number used for photo and video uploads. It starts as m_iResId and is replaced by the
     * parsed entityid for device patrols.
     */
    private int m_iNewEntNo; //拍照时输入的实体编号
    /**
     * Record id used by QueryMedia, which parses it as a long. Device patrols overwrite it with
     * entityid.
     */
    private String m_sId; //巡检数据的实体编号

    /**
     * These static fields hold the values from the most recent actionStart call. Every instance
     * shares them, and onCreate and the submit path read them.
     */
    private static int m_iResId; //数据外键
    private static String m_sResult; //巡检数据结果记录表
    private static PatrolTaskBean m_PatrolTaskBean; //巡检任务概要信息表字段值
    private static  GeoPoint m_DevCoor; //设备坐标
    private String m_sPlanId;

    private LinearLayout m_vgPatDevState;
    private LinearLayout m_vgProblemCheck;
    /**
     * Filled from the mResDistance system setting. It stays 0 when that key is absent, and 0 turns
     * off the distance check in onSubmit.
     */
    private double m_dMaxDistance;          //巡检范围
    private List<FldValue> m_listFldValPatTask;     //巡检专门的问题表单
    /**
     * Each CheckBox's tag is the 1-based field index that getUrlParams turns into a fldN
     * parameter.
     */
    private List<CheckBox> m_listProblemCheckBox;

    private DocUpDown m_docUpDown;  //上传下载类
    /**
     * Server ids of photos that were downloaded or found cached, in the order those photos entered
     * the grid. showDeletePicDialog and openTu index into this list.
     */
    private List<String> m_listIds; //上传下载文件实体编号
    private GridView             m_videoGridView; //视频GridView
    /**
     * First entry is null; clicking it opens the video dialog. Other entries are comma-separated
     * strings: the click handlers play item[0] and delete by item[1].
     */
    private List<String> m_VideoMedia;  //视频路径

    /**
     * Shown by QueryMedia. It is dismissed when the photo query finds nothing to download or when
     * the download reply arrives.
     */
    private Snackbar m_DownLoadPicbar;

    /**
     * No extras are put on the Intent. The arguments travel through static fields that onCreate
     * and later methods read, so this must be called before the activity is created.
     */
    public static void actionStart(Context context, String result,
                                   PatrolTaskBean patrolTaskBean,
                                   GeoPoint devCoor, int resId) {
        Intent intent = new Intent(context, PatrolReportActivity.class);
        m_sResult = result;
        m_PatrolTaskBean = patrolTaskBean;
        m_DevCoor = devCoor;
        m_iResId = resId;
        context.startActivity(intent);
    }

    /**
     * The order matters. onInit creates the lists that initCfg fills, and initWidget checks that
     * config to show the problem group. ParsePatResSt writes into the views and sets m_sId and
     * m_sPlanId, which QueryMedia needs. Any exception skips every later step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.patrolod_activity_report);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//输入框弹出软键盘时平移界面
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制为竖屏

            onInit();
            initCfg();
            initWidget();
            ParsePatResSt(m_sResult);
            initPhotoView();
            QueryMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                break;
            default:
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * onActivityResult runs before onResume, so by now the captured or picked image has already
     * been recompressed at m_sNewImgPath.
     */
    @Override
    protected void onResume() {
        try {
            super.onResume();

            if (Utils.isFile(m_sNewImgPath)) {
                // The decoded bitmap is sampled down to about 200×200 for the grid. If decoding
                // gives null, for example after a cancelled capture left an empty file, no item is
                // added, but the path is still cleared below.
                Bitmap photoBMap = BitmapUtil.decodeSampledBitmapFromFile(m_sNewImgPath, 200, 200);
                if (photoBMap != null) {
                    updatePhotoView(photoBMap, m_sNewImgPath, true);
                    m_Adapter.notifyDataSetChanged();
                }
                // Clearing the path stops the same photo from being added again on the next
                // resume.
                m_sNewImgPath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 该Activity所有变量的初始化
     */
    private void onInit() {
        m_Application = (ApplicationBase) getApplication();
        m_ServiceCfg = m_Application.getServiceCfg();
        m_listImage = new ArrayList<>();
        m_listIds = new ArrayList<>();
        m_VideoMedia = new ArrayList<>();
        m_docUpDown = new DocUpDown(this, this, m_ServiceCfg);
        m_listFldValPatTask = new ArrayList<>();
        m_listProblemCheckBox = new ArrayList<>();
        // Defaults to the resource id passed to actionStart. ParsePatResSt replaces it for device
        // patrols.
        m_iNewEntNo = m_iResId;
    }

    /**
     * 之前巡检配置项信息的初始化
     */
    private void initCfg() {
        /**
         * 筛选巡检问题配置项
         */
        List<FldValue> listFldValOrigin = m_Application.getFldValCfg().getFldValList();
        // Only FldValue entries with table "public" and column "PatTaskConfig" are kept.
        // initWidget and ParsePatResSt build the problem checkboxes only when at least one such
        // entry exists.
        for (FldValue fldValue : listFldValOrigin) {
            if (fldValue.getTabName().equals("public") &&
                    fldValue.getColName().equals("PatTaskConfig")) {
                m_listFldValPatTask.add(fldValue);
            }
        }
        List<Syscfg> listSyscfg = m_Application.getSysCfg().getSyscfgList();
        for(Syscfg syscfg: listSyscfg)
        {
            // The first matching key wins. A non-numeric value throws here, and the exception
            // reaches onCreate's catch, which skips the remaining setup steps.
            if(syscfg.getKeyno().equals("mResDistance"))
            {
                m_dMaxDistance =  Double.valueOf(syscfg.getValue());
                break;
            }
        }
    }

    /***
     * 界面初始化
     * 包括是基类中的返回键，以及是否是设备巡检隐藏相应选项
     */
    private void initWidget() {
        try{
            TextView tvContext = (TextView)findViewById(R.id.toolbar_context);
            tvContext.setText("报告详情");

            findViewById(R.id.toolbar_back).setOnClickListener(this);
            m_gvPhoto = (GridView) findViewById(R.id.patrolGridView);
            m_etTime = findViewById(R.id.et_bgrq);
            m_etDetail = findViewById(R.id.et_patdetail);
            m_etName = findViewById(R.id.et_name);

            m_videoGridView = findViewById(R.id.videoGridView);

            m_vgPatDevState= findViewById(R.id.vg_dev_state);
            m_vgProblemCheck = findViewById(R.id.vg_problem_check);

            //设备巡检，显示外观状态和问题查询
            if (m_PatrolTaskBean.getType().equals("设备巡检")) {
                m_vgPatDevState.setVisibility(View.VISIBLE);
                if (m_listFldValPatTask.size() > 0) {
                    m_vgProblemCheck.setVisibility(View.VISIBLE);
                }
            }


            m_spPatDevState = findViewById(R.id.sp_dev_state);
            ArrayAdapter<CharSequence> spinDevStAdapter = ArrayAdapter.createFromResource(this,
                    R.array.pat_dev_state, android.R.layout.simple_spinner_dropdown_item);
            m_spPatDevState.setAdapter(spinDevStAdapter);

            // The pst test for -1 or 0 is repeated in initAddPhotoButton and both grid listeners,
            // so in that state the grid has no add tile and does not allow deleting photos.
            if(m_PatrolTaskBean.getPst() == -1 || m_PatrolTaskBean.getPst() == 0){
                findViewById(R.id.updates).setVisibility(View.GONE);//未汇报的隐藏提交按钮
                m_etDetail.setEnabled(false);
                m_spPatDevState.setEnabled(false);
            }else{
                findViewById(R.id.updates).setVisibility(View.VISIBLE);
                m_etDetail.setEnabled(true);
                m_spPatDevState.setEnabled(true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 解析当前查到的数据
     * @param result 查到的详细数据
     */
    private void ParsePatResSt(String result) {
        // Only the first object of the returned array is used. optInt and optString give 0 and ""
        // for missing keys. If the array is empty, the null object throws, the exception is
        // caught, and the fields stay blank.
        try {
            JSONArray jsonPatResArr = new JSONArray(result);
            JSONObject jsonPatResObj = jsonPatResArr.optJSONObject(0);
            int iMajor = jsonPatResObj.optInt("major");
            int iMinor = jsonPatResObj.optInt("minor");
            String sEntityId = jsonPatResObj.optString("entityid");
            m_sId = jsonPatResObj.optString("id");//巡检记录id
            m_sPlanId = jsonPatResObj.optString("planid");
            String sPlanZt = jsonPatResObj.optString("planzt");
            String sCjr = jsonPatResObj.optString("cjr");
            String sCjrq = jsonPatResObj.optString("cjrq");
            String sPlanres = jsonPatResObj.optString("planres");

            m_etName.setText(sCjr);
            m_etTime.setText(sCjrq);
            m_etDetail.setText(sPlanres);

            //设备巡检，显示外观状态和问题查询
            if (m_PatrolTaskBean.getType().equals("设备巡检")) {
                //外观状态
                m_sId = sEntityId;
                m_iNewEntNo = Integer.parseInt(m_sId);
                // Only "0" selects index 0; any other value, including a missing one, selects
                // index 1. getUrlParams maps the choice back by its text, so the round trip holds
                // only when item 0 of pat_dev_state is 好.
                if (sPlanZt.equals("0")) {
                    m_spPatDevState.setSelection(0);
                } else {
                    m_spPatDevState.setSelection(1);
                }

                if (m_listFldValPatTask.size() > 0)
                {
                    initProblemsWidget(iMajor, iMinor, jsonPatResObj);
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPhotoView(){
        // The image root path must be set before any query reply tries to find cached files or
        // download into it. The video grid is also created here with its placeholder entry.
        initImgRootPath();
        initAddPhotoButton();
        setPhotoViewListener();
        notifyDataSetChangedVideoGridView();
    }

    /**
     * The Doc_Query branch of doAsyncTask parses the reply for both photos and videos. If m_sId is
     * empty or not numeric, parseLong throws, nothing is queried, and the loading snackbar simply
     * times out.
     */
    private void QueryMedia() {
        try {
            m_DownLoadPicbar = Snackbar.make(getWindow().getDecorView(), "正在加载照片…", Snackbar.LENGTH_SHORT);
            m_DownLoadPicbar.show();
            int iMajor = Integer.parseInt(CxPubDef.MAJOR_PAT);
            int iMinor = Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC);
            long id = Long.parseLong(m_sId);
            m_docUpDown.queryMedia(iMajor, iMinor, id, m_sPlanId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据巡检配置表中的信息，生成巡检问题复选框控件
     * @param jsonPatResObj 巡检结果记录表一条数据的json对象
     */
    private void initProblemsWidget(int major, int minor, JSONObject jsonPatResObj ) {
        try {
            String strDisplayc = "";
            for (FldValue fldValue : m_listFldValPatTask) {
                String[] saDbValue = fldValue.getDbValue().split(",");
                if (Integer.parseInt(saDbValue[0]) == major && Integer.parseInt(saDbValue[1]) == minor) {
                    strDisplayc = fldValue.getDispc();
                    break;
                }
            }
            if (strDisplayc.length() > 0) {
                String[] saDispc = strDisplayc.split(",");
                for (int i = 0; i < saDispc.length; i++) {
                    String strFld = "fld" + (i+1);
                    int iFld = jsonPatResObj.optInt(strFld);
                    View vProblem = LayoutInflater.from(this).inflate(R.layout.patrol_device_problem_check, null);
                    CheckBox checkBoxProblem = vProblem.findViewById(R.id.checkbox_problem1);
                    TextView tvProblem =  vProblem.findViewById(R.id.tv_problem1);
                    tvProblem.setText(saDispc[i]);
                    //设置CheckBox 的tag 为属性的索引代号
                    checkBoxProblem.setTag(i+1);
                    checkBoxProblem.setChecked(iFld == 1);
                    //将控件存入集合之后，统一用于获取其选择的值
                    m_listProblemCheckBox.add(checkBoxProblem);
                    m_vgProblemCheck.addView(vProblem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Photos are kept under the DCIM folder of MapFilePath's disk files directory. The trailing
     * separator lets callers append a file name directly.
     */
    private void initImgRootPath() {
        String sImgRootRelPath = MapFilePath.getDiskFilesDir(this) + File.separator + Environment.DIRECTORY_DCIM;
        File file = new File(sImgRootRelPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        m_sImgRootPath = file.getPath() + File.separator;
    }

    /**
     * 初始化GridView的图片集合,可编辑时图片集里添加一个添加图片按钮
     */
    private void initAddPhotoButton() {
        // In read-only mode no add tile is inserted, so index 0 is a real photo. The click
        // listener sends it to openTu.
        if(m_PatrolTaskBean.getPst() == -1 || m_PatrolTaskBean.getPst() == 0){

        }else {
            Bitmap bMap = BitmapFactory.decodeResource(getResources(), R.mipmap.photo_ic_addimage_nomal);
            // The add tile is marked not new, so it is never uploaded. Its "add_pic" path is how
            // the long-click and delete logic recognise it.
            updatePhotoView(bMap, "add_pic", false);
        }
    }

    /**
     * 照片上传控件组件设置监听事件
     */
    private void setPhotoViewListener() {
        //长按监听为移除图片
        m_gvPhoto.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Returning true consumes the long press in every case, so the tile and read-only
                // photos ignore it without also firing a click.
                if (m_PatrolTaskBean.getPst() == -1 || m_PatrolTaskBean.getPst() == 0
                        || "add_pic".equals(m_listImage.get(i).get("pathImage"))) {
                    return true;
                }
                showDeletePicDialog(i);
                return true;
            }
        });

        //点击照片事件
        m_gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击第一项时选择拍照或从相册添加图片
                if(i == 0 && m_listImage.size() == 8 && !(m_PatrolTaskBean.getPst() == -1 || m_PatrolTaskBean.getPst() == 0)){
                    showSnackBar("图片总数已满");
                } else if(i == 0 && !(m_PatrolTaskBean.getPst() == -1 || m_PatrolTaskBean.getPst() == 0)){
                    m_dlgPhotoSelect = new AlertDialog.Builder(PatrolReportActivity.this).create();
                    Window window = m_dlgPhotoSelect.getWindow();
                    window.setGravity(Gravity.BOTTOM);
                    window.setWindowAnimations(R.style.bottom_dialog_style);
                    // The custom layout is set on the dialog window after show(). The camera and
                    // album rows are then looked up from that window and routed to this activity's
                    // onClick.
                    m_dlgPhotoSelect.show();

                    m_dlgPhotoSelect.getWindow().setContentView(R.layout.layout_accident_pic_way);
                    m_CameraLayout = m_dlgPhotoSelect.getWindow().findViewById(R.id.cameralayout);
                    m_CameraLayout.setOnClickListener(PatrolReportActivity.this);
                    m_PhotoLayout = m_dlgPhotoSelect.getWindow().findViewById(R.id.photolayout);
                    m_PhotoLayout.setOnClickListener(PatrolReportActivity.this);
                } else {
                    openTu(view, i);
                }
            }
        });
    }

    //!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!点击事件

    @Override
    public void onClick(View view) {
        // One listener serves the toolbar, the photo-source dialog, the form buttons and the video
        // grid items. The camera and album choices proceed only when permissions are already
        // granted. Otherwise the dialog stays open and the user taps again after granting.
        int id = view.getId();

        if (id == R.id.toolbar_back) {
            onBackPressed();//返回
        } else if (id == R.id.cameralayout) {
            if(checkPermissions()){
                useCamera();
                m_dlgPhotoSelect.dismiss();
            }
        } else if (id == R.id.photolayout) {
            if(checkPermissions()) {
                usePhoto();
                m_dlgPhotoSelect.dismiss();
            }
        } else if (view.getId() == R.id.btn_clear) {
            m_etDetail.setText("");
        } else if (view.getId() == R.id.btn_submit) {
            onOk();
        } else if (view.getId() == R.id.iv_delete_video) {//视频删除
            doClickDeleteVideoView(view);
        } else if (view.getId() == R.id.grid_item_video) {//视频播放
            doClickVideoGridItemView(view);
        }
    }

    private void onOk() {
        // Only the positive button leads to onSubmit; cancelling just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("请检查并确保信息无误，确定要提交报告？");
        builder.setCancelable(true);
        builder.setIcon(R.mipmap.ic_notification);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                onSubmit();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Device patrols must be within m_dMaxDistance of m_DevCoor. For example, with a limit of 50
     * and a computed distance of 80, the submit stops here. The check is skipped when the limit is
     * 0 or the x coordinate of the fix is 0.
     */
    private void onSubmit() {
        try {
            /**
             * 如果是设备巡检，计算当前位置和设备的距离
             */
            if (m_PatrolTaskBean.getType().equals("设备巡检")) {
                MyLocation location = new MyLocation(this, (ViewGroup) findViewById(R.id.rootView));
                location.locationMineWithoutListener();
                double[] dSelf = location.getMyLocation();
                GeoPoint spSelf = new GeoPoint();
                spSelf.setX(dSelf[0]);
                spSelf.setY(dSelf[1]);
                double dDistance = ZMath.getDistanceByCosine(spSelf, m_DevCoor);
                if (m_dMaxDistance > 0 && dSelf[0] != 0 && dDistance > m_dMaxDistance) {
                    showSnackBar("当前位置距离点位过远，无法提交报告");
                    return;
                }
            }
            // With no new photos the report fields are sent right away. Otherwise the photos are
            // uploaded first, and ParseUploadMediaResult sends the fields only after a successful
            // upload.
            if (checkListImg()) {
                callUpdateServer();
            } else {
                callUploadMediaServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The service URL is looked up under UpdateAtt with fixed _major=7 and _minor=5. doAsyncTask
     * routes the reply to ParseUpdateResult.
     */
    private void callUpdateServer() {
        try {
            String sUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.UpdateAtt);
            String sUrlParam = "_major=7" + "&_minor=5" + getUrlParams();
            CxHttpReqParam param = new CxHttpReqParam(this, this, CxServiceNoDef.UpdateAtt, sUrl, sUrlParam);
            CxAsyncTask asyncTask = new CxAsyncTask();
            asyncTask.execute(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the query string that follows _major and _minor. For a device patrol with two problem
     * boxes, where only the second is checked, it ends with "&fld1=0&fld2=1". The id sent is
     * m_iResId, not m_sId. Only the detail text goes through URLEncoder with UTF-8.
     */
    private String getUrlParams() {
        StringBuffer buffer = new StringBuffer();
        try {
            String sName = m_etName.getText().toString();
            String sTime = m_etTime.getText().toString();
            String sDetail = m_etDetail.getText().toString();
            buffer.append("&id=" + m_iResId);
            if (((String) m_spPatDevState.getSelectedItem()).equals("好")){
                buffer.append("&planzt=0");
            } else {
                buffer.append("&planzt=1");
            }
            buffer.append("&cjrq=" + sTime);
            buffer.append("&cjr=" + sName);
            buffer.append("&planres=" + URLEncoder.encode(sDetail, "UTF-8"));

            if (m_PatrolTaskBean.getType().equals("设备巡检")) {
                if (m_listFldValPatTask.size() > 0) {
                    for (CheckBox c : m_listProblemCheckBox) {
                        int iFld = (Integer) c.getTag();
                        String s = "&fld" + iFld + "=";
                        s = s + (c.isChecked() ? "1" : "0");
                        buffer.append(s);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return buffer.toString();
    }

    /**
     * 上传新添加的图片
     */
    private void callUploadMediaServer() {
        try {
            if (m_listImage.size() > 1) {
                List<String> listPathSrc = new ArrayList<>();
                for (int i = 1; i < m_listImage.size(); i++) {
                    if ((Boolean) m_listImage.get(i).get("isNew")) {
                        listPathSrc.add(m_listImage.get(i).get("pathImage").toString());
                    }
                }

                List<String> listPathDst = new ArrayList<>();
                for (int i = 0, cnt = listPathSrc.size(); i < cnt; i++) {
                    listPathDst.add(listPathSrc.get(i));
                }
                int iMajor = Integer.parseInt(CxPubDef.MAJOR_PAT);
                int iMinor = Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC);
                Utils.uploadFile(this, m_docUpDown, iMajor, iMinor, m_iNewEntNo, listPathDst, m_PatrolTaskBean.getId());
            }
        }catch (Exception e){
            e.printStackTrace();;
        }
    }

    /**
     * The service number is first mapped to an action code and then dispatched. Unknown numbers
     * map to -1 and do nothing. Exceptions from any handler are shown as a toast.
     */
    @Override
    public void doAsyncTask(String uri, Object result, String code) {
        try {
            int iAction = -1;
            switch (uri) {
                case CxServiceNoDef.Doc_Query:
                    iAction = 1;
                    break;
                case CxServiceNoDef.Doc_UpLoad:
                    iAction = 2;
                    break;
                case CxServiceNoDef.Doc_Download:
                    iAction = 3;
                    break;
                case EventServiceNo.UploadVideo:
                    iAction = 4;
                    break;
                case CxServiceNoDef.Delete:
                    iAction = 5;
                    break;
                case CxServiceNoDef.UpdateAtt:
                    iAction = 0;
                    break;
                default:
                    break;
            }
            switch (iAction) {
                case 0:
                    ParseUpdateResult(result.toString());
                    break;
                case 1:
                    ParseQueryMediaResult(result.toString());
                    // One Doc_Query reply feeds both the photo grid and the video list.
                    dealQueryMedia(result, m_VideoMedia);
                    break;
                case 2:
                    ParseUploadMediaResult(result.toString(), code);
                    break;
                case 3:
                    ParseDownloadMediaResult(result.toString());
                    break;
                case 4:
                    dealCreateMedia2(result, m_docUpDown);
                    break;
                case 5:
                    //删除成功后，再次查询
                    QueryMedia();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * 处理报告提交结果
     */
    private void ParseUpdateResult(String result) {
        try {
            JSONArray jsonRetArr = new JSONArray(result);
            JSONObject jsonRetObj = jsonRetArr.optJSONObject(0);
            int iRet = jsonRetObj.optInt("ret");
            if (iRet == 0) {
                Toast.makeText(this, "报告提交成功！", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String m = jsonRetObj.optString("msg");
                if (m.length() > 0) {
                    showSnackBar("提交失败！错误码为" + m);
                } else {
                    showSnackBar("提交失败！错误码为" + result);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理上传图片保存结果
     */
    private void ParseUploadMediaResult(String result, String code) {
        try {
            // Utils.toThumbnail decides whether the upload succeeded. Only success leads to the
            // report update, so a failed upload leaves the report fields unsent.
            boolean success = Utils.toThumbnail(m_docUpDown, result);
            if (success) {
                showSnackBar("照片上传成功");
                callUpdateServer();
            } else {
                showSnackBar("照片上传失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ";" and ";;;;" mean no attachments. pickImg's result is split into a comma-separated id list
     * before ";" and a path list after it. For example, ids "11,12,13" with only the second path
     * cached gives a download list of [0, 2]. m_listIds then becomes [12, 11, 13], photo 12
     * appears now, and the others appear after the download.
     */
    private void ParseQueryMediaResult(String result) {
        try {
            if (result.equals(";") || result.equals(";;;;")) {
                m_DownLoadPicbar.dismiss();
                return;
            }
            ApplicationBase APP = (ApplicationBase)getApplication();
            String strImageTypes = APP.getSysCfg().getValue("ImgTypes");
            String resultFilelist = Utils.getInstance().pickImg(result, strImageTypes, m_listIds);
            if (resultFilelist.equals(";") || resultFilelist.equals(";;;;")) {
                m_DownLoadPicbar.dismiss();
                return;
            }
            String[] saList = resultFilelist.split(";");
            String strIds = saList[0];
            String strPath = saList[1];
            String[] saIds = strIds.split(",");
            String[] saPath = strPath.split(",");
            List<Integer> listDownLoad = dealQueryMediaResult(saPath);
            // Cached photos are shown first, so their ids come first to match the grid order.
            for (int k = 0; k < saIds.length; k++) {
                if (!listDownLoad.contains(k)) {
                    m_listIds.add(saIds[k]);
                }
            }
            int iDownLoad = listDownLoad.size();
            if (iDownLoad > 0) {
                String[] downLoadIds = new String[iDownLoad];
                String[] downLoadPath = new String[iDownLoad];
                for (int i = 0; i < iDownLoad; i++) {
                    int index = listDownLoad.get(i);
                    downLoadIds[i] = saIds[index];
                    downLoadPath[i] = saPath[index];
                    m_listIds.add(saIds[index]);
                }
                // Several files use the array download; a single file uses the overload that takes
                // one long id. The loading snackbar stays until ParseDownloadMediaResult runs.
                if (listDownLoad.size() > 1) {
                    Utils.downloadFile(m_docUpDown, downLoadIds, m_sImgRootPath, downLoadPath);
                } else if (listDownLoad.size() == 1) {
                    long id = Long.valueOf(downLoadIds[0]);
                    Utils.downloadFile(m_docUpDown, id, m_sImgRootPath, downLoadPath[0]);
                }
            } else {
                m_DownLoadPicbar.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is a ";"-separated list of local paths. Each one is appended to the grid as a
     * non-new photo in reply order, and that order has to match the id order added in
     * ParseQueryMediaResult. An empty reply counts as failure.
     */
    private void ParseDownloadMediaResult(String result) {
        try {
            if(result.length() > 0) {
                String[] RtnList = result.split(";");
                for (int i = 0; i < RtnList.length; i++) {
                    Bitmap photoBMap = BitmapUtil.decodeSampledBitmapFromFile(RtnList[i], 200, 200);
                    updatePhotoView(photoBMap, RtnList[i], false);
                }
            }else{
                showSnackBar("图片下载失败");
            }
            m_DownLoadPicbar.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析查询上传图片结果，提交下载文件
     * @param pathServer 查询到的文件在服务器上的路径值
     * @return 下载文件在集合中的索引
     */
    private List<Integer> dealQueryMediaResult(String[] pathServer) {
        List<Integer> listDownLoad = new ArrayList<>();
        try {
            //遍历查询到的数据
            for (int index = 0; index < pathServer.length; index++) {
                //判断本地是否已经存在该文件
                String localPath = m_sImgRootPath + pathServer[index];
                File fileLocal = new File(localPath);
                if (fileLocal.exists()) { //如果存在，显示本地已下载文件
                    Bitmap photoBMap = BitmapUtil.decodeSampledBitmapFromFile(localPath, 200, 200);
                    updatePhotoView(photoBMap, localPath, false);
                } else { //如果不存在，返回索引，提交下载
                    listDownLoad.add(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listDownLoad;
    }

    /**
     * 手机检查App相机权限设置是否开启的方法
     * @return 是否获取权限
     */
    private boolean checkPermissions() {
        // Both camera and storage write permission are needed, because the photo is written to a
        // file. The request is asynchronous, so this returns false and the user has to choose the
        // option again.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){//权限已申请
            return true;
        }
        //权限未授予，发起申请
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
        return false;
    }

    /**
     * 通过Intent 开启相机
     */
    private void useCamera(){
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = getOutputMediaFileUri();
            if (Build.VERSION.SDK_INT < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, IMAGE_CAMERA);
            } else {
                // Android 10 起 MediaStore 不许写 _data：照片文件经 FileProvider 给出 Uri
                Uri uriNew = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(m_sNewImgPath));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriNew);
                startActivityForResult(intent, IMAGE_CAMERA);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 通过Intent 调用系统图库
     */
    private void usePhoto(){
        try {
            // The picked image comes back under IMAGE_OPEN. onActivityResult copies it into the
            // app folder.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, IMAGE_OPEN);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode){
            case NEED_CAMERA:
                // Only the first grant result, the CAMERA one, is checked. Granting does nothing
                // further here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    showSnackBar("该功能需要相机和读写文件的权限");
                }
                break;
            default:
                break;
        }
    }

    protected Uri getOutputMediaFileUri() {
        // File names have one-second resolution, so two captures in the same second share one
        // file. The exists check then skips creating it again.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置日期格式
        String strFileName = df.format(new Date());
        File mediaFile = new File(m_sImgRootPath + "IMG_" + strFileName + ".jpg");
        try {
            if (!mediaFile.exists()) {
                mediaFile.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_sNewImgPath = mediaFile.getAbsolutePath();
        return Uri.fromFile(mediaFile);
    }

    /**
     * Gallery picks are resolved to a file path via the DATA column and recompressed into a new
     * file under the image root. Camera results are recompressed in place. Either way, onResume
     * adds the result to the grid. A null Intent or Uri throws and is caught.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");//设置日期格式
            String strFileName = df.format(new Date());

            if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_OPEN) {
                Uri uri = data.getData();
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                    if (null == cursor) {
                        return;
                    }
                    String path;
                    try {
                        cursor.moveToFirst();
                        path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    } finally {
                        cursor.close();
                    }
                    m_sNewImgPath = m_sImgRootPath + "IMG_" + strFileName + ".jpg";
                    CompressAndSavePic(path);
                }
            }
            // This check is separate from the gallery one above. The video branches run only when
            // this camera check fails.
            if (resultCode == Activity.RESULT_OK && requestCode == IMAGE_CAMERA) {
                CompressAndSavePic(m_sNewImgPath);
            } else if (requestCode == IntentRequestCodeConstant.ACTION_VIDEO && resultCode == RESULT_OK) { //视频录制
                mVideoURL = Utils.getInstance().isCompressImageNext(this, data);
                if (ValueUtil.isEmpty(mVideoURL)) {
                    showSnackBar("视频路径无效");
                } else {
                    showSnackBar("正在上传视频,请不要取消");
                    List<String> paths = new ArrayList<String>();
                    paths.add(mVideoURL);
                    int iMajor = Integer.parseInt(CxPubDef.MAJOR_PAT);
                    int iMinor = Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC);
                    MediaMethod.uploadFile(EventServiceNo.UploadVideo, m_docUpDown, iMajor, iMinor, m_iNewEntNo, "2", m_PatrolTaskBean.getId(),paths );
                }
            } else if (requestCode == 103 && resultCode == Activity.RESULT_OK) { //视频录制后获取路径
                mVideoURL = WindowsUtil.getPathFromUri(this, data.getData(), ".mp4");
                if (ValueUtil.isEmpty(mVideoURL)) {
                    showSnackBar("视频路径无效");
                } else {
                    showSnackBar("正在上传视频,请不要取消");
                    List<String> paths = new ArrayList<String>();
                    paths.add(mVideoURL);
                    int iMajor = Integer.parseInt(CxPubDef.MAJOR_PAT);
                    int iMinor = Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC);
                    MediaMethod.uploadFile(EventServiceNo.UploadVideo,m_docUpDown, iMajor, iMinor, m_iNewEntNo, "2", m_PatrolTaskBean.getId(),paths );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();;
        }
    }

    //!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!辅助方法

    /**
     * 图片集合中有新图片添加时，改变控件的图片集合
     * @param photoBMap 新添加的bitmap
     * @param pathImg bitmap 在本地的路径
     * @param bIsNew 该照片是否是新拍后照片
     */
    private void updatePhotoView(Bitmap photoBMap, String pathImg, boolean bIsNew){
        HashMap<String,Object>map=new HashMap<>();
        map.put("itemImage", photoBMap);
        map.put("pathImage", pathImg);
        map.put("isNew", bIsNew);
        m_listImage.add(map);

        m_Adapter=new SimpleAdapter(this,m_listImage,R.layout.patrolold_griditem_addpic,
                new String[]{"itemImage"},new int[]{R.id.addPhoto});
        m_Adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                if(view instanceof ImageView && data instanceof Bitmap){
                    ImageView iv=(ImageView)view;
                    iv.setImageBitmap((Bitmap)data);
                    return true;
                }
                return false;
            }
        });
        m_gvPhoto.setAdapter(m_Adapter);
    }

    /**
     * 显示删除图片的对话框，确认则移除照片并删除对应的服务器文件
     * @param i 长按图片的索引
     */
    private void showDeletePicDialog(final int i){
        AlertDialog.Builder builder=new AlertDialog.Builder(PatrolReportActivity.this);
        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    // Photo ids follow the order of downloaded photos in the grid; the add tile and
                    // new photos have no id.
                    int iIdx = -1;
                    if (!(Boolean) m_listImage.get(i).get("isNew")) {
                        iIdx = 0;
                        for (int k = 0; k < i; k++) {
                            if (!(Boolean) m_listImage.get(k).get("isNew")
                                    && !"add_pic".equals(m_listImage.get(k).get("pathImage"))) {
                                iIdx++;
                            }
                        }
                    }
                    m_listImage.remove(i);
                    m_Adapter.notifyDataSetChanged();
                    if (iIdx >= 0) {
                        String id = m_listIds.remove(iIdx);
                        // The server file is deleted only after its id is removed locally. The
                        // Delete reply then makes doAsyncTask re-run QueryMedia.
                        m_docUpDown.delete(id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 查看图片
     */
    private void openTu(View view, int position) {
       // PhotoBrowseActivity receives the server id list and the tapped grid position.
       Map<String, Object> map = new HashMap<>();
       map.put("list", m_listIds);
       map.put("position", position);
       PhotoBrowseActivity.actionStart(this, map);
    }

    /**
     * 压缩并保存相机返回的bitmap
     * @param path bitmap在本地的路径
     */
    private void CompressAndSavePic(String path) throws IOException {
        File  mediaFile = new File(m_sNewImgPath);
        try {
            Bitmap photoBMap = BitmapUtil.decodeSampledBitmapFromFile(path);//解析为缩略图
            Bitmap retBMap = BitmapUtil.compressBitmap(photoBMap, 100);

            if (mediaFile.exists())
                mediaFile.delete();
            mediaFile.createNewFile();

            FileOutputStream fos = new FileOutputStream(mediaFile);//传递路径
            try {
                // The data is flushed only when compress reports success. The stream is closed
                // either way.
                if (retBMap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    fos.flush();
                }
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
            mediaFile.delete();
            showSnackBar("照片处理失败");
        }
    }

    /**
     * A short snackbar on the decor view with a cancel action that dismisses it.
     */
    private void showSnackBar(String msg){
        final Snackbar bar = Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_SHORT);
        bar.show();
        bar.setAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar.dismiss();
            }
        });
    }


    /**
     * Returns true when nothing needs uploading: the list is empty, or no item after index 0 is
     * new. For example, [tile, downloaded] gives true and [tile, new] gives false.
     */
    private boolean checkListImg() {
        if (ValueUtil.isListEmpty(m_listImage)) {
            return true;
        } else {
            int iCount = 0;
            for (int i = 1; i < m_listImage.size(); i++) {
                if ((Boolean) m_listImage.get(i).get("isNew")) {
                    iCount++;
                }
            }
            return !(iCount > 0);
        }
    }

    /**
     * Despite its name, this shows the same cancellable snackbar as showSnackBar.
     */
    private void showToast(String msg){
        final Snackbar bar = Snackbar.make(getWindow().getDecorView(), msg, Snackbar.LENGTH_SHORT);
        bar.show();
        bar.setAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bar.dismiss();
            }
        });
    }

    // !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!视频录制方法
    /**
     * 视频GridView 点击删除
     * */
    private void doClickDeleteVideoView(View v) {
        try {
            // Video entries are "url,id" strings, and deletion uses the id at item[1]. The
            // placeholder entry is null, so splitting it throws and the exception is caught.
            final int position = m_videoGridView.getPositionForView(v);
            String path = (String) m_videoGridView.getAdapter().getItem(position);
            final String[] item = path.split(",");
            DialogUtil.showDialog(PatrolReportActivity.this, "温馨提示", "是否确认删除视频？", R.mipmap.accident_manage_ic_about, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // -1 is DialogInterface.BUTTON_POSITIVE, so only the confirm button deletes.
                    if (which == -1) {
                        deleteMedia(item[1], PatrolReportActivity.this);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 视频GridView 点击播放
     * */
    private void doClickVideoGridItemView(View v) {
        try {
            int position = m_videoGridView.getPositionForView(v);
            String path = (String) m_videoGridView.getAdapter().getItem(position);
            // An empty entry is the placeholder. Clicking it opens the video dialog with 60
            // instead of playing anything.
            if (ValueUtil.isEmpty(path)) {
                DialogUtil.showVideoDialog(this, 60);
                return;
            }
            String[] item = path.split(",");
            Map<String, Object> map = new HashMap();
            map.put("url", item[0]);
            VideoPlayActivity.actionStart(this, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新视频控件
     */
    public void notifyDataSetChangedVideoGridView() {
        try {
            // The first call creates the adapter over m_VideoMedia with a single null placeholder.
            // Later calls only notify the existing adapter. The grid height is recomputed after
            // every change.
            BaseAdapter baseAdapter = (BaseAdapter) m_videoGridView.getAdapter();
            if (baseAdapter == null) {
                m_VideoMedia.add(null);
                VideoPlayAdapter videoPlayAdapter = new VideoPlayAdapter(this, m_VideoMedia);
                m_videoGridView.setAdapter(videoPlayAdapter);
            } else {
                baseAdapter.notifyDataSetChanged();
            }
            AdapterViewUtil.setGridViewHeight(m_videoGridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理上传结果
     */
    private void dealCreateMedia2(Object result, DocUpDown docUpDown) {

        // "0" means the video upload succeeded, and the media query is re-run to refresh both
        // grids.
        if ("0".equals(result)) {
            QueryMedia();
        } else {
            showToast("附件上传失败");
        }
    }

    /**
     * 处理查询数据
     */
    private void dealQueryMedia(Object result, List<String> videoMedia) {
        // Every query rebuilds the list from scratch, starting with the null placeholder. Utils
        // then appends the entries whose types match the VideoTypes setting, and ";;;;" means
        // there are none.
        try {
            if (result.equals(";;;;")) {
                videoMedia.clear();
                videoMedia.add(null);
                notifyDataSetChangedVideoGridView();
                return;
            }
            videoMedia.clear();
            videoMedia.add(null);
            ApplicationBase APP = (ApplicationBase)getApplication();
            String strVideoTypes = APP.getSysCfg().getValue("VideoTypes");
            Utils.getInstance().dealQueryMedia(result, videoMedia, strVideoTypes);
            notifyDataSetChangedVideoGridView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a media row by key under the system media major and minor, using the Delete service
     * number. doAsyncTask handles that service number by re-running QueryMedia.
     */
    public void deleteMedia(String id, CxCallBack callBack) {
        try {
            ApplicationBase applicationBase = (ApplicationBase) getApplication();
            DataSourceEngine dataSourceEngine = new DataSourceEngine(applicationBase);
            int major = Integer.parseInt(CxPubDef.MAJOR_SYS);
            int minor = Integer.parseInt(CxPubDef.MINOR_SYS_MEDIA);
            dataSourceEngine.getDbOrNetDataSourcePubConstant().deleteByKey(CxServiceNoDef.Delete, major, minor, id, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
