/*
 * Queries media records and hands them to CxCallBack as a List of Media objects. doInBackground
 * copies the request fields and posts them via HttpUtil. onPostExecute builds one Media per array
 * element, reading each key with optInt or optString, so a missing or non-numeric value becomes 0
 * or an empty string. On the socket-failure marker or a JSON error, the callback gets the raw
 * reply string instead of a list, so receivers must accept both types. An empty reply gives an
 * empty list with a "no media data" message.
 */
package com.jalnorex.zcommon.asynctask;

import android.os.AsyncTask;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.struct.Media;
import com.jalnorex.zcommon.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalnorex.zcommon.exception.Exp;

/*
 * 多媒体查询异步操作
 */

public class MediaQueryTask2 extends AsyncTask<CxHttpReqParam,Integer,String> {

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
        // Stays empty for an empty reply, so the final callback then passes an empty list with the
        // default message.
        List<Media> mediaList = new ArrayList<>();
        String errMsg = "未获取到多媒体数据";

        if (result.length() > 0) {
            if (result.equals(String.valueOf(Exp.SOCKET_EXP))) {
                // The raw reply, not a list, is passed here along with the network-failure
                // message.
                m_CallBackObj.doAsyncTask(m_sServiceNo, result, "网络请求失败"); //网络请求失败
                return ;
            }
            try {
                JSONArray array = new JSONArray(result);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.optJSONObject(i);

                    Media media = new Media();
                    media.setId(obj.optInt("id"));
                    media.setMajor(obj.optInt("major"));
                    media.setMinor(obj.optInt("minor"));
                    media.setEntityId(obj.optInt("entityid"));
                    media.setFileName(obj.optString("filename"));
                    media.setTitle(obj.optString("title"));
                    media.setUperson(obj.optString("uperson"));
                    media.setUdate(obj.optString("udate"));
                    media.setFileLength(obj.optInt("filelength"));
                    media.setFiles(obj.optString("files"));
                    media.setBz(obj.optString("bz"));
                    media.setFid(obj.optInt("fid"));
                    media.setSys(obj.optInt("sys"));
                    media.setGlid(obj.optInt("glid"));
                    media.setTask(obj.optString("task"));
                    media.setBusType(obj.optString("bustype"));
                    media.setCgid(obj.optString("cgid"));
                    media.setSjxmid(obj.optString("sjxmid"));
                    media.setName(obj.optString("name"));

                    mediaList.add(media);
                }
                // Cleared only after every element is converted. An empty JSON array therefore
                // gives an empty list with no message.
                errMsg = "";
            }
            catch (JSONException e) {
                // The raw reply is passed with the default message in place of a list.
                m_CallBackObj.doAsyncTask(m_sServiceNo, result, errMsg);
                e.printStackTrace();
                return ;
            }
        }

        m_CallBackObj.doAsyncTask(m_sServiceNo, mediaList, errMsg);
    }

}
