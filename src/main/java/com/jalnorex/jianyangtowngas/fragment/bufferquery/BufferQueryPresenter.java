/*
 * Builds and sends buffer statistics requests for the view, turns the replies into result rows,
 * and prepares the detail query for a chosen row. The two request methods convert each point from
 * EPSG 4326 to the app's EPSG code. They put the parameters in a map that is stored on the view
 * and sent to the bufferstat service, and the constructor's callback receives the reply. The view
 * then passes that reply to parseBufferQueryResult, and a row tap leads to
 * doBufferQueryDetailSearch, which reuses the stored map. setViewAndModel must be called before
 * any of these, since each uses iView.
 */
package com.jalnorex.jianyangtowngas.fragment.bufferquery;

import android.content.Context;

import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.define.AppConstDefine;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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

public class BufferQueryPresenter implements BufferQueryContract.IBufferQueryPresenter<BufferQueryContract.IBufferView> {

    private Context m_Context;
    /**
     * Receives the http reply; the fragment passes itself, so its doAsyncTask gets the result.
     */
    private CxCallBack m_CallBack;
    private DataSourceEngine m_DataSourceEngine;

    private BufferQueryContract.IBufferView iView;

    public BufferQueryPresenter(Context mContext, CxCallBack mCallBack) {
        m_Context=mContext;
        m_CallBack=mCallBack;
        m_DataSourceEngine= ThisApplication.getInstance().getDataSourceEngine();

    }

    @Override
    public void setViewAndModel(BufferQueryContract.IBufferView view) {
        iView=view;
    }

    @Override
    public void doBufferQueryDetailSearch(RangeQueryBean rangeQueryBean) {
        AttributeItemInfo attributeItemInfo=new AttributeItemInfo();
        // Major and minor arrive as strings and are parsed to int. The fragment has already
        // matched them against the integer values in the entity configuration, so they are
        // numeric.
        attributeItemInfo.setMajor(Integer.parseInt(rangeQueryBean.getMajor()));
        attributeItemInfo.setMinor(Integer.parseInt(rangeQueryBean.getMinor()));
        attributeItemInfo.setNamec(iView.getNameC());
        attributeItemInfo.setNamee(iView.getNameE());

        QueryModel queryModel=new QueryModel();
        // The map from the last buffer request, which the fragment has extended with "layer".
        queryModel.setMap(iView.getQueryParamMap());
        queryModel.setServiceNo(CxServiceNoDef.querybybuffer);
        queryModel.setAttributeItemInfo(attributeItemInfo);

       iView.queryEntityByDetail(queryModel);
    }



    @Override
    public void parseBufferQueryResult(String sResult) {
        // Replies of two characters or fewer, for example "" or "[]", are dropped with no message.
        if (sResult.length() > 2) {
            try {
                JSONArray jsonArray = FastJsonUtil.toJSONArray(sResult);
                if (jsonArray != null && jsonArray.size() > 0) {
                    // Only the first array element is read; its "data" value is re-serialized and
                    // parsed as a list of RangeQueryBean.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    String sData = FastJsonUtil.toJSONString(jsonObject.get("data"));

                    List<RangeQueryBean> queryBeanList=FastJsonUtil.toList(sData,RangeQueryBean.class);

                    if (queryBeanList != null && queryBeanList.size() > 0) {
                        //解析查询结果，并显示出来
                        iView.setRangeQueryList(queryBeanList);
                    } else {
                        iView.showToast("暂无数据");
                    }

                } else {
                    iView.showToast("暂无数据");
                }

            } catch (Exception e) {
                e.printStackTrace();
                iView.showToast("数据异常");
            }
        }
    }

    @Override
    public void doLineBufferQuery(List<GeoPoint> listGeoPoint, float radius_eps4490) {

        // A line needs at least two points; otherwise nothing is sent.
        if (listGeoPoint.size() > 1) {//只接收大于1的Geopoint
            try {
                HashMap<String, Object> map = new HashMap<>();
                List<String> listPnts = new ArrayList<>();
                ZCoordinateTransform mCoordinateTransform=ZCoordinateTransform.getInstance();
                for (GeoPoint geoPoint : listGeoPoint) {
                    GeoPoint gp = mCoordinateTransform.transform(geoPoint, EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
                    listPnts.add(gp.getX() + "," + gp.getY());
                }

                // Pairs are joined into one flat string, e.g. transformed points (1,2) and (3,4)
                // give "1,2,3,4".
                map.put("xy", CxStringUtil.join(listPnts, ","));
                map.put("gtype", "2");//gtype=2 线段，gtype=1 点
                map.put("gr", "0");
                // The radius is sent as given, without coordinate transformation.
                map.put("r", radius_eps4490);
                // Stored on the view before sending so the detail search can reuse these exact
                // parameters.
                iView.setQueryParamMap(map);
                m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.bufferstat,1,0,map,m_CallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            iView.showToast("数据错误");
        }
    }

    @Override
    public void doPntBufferQuery(List<GeoPoint> listGeoPoint, float radius_eps4490) {

        // Exactly one point is accepted; zero or several points only show the error message.
        if (listGeoPoint.size() == 1) {//只接收1个Geopoint
            try {
                GeoPoint geoPoint = ZCoordinateTransform.getInstance().transform(listGeoPoint.get(0), EpsgConstants.EPSG4326, AppConstDefine.EPSG_APP);
                HashMap<String, Object> map = new HashMap<>();
                map.put("xy", geoPoint.getX() + " ," + geoPoint.getY());
                //gtype=2 线段，gtype=1 点
                map.put("gtype", "1");
                map.put("gr", "0");
                map.put("r", radius_eps4490);
                iView.setQueryParamMap(map);
                m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(CxServiceNoDef.bufferstat,1,0,map,m_CallBack);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            iView.showToast("数据错误");
        }
    }
}
