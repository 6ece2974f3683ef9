/*
 * Records offline map sheets and their layers in the local greenDAO database, using the config
 * text that OfflineMapCfgManager has cached under the same full map name. insertAMapInfo first
 * looks the name up through isMapImported, and only an unknown name is parsed from the first JSON
 * object of the config and stored as a Mapsheet with its bounding box. isMapImported and a
 * successful insertAMapInfo also push the sheet id into OfflineMapManager as the current map id.
 * readMapCfg must run first, or insertAMapInfo and insertMapLayers find no config and return 0 or
 * false.
 */
package com.jalnorex.zpubmap.map.offlinemap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.bean.business.Mapsheet;
import com.jalnorex.zpubdb.bean.sys.Layer;
import com.jalnorex.zpubdb.datamanager.MapsheetDao;
import com.jalnorex.zpubdb.method.GreenDaoMethod;
import com.jalnorex.zpubmap.handdraw.storage.DrawGlInfo;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * 离线图幅数据库管理类
 */

public class OfflineMapDbManager {

    private static OfflineMapDbManager m_OfflineMapDbManager;

    public static OfflineMapDbManager getInstance() {
        if (m_OfflineMapDbManager == null) {
            synchronized (OfflineMapDbManager.class) {
                m_OfflineMapDbManager = new OfflineMapDbManager();
            }
        }
        return m_OfflineMapDbManager;
    }

    /**
     * 插入一个离线地图文件信息
     *
     * @param sAFullMapName 打开的离线地图的完整路径
     * @return 返回图幅id
     */
    public long insertAMapInfo(String sAFullMapName) {

        // isMapImported returns 0 when the name is absent, so a positive id means the row exists
        // and no config is needed.
        long iMapId = isMapImported(sAFullMapName);
        if (iMapId > 0) {
            // Only this already-imported path sets DrawGlInfo.DRAW_SSMAPID; the fresh insert below
            // does not.
            DrawGlInfo.DRAW_SSMAPID = iMapId;
            return iMapId;
        }

        //read map_cfg.txt
        String strMapCfg = OfflineMapCfgManager.getInstance().getOfflineMapCfg().get(sAFullMapName);
        // Without cached config this returns the 0 from isMapImported, which openAnOfflineMap
        // treats as failure.
        if (null == strMapCfg) {
            return iMapId;
        }
        if (strMapCfg.length() == 0) {
            return iMapId;
        }
        // Only the first element of the config array is used.
        JSONArray jaryMapCfg = FastJsonUtil.toJSONArray(strMapCfg);
        JSONObject json = (JSONObject) jaryMapCfg.get(0);
        String sbbox = json.getString("bbox");
        // bbox holds four comma-separated numbers in the order xmin, ymin, xmax, ymax; for example
        // "100,20,110,30" gives xmin 100, ymin 20, xmax 110 and ymax 30. Any other count returns
        // 0.
        String[] szBbox = sbbox.split(",");
        if (4 != szBbox.length) {
            return iMapId;
        }
        AbstractDao dao = null;
        try {
            dao = GreenDaoMethod.getInstance().queryDao("Mapsheet");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A number that Float.valueOf cannot parse or a null dao ends in this catch, leaving
        // iMapId at 0.
        try {
            Mapsheet mapInfo = new Mapsheet();
            mapInfo.setName(sAFullMapName);
            mapInfo.setSsxzq("");
            mapInfo.setXmin(Float.valueOf(szBbox[0]));
            mapInfo.setYmin(Float.valueOf(szBbox[1]));
            mapInfo.setXmax(Float.valueOf(szBbox[2]));
            mapInfo.setYmax(Float.valueOf(szBbox[3]));
            dao.insertOrReplace(mapInfo);
            // The id is read back from the entity after insertOrReplace has stored it.
            iMapId = mapInfo.getId();
            OfflineMapManager.getInstance().setCurrMapId(iMapId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iMapId;
    }

    /**
     * 插入离线图幅图层
     *
     * @param sAFullMapName 离线地图名称（全路径）
     * @return 最后一个图层的添加结果
     */
    public boolean insertMapLayers(String sAFullMapName, String sZCommonZoneName) {

        //read map_cfg.txt
        String strMapCfg = OfflineMapCfgManager.getInstance().getOfflineMapCfg().get(sAFullMapName);
        if (null == strMapCfg) {
            return false;
        }
        if (strMapCfg.length() == 0) {
            return false;
        }
        boolean bInsertSucc = false;
        JSONArray jaryMapCfg = FastJsonUtil.toJSONArray(strMapCfg);
        JSONObject json = (JSONObject) jaryMapCfg.get(0);

        // layers and query_layers are parallel comma lists, while zooms and zoome are single
        // integers shared by every layer.
        String sLayers = json.getString("layers");
        String sZooms = json.getString("zooms");
        String sZoome = json.getString("zoome");
        String sIcon = json.getString("icon");
        String sQurey_layers = json.getString("query_layers");

        String[] szLayers = sLayers.split(",");
        String[] szQurey_layers = sQurey_layers.split(",");
        if (0 == szLayers.length) {
            return false;
        }
        // Layer number and display order are both the 1-based position. With layers "a,b" and
        // query_layers "x,y", a gets number 1 with Chinese name x and b gets number 2 with name y.
        // query_layers therefore needs at least as many entries as layers.
        for (int iLoop = 0; iLoop < szLayers.length; ++iLoop) {
            boolean bInsertReuslt = insertAMapLayer(iLoop + 1, szLayers[iLoop], szQurey_layers[iLoop], iLoop + 1,
                    sIcon, Integer.parseInt(sZooms), Integer.parseInt(sZoome));
            // Each result overwrites the previous one, so only the last layer's outcome is
            // returned.
            bInsertSucc = bInsertReuslt;
        }
        return bInsertSucc;
    }

    /**
     * 插入一个图层
     */
    private boolean insertAMapLayer(int iLayerNo, String sSysLayerName, String sLayerNameCN, int iDispOrger,
                                    String sIcon, int iZooms, int iZoome) {
        //添加默认图层
        Layer layer = new Layer();
        layer.setLayer(iLayerNo);
        // Every config layer gets group id 1 and minor type 6, with its major type parsed from
        // CxPubDef.MAJOR_SYS.
        layer.setGlid(1L);
        layer.setNamee(sSysLayerName);
        layer.setNamec(sLayerNameCN);
        layer.setMajor(Integer.parseInt(CxPubDef.MAJOR_SYS));
        layer.setMinor(6);
        layer.setVisible(1);
        layer.setDisporder(iDispOrger);
        layer.setIcon(sIcon);
        layer.setZooms(iZooms);
        layer.setZoome(iZoome);

        AbstractDao dao = null;
        try {
            dao = GreenDaoMethod.getInstance().queryDao("layer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null dao or any insert error makes this return false rather than throw.
        try {
            dao.insertOrReplace(layer);
            return true;
        } catch (Exception e) {
            return false;
        }

    }

    /**
     * 导入一个shp图层
     *
     * @param sAShpName 图层名称
     * @param sMapName 图幅名称
     */
    public long insertAShpLayer(String sAShpName, String sMapName) {

        //添加默认图层
        Layer layer = new Layer();
        // An unknown sheet is imported first from the cached config. getMapId is then queried
        // again, so glid becomes -1 if that import created no row.
        if (getMapId(sMapName) < 0) {
            insertAMapInfo(sMapName);
        }
        layer.setGlid(getMapId(sMapName));
        layer.setNamec(sAShpName);
        layer.setNamee(sAShpName);
        layer.setMajor(0);
        layer.setMinor(0);
        layer.setVisible(1);
        layer.setIcon("");
        // Shapefile layers get a fixed zoom range of 0 to 6 and display order 0.
        layer.setZoome(6);
        layer.setZooms(0);
        layer.setDisporder(0);

        AbstractDao dao = null;
        try {
            dao = GreenDaoMethod.getInstance().queryDao("layer");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unlike the other methods, errors here are not caught, so a missing dao or a failed
        // insert propagates to the caller.
        dao.insertOrReplace(layer);
        return layer.getId();
    }

    /**
     * 查询图幅id
     * @param sAFullMapName 打开的离线地图的完整路径
     * @return 图幅id，未导入过返回-1
     */
    private long getMapId(String sAFullMapName) {
        // 判断文件是不是导入过
        AbstractDao dao = null;
        try {
            dao = GreenDaoMethod.getInstance().queryDao("Mapsheet");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs the same name query as isMapImported, but returns -1 when the name is absent and
        // leaves the current map id unchanged.
        List list = dao.queryBuilder().where(MapsheetDao.Properties.Name.eq(sAFullMapName)).list();
        if (list.size() > 0) {
            return ((Mapsheet) list.get(0)).getId();
        }
        return -1;
    }

    /**
     * 查询是不是导入过该图幅
     * @param sAFullMapName 打开的离线地图的完整路径
     * @return 图幅id
     */
    public long isMapImported(String sAFullMapName) {

        // 0 is returned when no row matches. On a hit the first matching row's id is returned and
        // also set as the current map id.
        long iMapId = 0;
        // 判断文件是不是导入过
        AbstractDao dao = null;
        try {
            dao = GreenDaoMethod.getInstance().queryDao("Mapsheet");
        } catch (Exception e) {
            e.printStackTrace();
        }
        List list = dao.queryBuilder().where(MapsheetDao.Properties.Name.eq(sAFullMapName)).list();
        if (list.size() > 0) {
            Mapsheet mapsheet = (Mapsheet) list.get(0);
            iMapId = mapsheet.getId();
            OfflineMapManager.getInstance().setCurrMapId(iMapId);
        }
        return iMapId;
    }
}
