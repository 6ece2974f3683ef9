package com.jalnorex.zcommon.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.jalnorex.zcommon.pub.ApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class ServiceCfgTest {

    private static final String DOC = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
            + "<services>\n"
            + "  <ips>\n"
            + "    <ip id=\"gis\" ip=\"127.0.0.1\" port=\"8080\" website=\"gis\" default=\"true\" isnew=\"true\"/>\n"
            + "    <ip id=\"doc\" ip=\"http://localhost\" port=\"9090\" website=\"docs\" bpm=\"true\"/>\n"
            + "    <ip id=\"gis2\" ip=\"localhost\" port=\"8081\" website=\"gis2\" default=\"true\" isnew=\"false\"/>\n"
            + "  </ips>\n"
            + "  <service id=\"10200010\" name=\"查询\" cmd=\"query\" cmdargs=\"\" ip=\"gis\" path=\"/AreaSvr\"/>\n"
            + "  <service id=\"10900001\" name=\"上传\" cmd=\"upload\" cmdargs=\"sys=21&amp;\" ip=\"doc\" path=\"/DocSvr\"/>\n"
            + "</services>\n";

    /** getServiceUrl: ip:port/website + path + ?cmd=..&cmdargs; "" for an unknown id; isnew of the last default ip. */
    @Test
    public void serviceUrlsFromTheServiceDocument() throws Exception {
        Context ctx = CfgDocs.withDoc(RuntimeEnvironment.getApplication(), "service_cfg.xml", DOC);
        ServiceCfg cfg = new ServiceCfg(ctx);

        assertEquals("http://127.0.0.1:8080/gis/AreaSvr?cmd=query&", cfg.getServiceUrl("10200010"));
        // an ip written with its scheme gets no second "http://"; cmdargs follow the cmd
        assertEquals("http://localhost:9090/docs/DocSvr?cmd=upload&sys=21&", cfg.getServiceUrl("10900001"));
        assertEquals("", cfg.getServiceUrl("10999999"));

        // the last default entry wins, and its isnew="false" sends the tables to 10200002
        assertEquals("gis2", cfg.getDefaultIp().getId());
        assertFalse(cfg.isNewService());
    }
}
