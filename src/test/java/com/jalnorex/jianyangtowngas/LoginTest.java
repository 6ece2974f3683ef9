package com.jalnorex.jianyangtowngas;

import com.jalnorex.jianyangtowngas.fragment.login.UserLoginFragment;
import com.jalnorex.jianyangtowngas.fragment.login.constant.SPKeyConstant;
import com.jalnorex.jianyangtowngas.fragment.main.MainFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubdb.method.DBUserMethod;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Login behind the trial check, against the server stand-in, and the config tables it loads. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void goodUserLoadsConfigAndOpensMainScreen() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "123456");
        AppScreen.waitFor(() -> AppScreen.currentFragment() instanceof MainFragment, 30);

        ThisApplication app = ThisApplication.getInstance();
        assertTrue(app.isInitFinished());
        assertEquals("巡检员", DBUserMethod.getUser().getName());
        assertTrue(AppScreen.currentFragment() instanceof MainFragment);
        assertNotNull(app.getSysCfg().getValue("mobilemapcfg"));
        assertTrue(app.getLayerCfg().getLayerList().size() > 0);
        assertTrue(app.getFldCfg().getFldList().size() > 0);
        // remember-password is off: the password is not kept
        assertEquals("", SPUtil.get(activity, SPKeyConstant.SP_KEY_PASSWORD, ""));
        assertEquals("", SPUtil.get(activity, "flutter." + SPKeyConstant.SP_KEY_PASSWORD, ""));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.loginBehindTrial(activity, "xunjian", "wrong");

        assertTrue(AppScreen.currentFragment() instanceof UserLoginFragment);
        assertEquals("密码错误!", ShadowToast.getTextOfLatestToast());

        UserLoginFragment login = (UserLoginFragment) AppScreen.currentFragment();
        login.showProgressBar();
        login.doAsyncTask("10100001", "[]", null); // a reply with no user in it
        AppScreen.idle(1);
        assertEquals("登录失败，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
