/*
 * Hosts the app's single fragment container and routes every screen through the shared
 * FragmentStack via showFragment. On creation it stores app preferences, then runs a chain of
 * runtime permission requests that ends at the welcome page. It also registers a screen receiver
 * and subscribes to EventBus, and onDestroy undoes both. A "setCurrEnt" callback fetches an
 * entity's attributes over the network and opens an attribute page; that page's title-bar right
 * button leads to uploadAccident. uploadAccident is also reached from sticky EntityNo events, and
 * it opens the accident list using either a given point or coordinates fetched for the entity.
 */
package com.jalnorex.jianyangtowngas;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.tbruyelle.rxpermissions2.Permission;
import com.jalnorex.jianyangtowngas.fragment.login.UserLoginFragment;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.jianyangtowngas.receiver.ScreenBroadcastReceiver;
import com.jalnorex.jianyangtowngas.util.Utils;
import com.jalnorex.zcommon.activity.ActivityBase;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.struct.Entity;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zcommon.struct.Pnt;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubattributes.fragment.AttributeFragment;
import com.jalnorex.zpubattributes.model.AttValueInfo;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubattributes.model.CurrentTableInfo;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.listener.OnBackClickListener;
import com.jalnorex.zpubbas.permission.PermissionManager;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.manager.EntityManagerConstant;
import com.jalnorex.zpubdb.manager.FldManagerConstant;
import com.jalnorex.zpubdb.manager.FldValuesManagerConstant;
import com.jalnorex.zpubtrack.constant.TrackConstant;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuibas.listener.TitleRightBtnClickListener;
import com.jalnorex.zpubuibas.viewmanager.FragmentStack;
import com.jalnorex.zpubuicontainer.welcomepage.WelcomePageFragment;
import com.jalnorex.zpubuievent.accident.bean.DeviceInfo;
import com.jalnorex.zpubuievent.accident.bean.GLDevice;
import com.jalnorex.zpubuievent.accident.fragment.AccidentDetailFragment;
import com.jalnorex.zpubuievent.accident.fragment.AccidentListFragment;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class MainActivity extends ActivityBase {

    /**
     * Static handle to the most recently created instance, set in onCreate and cleared in
     * onDestroy.
     */
    private static Activity m_Context;

    public static Activity getActivity() {
        return m_Context;
    }

    /**
     * Created and registered once per instance in onCreate, and unregistered in onDestroy.
     */
    private ScreenBroadcastReceiver mScreenReceiver;
    /**
     * Taken from the application object. It supplies the field, value and entity managers used by
     * showAttDetailFun and the network service used for attribute queries.
     */
    private DataSourceEngine m_DataSourceEngine;
    /**
     * Source of the getGraph call that uploadAccident uses when it has no point.
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zmain);
        // These preference values are written before any fragment is shown, so fragments created
        // later read them as set here.
        SPUtil.put(getApplicationContext(), "App_Name", "com.jalnorex.jianyangtowngas");
        SPUtil.put(this, "Query_From", "Query_From_Internet");
        // From here until onDestroy, getActivity returns this instance.
        m_Context = this;
        SPUtil.put(this, "Is_RightMenu_Show", true);

        // This can return before the user answers; the welcome page is then shown from the
        // permission callbacks instead of from here.
        requestPermission();

        // The null check keeps the receiver from being registered a second time on this instance.
        if (mScreenReceiver == null) {
            mScreenReceiver = new ScreenBroadcastReceiver();
            mScreenReceiver.registerScreenBroadcastReceiver(this);
        }

        // The engine is built in ThisApplication.onCreate, which Android runs before any activity
        // is created.
        m_DataSourceEngine = ThisApplication.getInstance().getDataSourceEngine();
        m_dbOrNetDataSourcePubConstant = m_DataSourceEngine.getDbOrNetDataSourcePubConstant();
        // 注册EventBus,订阅事件
        EventBus.getDefault().register(this);
    }

    /**
     * Handles a new launch delivered to the existing instance; without a non-null "data" extra it
     * only replaces the stored intent.
     */
    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest launch rather than the one that created the
        // activity.
        setIntent(intent);
        if (intent.getExtras() != null) {
            Object obj = intent.getExtras().get("data");
            if (obj != null) {
                // Any non-null "data" extra is taken to be a MessageEvent; its "geopoint" message
                // becomes the fragment's data and its "list" message becomes the fragment's tag.
                MessageEvent messageEvent = (MessageEvent) obj;
                AccidentDetailFragment accidentDetailFragment = (AccidentDetailFragment) AccidentDetailFragment.getInstance();
                showFragment(accidentDetailFragment, messageEvent.getMessages().get("geopoint"));
                // Applied to the same instance from getInstance that was just pushed, so the tag
                // arrives after the fragment is already on the stack.
                accidentDetailFragment.setTag(messageEvent.getMessages().get("list"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handle is cleared only if it still points here, so a newer instance that was created
        // before this one is destroyed keeps its handle.
        if (m_Context == this) {
            m_Context = null;
        }
        // All cleanup shares one try block, so an exception in one step skips the rest; for
        // example, a failed receiver unregister skips the EventBus unregister.
        try {
            // Empties the shared stack so that fragments from this instance are not kept for the
            // next one.
            FragmentStack.getInstance().clearAll();
            if (mScreenReceiver != null) {
                mScreenReceiver.unRegisterScreenBroadcastReceiver(this);
            }
            TrackConstant.isPatrolCollectionThreadRunning();
            // 注销EventBus
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is taken over only when this activity is the root of its task; in any other case
        // the key goes to the default handling.
        Boolean isTaskroot = isTaskRoot();
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && isTaskroot) {
            // With zero or one fragment on the stack, the task moves to the background instead of
            // finishing, so the activity stays alive. With two or more fragments, only the top one
            // is popped. Returning true stops the default finish.
            if (FragmentStack.getInstance().getStack().size() < 2) {
                moveTaskToBack(true);
            } else {
                FragmentStack.getInstance().removeFragment(getSupportFragmentManager());
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ((BaseFragment) FragmentStack.getInstance().getCurrentFragment()).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Makes two requests in turn. The first group (camera, location, wake lock, boot) does not
     * decide navigation. Only the storage permission decides whether gotoMain runs. If storage is
     * denied, the user sees a toast and no welcome page is shown from here.
     */
    private void requestPermission() {
        // 校验权限
        // 1.相机、定位、唤醒、开机启动
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Uses request code 1. The storage check runs from onRequestPermissionsResult once this
            // request completes.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WAKE_LOCK, Manifest.permission.RECEIVE_BOOT_COMPLETED},
                    1);
            return;
        }
        requestStoragePermission();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches requestPermission. The storage step follows whether or not the
        // first group was granted.
        if (requestCode == 1) {
            requestStoragePermission();
        }
    }

    /**
     * If storage access is already granted, this goes straight to gotoMain. Otherwise
     * PermissionManager emits one Permission per requested permission, and only the storage
     * emission affects navigation.
     */
    private void requestStoragePermission() {
        // 2.存储
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            PermissionManager.getInstance(this).requestPermissions()
                    .subscribe(new Consumer<Permission>() {
                        @Override
                        public void accept(final Permission permission) {
                            // Location and camera results are received but ignored; which
                            // permissions are requested at all is decided inside
                            // PermissionManager.
                            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                                // 定位权限结果不做处理
                            } else if (Manifest.permission.CAMERA.equals(permission.name)) {
                                // 相机权限结果不做处理
                            } else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                                // Granted leads to the welcome page; denied only shows a toast,
                                // which leaves the container empty.
                                if (permission.granted) {
                                    gotoMain();
                                } else {

                                    Toast.makeText(MainActivity.this, "未能获取sd卡写权限", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    });
        } else {
            gotoMain();
        }
    }

    /**
     * 用户授权检验成功，可以进行正式逻辑
     */
    private void gotoMain() {

        // The three suggestion images and the welcome image go to the welcome page, with the login
        // fragment instance passed as the page that follows it; no extra data is attached.
        Integer[] listPic = new Integer[]{R.mipmap.suggest_01, R.mipmap.suggest_02, R.mipmap.suggest_03};
        showFragment(new WelcomePageFragment(listPic, R.mipmap.welcome, UserLoginFragment.getInstance()), null);
    }


    /**
     * Forwards view clicks to the fragment on top of the shared stack, and does nothing when the
     * stack is empty.
     */
    public void onClick(View v) {
        BaseFragment myFragment = (BaseFragment) FragmentStack.getInstance().getCurrentFragment();
        if (myFragment != null) {
            myFragment.onClick(v);
        }
    }

    /**
     * EventBus 订阅者处理事件
     *
     **/
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EntityNo pointEntityNo) {
        // As a sticky subscriber, this also receives an EntityNo posted before the EventBus
        // registration in onCreate. A null point is passed, so uploadAccident first fetches the
        // entity's geometry.
        if (pointEntityNo != null) {
            uploadAccident(pointEntityNo, null);
        }
    }


    /**
     * 当前功能下的点击事件回调到app层
     ***/
    @Override
    public void doCallBack(String funKey, Object[] objects) {
        // Only "setCurrEnt" is handled and other keys are ignored. Its objects must be, in order,
        // the id, major and minor as Integers and then a Pnt; other types make the casts throw.
        switch (funKey) {
            case "setCurrEnt":// 行为属性
                int id = (int) objects[0];
                int major = (int) objects[1];
                int minor = (int) objects[2];
                Pnt pnt = (Pnt) objects[3];
                showAttDetailFun(id, major, minor, pnt);
                break;
        }
    }

    /**
     * Looks up the entity definition locally and then asks the server for the attribute row. The
     * callback builds a CurrentTableInfo in state 3 from the first row returned, sets up the
     * shared title bar and pushes AttributeFragment.
     */
    private void showAttDetailFun(final int id, final int major, final int minor, final Pnt pnt) {

        FldManagerConstant m_FldManagerConstant = m_DataSourceEngine.getFldManagerConstant();
        FldValuesManagerConstant fldValuesManagerConstant = m_DataSourceEngine.getFldValuesManagerConstant();
        EntityManagerConstant entityManagerConstant = m_DataSourceEngine.getEntityManagerConstant();
        try {
            // If this lookup throws, the outer catch prints the error and no network request is
            // made.
            final Entity entity = entityManagerConstant.queryEntity(major, minor);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", id);
            map.put("_major", major);
            map.put("_minor", minor);
            final CxCallBack cxCallBack = new CxCallBack() {
                @Override
                public void doCallBack(String funKey, Object[] objects) {

                }

                @Override
                public void doAsyncTask(String taskKey, Object result, String errorStr) {

                    try {
                        // An empty string or "[]" counts as no data. When there is data, only the
                        // first element of the returned array is used.
                        if (TextUtils.isEmpty(result.toString()) || "[]".equals(result.toString())) {
                            Toast.makeText(MainActivity.this, "未查到数据", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Map mapColum = FastJsonUtil.ObjectToMap(FastJsonUtil.toArray(result.toString())[0]);

                        CurrentTableInfo currentTableInfo = new CurrentTableInfo();
                        currentTableInfo.setState(3);
                        currentTableInfo.setTabname(entity.getNamee());
                        currentTableInfo.setTabnameC(entity.getNamec());
                        // The id is converted through its string form, so an Integer 42 and a Long
                        // 42 both become 42L; a missing id gives "null" and throws, which the
                        // catch below handles.
                        currentTableInfo.setId(Long.valueOf(String.valueOf(mapColum.get("id"))));
                        currentTableInfo.setTabIcon("");
                        currentTableInfo.setFldList(m_FldManagerConstant.queryCurrFldList(entity.getName()));
                        //fldvalues
                        currentTableInfo.setFldValueList(fldValuesManagerConstant.queryFldValueListByTabName(entity.getNamee()));
                        AttributeItemInfo attributeItemInfo = new AttributeItemInfo();
                        attributeItemInfo.setMajor(entity.getMajor());
                        attributeItemInfo.setMinor(entity.getMinor());
                        attributeItemInfo.setNamee(entity.getNamee());
                        attributeItemInfo.setNamec(entity.getNamec());
                        currentTableInfo.setSurveyitem(attributeItemInfo);
                        // The map holds a single entry, keyed by the same AttributeItemInfo that
                        // is set as the survey item.
                        Map<AttributeItemInfo, AttValueInfo> attValueInfoMap = new HashMap<AttributeItemInfo, AttValueInfo>();
                        AttValueInfo attValueInfo = new AttValueInfo();
                        attValueInfo.setFldColumList(m_FldManagerConstant.queryCurrFldList(entity.getNamee()));
                        attValueInfo.setFldValueColumFldVal(fldValuesManagerConstant.queryFldValueListByTabName(entity.getNamee()));
                        attValueInfo.setMap(mapColum);
                        attValueInfo.setState(3);
                        attValueInfoMap.put(attributeItemInfo, attValueInfo);
                        currentTableInfo.setAttValueInfoMap(attValueInfoMap);
                        // 属性显示
                        AttributeFragment.getInstance().setIViewStack(MainFragment.getInstance());

                        //标题栏 自定义
                        View titleView = BaseFragment.getInstance().initViewFromApp(MainActivity.this);
                        // The title view is built by BaseFragment and handed to AttributeFragment
                        // before the title name, buttons and listeners are set on BaseFragment.
                        AttributeFragment.getInstance().setTitleViewLayout(titleView);

                        BaseFragment.getInstance().setTitleName(currentTableInfo.getTabnameC());
                        // The right button shows for major 1 with any minor, or for major 2 with
                        // minor 1 or 2. For example, major 2 with minor 3 hides it.
                        BaseFragment.getInstance().setTitleRightBtnVisible((major == 1 || (major == 2 && (minor == 1 || minor == 2))) ? View.VISIBLE : View.GONE);
                        BaseFragment.getInstance().setTitleRightBtnBg(R.mipmap.ic_worklist_bg);
                        // The title back button pops the top fragment of the shared stack, as the
                        // back key does.
                        BaseFragment.getInstance().setOnBackClickListener(new OnBackClickListener() {
                            @Override
                            public void callback() {
                                FragmentStack.getInstance().removeFragment(getSupportFragmentManager());
                            }
                        });
                        // The right button passes its EntityNo and Pnt to uploadAccident; a
                        // non-null point there skips the geometry lookup.
                        BaseFragment.getInstance().setTitleRightBtnClickListener(new TitleRightBtnClickListener() {
                            @Override
                            public void onRightClick(EntityNo entityNo, Pnt pnt) {
                                uploadAccident(entityNo, pnt);
                            }
                        });
                        //监听回调数据
                        EntityNo entityNo = new EntityNo();
                        // Rebuilt from the clicked values and passed with the click point to
                        // BaseFragment, which returns them to the right-button listener above.
                        entityNo.setId(id);
                        entityNo.setMajor(major);
                        entityNo.setMinor(minor);
                        BaseFragment.getInstance().initListenerFromApp(entityNo, pnt);

                        //进入属性展示页面
                        showFragment(AttributeFragment.getInstance(), currentTableInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            };
            // The request runs asynchronously, so the attribute page appears only when doAsyncTask
            // is called with the result.
            m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.GetAtt, map, cxCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the accident list for an entity. With a point, the point is used directly. With null,
     * the entity's geometry is fetched first and a coordinate, description and region are taken
     * from the first record returned.
     */
    public void uploadAccident(final EntityNo entityNo, final Pnt pnt) {
        if (pnt == null) {
            try {
                // Sends the entity's major, a fixed 0 as the second number and the id as text.
                m_dbOrNetDataSourcePubConstant.getGraph(CxServiceNoDef.GetGraph, Integer.valueOf(entityNo.getMajor()),
                        Integer.valueOf(Integer.parseInt("0")), String.valueOf(entityNo.getId()), new CxCallBack() {
                            @Override
                            public void doCallBack(String s, Object[] objects) {

                            }

                            @Override
                            public void doAsyncTask(String taskkey, Object result, String errorStr) {
                                {
                                    try {
                                        // An empty string or "[]" means no geometry, so a toast is
                                        // shown and nothing is opened.
                                        if (TextUtils.isEmpty(result.toString()) || "[]".equals(result.toString())) {
                                            Toast.makeText(MainActivity.this, "无当前位置信息", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        Map mapColum = FastJsonUtil.ObjectToMap(FastJsonUtil.toArray(result.toString())[0]);
                                        // The "coor" value is turned back into JSON text so that
                                        // org.json can parse it as an array.
                                        String coor = JSONObject.toJSONString(mapColum.get("coor"));
                                        JSONArray val = new JSONArray(coor);
                                        double x = 0, y = 0;
                                        // If the first element has no comma it is a single number,
                                        // so the array is one flat pair, for example [116.5, 40.2]
                                        // gives x 116.5 and y 40.2. Otherwise the array is a list
                                        // of points.
                                        if (!val.get(0).toString().contains(",")) {
                                            // 目前只考虑2维的情况
                                            x = val.optDouble(0);
                                            y = val.optDouble(1);
                                        } else if (val.get(0).toString().contains(",")) {
                                            // 这里插值应是筛选后的 2点取中
                                            // val:[[116.68621478410589,40.75486353033701],[116.66621478410589,40.75486353033702],]
                                            JSONArray valX = val.optJSONArray(0);
                                            JSONArray valY = val.optJSONArray(1);
                                            double x1 = valX.optDouble(0);
                                            double y1 = valX.optDouble(1);
                                            double x2 = valY.optDouble(0);
                                            double y2 = valY.optDouble(1);
                                            // Only the first two points are averaged, whatever the
                                            // count; for example [[116.0,40.0],[118.0,42.0]] gives
                                            // x 117.0 and y 41.0.
                                            x = (x1 + x2) / 2;
                                            y = (y1 + y2) / 2;
                                        }
                                        GLDevice device = new GLDevice();
                                        device.setEntityNo(entityNo);

                                        DeviceInfo deviceInfo = new DeviceInfo();
                                        deviceInfo.setMajor(entityNo.getMajor());
                                        deviceInfo.setMinor(entityNo.getMinor());
                                        deviceInfo.setId(entityNo.getId());
                                        // The computed pair becomes the single DeviceInfo in the
                                        // list that is stored as JSON on the device.
                                        double[] coors = {x, y};
                                        deviceInfo.setCoor(coors);
                                        List<DeviceInfo> deviceInfoList = new ArrayList<>();
                                        deviceInfoList.add(deviceInfo);
                                        device.setEntityJson(FastJsonUtil.toJSONString(deviceInfoList));
                                        // The record's note becomes the device's sjdx.
                                        device.setSjdx((String) mapColum.get("note"));
                                        // The numeric "reg" field is turned into a region name by
                                        // Utils, which is stored as the device's sjqy. Only
                                        // JSONException is caught in this callback, so other
                                        // failures, such as a missing reg, are not handled here.
                                        device.setSjqy(Utils.getInstance().getSsqy(Integer.valueOf(mapColum.get("reg").toString()), MainActivity.this));
                                        showFragment(AccidentListFragment.getInstance(), device);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With a point, no network call is made; the device carries the entity and the point
            // as given.
            GLDevice device = new GLDevice();
            device.setEntityNo(entityNo);
            device.setPnt(pnt);
            showFragment(AccidentListFragment.getInstance(), device);
        }
    }

    /**
     * 跳转
     *
     **/
    public void showFragment(final Fragment fragment, final Object data) {

        // Every screen goes into R.id.container_main through the shared stack, with data passed
        // along to the fragment.
        FragmentStack.getInstance().showFragment(R.id.container_main, getSupportFragmentManager(), fragment, data);
    }


}
