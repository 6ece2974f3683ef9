/*
 * Builds range queries from map geometry, sends them to the area service and parses the replies
 * for the range-query view. Each query method converts EPSG4326 points to the app's projection and
 * puts them into a map with keys xy, gtype, gr and r. It stores that map in the view and sends it
 * with service bufferstat, and the reply goes to the callback given to the constructor.
 * parseRangeQueryResult turns the reply into a bean list. doRangeQueryDetailSearch later reuses
 * the stored map with service querybybuffer to request one layer's details.
 */
package com.jalnorex.jianyangtowngas.fragment.rangequery;

import android.content.Context;

import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.define.AppConstDefine;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.map.constants.EpsgConstants;
import com.jalnorex.zmap.mapapi.struct.GeoPoint;
import com.jalnorex.zmap.proj4j.ZCoordinateTransform;
import com.jalnorex.zpubattributes.model.AttributeItemInfo;
import com.jalnorex.zpubbas.util.CxStringUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubquery.rangequery.bean.RangeQueryBean;
import com.jalnorex.zpubquery.zhquery.model.QueryModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class RangeQuery2Presenter implements RangeQuery2Contract.IRangeQuery2Presenter<RangeQuery2Contract.IRangeQuery2View> {
    private RangeQuery2Contract.IRangeQuery2View iView;
    private Context m_Context;
    /**
     * Receives the asynchronous replies to bufferstat requests; the fragment passes itself here.
     */
    private CxCallBack m_CallBack;
    private DataSourceEngine m_DataSourceEngine;

    public RangeQuery2Presenter(Context context, CxCallBack cxcallback) {
        m_Context = context;
        m_CallBack = cxcallback;
        // Taken from the application once; every request goes through its area service method.
        m_DataSourceEngine = ThisApplication.getInstance().getDataSourceEngine();
    }

    @Override
    public void setViewAndModel(RangeQuery2Contract.IRangeQuery2View view) {
        iView = view;
    }


    @Override
    public void doQueryFullScreen(MapView mapView) {
        try {
            // The view box is read as two corners in EPSG4326: indices 0 and 1 give one corner,
            // and indices 2 and 3 give the other.
            double[] currViewBBox = mapView.getCurrViewBBox();
            GeoPoint geoPoint1 = new GeoPoint(currViewBBox[0], currViewBBox[1], 0.0);
            GeoPoint geoPoint2 = new GeoPoint(currViewBBox[2], currViewBBox[3], 0.0);

            GeoPoint geoPointG1 = ZCoordinateTransform.getInstance().transform(geoPoint1, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
            GeoPoint geoPointG2 = ZCoordinateTransform.getInstance().transform(geoPoint2, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);

            HashMap<String, Object> map = new HashMap<String, Object>();
            // xy holds both corners in projected coordinates, first x and y, then second x and y.
            map.put("xy", geoPointG1.getX() + " ," + geoPointG1.getY() + "," + geoPointG2.getX() + "," + geoPointG2.getY());
            // gtype 3 marks a two-corner box; circles use gtype 1 and polygons gtype 4.
            map.put("gtype", 3 + "");
            map.put("gr", 0 + "");
            map.put("r", 0 + "");
            iView.setQueryParamMap(map);

            // If the transform or the send throws, the exception is printed and no request goes
            // out.
            m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.bufferstat, 1, 0, map, m_CallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doQueryFullMap(MapView mapView) {
        try {
            // The full map is a fixed box with corners (0, 90) and (180, 0) in EPSG4326. It is
            // sent the same way as a full-screen box.
            GeoPoint geoPoint1 = new GeoPoint(0.0, 90.0, 0.0);
            GeoPoint geoPoint2 = new GeoPoint(180.0, 0.0, 0.0);

            GeoPoint geoPointG1 = ZCoordinateTransform.getInstance().transform(geoPoint1, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
            GeoPoint geoPointG2 = ZCoordinateTransform.getInstance().transform(geoPoint2, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("xy", geoPointG1.getX() + " ," + geoPointG1.getY() + "," + geoPointG2.getX() + "," + geoPointG2.getY());
            map.put("gtype", 3 + "");
            map.put("gr", 0 + "");
            map.put("r", 0 + "");
            iView.setQueryParamMap(map);

            m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.bufferstat, 1, 0, map, m_CallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doQueryRectangle(List<GeoPoint> listPoint) {
        // Exactly two points are required; any other count only shows an error toast.
        if(listPoint.size()==2){
            try {
                GeoPoint geoPoint1 = listPoint.get(0);
                GeoPoint geoPoint2 = listPoint.get(1);

                GeoPoint geoPointG1 = ZCoordinateTransform.getInstance().transform(geoPoint1, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
                GeoPoint geoPointG2 = ZCoordinateTransform.getInstance().transform(geoPoint2, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);

                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("xy", geoPointG1.getX() + " ," + geoPointG1.getY() + "," + geoPointG2.getX() + "," + geoPointG2.getY());
                map.put("gtype", 3 + "");
                map.put("gr", 0 + "");
                map.put("r", 0 + "");
                iView.setQueryParamMap(map);

                m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.bufferstat, 1, 0, map, m_CallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            iView.showToast("数据错误");
        }

    }

    @Override
    public void doQueryCircle(List<GeoPoint> listPoint, float r) {
        // Two points are required, but only the first, the centre, is sent; the extent travels in
        // r.
        if(listPoint.size()==2){
            try {
                GeoPoint geoPoint1 = listPoint.get(0);
                GeoPoint geoPointG1 = ZCoordinateTransform.getInstance().transform(geoPoint1, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);

                HashMap<String, Object> map = new HashMap<String, Object>();
                // xy holds only the projected centre.
                map.put("xy", geoPointG1.getX() + " ," + geoPointG1.getY());
                map.put("gtype", 1 + "");
                map.put("gr", 0 + "");
                // Unlike the other queries, r is stored as the float itself, not as a string.
                map.put("r", r);
                iView.setQueryParamMap(map);

                m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.bufferstat, 1, 0, map, m_CallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            iView.showToast("数据错误");
        }
    }

    @Override
    public void doQueryPolygon(List<GeoPoint> listPoint) {

        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            List<String> listG = new ArrayList<>();
            // Each vertex becomes "x,y", and all are joined with commas, so three vertices give
            // "x1,y1,x2,y2,x3,y3". The vertex count is not checked.
            for (GeoPoint geoPoint : listPoint) {
                GeoPoint geoPoint1 = ZCoordinateTransform.getInstance().transform(geoPoint, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
                String s = geoPoint1.getX() + "," + geoPoint1.getY();
                listG.add(s);
            }
            map.put("xy", CxStringUtil.join(listG, ","));
            map.put("gtype", 4 + "");
            map.put("gr", 0 + "");
            map.put("r", 0 + "");
            iView.setQueryParamMap(map);

            m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.bufferstat, 1, 0, map, m_CallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void doRangeQueryDetailSearch(RangeQueryBean rangeQueryBean) {
        AttributeItemInfo rangeQueryDetailInfo = new AttributeItemInfo();
        // Major and minor come from the bean as strings; parseInt throws if they are not numeric.
        rangeQueryDetailInfo.setMajor(Integer.parseInt(rangeQueryBean.getMajor()));
        rangeQueryDetailInfo.setMinor(Integer.parseInt(rangeQueryBean.getMinor()));
        rangeQueryDetailInfo.setNamec(iView.getNameC());
        rangeQueryDetailInfo.setNamee(iView.getNameE());

        QueryModel queryModel = new QueryModel();
        // Reuses the map stored by the last query, including the layer the fragment added on tap,
        // so the detail search covers the same area.
        queryModel.setMap(iView.getQueryParamMap());
        queryModel.setServiceNo(CxServiceNoDef.querybybuffer);
        queryModel.setAttributeItemInfo(rangeQueryDetailInfo);
        iView.queryEntityByDetail(queryModel);
    }

    @Override
    public void parseRangeQueryResult(String result) {
        // Replies of two characters or fewer, such as "[]", are ignored without a toast.
        if (result.length() > 2) {
            try {
                JSONArray jsonArray = FastJsonUtil.toJSONArray(result);
                if(jsonArray!=null&&jsonArray.size()>0){
                    // Only the first array element is read. Its "data" value is serialized back to
                    // text and parsed as a RangeQueryBean list, so [{"data":[{...},{...}]}] yields
                    // two beans.
                    JSONObject dataObject = (JSONObject) jsonArray.get(0);
                    Object data = dataObject.get("data");
                    List<RangeQueryBean> rangeQueryBeans = FastJsonUtil.toList(FastJsonUtil.toJSONString(data), RangeQueryBean.class);
                    if (rangeQueryBeans != null && rangeQueryBeans.size() > 0) {
                        iView.setRangeQueryList(rangeQueryBeans);
                    } else {
                        iView.showToast("暂无数据");
                    }
                }else{
                    iView.showToast("暂无数据");
                }


            } catch (Exception e) {
                // Any parse or cast failure ends here with a data error toast.
                e.printStackTrace();
                iView.showToast("数据异常");
            }

        }
    }
}
