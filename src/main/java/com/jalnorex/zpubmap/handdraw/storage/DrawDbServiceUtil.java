package com.jalnorex.zpubmap.handdraw.storage;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubdb.bean.gis.Labels;
import com.jalnorex.zpubdb.bean.gis.Lin;
import com.jalnorex.zpubdb.bean.gis.Pol;
import com.jalnorex.zpubdb.method.GreenDaoMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * 手绘图形（文本 LABELS、线 LIN、面 POL）的本地库增删改查；失败时返回 false 或空列表
 */
public class DrawDbServiceUtil {

	protected ApplicationBase m_applicationBase;

	public DrawDbServiceUtil(ApplicationBase applicationBase) {
		m_applicationBase = applicationBase;
	}

	public boolean insertALabel(Labels labels) {
		return insert(labels);
	}

	public boolean insertALin(Lin lin) {
		return insert(lin);
	}

	public boolean insertAPol(Pol pol) {
		return insert(pol);
	}

	public List<Labels> queryAllLabels() {
		return queryAll(Labels.class);
	}

	public List<Lin> queryAllLin() {
		return queryAll(Lin.class);
	}

	public List<Pol> queryAllPol() {
		return queryAll(Pol.class);
	}

	public boolean updateLabel(Labels labels) {
		return update(Labels.class, labels);
	}

	public boolean updateLin(Lin lin) {
		return update(Lin.class, lin);
	}

	public boolean updatePol(Pol pol) {
		return update(Pol.class, pol);
	}

	public boolean deleteLabelById(String id) {
		return delete(Labels.class, id);
	}

	public boolean deleteLinById(String id) {
		return delete(Lin.class, id);
	}

	public boolean deletePolById(String id) {
		return delete(Pol.class, id);
	}

	private boolean insert(Object entity) {
		try {
			GreenDaoMethod.getInstance().create(entity);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private <T> List<T> queryAll(Class<T> clazz) {
		try {
			List<T> list = GreenDaoMethod.getInstance().queryForAll(clazz);
			return list == null ? new ArrayList<T>() : list;
		} catch (Exception e) {
			e.printStackTrace();
			return new ArrayList<T>();
		}
	}

	private boolean update(Class<?> clazz, Object entity) {
		try {
			GreenDaoMethod.getInstance().update(clazz, entity);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean delete(Class<?> clazz, String id) {
		try {
			GreenDaoMethod.getInstance().deleteByKey(clazz, Long.valueOf(id));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
