/*
 * Posts a query and passes the reply to CxCallBack, first reshaping it when the service number is
 * CxServiceNoDef.QueryByWin. doInBackground copies the request fields, including the Context used
 * for Toast, and onPostExecute reads them afterwards. The network-failure marker shows a Toast and
 * stops. An empty reply, or one that reshapes to an empty string, never reaches the callback. The
 * callback's third argument is always null.
 */
package com.jalnorex.zcommon.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class QueryByWinTask extends AsyncTask<CxHttpReqParam, Integer, String> {
    private Context m_Context;
    private CxCallBack m_CallBackObj;

    private String m_sServiceNo;
    private String m_sUrl;
    private String m_sParams;

    //执行后台异步任务
    @Override
    protected String doInBackground(CxHttpReqParam... params) {
        //解析请求参数
        this.m_Context = params[0].getContext();
        this.m_CallBackObj = params[0].getCallBackObj();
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
                if (result.equals(String.valueOf(Exp.SOCKET_EXP))) {
                    Toast.makeText(m_Context, Exp.getExpMessage(Exp.SOCKET_EXP), Toast.LENGTH_SHORT).show(); //网络请求失败
                    return;
                }

                // Replies for any other service number are passed through unchanged.
                if (m_sServiceNo.equals(CxServiceNoDef.QueryByWin)) {
                    result = parseResultQueryByWin(result);
                }

                // Checked again because parsing may have produced an empty string, in which case
                // the callback is skipped.
                if (result.length() > 0) {
                    m_CallBackObj.doAsyncTask(m_sServiceNo, result, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //解析对象信息查询获取到的数据
    private String parseResultQueryByWin(String result) {
        // Each array element becomes one record of six ','-separated fields: id, minor, map, the
        // first two coor numbers, and note. For example,
        // {id:5,minor:2,map:m,coor:[10.5,20],note:n} gives "5,2,m,10.5,20.0,n", since optDouble
        // turns 20 into 20.0.
        String retdata = "";
        String mapno = "";
        String spaceid = "";
        String mapname = "";
        String poimaxx = "";
        String poimaxy = "";
        String mapmemo = "";

        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                mapno = obj.optString("id");
                spaceid = obj.optString("minor");
                mapname = obj.optString("map");
                JSONArray arrCoor = obj.optJSONArray("coor");
                poimaxx = String.valueOf(arrCoor.optDouble(0));
                poimaxy = String.valueOf(arrCoor.optDouble(1));
                mapmemo = obj.optString("note");
                retdata += mapno + "," + spaceid + "," + mapname + "," + poimaxx + "," + poimaxy + "," + mapmemo;
                // The ';' goes only between records, so the result has no trailing separator.
                if (i != array.length() - 1)
                    retdata += ";";
            }
        }
        catch (JSONException e) {
            // If the reply is not a JSON array, the constructor throws before anything is
            // appended. The empty string returned then makes onPostExecute skip the callback.
            e.printStackTrace();
        }

        return retdata;
    }

}
