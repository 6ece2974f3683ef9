/*
 * Builds the server requests behind the combined query list and turns their JSON replies into
 * CommonBean lists for the model. Each do method fills a parameter map with a layer pair, a filter
 * expression and its bound value, then sends it asynchronously as a Query action. The caller's
 * callback later passes the reply text to the matching parse method. queryAttDm asks for the
 * graphic of one place-name record by id.
 */
package com.jalnorex.jianyangtowngas.fragment.zhquery;

import android.content.Context;

import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.fragment.zhquery.bean.CommonBean;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.engine.DataSourceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class ZhQueryListPresenter<M extends ZhQueryListContract.IZhQueryListModel> implements ZhQueryListContract.IZhQueryListPresenter {

	private Context m_Context;
	private final DataSourceEngine m_DataSourceEngine;        //缓存后的引擎类
	private final M m_Model;

	public ZhQueryListPresenter(Context context, M model) {
		this.m_Context = context;
		this.m_Model = model;
		// The engine is taken once from the application and reused for every request.
		this.m_DataSourceEngine = ThisApplication.getInstance().getDataSourceEngine();
	}

	@Override
	public void doQueryDm(String mc, String bm, CxCallBack cxCallBack) {
		try {
			Map map = new HashMap();
			// Place names use the pair 81/1, roads use 82/1 and intersections use 81/2.
			map.put("_major", 81);
			map.put("_minor",1);
			// The ? is bound through types "i" and vals 0, so the base filter is id greater than
			// 0; each non-empty text adds a like term, e.g. mc "x" gives "id > ? and mc like
			// '%25x%25'".
			String m_exp = "id > ?";
			if (!mc.isEmpty()) {
				m_exp = m_exp + " and mc like '%25" + escapeLiteral(mc) + "%25'";
			}
			if (!bm.isEmpty()) {
				m_exp = m_exp + " and bm like '%25" + escapeLiteral(bm) + "%25'";
			}
			map.put("_exp", m_exp);
			map.put("types", "i");
			map.put("vals", 0);
			m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(
					CxServiceNoDef.Query, map, cxCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseQueryDm(String json) {
		List<CommonBean> m_congBeans = FastJsonUtil.toList(json, CommonBean.class);
		// A null or empty parse result is replaced by an empty list, so setList always receives a
		// list and can show its empty view.
		if (m_congBeans == null || m_congBeans.isEmpty()) {
			ArrayList<CommonBean> m_List = new ArrayList<CommonBean>();
			m_Model.setList(m_List);
		} else {
			m_Model.setList(m_congBeans);
		}
	}

	@Override
	public void queryAttDm(int id, CxCallBack cxCallBack) {
		try {
			// Asks for the graphic of a place-name record, passing its id as text; the reply comes
			// back under the GetGraph action.
			m_DataSourceEngine.getAreaSvrNetMethodConstant().getGraph(
					CxServiceNoDef.GetGraph, 81, 0, String.valueOf(id), cxCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doQueryDl(String mc, String bm, CxCallBack cxCallBack) {
		try {
			Map map = new HashMap();
			map.put("_major", 82);
			map.put("_minor",1);
			String m_exp = "id > ?";
			if (!mc.isEmpty()) {
				m_exp = m_exp + " and mc like '%25" + escapeLiteral(mc) + "%25'";
			}
			if (!bm.isEmpty()) {
				m_exp = m_exp + " and bm like '%25" + escapeLiteral(bm) + "%25'";
			}
			map.put("_exp", m_exp);
			map.put("types", "i");
			map.put("vals", 0);
			m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(
					CxServiceNoDef.Query, map, cxCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseQueryDl(String json) {
		List<CommonBean> m_congBeans = FastJsonUtil.toList(json, CommonBean.class);
		if (m_congBeans == null || m_congBeans.isEmpty()) {
			ArrayList<CommonBean> m_List = new ArrayList<CommonBean>();
			m_Model.setList(m_List);
		} else {
			m_Model.setList(m_congBeans);
		}
	}

	@Override
	public void queryAttDl(int id, CxCallBack cxCallBack) {

	}

	@Override
	public void doQueryLk(String mc, String bm, CxCallBack cxCallBack) {
		try {
			Map map = new HashMap();
			map.put("_major", 81);
			map.put("_minor",2);
			String m_exp = "id > ?";
			if (!mc.isEmpty()) {
				m_exp = m_exp + " and mc like '%25" + escapeLiteral(mc) + "%25'";
			}
			// Here bm is matched against mc too: with only bm "b" the filter becomes "id > ? and
			// mc like '%25b%25'", and with mc "a" as well it becomes "id > ? and mc like '%25a%25'
			// or mc like '%25b%25'".
			if (!bm.isEmpty()) {
				if (mc.isEmpty()){
					m_exp = m_exp + " and mc like '%25" + escapeLiteral(bm) + "%25'";
				}else {
					m_exp = m_exp + " or mc like '%25" + escapeLiteral(bm) + "%25'";
				}
			}
			map.put("_exp", m_exp);
			map.put("types", "i");
			map.put("vals", 0);
			m_DataSourceEngine.getAreaSvrNetMethodConstant().httpAsyncTask(
					CxServiceNoDef.Query, map, cxCallBack);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parseQueryLk(String json) {
		List<CommonBean> m_congBeans = FastJsonUtil.toList(json, CommonBean.class);
		if (m_congBeans == null || m_congBeans.isEmpty()) {
			ArrayList<CommonBean> m_List = new ArrayList<CommonBean>();
			m_Model.setList(m_List);
		} else {
			m_Model.setList(m_congBeans);
		}
	}

	@Override
	public void queryAttLk(int id, CxCallBack cxCallBack) {

	}

	/**
	 * Doubles each single quote so the text stays inside its quoted literal, e.g. a'b becomes
	 * a''b.
	 */
	private static String escapeLiteral(String s) {
		return s.replace("'", "''");
	}
}
