/*
 * Sends a text message from the logged-in user to another user through a POST to the patrol
 * message service, off the UI thread. The constructor fixes the sender and recipient. execute must
 * be given the message as its first argument, which doInBackground encodes into the form body, and
 * onPostExecute then inspects the raw reply. Any failure while sending leaves an empty reply.
 */
package com.jalnorex.zpubuipatrol.asynctask;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.HttpUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubdb.method.DBUserMethod;

import java.net.URLEncoder;
import java.util.List;
import com.jalnorex.zpubuipatrol.define.PatrolServiceNo;

public class PatMessageTask extends AsyncTask<String, Integer, String> {

    private Activity m_Activity;//父容器
    private String m_sFromUser;
    private String m_sToUser;
    ApplicationBase m_Application;

    /**
     * 构造函数
     *
     * @param activity
     * @param sToUser
     */
    public PatMessageTask(Activity activity, String sToUser) {
        m_Activity = activity;
        m_Application = (ApplicationBase) activity.getApplication();
        // The numeric user id is turned into text by concatenation, so the sender string is never
        // null.
        m_sFromUser = DBUserMethod.getUserID() + "";

        //默认给管理员发送消息
        if (sToUser != null) {
            m_sToUser = sToUser;
        } else {
            m_sToUser = m_Application.getUserCfg().getUserIdByName("admin");
        }
    }

    @Override
    protected String doInBackground(String... params) {
        String sResult = "";

        try {
            // Only the first parameter is used as the message, and it is URL-encoded before being
            // appended to the body.
            String async_message = params[0].toString();

            // An empty sender, recipient or message skips the request entirely and returns an
            // empty reply.
            if (m_sFromUser.length() == 0 || m_sToUser.length() == 0 || async_message.length() == 0) {
                return "";
            }

            //Major=7&Minor=9&fuser=1&tuser=1&message=test
            String urlStr = m_Application.getServiceCfg().getServiceUrl(PatrolServiceNo.PatMessage);

            // The body carries fixed _major and _minor values followed by the two user ids as they
            // stand; only the message text is URL-encoded.
            String strBody = "_major=7&_minor=9&fuser=" + m_sFromUser + "&tuser=" + m_sToUser +
                    "&message=" + URLEncoder.encode(async_message, "UTF-8");

            String params_encoding = "UTF-8";

            sResult = HttpUtil.callByPost(urlStr, strBody, params_encoding, m_Application.getServiceCfg().isNewService());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sResult;
    }

    @Override
    protected void onPostExecute(String s) {
        // The reply is parsed as a BaseModel list. The toast appears only when that list is
        // non-empty and the whole reply text also equals the socket-exception code. It uses the
        // application context, so it does not depend on the activity still being shown.
        List<BaseModel> mt = FastJsonUtil.toList(s, BaseModel.class);

        if (!ValueUtil.isListEmpty(mt)) {
            if (s.equals(String.valueOf(Exp.SOCKET_EXP))) {
                Toast.makeText(m_Application,
                        Exp.getExpMessage(Exp.SOCKET_EXP), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
