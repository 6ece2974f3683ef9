/*
 * Keeps a device's online/offline flag in step with an icon and a polling service. The constructor
 * loads the stored flag and shows the matching icon. When the device is offline, it posts a
 * stop-polling event and asks the server to go online. The server's reply goes to
 * dealUpdatePatdevOnLineOrOffLine, which changes the flag, icon and polling together only when the
 * reply reports success.
 */
package com.jalnorex.jianyangtowngas.fragment.main.method;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalnorex.jianyangtowngas.R;
import com.jalnorex.jianyangtowngas.fragment.login.method.PatdevMethod;
import com.jalnorex.jianyangtowngas.fragment.login.method.PatdevMethodConstant;
import com.jalnorex.zcommon.activity.CxCallBack;
import org.greenrobot.eventbus.EventBus;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.eventbus.MessageEvent;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.method.DBUserMethod;

import java.util.List;

public class PatdevOnlineMethod implements PatdevOnlineMethodConstant {
    private ImageView m_imageView;
    private PatdevMethodConstant m_patdevMethodConstant;
    private boolean isOnline;//设备是否在线

    public PatdevOnlineMethod(ImageView imageView, CxCallBack callBack) {
        m_imageView = imageView;
        this.m_patdevMethodConstant = new PatdevMethod();
        // The flag is read from shared preferences under "isOnline". With no stored value the
        // device starts offline, which triggers the online request below.
        isOnline = (Boolean) SPUtil.get(m_imageView.getContext(), "isOnline", false);
        m_imageView.setImageResource(isOnline ? R.mipmap.ic_online : R.mipmap.ic_offline);
        if (!isOnline) {//如果离线，则请求服务器切换为在线
            //停止轮询
            startOrStopPolling();
            //调用接口切换在线状态
            doClickImgOnline(null, callBack);
        }
    }

    //图片点击在线/离线
    @Override
    public void doClickImgOnline(View view, CxCallBack callBack) {
        try {
            String strDev = DBUserMethod.getUser().getDev();
            if (!ValueUtil.isEmpty(strDev)) {
                // The request sent is the opposite of the current flag. The flag itself changes
                // only when the reply is handled.
                if (!isOnline) {
                    m_patdevMethodConstant.updatePatdevOnLine(callBack);
                } else {
                    m_patdevMethodConstant.updatePatdevOffLine(callBack);
                }
            } else {
                Toast.makeText(m_imageView.getContext(), "您的账号不存在设备状态记录，请联系管理员！", Toast
                        .LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //改变设备在线/离线状态
    @Override
    public void dealUpdatePatdevOnLineOrOffLine(String url_ret) {
        List<BaseModel> baseModelList = FastJsonUtil.toList(url_ret, BaseModel.class);
        // Only the first result is read; a missing or empty list counts as a failure.
        BaseModel baseModel = (baseModelList == null || baseModelList.isEmpty()) ? null : baseModelList.get(0);
        if (baseModel != null && baseModel.isSucess()) {//更新成功
            // Toggling relies on each reply answering the request chosen from the same flag. For
            // example, an offline device with a successful reply becomes online.
            isOnline = !isOnline;
            String strTips = isOnline ? "已上线" : "已离线";
            Toast.makeText(m_imageView.getContext(), strTips, Toast
                    .LENGTH_SHORT).show();
            m_imageView.setImageResource(isOnline ? R.mipmap.ic_online : R.mipmap.ic_offline);//图片切换
            //开启 或者停止轮询 当是在线状态则开启轮询，当是离线状态停止轮询
            startOrStopPolling();
        } else {//更新失败
            // When the reply does not report success, the flag, icon and polling are left
            // unchanged.
            Toast.makeText(m_imageView.getContext(), "切换失败，请检查网络" + url_ret, Toast
                    .LENGTH_SHORT).show();
        }
    }

    //开启或停止轮询服务
    private void startOrStopPolling() {
        MessageEvent messageEvent;
        if (isOnline) {
            messageEvent = new MessageEvent(1536);//开启
            // Only the start event carries the image view's tag, under "model".
            messageEvent.put("model", m_imageView.getTag());
        } else {
            messageEvent = new MessageEvent(1537);//停止
        }
        EventBus.getDefault().post(messageEvent);
    }
}
