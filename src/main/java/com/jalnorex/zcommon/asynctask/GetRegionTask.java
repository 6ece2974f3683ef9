/*
 * Fetches the region configuration with one POST in the background and loads it into the
 * application's region config on the UI thread. An empty reply gives a not-found toast, the
 * Exp.SOCKET_EXP marker shows the exception message and returns, and a reply that
 * JsonUtil.isSvrRetrunOk accepts goes to parseRegion. Any other reply is quoted in a failure
 * toast.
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

public class GetRegionTask extends AsyncTask<AppHttpReqParam, Integer, String> {
    private ApplicationBase m_Application;
    private String m_sUrl;
    private String m_sParams;
    private String m_sServiceNo;

    @Override
    protected String doInBackground(AppHttpReqParam... httpParams) {
        // Saved for the UI-thread step, which needs it for every toast and for the region config.
        m_Application=httpParams[0].getContext();
        m_sServiceNo=httpParams[0].getServiceNo();
        m_sUrl=httpParams[0].getUrl();
        m_sParams=httpParams[0].getParams();
        return HttpUtil.callByPost(m_sUrl,m_sParams,"UTF-8",httpParams[0].isNewService());//执行耗时的方法

    }

    //该方法运行在UI线程中，因此，可以更新UI，result是该异步任务的结果
    protected void onPostExecute(String result) {
        try {

            if (result.length()>0)
            {
                // Must precede JSON.parseArray, because the marker is the text of a number and not
                // an array.
                if (result.equals(String.valueOf(Exp.SOCKET_EXP))) {//系统异常
                    Toast.makeText(m_Application, Exp.getExpMessage(Integer.parseInt(result)), Toast.LENGTH_SHORT).show();
                    return;
                }
                JSONArray groupArray = JSON.parseArray(result);
                if (JsonUtil.isSvrRetrunOk(m_Application, groupArray)) {
                    m_Application.getRegionCfg().parseRegion(groupArray);

                }else
                    Toast.makeText(m_Application, "获取区域配置信息失败，失败原因：" + result, Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(m_Application, "未获取到区域配置信息", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Catches replies that are not JSON and errors thrown by parseRegion, and reports the
            // exception message.
            e.printStackTrace();
            Toast.makeText(m_Application, "获取区域配置信息失败，失败原因：" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

}
