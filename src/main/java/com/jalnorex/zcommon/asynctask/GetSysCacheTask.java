/*
 * Loads every startup configuration with one POST. The reply's first array element holds ten keyed
 * arrays (entity, fld, fldvalue, layer, mapara, syscfg, user, viewport, region, coderule), and
 * each goes to its matching config parser in that order. Once any non-empty reply other than the
 * exception marker has been handled, the application's counter is bumped and the finished flag is
 * set. This happens even when parsing failed or found nothing.
 */
package com.jalnorex.zcommon.asynctask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

/*获取系统初始化缓存信息*/
public class GetSysCacheTask extends AsyncTask<AppHttpReqParam, Integer, String> {
    private ApplicationBase m_Application;
    private String m_sUrl;
    private String m_sParams;
    private String m_sServiceNo;

    @Override
    protected String doInBackground(AppHttpReqParam... httpParams) {
        // Stored here because onPostExecute uses the application for the toasts, the config
        // parsers and the completion flag.
        m_Application=httpParams[0].getContext();
        m_sServiceNo=httpParams[0].getServiceNo();
        m_sUrl=httpParams[0].getUrl();
        m_sParams=httpParams[0].getParams();
        return HttpUtil.callByPost(m_sUrl,m_sParams,"UTF-8",httpParams[0].isNewService());//执行耗时的方法
    }

    //该方法运行在UI线程中，因此，可以更新UI，result是该异步任务的结果
    protected void onPostExecute(String result) {
        if (result.length()>0)
        {
            // The exception marker returns early, so neither the counter nor the finished flag is
            // set for it.
            if (result.equals(String.valueOf(Exp.SOCKET_EXP))) {//系统异常
                Toast.makeText(m_Application, Exp.getExpMessage(Integer.parseInt(result)), Toast.LENGTH_SHORT).show();
                return;
            }
            // Only JSONException is caught here; any other exception thrown by a parser escapes
            // onPostExecute and skips the completion steps.
            try {
                JSONArray groupArray = JSON.parseArray(result);
                // An empty array or an empty first object skips all parsing, yet the finished flag
                // below is still set.
                if (groupArray.size()>0) {
                    JSONObject groupObject = groupArray.getJSONObject(0);
                    if (groupObject.size()>0) {
                        // Parsers run in the order listed; if one throws JSONException, the
                        // configs loaded before it stay loaded and the rest are skipped.
                        m_Application.getEntityCfg().parseEntity(groupObject.getJSONArray("entity"));
                        m_Application.getFldCfg().parseFld(groupObject.getJSONArray("fld"));
                        m_Application.getFldValCfg().parseFldvalue(groupObject.getJSONArray("fldvalue"));
                        m_Application.getLayerCfg().parseLayer(groupObject.getJSONArray("layer"));
                        m_Application.getMaparaCfg().parseMapara(groupObject.getJSONArray("mapara"));
                        m_Application.getSysCfg().parseSyscfg(groupObject.getJSONArray("syscfg"));
                        m_Application.getUserCfg().parseUser(groupObject.getJSONArray("user"));
                        m_Application.getViewPortCfg().parseViewport(groupObject.getJSONArray("viewport"));
                        m_Application.getRegionCfg().parseRegion(groupObject.getJSONArray("region"));
                        m_Application.getCodeRuleCfg().parseCodeRule(groupObject.getJSONArray("coderule"));

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(m_Application, "系统初始化失败，失败原因：" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            //设置系统初始化线程运行完成标志。
            m_Application.addSSCount();
            // Set after addSSCount; an empty reply takes the else branch, so neither call is made
            // for it.
            m_Application.setSysCacheFinishedFlag(true);
        }
        else
        {
            Toast.makeText(m_Application, "未获取到系统初始化数据", Toast.LENGTH_SHORT).show();
        }
    }

}
