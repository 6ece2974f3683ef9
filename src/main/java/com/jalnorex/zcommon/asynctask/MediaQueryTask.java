/*
 * Queries media records and reports them to CxCallBack as one packed string. doInBackground copies
 * the request fields and posts them via HttpUtil. onPostExecute turns the JSON array reply into
 * five ';'-separated columns in this order: id, filename, title, uperson and sys. Each column is a
 * ','-joined list in array order. An empty reply or an unparseable one gives an empty string with
 * a "no media data" message. The socket-failure marker gives an empty string with a
 * network-failure message. Only a successfully parsed reply clears the message.
 */
package com.jalnorex.zcommon.asynctask;

import android.os.AsyncTask;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalnorex.zcommon.exception.Exp;

/*
 * 多媒体查询异步操作
 */

public class MediaQueryTask extends AsyncTask<CxHttpReqParam,Integer,String> {

    private CxCallBack m_CallBackObj;

    private String m_sServiceNo;
    private String m_sUrl;
    private String m_sParams;

    //执行后台异步任务
    @Override
    protected String doInBackground(CxHttpReqParam... params) {
        //解析请求参数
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
        // Stays empty unless parsing succeeds, so every failure path hands the callback "".
        String retdata = "";
        String errMsg = "未获取到多媒体数据";

        if (result.length() > 0) {
            if (result.equals(String.valueOf(Exp.SOCKET_EXP))) {
                m_CallBackObj.doAsyncTask(m_sServiceNo, retdata, "网络请求失败"); //网络请求失败
                return ;
            }
            try {
                retdata = ""; //id;filename;title;uperson;sys
                JSONArray array = new JSONArray(result);
                String temp = "";
                String ids = "";
                String filenames = "";
                String titles = "";
                String upersons = "";
                String syses = "";
                // For example, records with ids 1 and 2 and filenames a and b build ids "1,2," and
                // filenames "a,b," before trimming, giving "1,2;a,b;…".
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);
                    temp = obj.optString("id");
                    ids += temp + ",";
                    temp = obj.optString("filename");
                    filenames += temp + ",";
                    temp = obj.optString("title");
                    titles += temp + ",";
                    temp = obj.optString("uperson");
                    upersons += temp + ",";
                    temp = obj.optString("sys");
                    syses += temp + ",";
                }
                // The trailing ',' is cut only when a column has entries. An empty array still
                // yields ";;;;" with an empty message, which signals success with no rows.
                if (ids.length() > 0)
                    ids = ids.substring(0, ids.length() - 1);
                retdata += ids + ";";
                if (filenames.length() > 0)
                    filenames = filenames.substring(0, filenames.length() - 1);
                retdata += filenames + ";";
                if (titles.length() > 0)
                    titles = titles.substring(0, titles.length() - 1);
                retdata += titles + ";";
                if (upersons.length() > 0)
                    upersons = upersons.substring(0, upersons.length() - 1);
                retdata += upersons + ";";
                if (syses.length() > 0)
                    syses = syses.substring(0, syses.length() - 1);
                retdata += syses;
                errMsg = "";
            } catch (JSONException e) {
                // The callback receives the still-empty retdata and the "no media data" message.
                m_CallBackObj.doAsyncTask(m_sServiceNo, retdata, errMsg);
                e.printStackTrace();
                return ;
            }

        }

        m_CallBackObj.doAsyncTask(m_sServiceNo, retdata, errMsg);
    }

}
