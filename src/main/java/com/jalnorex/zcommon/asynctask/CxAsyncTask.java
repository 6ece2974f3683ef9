/*
 * Sends one HTTP POST described by a CxHttpReqParam on a background thread and passes the reply to
 * that request's CxCallBack on the UI thread. doInBackground copies the request fields into
 * instance fields first, because onPostExecute reads them later. callByPost is the hook that sends
 * the request, and subclasses override it. For the three login service numbers under the
 * new-service flag, the reply is parsed into shared session and user state before the callback
 * runs.
 */
package com.jalnorex.zcommon.asynctask;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class CxAsyncTask extends AsyncTask<CxHttpReqParam, Integer, String> {
    protected String m_sUrl;
    protected String m_sParams;
    private CxCallBack m_CallBack;
    private String m_sServiceNo;
    private boolean m_bNewService;

    @Override
    protected String doInBackground(CxHttpReqParam... cxHttpReqParams) {
        // Only the first parameter is used; any further ones are ignored.
        m_CallBack=cxHttpReqParams[0].getCallBackObj();
        m_sServiceNo=cxHttpReqParams[0].getServiceNo();
        m_sUrl=cxHttpReqParams[0].getUrl();
        m_sParams=cxHttpReqParams[0].getParams();
        m_bNewService=cxHttpReqParams[0].isNewService();
        return callByPost(cxHttpReqParams[0]);//执行耗时的方法
    }
    protected String callByPost(CxHttpReqParam cxHttpReqParam){//缺省提交方式，可由子类重写
        return HttpUtil.callByPost(m_sUrl,m_sParams,"UTF-8",m_bNewService);
    }
     //该方法运行在UI线程中，因此，可以更新UI，result是该异步任务的结果
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // An empty result stops here and the callback is never called, so the caller gets no
        // notice in that case.
        if (result.length()>0)
        {
            // sExType also serves as the error flag for the callback: it keeps the text of
            // Exp.SOCKET_EXP for the exception marker and becomes null for any other reply.
            String sExType=String.valueOf(Exp.SOCKET_EXP);
            if (result.equals(sExType)) {//系统异常
                result= Exp.getExpMessage(Integer.parseInt(sExType));
                Toast.makeText(ApplicationBase.getContext(), result, Toast.LENGTH_SHORT).show();
            }
            else
            {
                //获取登录返回的session、加密等信息
                if(m_bNewService)
                {
                    // Login info is stored before the callback runs, so the callback already finds
                    // the session and authorization values set in HttpUtil.
                    if(m_sServiceNo.equals(CxServiceNoDef.mlogin)||m_sServiceNo.equals(CxServiceNoDef.mlogin1)||m_sServiceNo.equals(CxServiceNoDef.login))
                        setLoginInfo(result);
                }
                sExType=null;
            }
            //回调activity处理
            m_CallBack.doAsyncTask(m_sServiceNo,result,sExType);
        }
    }
    //解析登录返回的session及相关信息
    private void setLoginInfo(String sResult)
    {
        try {
            JSONArray groupArray = JSON.parseArray(sResult);
            if (groupArray.size()>0)
            {
                JSONObject groupObject = groupArray.getJSONObject(0);
                String sSessionId=groupObject.getString("sessionid");
                String sUrlCrypt=groupObject.getString("urlCrypt");
                String sUserId=groupObject.getString("id");
                String sAuthorization=groupObject.getString("Authorization");
                if(sSessionId!=null)
                    HttpUtil.setSessionId(sSessionId);
                if(sUrlCrypt!=null)
                    ApplicationBase.m_bUrlEncrypt=Boolean.valueOf(sUrlCrypt);
                if(sUserId!=null)
                    ApplicationBase.m_iUserId=Integer.parseInt(sUserId);
                if(sAuthorization!=null)
                    HttpUtil.setAuthorization(sAuthorization);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
