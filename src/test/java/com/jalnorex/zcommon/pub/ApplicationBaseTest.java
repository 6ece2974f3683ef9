package com.jalnorex.zcommon.pub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.jalnorex.zcommon.cfg.InitCfg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class ApplicationBaseTest {

    /**
     * Start with the shipped assets/cfg: the tables load after login, so onCreate builds all ten
     * cfgs without a request; isInitFinished (which UserLoginFragment polls) turns true only once
     * each of the ten tables InitCfgMethod loads has been parsed.
     */
    @Test
    public void shippedConfigWaitsForTheTenTablesLoadedAfterLogin() throws Exception {
        ApplicationBase app = (ApplicationBase) RuntimeEnvironment.getApplication();

        assertFalse(app.getInitCfg().needInitBeforeLogin());
        assertNotNull(app.getSysCfg());
        assertNotNull(app.getCodeRuleCfg());
        assertNotNull(app.getSysCacheCfg());
        assertEquals("http://127.0.0.1:8080/gis/LoginSvr?cmd=login&",
                app.getServiceCfg().getServiceUrl("10100001"));
        assertTrue(app.getServiceCfg().isNewService());
        assertNotNull(app.getMenuCfg().getMenus().get("main"));

        // m_iSFinishNum is static and every InitCfg built in this JVM has added to it (gaps E7/E8):
        // count afresh from the shipped init_cfg.xml
        ApplicationBase.m_iSFinishNum = 0;
        new InitCfg(app);
        app.resetSSCount();

        JSONArray rows = new JSONArray();
        app.getSysCfg().parseSyscfg(rows);
        app.getEntityCfg().parseEntity(rows);
        app.getFldCfg().parseFld(rows);
        app.getFldValCfg().parseFldvalue(rows);
        app.getLayerCfg().parseLayer(rows);
        app.getMaparaCfg().parseMapara(rows);
        app.getUserCfg().parseUser(rows);
        app.getViewPortCfg().parseViewport(rows);
        app.getRegionCfg().parseRegion(rows);
        assertFalse(app.isInitFinished());
        app.getCodeRuleCfg().parseCodeRule(rows);
        assertTrue(app.isInitFinished());
    }
}
