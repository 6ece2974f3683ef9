package com.jalnorex.jianyangtowngas;

import com.jalnorex.jianyangtowngas.fragment.login.UserLoginFragment;
import com.jalnorex.testsupport.AppScreen;
import com.jalnorex.testsupport.StubServerProcess;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app starts to the login screen, which the ended trial (2023-12-31) keeps refusing. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.ensureStarted();
    }

    @After
    public void stopApp() {
        AppScreen.stop();
    }

    @Test
    public void startReachesLoginScreenRefusingByTrial() throws Exception {
        MainActivity activity = AppScreen.start();
        AppScreen.describe(activity, "start.png");

        assertTrue(AppScreen.currentFragment() instanceof UserLoginFragment);
        assertFalse(activity.findViewById(R.id.btn_login).isEnabled());
        assertEquals("试用期已过，请与厂商联系！", ShadowToast.getTextOfLatestToast());
    }
}
