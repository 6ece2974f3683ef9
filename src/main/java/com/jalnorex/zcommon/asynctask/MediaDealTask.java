/*
 * Runs media uploads, downloads and bare server requests in the background and reports the outcome
 * through a CxCallBack. The flag from FileUpDownReqParam selects one worker in doInBackground and
 * the matching parser in onPostExecute: 1 and 3 upload, 2 and 5 to 11 download, and 4 and 12 send
 * a plain request. Each worker returns one string, with per-file pieces each ending in ';'. The
 * parser strips and interprets that string and calls doAsyncTask with the service number and a
 * result. The fields set in doInBackground are shared with onPostExecute through members.
 */
package com.jalnorex.zcommon.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.struct.FileUpDownReqParam;
import com.jalnorex.zcommon.util.FileUtil;
import com.jalnorex.zcommon.util.HttpUtil;
import com.jalnorex.zcommon.util.ValueUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.jalnorex.zcommon.exception.Exp;

/*
 * 多媒体异步操作，目前包括多媒体数据的上传、下载、请求并处理
 */

public class MediaDealTask extends AsyncTask<FileUpDownReqParam,Integer,String> {

    private Context m_Context;
    private CxCallBack m_CallBackObj;

    private String m_sServiceNo;
    private String m_sUrl;
    private String[] m_arrFilePaths;
    /**
     * Any flag outside 1 to 12 makes doInBackground return an empty string. onPostExecute has no
     * branch for such a flag, so the callback is never called.
     */
    private int m_iFlag;

    //执行后台异步任务
    @Override
    protected String doInBackground(FileUpDownReqParam... params) {
        //解析请求参数
        this.m_Context = params[0].getContext();
        this.m_CallBackObj = params[0].getCallBackObj();
        this.m_sServiceNo = params[0].getServiceNo();
        this.m_sUrl = params[0].getUrl();
        this.m_arrFilePaths = params[0].getFilePath();
        this.m_iFlag = params[0].getFlag();

        //根据标识调用对应的方法，向服务器发送请求，并返回请求结果
        String strRet = "";
        // This switch and the one in onPostExecute must map each flag to the same kind of
        // operation, because each parser expects its own worker's string format.
        switch (m_iFlag) {
            case 1:
                strRet = doUpLoad();
                break;
            case 2:
                strRet = doDownLoad();
                break;
            case 3:
                strRet = doUpLoad();
                break;
            case 4:
                strRet = requestDeal();
                break;
            case 5:
                strRet = doDownLoad();
                break;
            case 6:
                strRet = doDownLoad();
                break;
            case 7:
                strRet = doDownLoad();
                break;
            case 8:
                strRet = doDownLoad();
                break;
            case 9:
                strRet = doDownLoad();
                break;
            case 10:
                strRet = doDownLoad();
                break;
            case 11:
                strRet = doDownLoad();
                break;
            case 12:
                strRet = requestDeal();
                break;
            default:
                break;
        }
        return strRet;
    }

    //处理后台返回的请求结果
    @Override
    protected void onPostExecute(String result) {
        //根据标识调用对应的方法，处理请求结果
        switch (m_iFlag) {
            case 1:
                dealUpLoadResult(result);
                break;
            case 2:
                dealDownLoadResult(result);
                break;
            case 3:
                dealUpLoadResult(result);
                break;
            case 4:
                dealRequestResult(result);
                break;
            case 5:
                dealDownLoadResult(result);
                break;
            case 6:
                dealDownLoadResult(result);
                break;
            case 7:
                dealDownLoadResult(result);
                break;
            case 8:
                dealDownLoadResult(result);
                break;
            case 9:
                dealDownLoadResult(result);
                break;
            case 10:
                dealDownLoadResult(result);
                break;
            case 11:
                dealDownLoadResult(result);
                break;
            case 12:
                dealRequestResult(result);
                break;
        }
    }

    //上传文件操作
    private String doUpLoad() {
        // Uploads each path in turn and joins the non-empty replies, each followed by ';'. For
        // example, replies A and B give "A;B;". An exception ends the loop and its message is
        // added as one more ';'-terminated piece, so the trailing separator that dealUpLoadResult
        // strips is kept.
        String resultall = "";
        try {
            for (String path : m_arrFilePaths) {
                String result = FileUtil.upLoadFile(m_sUrl, path).getResult();
                if (result.length() > 0)
                    resultall += result + ";";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            resultall += e.getMessage() + ";";
        }
        return resultall;
    }

    //下载文件操作
    private String doDownLoad() {
        String resultall = "";
        try {
            // m_sUrl holds one URL per file, separated by ';' and matched to m_arrFilePaths by
            // index. With paths a and b and URLs "u1;u2", two successful downloads give "a;b;". A
            // failed download simply leaves its path out. If there are fewer URLs than paths, the
            // index error is caught and the paths saved so far are returned.
            String[] urls = m_sUrl.split(";");
            for (int i = 0; i < m_arrFilePaths.length; i++) {
                String path = m_arrFilePaths[i];
                String requrl = urls[i];
                boolean ret = FileUtil.downloadFile(path, requrl);
                if (ret)
                    resultall += path + ";";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return resultall;
    }

    //请求服务器完成相应操作
    private String requestDeal() {
        // Sends no parameters and always passes true as the last argument.
        String strRet = HttpUtil.callByPost(m_sUrl, "", "UTF-8", true);
        return strRet;
    }

    //解析处理多媒体文件上传时的返回结果
    private void dealUpLoadResult(String result) {
        String retcode = "";
        String retmsg = "";

        // An empty reply means no upload produced anything, so failure code "1" is reported at
        // once.
        if (ValueUtil.isEmpty(result)) {
            m_CallBackObj.doAsyncTask(m_sServiceNo, "1", "后台服务处理失败");
            return;
        } else {
            // Removes the trailing ';' added by doUpLoad. A reply of just ";" becomes empty and
            // takes the failure branch below.
            result = result.substring(0, result.length() - 1);
            if (result.length() > 0) {
                try {
                    String[] arr = result.split(";");
                    for (String oneres : arr) {
                        // A socket-failure piece, or a piece whose ret is "1", stops the loop and
                        // fails the whole call, even if earlier files succeeded.
                        if (oneres.equals(String.valueOf(Exp.SOCKET_EXP))) {
                            retcode = "1";
                            retmsg = "网络请求失败";
                            break;
                        } else {
                            // Each piece must be a JSON array whose first object holds ret, id,
                            // filename and title. Any other shape throws JSONException.
                            JSONArray array = new JSONArray(oneres);
                            JSONObject obj = array.getJSONObject(0);
                            String status = obj.optString("ret");
                            String id = obj.optString("id");
                            String filename = obj.optString("filename");
                            String title = obj.optString("title");
                            if (status.equals("1")) {
                                retcode = "1";
                                retmsg = "后台服务处理失败";
                                break;
                            } else {
                                // Successful files accumulate as id,filename,title. For example,
                                // two files give "7,a.jpg,A;8,b.jpg,B" once the final ';' is
                                // trimmed below.
                                retmsg += id + "," + filename + "," + title + ";";
                            }
                        }
                    }

                    if (!retcode.equals("1")) {
                        retcode = "0";
                    }
                    if (retcode.equals("0")) {
                        // retmsg holds at least one entry here, because splitting a non-empty
                        // string yields at least one piece, so trimming one character is safe.
                        retmsg = retmsg.substring(0, retmsg.length() - 1);
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    retcode = "1";
                    // On malformed JSON the callback receives the trimmed raw reply as its
                    // message.
                    retmsg = result;
                }
            } else {
                retcode = "1";
                retmsg = "后台服务处理失败";
            }
         }

        m_CallBackObj.doAsyncTask(m_sServiceNo, retcode, retmsg);
    }

    //解析处理多媒体文件下载时的返回结果
    private void dealDownLoadResult(String result) {
        String errMsg = null;

        // Drops the trailing ';' and passes the joined saved paths as the second argument, with a
        // null message. An empty result is passed on unchanged.
        if (!ValueUtil.isEmpty(result)) {
            result = result.substring(0, result.length() - 1);
        }
        m_CallBackObj.doAsyncTask(m_sServiceNo, result, errMsg);
    }

    //解析处理请求服务的返回结果
    private void dealRequestResult(String result) {
        //解析失败时返回原始结果
        String retcode = "1";
        // Starts as a failure carrying the raw reply, so if parsing throws the callback still gets
        // code "1" and the untouched text.
        String retmsg = result;

        if (result.length() > 0) {
            try {
                if (result.equals(String.valueOf(Exp.SOCKET_EXP))) {
                    retcode = "1";
                    retmsg = "网络请求失败";
                } else {
                    JSONArray array = new JSONArray(result);
                    JSONObject obj = array.getJSONObject(0);
                    String status = obj.optString("ret");
                    String id = obj.optString("id");
                    // Any ret other than "1", including a missing one that optString turns into
                    // "", counts as success with an empty message.
                    if (!status.equals("1")) {
                        retcode = "0";
                        retmsg = "";
                    } else {
                        retcode = "1";
                        retmsg = "后台服务处理失败";
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            retcode = "1";
            retmsg = "后台服务处理失败";
        }

        m_CallBackObj.doAsyncTask(m_sServiceNo, retcode, retmsg);
    }

}
