/*
 * Event detail form whose data come from a GLDevice passed in as the fragment's object.
 * setViewData fills in the device and user fields, locks the read-only ones, and loads the
 * inherited spinners and grids. The getter overrides supply the device's entity number, JSON,
 * object name and area to the inherited creation code. After a successful create, the new event is
 * posted on EventBus before the fragment closes.
 */
package com.jalnorex.zpubuievent.accident.fragment;

import android.widget.EditText;

import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.fragment.base.BaseFragment;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.bean.DeviceInfo;
import com.jalnorex.zpubuievent.accident.bean.GLDevice;
import com.jalnorex.zpubuievent.accident.constant.AccidentConstant;
import com.jalnorex.zpubuievent.accident.constant.AccidentMapKeyConstant;
import com.jalnorex.zpubuievent.accident.presenter.AccidentDetailPresenter;

import java.util.List;

/**
 * 事件详情带设备列表
 */
public class AccidentDetailWithDeviceFragment extends AccidentDetailFragment {
    /**
     * Separate shared instance, so getInstance returns this device variant; callback clears it.
     */
    protected static BaseFragment m_Instance = null;

    public static BaseFragment getInstance() {
        if (m_Instance == null)
            m_Instance = new AccidentDetailWithDeviceFragment();
        return m_Instance;
    }

    /**
     * 回调
     */
    @Override
    public void callback() {
        super.callback();
        m_Instance = null;
    }

    @Override
    protected void setViewData() {
        try {
            // The presenter is created here, and createAccidentSucess later reads the newly
            // created event from it.
            m_queryAccidentConstant = new AccidentDetailPresenter(getActivity(),this);
            // If the object is not a GLDevice, the cast throws; the exception is caught and the
            // whole form stays unfilled.
            GLDevice entity = (GLDevice) getObject();
            ((EditText) findView(R.id.et_place)).setText(entity.getEntityJson() == null ? "" : getEventCoor(entity.getEntityJson()));
            ((EditText) findView(R.id.et_address)).setText(entity.getAddress() == null ? "" : entity.getAddress());
            ((EditText) findView(R.id.et_sjdx)).setText(entity.getSjdx());
            ((EditText) findView(R.id.et_name)).setText(DBUserMethod.getUser().getName());
            ((EditText) findView(R.id.et_name)).setEnabled(false);
            ((EditText) findView(R.id.et_department)).setText(DBUserMethod.getUser().getOrgan());
            ((EditText) findView(R.id.et_department)).setEnabled(false);
            ((EditText) findView(R.id.et_sj)).setText(TimeUtil.getNowYMDHMSTime());
            ((EditText) findView(R.id.et_sj)).setEnabled(false);
            ((EditText) findView(R.id.et_place)).setEnabled(false);
            ((EditText) findView(R.id.et_sjxq)).setText("");
            ((EditText) findView(R.id.et_sjdx)).setEnabled(false);

            // The spinners load after the text fields; if one of them fails, the spinners after it
            // and both grid refreshes are skipped.
            setSjztSpinnerData();
            setShjbSpinnerData();
            setSjlbSpinnerData();
            setTypeSpinnerData();
            setSubtypeSpinnerData();
            setClfsSpinnerData();

            // Refreshes the photo grid and then the video grid.
            notifyDataSetChangedGridView();
            notifyDataSetChangedVideoGridView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    /**
     * 事件创建成功
     */
    @Override
    public void createAccidentSucess() {
        showToast("创建成功");
        // The new event is read from the presenter and posted under EVENT_NEW with the new-event
        // message code, before callback closes the screen.
        MessageEvent messageEvent=new MessageEvent(AccidentConstant.MESSAGE_EVENT_ACCIDENT_NEWADD);
        messageEvent.put(AccidentMapKeyConstant.EVENT_ACCIDENT_NEW,m_queryAccidentConstant.getPatEvent());
        EventBus.getDefault().post(messageEvent);
        callback();
    }

    @Override
    public String getAccidentBt() {
        // The title is the device's area, or NO when it is empty, joined by an underscore to the
        // creation time with colons, dashes and spaces stripped. A time text of the form
        // yyyy-MM-dd HH:mm:ss becomes yyyyMMddHHmmss.
        String sjqy=ValueUtil.isEmpty(((GLDevice) getObject()).getSjqy())?"NO":((GLDevice) getObject()).getSjqy();
        return sjqy+"_"+getAccidentNowTime().replaceAll(":","").replaceAll("-","").replaceAll(" ","").trim();
    }

    @Override
    public Integer getEntityID() {
        // The entity id, major and minor all come from the device's entity number.
        return ((GLDevice) getObject()).getEntityNo().getId();
    }

    @Override
    public Integer getMajor() {
        return ((GLDevice) getObject()).getEntityNo().getMajor();
    }

    @Override
    public Integer getMinor() {
        return ((GLDevice) getObject()).getEntityNo().getMinor();
    }

    @Override
    public String getEntityJson() {
        return ((GLDevice) getObject()).getEntityJson();
    }

    /**
     * 设备对象名称,设备对象兼容主辅类型
     */
    @Override
    public String getSjdx() {
        return ((GLDevice) getObject()).getSjdx();
    }

    @Override
    public String getSsqy() {
        // The area comes from the device's sjqy value, the same value getAccidentBt uses.
        return ((GLDevice) getObject()).getSjqy();
    }


    /**
     * Parses the JSON as a DeviceInfo list and joins the first device's first two coordinates with
     * a comma, so x and y give "x,y". An empty list or any parse or index failure yields an empty
     * string.
     */
    public String getEventCoor(String eventJson){
        String coor="";
        try {
            List<DeviceInfo> deviceInfos= FastJsonUtil.toList(eventJson,DeviceInfo.class);
            if (!ValueUtil.isListEmpty(deviceInfos)){
                coor=deviceInfos.get(0).getCoor()[0]+","+deviceInfos.get(0).getCoor()[1];
            }
        }catch (Exception e){
        }
        return coor;
    }

}
