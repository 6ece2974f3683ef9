/*
 * Screen where an inspector writes a patrol report, attaches photos and videos, and submits it to
 * the server. A static launcher stores the task in static fields before starting the screen, along
 * with the point, caller's map, equipment entity and coordinates for a single point, and onCreate
 * builds the form from them. Submitting runs a confirm dialog, a distance check for device
 * inspections, a photo upload when photos were added, then the report update; each server reply
 * returns through doAsyncTask, which picks the next step by service id. Photos go from camera or
 * gallery through onActivityResult, CompressAndSavePic and onResume into m_listImage, whose entry
 * 0 is the add button. Videos are uploaded at once and appear only after a re-query refills
 * m_VideoMedia.
 */
package com.jalnorex.zpubuipatrol.activity;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.jalnorex.zcommon.struct.Dot;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zcommon.struct.FldValue;
import com.jalnorex.zcommon.struct.Syscfg;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.BitmapUtil;
import com.jalnorex.zcommon.util.DateUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.cfg.MapFilePath;
import com.jalnorex.zmap.mapapi.core.ZMath;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.util.AdapterViewUtil;
import com.jalnorex.zpubuibas.util.DialogUtil;
import com.jalnorex.zpubuibas.util.WindowsUtil;
import com.jalnorex.zpubuicontainer.videoplay.adapter.VideoPlayAdapter;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatrolTaskBean;
import com.jalnorex.zpubuipatrol.bean.TaskPntBean;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import com.jalnorex.zpubbas.constanst.IntentRequestCodeConstant;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuipatrol.define.EventServiceNo;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;
import com.jalnorex.zcommon.pub.CxPubDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;
import com.jalnorex.zpubuipatrol.define.PatrolConstDef;

/**
 * 巡检报告，控件为GridView的形式
 */
public class PatrolCompleteActivity extends ActivityBase implements View.OnClickListener {
    // 请求码
    private final int IMAGE_OPEN = 0;
    /**
     * Request codes for startActivityForResult, checked again in onActivityResult: the gallery
     * pick uses IMAGE_OPEN and the camera uses this one.
     */
    private final int IMAGE_CAMERA = 1;
    /**
     * Request code for the camera and storage permission prompt; onRequestPermissionsResult reacts
     * only to this value.
     */
    private final int NEED_CAMERA = 200;
    /**
     * Launch data lives in static fields written by actionStart just before startActivity, so
     * onCreate reads it without intent extras; m_Dot holds an empty Dot until a point launch
     * replaces it.
     */
    private static Dot m_Dot = new Dot();
    private static int m_iResId;
    /**
     * Task being reported; its type text 设备巡检 turns on the device-specific paths in onInit,
     * initWidget, onSubmit, getUrlParams and the success handler.
     */
    private static PatrolTaskBean m_PatrolTaskBean;
    private static List<TaskPntBean> m_PntList;
    /**
     * Point being reported; its major and minor choose the problem list, and its state is set when
     * the report succeeds.
     */
    private static TaskPntBean m_PntBean;
    /**
     * Display map supplied by the caller; on success the new state is written under key st into
     * this same object, so the caller sees the change.
     */
    private static Map<String, Object> m_Map;
    /**
     * Equipment entity of the point; for a device inspection its id becomes the owner key for
     * uploaded media.
     */
    private static EntityNo m_EqmPnt;
    /**
     * Entity number that photos and videos are attached to: the equipment id for a device
     * inspection, otherwise the launch id.
     */
    private int m_iNewEntNo;
    /**
     * Allowed distance between the device and the point, read from system config key mResDistance;
     * it stays 0 when the key is missing or unreadable, which turns the distance check off.
     */
    private double m_dMaxDistance;
    private LinearLayout m_RootView;

    private ApplicationBase m_Application;
    private ServiceCfg m_ServiceCfg;

    private DBOrNetDataSourcePubConstant m_dbOrNetDataSource;
    private List<FldValue> m_listFldVal;
    private DocUpDown m_docUpDown;
    private SharedPreferences m_sharedPreference;
    /**
     * Text of the latest server reply, stored by doAsyncTask and parsed by the two JSON result
     * handlers.
     */
    private String m_sReturn;
    private AlertDialog m_dlgPhotoSelect;
    private Button m_btnSubmit;
    private EditText m_etTime;
    private Button m_btnClear;
    private EditText m_etName;
    /**
     * Path of the photo being captured or copied; onActivityResult writes the compressed JPEG
     * here, then onResume adds it to the grid and clears it.
     */
    private String m_sNewImgPath;
    private EditText m_etDetail;
    /**
     * Local path of the video last chosen for upload.
     */
    private String mVideoURL;
    /**
     * Backing list of the photo grid; each entry maps itemImage to a Bitmap and pathImage to a
     * path, and entry 0 is the add button with path add_pic, so real photos start at index 1.
     */
    private List<HashMap<String, Object>> m_listImage;

    /**
     * Field values of table public, column PatTaskConfig; each links a major,minor pair in dbValue
     * to a comma list of problem names in dispc.
     */
    private List<FldValue> m_listFldValPatTask;

    //视频播放
    private List<String> m_VideoMedia;

    private LinearLayout m_CameraLayout;
    private LinearLayout m_PhotoLayout;

    private GridView m_gvPhoto;
    private GridView m_videoGridView;

    /**
     * Device state choice whose label text, 好 or 坏, decides planzt in the request and the point
     * state after success.
     */
    private Spinner m_spPatDevState;
    private LinearLayout m_vgPatDevState;
    private LinearLayout m_vgProblemCheck;
    /**
     * Checkboxes built by initProblemsWidget in display order, each tagged with its 1-based
     * position, which getUrlParams turns into fld parameters.
     */
    private List<CheckBox> m_listProblemCheckBox;
    /**
     * Adapter of the photo grid; a new one is made for each added photo, each wrapping
     * m_listImage, so removals show after notifyDataSetChanged.
     */
    private SimpleAdapter m_Adapter;
    /**
     * Photo folder path ending in a separator, so file names can be appended directly.
     */
    private String m_sImgRootPath;

    /**
     * 活动启动器类型为任务
     *
     * @param context          上下文对象
     * @param patrolTaskBean   任务对象
     * @param taskPntBeanList  点集合
     * @param id               id
     */
    public static void actionStart(Context context, PatrolTaskBean patrolTaskBean, List<TaskPntBean> taskPntBeanList, int id) {
        // The intent carries no extras; the task and point list travel through the static fields,
        // which must be set before the new activity's onCreate reads them. The point-related
        // statics are not touched here, so they keep whatever an earlier point launch stored.
        Intent intent = new Intent(context, PatrolCompleteActivity.class);
        m_PatrolTaskBean = patrolTaskBean;
        m_PntList = taskPntBeanList;
        m_iResId = id;
        context.startActivity(intent);
    }

    /**
     * 活动启动器 类型为点
     *
     * @param context          上下文对象
     * @param patrolTaskBean   任务对象
     * @param taskPntBean      点对象
     * @param map              集合
     * @param entityNo         设备
     * @param dot              x，y点
     * @param id               id
     */
    public static void actionStart(Context context, PatrolTaskBean patrolTaskBean, TaskPntBean taskPntBean, Map<String, Object> map, EntityNo entityNo, Dot dot, int id) {
        // Used for a single point: besides the task it stores the point, the caller's map, the
        // equipment entity, and the coordinates that onSubmit measures against.
        Intent intent = new Intent(context, PatrolCompleteActivity.class);
        m_PatrolTaskBean = patrolTaskBean;
        m_EqmPnt = entityNo;
        m_PntBean = taskPntBean;
        m_Map = map;
        m_Dot = dot;
        m_iResId = id;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order matters: onInit creates the lists and reads the launch data, initFldValList
        // fills the config lists that initWidget checks, and initPhotoView needs the grids that
        // initWidget found. An exception stops setup at that step and is only printed.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.patrolold_activity_complete);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏展示
            TextView toolbar_context = findViewById(R.id.toolbar_context);
            toolbar_context.setText("巡检报告");
            View toolbar_back = findViewById(R.id.toolbar_back);
            toolbar_back.setOnClickListener(this);

            onInit();
            initFldValList();
            initWidget();
            initPhotoView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTaskRoot = isTaskRoot();

        // When this screen is the root of its task, back finishes it directly instead of going
        // through the default key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN) && isTaskRoot) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // The home button acts as back; the super result is still returned afterwards.
            if (item.getItemId() == android.R.id.home) {
                onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();

            // onActivityResult runs before onResume on return from camera or gallery, so the file
            // written there is picked up here, decoded with 200 by 200 sampling. If decoding gives
            // null nothing is added, but the path is cleared either way so the same file is not
            // added twice.
            if (Utils.isFile(m_sNewImgPath)) {
                Bitmap bm = BitmapUtil.decodeSampledBitmapFromFile(m_sNewImgPath, 200, 200);

                if (bm != null) {
                    updatePhotoView(bm, m_sNewImgPath);
                    m_Adapter.notifyDataSetChanged();
                }

                m_sNewImgPath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onInit() {
        try {
            m_Application = (ApplicationBase) getApplication();
            m_ServiceCfg = m_Application.getServiceCfg();
            m_listFldVal = new ArrayList<>();
            m_VideoMedia = new ArrayList<>();

            m_listFldValPatTask = new ArrayList<>();
            m_listProblemCheckBox = new ArrayList<>();

            m_listImage = new ArrayList<>();
            m_docUpDown = new DocUpDown(this, this, this.m_ServiceCfg);
            m_sharedPreference = getSharedPreferences("sp_zbcx", MODE_PRIVATE);

            // The data source is built once here and reused by updatePatplans.
            DataSourceEngine dataSourceEngine = new DataSourceEngine(m_Application, true);
            m_dbOrNetDataSource = dataSourceEngine.getDbOrNetDataSourcePubConstant();

            // Device inspections attach media to the equipment entity, so m_EqmPnt must have been
            // set by the point launcher; other task types use the launch id.
            if (m_PatrolTaskBean.getType().equals("设备巡检")) {
                m_iNewEntNo = m_EqmPnt.getId();
            } else {
                m_iNewEntNo = m_iResId;
            }

            // 获取允许最大误差
            List<Syscfg> listCfgs = m_Application.getSysCfg().getSyscfgList();
            // Takes the first entry with key mResDistance; a value that is not a number throws,
            // the catch ends onInit, and the distance stays 0.
            for (Syscfg cfg : listCfgs) {
                if (cfg.getKeyno().equals("mResDistance")) {
                    m_dMaxDistance = Double.valueOf(cfg.getValue());
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFldValList() {
        try {
            // Scans the app's whole field-value config once: rows of table watsjsb go to
            // m_listFldVal and rows of public with column PatTaskConfig go to m_listFldValPatTask;
            // no row can match both since the table names differ.
            Iterator<FldValue> iter = m_Application.getFldValCfg().getFldValList().iterator();
            while (iter.hasNext()) {
                FldValue fv = iter.next();

                if (fv.getTabName().equals("watsjsb")) {
                    m_listFldVal.add(fv);
                }
                if (fv.getTabName().equals("public") && fv.getColName().equals("PatTaskConfig")) {
                    m_listFldValPatTask.add(fv);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initWidget() {
        try {
            m_RootView = (LinearLayout) findViewById(R.id.rootView);
            // 照片
            m_gvPhoto = (GridView) findViewById(R.id.patrolGridView);
            //视频
            m_videoGridView = (GridView) findViewById(R.id.videoGridView);
            // 日期
            m_etTime = (EditText) findViewById(R.id.et_bgrq);
            // 详细描述
            m_etDetail = (EditText) findViewById(R.id.et_patdetail);
            // 创建人
            m_etName = (EditText) findViewById(R.id.et_name);

            m_btnSubmit = (Button) findViewById(R.id.btn_submit);
            m_btnClear = (Button) findViewById(R.id.btn_clear);
            m_vgPatDevState = (LinearLayout) findViewById(R.id.vg_dev_state);
            m_vgProblemCheck = (LinearLayout) findViewById(R.id.vg_problem_check);
            // 巡查任务为设备巡检，才可选择设备状态不佳类型
            if (m_PatrolTaskBean.getType().equals("设备巡检")) {
                m_vgPatDevState.setVisibility(View.VISIBLE);
                // 当存在巡检问题配置信息时（字段名为 PatTaskConfig），才显示问题选择框
                if (m_listFldValPatTask.size() > 0) {
                    m_vgProblemCheck.setVisibility(View.VISIBLE);
                    // initProblemsWidget reads m_PntBean, which only the point launcher sets.
                    initProblemsWidget();
                }
            }

            m_spPatDevState = (Spinner) findViewById(R.id.sp_dev_state);
            // Spinner items come from the pat_dev_state array; the labels are compared as text by
            // getUrlParams and ParseUpdatePatPlanRecResult.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.pat_dev_state, android.R.layout.simple_spinner_dropdown_item);
            m_spPatDevState.setAdapter(adapter);

            // Date and creator are filled in here and locked, so getUrlParams sends the date of
            // opening and the logged-in user's name.
            m_etTime.setText(DateUtil.currentDate());
            m_etTime.setEnabled(false); //不允许修改

            m_etName.setText(DBUserMethod.getUser().getName());
            m_etName.setEnabled(false); //不允许修改

            // 提交和重置按钮
            m_btnSubmit.setOnClickListener(this);
            m_btnClear.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPhotoView() {
        try {
            // The folder must exist before a photo can be saved, the add entry must be item 0
            // before listeners use positions, and the video grid gets its first adapter with the
            // empty slot.
            initImgRootPath();
            initAddPhotoButton();
            setPhotoViewListener();


            notifyDataSetChangedVideoGridView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initImgRootPath() {
        try {
            // Photos are kept in a DCIM folder under the app's disk files directory, created on
            // first use.
            String sImagePath = MapFilePath.getDiskFilesDir(this) + File.separator + "DCIM";
            File fileImagePath = new File(sImagePath);

            if (!fileImagePath.exists()) {
                fileImagePath.mkdirs();
            }

            m_sImgRootPath = fileImagePath.getPath() + File.separator;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAddPhotoButton() {
        try {
            // Adds the add-button entry as item 0 with path add_pic; each later photo is appended
            // after it.
            Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.photo_ic_addimage_nomal);
            updatePhotoView(bm, "add_pic");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 加载问题选择框
    private void initProblemsWidget() {
        try {
            // Finds the first config row whose dbValue, read as major,minor, equals the point's
            // major and minor; for a point with major 3 and minor 2, a row with dbValue 3,2 and
            // dispc A,B,C is chosen. A dbValue without a comma or with non-numbers throws, and the
            // catch leaves the area without checkboxes.
            String sProblems = "";

            // 获取当前设备类型对应的问题配置
            Iterator<FldValue> iter = m_listFldValPatTask.iterator();

            while (iter.hasNext()) {
                FldValue fv = iter.next();
                String sDbValue = fv.getDbValue();
                String[] tmpList = sDbValue.split(",");
                int major = Integer.parseInt(tmpList[0]);
                int minor = Integer.parseInt(tmpList[1]);
                if ((major == m_PntBean.getMajor()) && (minor == m_PntBean.getMinor())) {
                    sProblems = fv.getDispc();
                    break;
                }
            }

            // Each problem name becomes one inflated row with its checkbox tagged 1, 2, 3 in
            // order, so with dispc A,B,C getUrlParams later sends fld1 to fld3. An empty dispc or
            // no matching row adds nothing.
            if (sProblems.length() > 0) {
                String[] splitProblems = sProblems.split(",");
                for (int i = 0; i < splitProblems.length; i++) {
                    View inflate = LayoutInflater.from(this).inflate(R.layout.patrol_device_problem_check, null);
                    CheckBox queCheckBox = (CheckBox) inflate.findViewById(R.id.checkbox_problem1);
                    TextView queTextView = (TextView) inflate.findViewById(R.id.tv_problem1);
                    queTextView.setText(splitProblems[i]);
                    queCheckBox.setTag(i + 1);

                    m_listProblemCheckBox.add(queCheckBox);
                    m_vgProblemCheck.addView(inflate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        try {
            // One listener serves the toolbar, both buttons, the photo dialog rows and the video
            // grid items, told apart by view id.
            int id = v.getId();

            if (id == R.id.btn_submit) {
                onOk();
            } else if (id == R.id.cameralayout) {
                // If a permission is missing the prompt is shown and the dialog stays open; the
                // user has to tap again after granting.
                if (checkPermissions()) {
                    useCamera();
                    m_dlgPhotoSelect.dismiss();
                }
            } else if (id == R.id.photolayout) {
                if (checkPermissions()) {
                    usePhoto();
                    m_dlgPhotoSelect.dismiss();
                }
            } else if (id == R.id.btn_clear) {
                // 清空按钮单击事件
                m_etDetail.setText("");
            } else if (id == R.id.toolbar_back) {
                this.onBackPressed();
            }  else if (id == R.id.iv_delete_video) {
                doClickDeleteVideoView(v);
            } else if (id == R.id.grid_item_video) {
                doClickVideoGridItemView(v);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onOk() {
        try {
            // Submission waits for the positive button; cancelling only closes the dialog and
            // nothing is sent.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle("温馨提示");
            builder.setMessage("请检查并确保信息无误，确定要提交报告？");
            builder.setCancelable(true);
            builder.setIcon(R.mipmap.ic_notification);

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    onSubmit();
                }
            });

            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onSubmit() {
        try {
            // Only device inspections check distance: the position comes from a one-shot location
            // call and the point from m_Dot. Submission is blocked only when a limit is set, the
            // device x is not 0 and the distance is over the limit; with a limit of 50, a distance
            // of 80 blocks and 30 passes.
            if (m_PatrolTaskBean.getType().equals("设备巡检")) {
                // 计算当前位置与点位位置的距离
                MyLocation location = new MyLocation(this, m_RootView);
                location.locationMineWithoutListener();
                double[] dMyLocation = location.getMyLocation();

                GeoPoint geoPoint1 = new GeoPoint();
                geoPoint1.setX(dMyLocation[0]);
                geoPoint1.setY(dMyLocation[1]);

                GeoPoint geoPoint2 = new GeoPoint();
                geoPoint2.setX(m_Dot.getX());
                geoPoint2.setY(m_Dot.getY());

                double dDistance = ZMath.getDistanceByCosine(geoPoint1, geoPoint2);
                if (m_dMaxDistance > 0 && dMyLocation[0] != 0 && dDistance > m_dMaxDistance) {
                    showSnackBar("当前位置距离点位过远，无法提交报告");
                    return;
                }
            }
            // 只有添加按钮时直接提交，否则先上传照片
            if (m_listImage.size() == 1) {
                callUpdateServer();
            } else {
                // In the upload path the report update is sent later, from ParseUploadMediaResult,
                // and only when the upload succeeds.
                callUploadMediaServer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void callUpdateServer() {
        try {
            // The body is the fixed _major and _minor pair followed by the form fields from
            // getUrlParams; the reply comes back through doAsyncTask under UpdateAtt.
            String sServiceURL1 = m_ServiceCfg.getServiceUrl(CxServiceNoDef.UpdateAtt);
            String sFltXml = String.format("_major=%s&_minor=%s", "7", "5") + getUrlParams();
            CxHttpReqParam httpReqParam1 = new CxHttpReqParam(this, this, CxServiceNoDef.UpdateAtt, sServiceURL1, sFltXml);
            CxAsyncTask cxAsyncTask = new CxAsyncTask();
            cxAsyncTask.execute(httpReqParam1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getUrlParams() {
        // Builds the query string with each pair starting with &, e.g.
        // &id=12&planzt=0&cjrq=...&cjr=...&planres=... and then &fld1=1&fld2=0 when two problems
        // exist and only the first is ticked. Text fields are URL-encoded as UTF-8; on an
        // exception the part built so far is returned.
        StringBuffer request = new StringBuffer();
        try {
            String sName = m_etName.getText().toString();
            String sTime = m_etTime.getText().toString();
            String sDetail = m_etDetail.getText().toString();

            request.append("&id=" + m_iResId);
            // Any spinner choice other than 好 is sent as planzt=1.
            if (((String) m_spPatDevState.getSelectedItem()).equals("好")) {
                request.append("&planzt=0");
            } else {
                request.append("&planzt=1");
            }
            request.append("&cjrq=" + URLEncoder.encode(sTime, "UTF-8"));
            request.append("&cjr=" + URLEncoder.encode(sName, "UTF-8"));
            request.append("&planres=" + URLEncoder.encode(sDetail, "UTF-8"));
            // Problem flags are added under the same condition initWidget used to build the
            // checkboxes: a device inspection with problem config present.
            if (m_PatrolTaskBean.getType().equals("设备巡检") && m_listFldValPatTask.size() > 0) {
                for (CheckBox checkBox : m_listProblemCheckBox) {
                    int tag = (int) checkBox.getTag();
                    request.append("&fld" + tag + "=" + (checkBox.isChecked() ? "1" : "0"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request.toString();
    }

    private void callUploadMediaServer() {
        try {
            // Entry 0 is the add button, so copying starts at index 1; with three entries, two
            // photo paths are uploaded.
            if (m_listImage.size() > 1) {
                List<String> listImageCompressed = new ArrayList<>();

                for (int i = 1; i < m_listImage.size(); i++) {
                    String sImagePath = m_listImage.get(i).get("pathImage").toString();
                    listImageCompressed.add(sImagePath);
                }

                List<String> listImageUpload = new ArrayList<>();
                for (int i = 0, iLength = listImageCompressed.size(); i < iLength; i++) {
                    String sImagePath = listImageCompressed.get(i);
                    listImageUpload.add(sImagePath);
                }

                // 调用上传附件接口
                int major = Integer.parseInt(CxPubDef.MAJOR_PAT);
                int minor = Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC);
                Utils.uploadFile(this, m_docUpDown, major, minor, m_iNewEntNo, listImageUpload, m_PatrolTaskBean.getId(), "1");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePatplans(String sObjCode) {
        try {
            // Sets the task plan's pst field to 0 for the task id; the reply returns under
            // UpdatePatPlansPst and is handled by parseUpdatePatPlansPst.
            String sServiceId = PatrolServiceNo.UpdatePatPlansPst;

            HashMap<String, Object> mapObjFlds = new HashMap<>();
            mapObjFlds.put("pst", 0);

            int major = Integer.parseInt(CxPubDef.MAJOR_PAT);
            int minor = Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANS);

            m_dbOrNetDataSource.update(sServiceId, major, minor, sObjCode, mapObjFlds, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doAsyncTask(String serviceId, Object obj, String strUrlParam) {
        try {
            // Routing is two-step: the service id maps to a number and the number picks the
            // handler, so an unknown id gives -1 and is ignored. An empty reply finishes the
            // screen and shows the failure snackbar; a null reply throws here and is only printed.
            m_sReturn = obj.toString();

            if (m_sReturn.length() == 0) {
                this.finish();
                showSnackBar("提交失败，请重试");
            } else {
                int i = -1;
                switch (serviceId) {
                    case EventServiceNo.UploadVideo:
                        i = 2;
                        break;
                    case PatrolServiceNo.UpdatePatPlansPst:
                        i = 5;
                        break;
                    case CxServiceNoDef.Delete:
                        i = 4;
                        break;
                    case CxServiceNoDef.UpdateAtt:
                        i = 0;
                        break;
                    case CxServiceNoDef.Doc_UpLoad:
                        i = 1;
                        break;
                    case CxServiceNoDef.Doc_Query:
                        i = 3;
                        break;
                    default:
                        break;
                }
                switch (i) {
                    case 0:
                        ParseUpdatePatPlanRecResult();
                        break;
                    case 1:
                        ParseUploadMediaResult(obj.toString(), strUrlParam);
                        break;
                    case 2:
                        dealCreateMedia2(obj, m_docUpDown);
                        break;
                    case 3:
                        dealQueryMedia(obj, m_VideoMedia);
                        break;
                    case 4:
                        deleteMedia();
                        break;
                    case 5:
                        parseUpdatePatPlansPst();
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ParseUpdatePatPlanRecResult() {
        try {
            // The reply must be a JSON array whose first object holds ret; ret 0 means success,
            // and any other value shows msg, or the whole reply when msg is empty.
            JSONArray jsonArray = new JSONArray(m_sReturn);
            JSONObject rSet = jsonArray.optJSONObject(0);
            int ret = rSet.optInt("ret");

            if (ret == 0) {
                Toast.makeText(this, "报告提交成功！", Toast.LENGTH_SHORT).show();

                // For a device inspection the point state and the caller's map are set to good,
                // switched to bad only when the spinner reads 坏, then event 1811 is posted and the
                // screen closes. Other task types close only after the task status update
                // succeeds.
                if (m_PatrolTaskBean.getType().equals("设备巡检")) {
                    m_PntBean.setState(Integer.parseInt(PatrolConstDef.TASK_EQUIPMENT_STATEE_GOOD));
                    m_Map.put("st", "好");
                    String sText = (String) m_spPatDevState.getSelectedItem();

                    if (sText.equals("坏")) {
                        m_PntBean.setState(Integer.parseInt(PatrolConstDef.TASK_EQUIPMENT_STATEE_BAD));
                        m_Map.put("st", "坏");
                    }

                    MessageEvent message = new MessageEvent(1811);

                    EventBus.getDefault().post(message);
                    this.finish();
                } else {
                    // 更新任务状态
                    updatePatplans(m_PatrolTaskBean.getId());
                }
            } else {
                String sMsg = rSet.optString("msg");

                if (sMsg.length() > 0) {
                    showSnackBar("提交失败！错误码为" + sMsg);
                } else {
                    showSnackBar("提交失败！错误码为" + m_sReturn);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseUpdatePatPlansPst() {
        try {
            // On ret 0 the task state is saved as 0 under TASKSTATE plus the task id in
            // preferences sp_zbcx, event 1808 carries state 0 and the task id, and event 1811
            // follows before the screen closes. Any other ret leaves the screen open without a
            // message.
            JSONArray jsonArray = new JSONArray(m_sReturn);
            JSONObject rSet = jsonArray.optJSONObject(0);
            int ret = rSet.optInt("ret");

            if (ret == 0) {
                String id = m_PatrolTaskBean.getId();
                SharedPreferences.Editor editor = m_sharedPreference.edit();
                editor.putInt("TASKSTATE" + id, 0);
                editor.commit();

                MessageEvent message = new MessageEvent(1808);

                message.put("state", 0);
                message.put("data", m_PatrolTaskBean.getId());

                EventBus.getDefault().post(message);
                EventBus.getDefault().post(new MessageEvent(1811));

                this.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 读取上传返回结果
    private void ParseUploadMediaResult(String xmlString, String params) {
        try {
            // 转换上传结果,并显示
            boolean flag = Utils.toThumbnail(m_docUpDown, xmlString);
            if (flag) {
                showSnackBar("照片上传成功");
                // 调用完成巡检任务接口
                callUpdateServer();
            } else {
                showSnackBar("照片上传失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteMedia() {
        // Runs after a Delete reply: it re-queries this entity's and task's media with type 2, and
        // the Doc_Query reply rebuilds the video grid.
        try {
            int major = Integer.parseInt(CxPubDef.MAJOR_PAT);
            int minor = Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC);
            m_docUpDown.queryMedia(major, minor, m_iNewEntNo, m_PatrolTaskBean.getId(),"2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查权限
     */
    private boolean checkPermissions() {
        // Returns true only when both camera and storage are granted; otherwise it asks for both
        // under NEED_CAMERA and returns false, so the caller does nothing this time.
        boolean bResult = true;

        try {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                bResult = false;
                ActivityCompat.requestPermissions(this, new String[]{
                        android.Manifest.permission.CAMERA,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, NEED_CAMERA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bResult;
    }

    private void useCamera() {
        try {
            // 利用相机拍照,保存图片
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // getOutputMediaFileUri must run first on every API level, because it creates the
            // target file and sets m_sNewImgPath, which the provider branch reads.
            Uri uri = getOutputMediaFileUri();

            // Below API 24 the file Uri is passed as is; from 24 on, a provider Uri with authority
            // package name plus .provider is passed and the camera gets write permission on it.
            if (Build.VERSION.SDK_INT < 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, IMAGE_CAMERA);
            } else {
                // Android 10 起 MediaStore 不许写 _data：照片文件经 FileProvider 给出 Uri
                Uri cameraUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(m_sNewImgPath));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);

                startActivityForResult(intent, IMAGE_CAMERA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void usePhoto() {
        try {
            // 打开相册,选择照片
            Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

            // The result returns as IMAGE_OPEN and is copied into the photo folder by
            // onActivityResult.
            startActivityForResult(i, IMAGE_OPEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == NEED_CAMERA) {
            // Only the first result, the camera one, is checked; granting does not start the
            // camera by itself.
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                showSnackBar("该功能需要相机和读写文件的权限");
            }
        }
    }

    protected Uri getOutputMediaFileUri() {
        // Names the file IMG_ plus the time as yyyyMMdd_HHmmss and .jpg in the photo folder; a
        // second capture in the same second reuses the existing file. The path is kept for the
        // camera result and onResume.
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = timeStampFormat.format(new Date());
        String imageFileName = "IMG_" + timeStamp + ".jpg";
        File file = new File(m_sImgRootPath + imageFileName);

        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        m_sNewImgPath = file.getAbsolutePath();
        return Uri.fromFile(file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String timeStamp = timeStampFormat.format(new Date());
            String selectedImagePath = "";

            // For a gallery pick, the file path is read from the DATA column of the returned Uri
            // and a compressed copy is written under a new timestamped name that onResume adds; a
            // Uri without an authority is ignored and a null cursor returns early.
            if (resultCode == RESULT_OK && requestCode == IMAGE_OPEN) {
                Uri selectedImageUri = data.getData();
                if (!TextUtils.isEmpty(selectedImageUri.getAuthority())) {
                    Cursor cur = getContentResolver().query(selectedImageUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

                    if (cur == null) {
                        return;
                    }
                    try {
                        cur.moveToFirst();
                        selectedImagePath = cur.getString(cur.getColumnIndex(MediaStore.Images.Media.DATA));
                    } finally {
                        cur.close();
                    }
                    m_sNewImgPath = m_sImgRootPath + "IMG_" + timeStamp + ".jpg";
                    CompressAndSavePic(selectedImagePath);
                }
            }

            // For the camera the captured file is re-encoded in place, since source and target are
            // both m_sNewImgPath.
            if (resultCode == RESULT_OK && requestCode == IMAGE_CAMERA) {
                selectedImagePath = m_sNewImgPath;
                CompressAndSavePic(selectedImagePath);
            } else {
                //选择视频后返回
                if (requestCode == IntentRequestCodeConstant.ACTION_VIDEO && resultCode == -1) {
                    mVideoURL = Utils.getInstance().isCompressImageNext(this, data);
                    if (ValueUtil.isEmpty(mVideoURL)) {
                        showSnackBar("视频路径无效");
                    } else {
                        showSnackBar("正在上传视频,请不要取消");
                        List<String> priUriList = new ArrayList<>();
                        priUriList.add(mVideoURL);
                        //调用上传附件接口
                        MediaMethod.uploadFile(EventServiceNo.UploadVideo, m_docUpDown,
                                Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC),
                                m_iNewEntNo, "2", m_PatrolTaskBean.getId(), priUriList);
                    }
                } else if (requestCode == 103 && resultCode == -1) {
                    mVideoURL = WindowsUtil.getPathFromUri(this, data.getData(), ".mp4");
                    if (ValueUtil.isEmpty(mVideoURL)) {
                        showSnackBar("视频路径无效");
                    } else {
                        showSnackBar("正在上传视频,请不要取消");
                        List<String> priUriList = new ArrayList<>();
                        priUriList.add(mVideoURL);
                        //调用上传附件接口
                        MediaMethod.uploadFile(EventServiceNo.UploadVideo, m_docUpDown,
                                Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC),
                                m_iNewEntNo, "2", m_PatrolTaskBean.getId(), priUriList);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updatePhotoView(Bitmap bm, String pathImage) {
        try {
            // Appends the entry and rebuilds the adapter over the same list; the binder puts
            // Bitmaps into the ImageView and leaves other values to SimpleAdapter.
            HashMap<String, Object> map = new HashMap<>();

            map.put("itemImage", bm);
            map.put("pathImage", pathImage);

            // 添加一条数据
            m_listImage.add(map);
            // 生成适配器的ImageItem
            m_Adapter = new SimpleAdapter(this, m_listImage, R.layout.patrolold_griditem_addpic,
                    new String[]{"itemImage"}, new int[]{R.id.addPhoto});
            m_Adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    if ((view instanceof ImageView) & (data instanceof Bitmap)) {
                        ImageView i = (ImageView) view;

                        i.setImageBitmap((Bitmap) data);
                        return true;
                    }

                    return false;
                }
            });

            m_gvPhoto.setAdapter(m_Adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置添加照片监听事件
     */
    private void setPhotoViewListener() {
        // 照片框,长按事件
        m_gvPhoto.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            // A long press on a photo asks before removing it; returning true consumes the press
            // so no item click follows.
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // 第一项为添加按钮，不可删除
                if (position != 0) {
                    showDeletePicDialog(position);
                }
                return true;
            }
        });

        m_gvPhoto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // With 8 entries, the add button plus seven photos, any tap only shows the
                    // full message, whichever item is tapped.
                    if (m_listImage.size() == 8) {
                        showSnackBar("图片总数已满");
                    } else if (position == 0) {
                        // 点击第一个图片时,弹出照片选择框
                        {
                            // 查找图片
                            m_dlgPhotoSelect = new AlertDialog.Builder(PatrolCompleteActivity.this).create();
                            Window window = m_dlgPhotoSelect.getWindow();

                            window.setGravity(Gravity.BOTTOM);
                            window.setWindowAnimations(R.style.bottom_dialog_style); //添加动画
                            m_dlgPhotoSelect.show();
                            // The layout is set on the window after show, and its camera and album
                            // rows send taps to this activity's onClick.
                            m_dlgPhotoSelect.getWindow().setContentView(R.layout.layout_accident_pic_way);

                            m_CameraLayout = (LinearLayout) m_dlgPhotoSelect.getWindow().findViewById(R.id.cameralayout);
                            m_CameraLayout.setOnClickListener(PatrolCompleteActivity.this);

                            m_PhotoLayout = (LinearLayout) m_dlgPhotoSelect.getWindow().findViewById(R.id.photolayout);
                            m_PhotoLayout.setOnClickListener(PatrolCompleteActivity.this);
                        }
                    } else {
                        // Photo taps open the browser with a one-path list plus the grid position.
                        Map<String, Object> params = new HashMap<>();
                        List<String> list = new ArrayList<>();
                        list.add((String) m_listImage.get(position).get("pathImage"));
                        params.put("list", list);
                        params.put("position", position);
                        PhotoBrowseActivity.actionStart(view.getContext(), params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 弹出删除照片对话框
     */
    private void showDeletePicDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setMessage("确认移除已添加图片吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    dialog.dismiss();
                    // position indexes m_listImage directly, which works because the grid shows
                    // that list in order and item 0 cannot be chosen for removal.
                    m_listImage.remove(position);
                    m_Adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * 压缩图片并保存
     *
     * @param Path 源图片路径
     */
    private void CompressAndSavePic(String Path) throws IOException {
        // An existing target other than the source is deleted first so the re-encoded JPEG
        // replaces it rather than mixing with old content.
        File file = new File(m_sNewImgPath);

        if (file.exists() && !file.equals(new File(Path))) {
            file.delete();
        }
        try {
            // 解码图片
            Bitmap bm = BitmapUtil.decodeSampledBitmapFromFile(Path);
            // 压缩图片
            bm = BitmapUtil.compressBitmap(bm, 100);

            // createNewFile does nothing when the file already exists; opening the stream
            // truncates it either way.
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            // The stream is flushed and closed only when compress reports success. Failures in
            // this method are caught here and not thrown.
            if (bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                outputStream.flush();
                outputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            showSnackBar("图片保存失败");
        }
    }

    private void showSnackBar(String text) {
        // Shown on the window's decor view for a short time, with a 取消 action that dismisses it
        // early.
        final Snackbar snackbar = Snackbar.make(getWindow().getDecorView()
                , text
                , Snackbar.LENGTH_SHORT
        );

        snackbar.show();
        snackbar.setAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
    }

    private void showToast(String content) {
        // Shows the same short Snackbar with a 取消 action as showSnackBar; used here for the video
        // upload failure.
        final Snackbar snackbar = Snackbar.make(getWindow().getDecorView()
                , content
                , Snackbar.LENGTH_SHORT);
        snackbar.show();
        snackbar.setAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snackbar.dismiss();
            }
        });
    }
    //播放
    private void doClickVideoGridItemView(View v) {
        try {
            // Each video item is a comma-separated string whose first part is the play url; an
            // entry that ValueUtil.isEmpty reports empty, such as the leading null slot, opens
            // DialogUtil.showVideoDialog instead.
            int index = m_videoGridView.getPositionForView(v);
            String stringExtra = (String) m_videoGridView.getAdapter().getItem(index);
            if (ValueUtil.isEmpty(stringExtra)) {
                DialogUtil.showVideoDialog(this, 60);
            } else {
                String[] cur = stringExtra.split(",");
                Map<String, Object> map = new HashMap<>();
                map.put("url", cur[0]);
                VideoPlayActivity.actionStart(this, map);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //删除
    private void doClickDeleteVideoView(View v) {
        try {
            // The second comma part of the item is the media key; only the positive button, which
            // -1, deletes, and the Delete reply then re-queries the list through deleteMedia().
            final int index = m_videoGridView.getPositionForView(v);
            String extra = (String) m_videoGridView.getAdapter().getItem(index);
            final String[] cur = extra.split(",");
            DialogUtil.showDialog(PatrolCompleteActivity.this, "温馨提示"
                    , "是否确认删除视频？"
                    , R.mipmap.accident_manage_ic_about
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == -1) {
                                deleteMedia(cur[1], PatrolCompleteActivity.this);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteMedia(String id, CxCallBack callBack) {
        try {
            // Builds its own data source and deletes by key under the system major and media
            // minor; the callback passed in, this activity here, receives the Delete reply.
            DataSourceEngine dataSourceEngine = new DataSourceEngine((ApplicationBase) getApplication());
            DBOrNetDataSourcePubConstant docDS = dataSourceEngine.getDbOrNetDataSourcePubConstant();
            docDS.deleteByKey(CxServiceNoDef.Delete, Integer.valueOf(Integer.parseInt(CxPubDef.MAJOR_SYS)), Integer.valueOf(Integer.parseInt(CxPubDef.MINOR_SYS_MEDIA)), id, callBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyDataSetChangedVideoGridView() {
        try {
            // The first call installs a VideoPlayAdapter over m_VideoMedia with one null entry;
            // later calls only notify, since the adapter keeps the same list that dealQueryMedia
            // refills.
            BaseAdapter adapter = (BaseAdapter) m_videoGridView.getAdapter();
            if (adapter == null) {//如果为空
                //添加+符号
                m_VideoMedia.add(null);
                VideoPlayAdapter videoAdapter = new VideoPlayAdapter(this, m_VideoMedia);
                //绑定适配器
                m_videoGridView.setAdapter(videoAdapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            //重新计算视频的高度
            AdapterViewUtil.setGridViewHeight(m_videoGridView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 参数docUpDown没用到
    private void dealCreateMedia2(Object Result, DocUpDown docUpDown) {
        try {
            //视频要查询过才能显示
            if ("0".equals(Result)) {
                m_docUpDown.queryMedia(Integer.parseInt(CxPubDef.MAJOR_PAT), Integer.parseInt(CxPatrolDefine.MINOR_PAT_PLANREC), m_iNewEntNo, m_PatrolTaskBean.getId(),"2");
            } else {
                showToast("附件上传失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dealQueryMedia(Object Result, List<String> patVideoMedia) {
        try {
            // A reply of ;;;; means no results and leaves only the null slot; otherwise the list
            // is reset to the null slot and Utils.dealQueryVideo fills in the found videos before
            // the grid is refreshed.
            if (Result.equals(";;;;")) {
                //没有查询到数据,设置默认值
                patVideoMedia.clear();
                patVideoMedia.add(null);
                notifyDataSetChangedVideoGridView();
                return;
            }
            patVideoMedia.clear();
            patVideoMedia.add(null);
            Utils.getInstance().dealQueryVideo(Result, patVideoMedia);
            notifyDataSetChangedVideoGridView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
