package com.jalnorex.zcommon.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.exception.Exp;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.util.HttpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * CxAsyncTask with the reply given through its callByPost hook (the one subclasses override), so
 * no server is needed; what is tested is what onPostExecute does with the reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class CxAsyncTaskTest {

    private static class ReplyTask extends CxAsyncTask {
        private final String reply;

        ReplyTask(String reply) {
            this.reply = reply;
        }

        @Override
        protected String callByPost(CxHttpReqParam cxHttpReqParam) {
            return reply;
        }
    }

    /** What the callback received: service no, result, error type. */
    private final Object[] got = new Object[3];

    private void run(String serviceNo, String reply) throws Exception {
        CxCallBack callBack = new CxCallBack() {
            @Override
            public void doCallBack(String key, Object[] args) {
            }

            @Override
            public void doAsyncTask(String no, Object result, String err) {
                got[0] = no;
                got[1] = result;
                got[2] = err;
            }
        };
        ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();
        CxHttpReqParam param = new CxHttpReqParam(app, callBack, serviceNo,
                app.getServiceCfg().getServiceUrl(serviceNo), "username=zhang&password=1&type=1&sys=21");
        ReplyTask task = new ReplyTask(reply);
        task.execute(param);
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void clearLoginState() {
        HttpUtil.setSessionId(null);
        HttpUtil.setAuthorization(null);
        ApplicationBase.m_iUserId = 0;
        ApplicationBase.m_bUrlEncrypt = false;
    }

    /** Login 10100001: session id, urlCrypt, user id and Authorization are kept for later requests; the caller gets the reply. */
    @Test
    public void loginReplyKeepsTheSessionData() throws Exception {
        ApplicationBase.m_bUrlEncrypt = true;
        String reply = "[{\"ret\":0,\"msg\":\"登录成功\",\"sessionid\":\"5f0c-77\",\"urlCrypt\":\"false\","
                + "\"Authorization\":\"a1b2c3\",\"id\":27,\"no\":\"zhang\",\"name\":\"张三\"}]";
        run("10100001", reply);

        assertEquals("5f0c-77", HttpUtil.getSessionId());
        assertEquals("a1b2c3", HttpUtil.getAuthorization());
        assertEquals(27, ApplicationBase.m_iUserId);
        assertFalse(ApplicationBase.m_bUrlEncrypt);
        assertEquals("10100001", got[0]);
        assertEquals(reply, got[1]);
        assertNull(got[2]);
    }

    /** Other services' replies leave the login data alone; a failed request reaches the caller as its message and "101000". */
    @Test
    public void otherRepliesLeaveTheLoginDataAlone() throws Exception {
        HttpUtil.setSessionId("5f0c-77");
        ApplicationBase.m_iUserId = 27;

        run("10200010", "[{\"id\":99,\"sessionid\":\"other\"}]");
        assertEquals(27, ApplicationBase.m_iUserId);
        assertEquals("5f0c-77", HttpUtil.getSessionId());
        assertNull(got[2]);

        run("10100001", "101000");
        assertEquals(27, ApplicationBase.m_iUserId);
        assertEquals(Exp.getExpMessage(101000), got[1]);
        assertEquals("101000", got[2]);
    }

    /** HttpUtil keeps the session cookie that a server sets with no attributes after it. */
    @Test
    public void bareSessionCookieIsKept() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "[{\"ret\":0}]".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "sid=abc");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/login";
            assertEquals("[{\"ret\":0}]", HttpUtil.callByPost(url, "a=1"));
            assertEquals("abc", HttpUtil.getSessionId());
        } finally {
            server.stop(0);
        }
    }
}
