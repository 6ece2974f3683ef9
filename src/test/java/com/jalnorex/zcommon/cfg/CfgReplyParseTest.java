package com.jalnorex.zcommon.cfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.Entity;
import com.jalnorex.zcommon.struct.Fld;
import com.jalnorex.zcommon.struct.Mapara;
import com.jalnorex.zcommon.struct.ViewPort;
import com.jalnorex.zcommon.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Replies of 10200010 (_major=99, _minor=N) go, as in each Get*Task.onPostExecute, through
 * JSON.parseArray and JsonUtil.isSvrRetrunOk into the parse method of the application's cfg.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ApplicationBase.class)
public class CfgReplyParseTest {

    private ApplicationBase app;

    @Before
    public void setUp() {
        app = (ApplicationBase) RuntimeEnvironment.getApplication();
    }

    private JSONArray okReply(String reply) {
        JSONArray array = JSON.parseArray(reply);
        assertTrue(JsonUtil.isSvrRetrunOk(app, array));
        return array;
    }

    /** A reply whose first row has ret "1" is refused with the server's message; rows without ret pass. */
    @Test
    public void failedReplyIsRefusedWithTheServersMessage() {
        assertFalse(JsonUtil.isSvrRetrunOk(app, JSON.parseArray("[{\"ret\":\"1\",\"msg\":\"无权访问配置表\"}]")));
        assertEquals("无权访问配置表", ShadowToast.getTextOfLatestToast());
        assertTrue(JsonUtil.isSvrRetrunOk(app, JSON.parseArray("[{\"ret\":0,\"id\":3}]")));
        assertTrue(JsonUtil.isSvrRetrunOk(app, JSON.parseArray("[]")));
    }

    /** syscfg (_minor=2): values and memos by keyno, "" for an absent key; urlCrypt "0" turns encryption off. */
    @Test
    public void syscfgReplyGivesValuesByKey() {
        ApplicationBase.m_bUrlEncrypt = true;
        app.getSysCfg().parseSyscfg(okReply("[{\"id\":1,\"keyno\":\"mVersion\",\"value\":\"2.1\",\"namee\":\"mVersion\","
                + "\"namec\":\"版本\",\"memo\":\"当前版本\"},"
                + "{\"id\":2,\"keyno\":\"urlCrypt\",\"value\":\"0\",\"namee\":\"urlCrypt\",\"namec\":\"加密\"}]"));

        SysCfg sys = app.getSysCfg();
        assertEquals("2.1", sys.getValue("mVersion"));
        assertEquals("当前版本", sys.getMemo("mVersion"));
        assertEquals("", sys.getValue("mVerUrl"));
        assertFalse(ApplicationBase.m_bUrlEncrypt);
    }

    /** entity (_minor=4): every column the entity lookups use. */
    @Test
    public void entityReplyFillsEntities() {
        app.getEntityCfg().parseEntity(okReply("[{\"id\":5,\"name\":\"阀门\",\"namec\":\"阀门\",\"namee\":\"gsvalve\","
                + "\"type\":9,\"major\":1,\"minor\":2,\"domain\":21,\"tabgrp\":\"pnt\",\"tabatt\":\"gsvalve\"}]"));

        List<Entity> list = app.getEntityCfg().getEntityList();
        assertEquals(1, list.size());
        Entity e = list.get(0);
        assertEquals(5, e.getId());
        assertEquals("阀门", e.getNamec());
        assertEquals("gsvalve", e.getNamee());
        assertEquals(9, e.getType());
        assertEquals(1, e.getMajor());
        assertEquals(2, e.getMinor());
        assertEquals("pnt", e.getTabGrp());
        assertEquals("gsvalve", e.getTabAtt());
    }

    /** fld (_minor=5): rows kept in reply order; numeric columns as ints, ismcard from its string. */
    @Test
    public void fldReplyFillsFieldDefinitions() {
        app.getFldCfg().parseFld(okReply("[{\"sys\":\"21\",\"tabname\":\"gsvalve\",\"colname\":\"code\",\"namec\":\"编号\","
                + "\"namee\":\"code\",\"isnum\":0,\"disporder\":1,\"disptype\":1,\"newedit\":1,\"editable\":0,"
                + "\"nullable\":0,\"disprows\":1,\"defval\":\"FM-\",\"minlen\":2,\"maxlen\":40,\"qrylevel\":1,"
                + "\"ismcard\":\"1\",\"pattern\":\"[A-Z0-9-]+\",\"groupc\":\"基本信息\"},"
                + "{\"sys\":\"21\",\"tabname\":\"gsvalve\",\"colname\":\"caliber\",\"namec\":\"口径\",\"isnum\":1,"
                + "\"disporder\":2,\"disptype\":2,\"ismcard\":\"0\"}]"));

        List<Fld> list = app.getFldCfg().getFldList();
        assertEquals(2, list.size());
        Fld code = list.get(0);
        assertEquals("gsvalve", code.getTabName());
        assertEquals("code", code.getColName());
        assertEquals("编号", code.getNamec());
        assertEquals(0, code.getEditable());
        assertEquals(0, code.getNullable());
        assertEquals(40, code.getMaxLen());
        assertEquals(1, code.getQryLevel());
        assertEquals(1, code.getIsMCard());
        assertEquals("FM-", code.getDefVal());
        assertEquals("[A-Z0-9-]+", code.getPattern());
        assertEquals("基本信息", code.getGroupc());
        Fld caliber = list.get(1);
        assertEquals("caliber", caliber.getColName());
        assertEquals(1, caliber.getIsNum());
        assertEquals(2, caliber.getDispType());
        assertEquals(0, caliber.getIsMCard());
    }

    /** layer (_minor=36): zooms/scale from strings; shown layers are visible==1; zooms by minor, 0 when unknown. */
    @Test
    public void layerReplyGivesShownLayersAndZooms() {
        LayerCfg layers = app.getLayerCfg();
        layers.parseLayer(okReply("[{\"id\":1,\"layer\":1,\"glid\":0,\"namee\":\"gsvalve\",\"namec\":\"阀门\",\"major\":1,"
                + "\"minor\":2,\"disporder\":1,\"domain\":21,\"visible\":1,\"icon\":\"ic_valve\",\"zooms\":\"12\","
                + "\"zoome\":\"20\",\"isconfig\":1,\"scale\":\"0.5\",\"exp\":\"\"},"
                + "{\"id\":2,\"layer\":1,\"glid\":0,\"namee\":\"gspipe\",\"namec\":\"管线\",\"major\":1,\"minor\":3,"
                + "\"visible\":0,\"zooms\":\"15\",\"zoome\":\"20\",\"scale\":\"1\"}]"));

        assertEquals(2, layers.getLayerList().size());
        assertEquals(1, layers.getDispLayer().size());
        assertEquals("gsvalve", layers.getDispLayer().get(0).getNamee());
        assertEquals(0.5, layers.getLayerList().get(0).getScale(), 1e-9);
        assertEquals(20, layers.getLayerList().get(0).getZoome());
        assertEquals(12, layers.getLayerZooms(2));
        assertEquals(15, layers.getLayerZooms(3));
        assertEquals(0, layers.getLayerZooms(99));
    }

    /** mapara (_minor=37): entries keyed "major_minor_map" with their drawing values. */
    @Test
    public void maparaReplyIsKeyedByMajorMinorMap() {
        app.getMaparaCfg().parseMapara(okReply("[{\"major\":1,\"minor\":2,\"map\":1,\"geotype\":2,\"source\":0,"
                + "\"width\":24,\"height\":24.5,\"color\":\"#ff0000\",\"lstyle\":\"0\",\"draw\":\"circle\",\"scale\":1,"
                + "\"penw\":4},{\"major\":1,\"minor\":3,\"map\":1,\"geotype\":3,\"color\":\"#0000ff\",\"penw\":2}]"));

        assertEquals(2, app.getMaparaCfg().getMaparaList().size());
        Mapara valve = app.getMaparaCfg().getMaparaList().get("1_2_1");
        assertEquals(2, valve.getGeoType());
        assertEquals(24.5, valve.getHeight(), 1e-9);
        assertEquals("#ff0000", valve.getColor());
        assertEquals("circle", valve.getDraw());
        assertEquals(4.0, valve.getPenW(), 1e-9);
        assertEquals("#0000ff", app.getMaparaCfg().getMaparaList().get("1_3_1").getColor());
    }

    /** viewport (_minor=34): the start view keeps its center and its id, and the mapview pairs. */
    @Test
    public void viewportReplyKeepsCenterAndId() {
        app.getViewPortCfg().parseViewport(okReply("[{\"id\":\"1\",\"center\":\"104.55,30.39\","
                + "\"extent\":\"104.4,30.3,104.7,30.5\",\"region\":\"5101\",\"zoom\":\"13\",\"zooms\":\"8\","
                + "\"zoome\":\"19\",\"mapview\":{\"maptype\":\"gaode\"}}]"));

        ViewPort vp = app.getViewPortCfg().getViewPortList().get(0);
        assertEquals("104.55,30.39", vp.getCenter());
        assertEquals("1", vp.getId());
        assertEquals("13", vp.getZoom());
        assertEquals("gaode", vp.getMapview().get("maptype"));
    }
}
