/*
 * Fetches the system configuration from the server on a background thread and applies it on the UI
 * thread. doInBackground copies the first AppHttpReqParam into member fields and posts the request
 * through HttpUtil.callByPost in UTF-8. onPostExecute then reads m_Application, which only
 * doInBackground sets, so it relies on that step having run first. A network-failure marker, an
 * empty reply, a server-reported error or any thrown exception each ends in a short Toast. Only a
 * reply that JsonUtil accepts is passed to the system config's parseSyscfg.
 */
package com.jalnorex.zcommon.asynctask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalnorex.zcommon.util.HttpUtil;
import com.jalnorex.zcommon.util.JsonUtil;

public class GetSyscfgTask extends AsyncTask<AppHttpReqParam, Integer, String> {
    /**
     * Set in doInBackground. Used afterwards both as the Toast context and as the owner of the
     * config object being updated.
     */
    private ApplicationBase m_Application;

    private String m_sServiceNo;
    private String m_sUrl;
    private String m_sParams;

    //执行后台异步任务
    @Override
    protected String doInBackground(AppHttpReqParam... params) {
        //解析请求参数
        this.m_Application = params[0].getContext();
        this.m_sServiceNo = params[0].getServiceNo();
        this.m_sUrl = params[0].getUrl();
        this.m_sParams = params[0].getParams();

        //调用HttpUtil工具代码中方法向服务器发送请求，并返回请求结果
        return HttpUtil.callByPost(this.m_sUrl, this.m_sParams, "UTF-8", params[0].isNewService());
    }

    //处理后台返回的请求结果
    @Override
    protected void onPostExecute(String result) {
        try {
            if (result.length() > 0) {
                // A reply equal to the text of Exp.SOCKET_EXP counts as a network failure. It is
                // checked before JSON.parseArray so that it is never parsed as JSON.
                if (result.equals(String.valueOf(Exp.SOCKET_EXP))) {
                    Toast.makeText(m_Application, Exp.getExpMessage(Exp.SOCKET_EXP), Toast.LENGTH_SHORT).show(); //网络请求失败
                    return;
                }

                // A reply that is not a JSON array throws here, and the catch below shows the
                // exception message.
                JSONArray array = JSON.parseArray(result);
                if (JsonUtil.isSvrRetrunOk(m_Application, array)) { //如果后台服务处理没有异常，则对返回的结果按Json格式解析，并更新系统配置信息
                    m_Application.getSysCfg().parseSyscfg(array);
                } else { //如果后台服务出现异常，则弹出提示信息
                    // The whole raw reply is appended to the failure text.
                    Toast.makeText(m_Application, "获取系统配置信息失败，失败原因：" + result, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(m_Application, "未获取到系统配置信息", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(m_Application, "获取系统配置信息失败，失败原因：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
