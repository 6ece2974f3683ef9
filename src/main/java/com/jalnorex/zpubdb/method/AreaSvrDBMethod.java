/*
 * Gives one shared entry point for reading and writing category-keyed tables. Each call turns a
 * (major, minor) pair into an Entity row, takes its attribute or graphics table name from it, and
 * then builds SQL text or field-value maps that go to the GreenDaoMethodConstant held in
 * m_greenDaoMethod. Reads return that helper's lists or maps, and inserts and updates are built as
 * statement strings with the caller's values joined in as given. queryAttGraByWin chains the
 * private helpers to collect the rows inside a rectangle and, for each one, its main attribute
 * rows and its linked child-table rows.
 */
package com.jalnorex.zpubdb.method;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.util.ReflectUtil;
import com.jalnorex.zpubdb.bean.sys.Entity;
import com.jalnorex.zpubdb.constant.DBConstant;
import com.jalnorex.zpubdb.util.SvrStringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * 功能描述：区县结合业务数据库操作
 */
public class AreaSvrDBMethod implements AreaSvrDBMethodConstant {

	/**
	 * Shared instance handed out by getInstance; it is created on the first call and reused after
	 * that.
	 */
	private static AreaSvrDBMethod m_areaSvrDBMethod;
	//数据库方法
	private GreenDaoMethodConstant m_greenDaoMethod;
	
	public static AreaSvrDBMethod getInstance(){
		if(m_areaSvrDBMethod == null)m_areaSvrDBMethod = new AreaSvrDBMethod();
		return m_areaSvrDBMethod;
	}

	/**
	 * Binds every instance to the shared GreenDaoMethod helper, so all queries here go through
	 * that one object.
	 */
	public AreaSvrDBMethod(){
		m_greenDaoMethod = GreenDaoMethod.getInstance();
	}
	
	/**
	 * Looks up the Entity row whose major and minor equal the arguments by passing a two-key
	 * equality map, and returns the first match; when nothing matches, list.get(0) fails instead
	 * of returning null, so every method built on this fails the same way for an unknown pair.
	 */
	@Override
	public Entity getEntity(Integer major, Integer minor) throws Exception {
		Map<String,Object> map = new HashMap<String,Object>();
		map.put("major", major);
		map.put("minor", minor);
		List<Entity> list = (List<Entity>) m_greenDaoMethod.queryForFieldValues(Entity.class, map);
		return list.get(0);
	}
	
	/**
	 * Reads the attribute table name from a fresh Entity lookup on each call; no result is cached.
	 */
	@Override
	public String getTabAttName(Integer major, Integer minor) throws Exception {
		return getEntity(major, minor).getTabatt();
	}
	
	@Override
	public String getTabGrpName(Integer major, Integer minor) throws Exception {
		return getEntity(major, minor).getTabgrp();
	}

	/**
	 * Queries the graphics table of the pair for rows whose id column, DBConstant.DB_ID_NAME,
	 * equals id.
	 */
	@Override
	public List getGraph(Integer major, Integer minor, String id)throws Exception {
		String grpTable = getTabGrpName(major,minor);
		return m_greenDaoMethod.queryForEq(grpTable, DBConstant.DB_ID_NAME, id);
	}

	/**
	 * Splits ids on commas and runs one equality query per piece, appending results in input
	 * order; for "3,5,3" the rows for 3 appear twice, and an empty inner piece is still queried.
	 */
	@Override
	public List getGraphs(Integer major, Integer minor, String ids)throws Exception {
		String grpTable = getTabGrpName(major,minor);
		String[] strs = ids.split(",");
		List list = new ArrayList();
		for (int i = 0; i < strs.length; i++) {
			list.addAll(m_greenDaoMethod.queryForEq(grpTable, DBConstant.DB_ID_NAME, strs[i]));
		}
		return list;
	}

	@Override
	public List getAtt(Integer major, Integer minor, String id)throws Exception {
		String table = getTabAttName(major,minor);
		return m_greenDaoMethod.queryForEq(table, DBConstant.DB_ID_NAME, id);
	}
	
	/**
	 * Builds one select from the clause strings, appending where, group by, having and order by
	 * only when ValueUtil.isEmpty reports them non-empty; tables and columns are rewritten by
	 * SvrStringUtil before being joined in.
	 */
	@Override
	public List queryUnion(Integer major, Integer minor, String tabs, String where,
			String cols, String group, String having, String order, String limit,
							   int pageSize,int page) throws Exception {
		HashMap map = SvrStringUtil.updateTables(this,major, minor, tabs);
		HashMap colsMap = SvrStringUtil.updateCols(cols);
		// With pageSize 3 and page 10 the index is 20 and the clause becomes " limit 20,10", skip
		// 20 and take 10; only a negative index, such as pageSize 0 with page 10, falls back to
		// the caller's limit string, and page 0 gives " limit 0,0".
		int index = (pageSize-1)*page;
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append(SvrStringUtil.updateCols(colsMap))
		.append(" from ").append(SvrStringUtil.updateTables(map))
		.append((ValueUtil.isEmpty(where))?"":" where " + where)
		.append((ValueUtil.isEmpty(group))?"":" group by " + group)
		.append((ValueUtil.isEmpty(having))?"":" having " + having)
		.append((ValueUtil.isEmpty(order))?"":" order by " + order)
		.append((index<0)?((ValueUtil.isEmpty(limit))?"":" limit " + limit):" limit " + (index + ","+ page))
		;
		return m_greenDaoMethod.queryBySQL(sb.toString());
	}
	
	/**
	 * Same assembly as the longer overload but without group by or having, and with no limit
	 * clause at all when the index is negative.
	 */
	@Override
	public List queryUnion(Integer major,Integer minor, String tabs,String cols, String where, String order, int pageSize,int page)throws Exception {
		HashMap map = SvrStringUtil.updateTables(this,major, minor, tabs);
		HashMap colsMap = SvrStringUtil.updateCols(cols);
		int index = (pageSize-1)*page;
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append(SvrStringUtil.updateCols(colsMap))
		.append(" from ").append(SvrStringUtil.updateTables(map))
		.append((ValueUtil.isEmpty(where))?"":" where " + where)
		.append((ValueUtil.isEmpty(order))?"":" order by " + order)
		.append((index<0)?"":" limit " + (index + ","+ page))
		;
		return m_greenDaoMethod.queryBySQL(sb.toString());
	}
	
	@Override
	public void query(Integer major, Integer minor, String tabs, String where,
			String cols, String group, String having, String order, int limit, int i) throws Exception {
		
	}
	
	@Override
	public void queryGlAtts(Integer major, Integer minor, String id, String glTable) throws Exception {
		String mainTable = this.getTabAttName(major, minor);
		String[] glTables = glTable.split(",");
	}
	
	/**
	 * Runs the where text as given against the attribute table of the pair.
	 */
	@Override
	public List queryByExp(Integer major, Integer minor, String where) throws Exception {
		String table = getTabAttName(major, minor);
		return m_greenDaoMethod.queryForFieldValues(table, where);
	}

	@Override
	public List queryByExp(String tab,String col) throws Exception {
		return m_greenDaoMethod.queryForFieldValues(tab, col);
	}
	
	/**
	 * Returns a map with "list" holding one page of rows and "total" holding the count of all
	 * matches: queryCount when where is empty, otherwise the size of the full filtered result.
	 */
	@Override
	public HashMap queryByPage(Integer major, Integer minor, String where,
			int limit, int page) throws Exception {
		HashMap map = new HashMap();
		String tabAtt = this.getTabAttName(major, minor);
		int total = ValueUtil.isEmpty(where) ? (int)m_greenDaoMethod.queryCount(tabAtt)
				: m_greenDaoMethod.queryForFieldValues(tabAtt, where).size();
		// Page string built as in queryUnion: limit 2 and page 20 give "20,20".
		List list = m_greenDaoMethod.queryExpLimit(tabAtt, where,((limit-1)*page) + ","+ page);
		map.put("list", list);
		map.put("total",total);
		return map;
	}
	
	/**
	 * Builds an equality map that keys each name in cols to the entry at the same index in orders,
	 * so the two lists must line up: fewer entries in orders throws
	 * ArrayIndexOutOfBoundsException, and a repeated column keeps its last value.
	 */
	@Override
	public List queryByCol(Integer major, Integer minor, String cols, String limit, String orders) throws Exception {
		HashMap<String,Object> map = new HashMap<String, Object>();
		String tab = getTabAttName(major, minor);
		String[] colStr = cols.split(",");
		String[] orderStr = orders.split(",");
		for (int i = 0; i < colStr.length; i++) {
			map.put(colStr[i], orderStr[i]);
		}
		return m_greenDaoMethod.queryForFieldValues(tab,map);
	}

	/**
	 * Inserts one row into the pair's attribute table: the column list comes from
	 * SvrStringUtil.updateCols for that table and the values from updateValues given that list
	 * plus the caller's cols and vals, and both are pasted into one insert statement passed to
	 * create.
	 */
	@Override
	public void add(Integer major, Integer minor, String cols, String vals) throws Exception {
		String tab = getTabAttName(major, minor);
		String col = SvrStringUtil.updateCols(m_greenDaoMethod,tab);
		String val = SvrStringUtil.updateValues(col,cols,vals);
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(tab);
		sb.append(" (");
		sb.append(col);
		sb.append(") values(");
		sb.append(val);
		sb.append(");");
		m_greenDaoMethod.create(sb.toString());
	}

	/**
	 * Same insert, with cols and vals first written out from the map's entries by
	 * createColsValsInMap.
	 */
	@Override
	public void add(Integer major, Integer minor, Map map) throws Exception {
		String tab = getTabAttName(major, minor);
		String col = SvrStringUtil.updateCols(m_greenDaoMethod, tab);
		StringBuffer cols = new StringBuffer();
		StringBuffer vals = new StringBuffer();
		SvrStringUtil.createColsValsInMap(cols, vals, map);
		String val = SvrStringUtil.updateValues(col, cols.toString(), vals.toString());
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(tab);
		sb.append(" (");
		sb.append(col);
		sb.append(") values(");
		sb.append(val);
		sb.append(");");
		m_greenDaoMethod.create(sb.toString());
	}
	
	/**
	 * Same insert for a table named directly instead of found through an Entity lookup.
	 */
	@Override
	public void add(String tab, Map map) throws Exception{
		String col = SvrStringUtil.updateCols(m_greenDaoMethod, tab);
		StringBuffer cols = new StringBuffer();
		StringBuffer vals = new StringBuffer();
		SvrStringUtil.createColsValsInMap(cols, vals, map);
		String val = SvrStringUtil.updateValues(col, cols.toString(), vals.toString());
		StringBuilder sb = new StringBuilder();
		sb.append("insert into ");
		sb.append(tab);
		sb.append(" (");
		sb.append(col);
		sb.append(") values(");
		sb.append(val);
		sb.append(");");
		m_greenDaoMethod.create(sb.toString());
	}
	
	@Override
	public void delete(Integer major, Integer minor, String id) throws Exception {
		String table = getTabAttName(major, minor);
		m_greenDaoMethod.deleteByKey(table, id);
	}

	public void deleteByExp(Integer major, Integer minor, String col) throws Exception {
		String table = getTabAttName(major, minor);
		m_greenDaoMethod.deleteByExp(table, col);
	}

	
	/**
	 * Fixes the separator to a comma, so a value that itself contains a comma is split apart.
	 */
	@Override
	public void updateAtt(Integer major,Integer minor, String id, String cols, String vals) throws Exception {
 		updateAtts(major, minor, id, ",", cols, vals);
	}
	
	/**
	 * Takes the key from map entry "id", which must be a String or the cast throws, and removes it
	 * from the caller's map before the set list is built, so the key is never written as a column
	 * and the map stays changed on return.
	 */
	@Override
	public void updateAtt(Integer major,Integer minor, Map map) throws Exception {
		String id = (String) map.get("id");
		//避免此前包含非属性字段
		map.remove("id");
		StringBuffer cols = new StringBuffer();
		StringBuffer vals = new StringBuffer();
		SvrStringUtil.createColsValsInMap(cols, vals, map);
		updateAtts(major, minor, id, ",", cols.toString(), vals.toString()); 
	}	

	/**
	 * Same as the overload above, for a table given by name.
	 */
	@Override
	public void updateAtt(String table, Map map) throws Exception {
		String id = (String) map.get("id");
		//避免此前包含非属性字段
		map.remove("id");
		StringBuffer cols = new StringBuffer();
		StringBuffer vals = new StringBuffer();
		SvrStringUtil.createColsValsInMap(cols, vals, map);
		updateAtts(table,id,",",cols.toString(), vals.toString());
	}	

	@Override
	public void updateAtts(Integer major, Integer minor, String id,  String comma, String cols, String vals) throws Exception {
		String table = getTabAttName(major, minor);
	 	updateAtts(table, id, comma, cols, vals);
	}

	/**
	 * Writes one update per id in ids, each with the same set list; cols, vals and ids are all
	 * split with comma, which String.split treats as a regular expression, so "|" or "." act as
	 * pattern symbols. For cols "a,b", vals "1,2" and ids "7,8" it calls updateData twice with
	 * "a=1,b=2", once where the id column is 7 and once where it is 8.
	 */
	@Override
	public void updateAtts(String table, String ids,String comma,String col, String val) throws Exception {
		String[] cols = col.split(comma);
		String[] vals = val.split(comma);
		String[] uids = ids.split(comma);
		int colLen = cols.length;
		StringBuffer[] sqls = new StringBuffer[uids.length];
		for (int i = 0; i < uids.length; i++) {
			sqls[i] = new StringBuffer();
			int colIndex = 0;
			int count = 1;
			while (colIndex < colLen) {
				// vals must have at least as many pieces as cols or this index throws; values are
				// pasted as given, so any quotes needed for text must already be in vals.
				String cv = (cols[colIndex] + "=" + vals[colIndex]);
				// count reaches colLen only on the last column, which is why no comma follows it.
				if(count == colLen){
					sqls[i].append(cv);
				}else{
					sqls[i].append(cv + ",");
				}
				colIndex++;
				count++;
			}
			m_greenDaoMethod.updateData(table, sqls[i].toString(), DBConstant.DB_ID_NAME + "=" + uids[i]);
		}
	}
	
	
	@Override
	public void updateAngle(Integer major, Integer minor, String id, String angle) throws Exception {
	}

	@Override
	public void updateCoor(Integer major, Integer minor, String id, String coor) throws Exception {
	}

	@Override
	public void updateSize(Integer major, Integer minor, String id, String w, String h) throws Exception {
	}

	@Override
	public void updateMap(Integer major, Integer minor, String id, String map, String point) throws Exception {
	}

	@Override
	public void updateZ(Integer major, Integer minor, String id, String z) throws Exception {
	}

	@Override
	public void queryByWin(Integer major, Integer minor, String winID)throws Exception {
	}

	@Override
	public void getNoteByWin(Integer major, Integer minor, String id, String winID) throws Exception {
	}

	/**
	 * Needs at least four comma-separated values, read as x min, y min, x max, y max; the result
	 * map has one key, the attribute table name, mapped to a list of maps that each hold a matched
	 * row under "gra" and its attribute bundle under "att".
	 */
	@Override
	public Map queryAttGraByWin(Integer major, Integer minor, String coor) throws Exception {
		Map map = null;
		String[] str = coor.split(","); 
		if(str.length < 4)throw new Exception("coor值坐标不符合规范");
		//返回结果集.1:获取几何信息,2:进行属性搜索
		//查询区县结合实体
		map = new HashMap();
		Entity entity = getEntity(major, minor);
		List grangList = queryGra(entity,str);
		List attList = new ArrayList();
		//以n遍循环取得各自关联的子信息
		for (int i = 0; i < grangList.size(); i++) {
			Map attMap = new HashMap();
			//查询属性
			Map attMaps = queryAtt(grangList.get(i));
			attMap.put("gra", grangList.get(i));
			attMap.put("att", attMaps);
			attList.add(attMap);
		}
		map.put(entity.getTabatt(), attList);
		return map;
	}

	/**
	 * 获取几何信息
	 * @param entity
	 * @param str
	 * @return
	 * @throws Exception 
	 */
	private List queryGra(Entity entity, String[] str) throws Exception {
		// For coor "0,0,100,50" the filter is "x>=0 and y>=0 and x<=100 and y<=50", run on the
		// attribute table, so only rows whose x and y fall inside the closed rectangle come back.
		String tabAtt = entity.getTabatt();
		StringBuilder sb = new StringBuilder();
		sb.append("x").append(">=").append(str[0]).append(" and ");
		sb.append("y").append(">=").append(str[1]).append(" and ");
		sb.append("x").append("<=").append(str[2]).append(" and ");
		sb.append("y").append("<=").append(str[3]);
		return m_greenDaoMethod.queryForFieldValues(tabAtt, sb.toString());
	}

	/**
	 * 集合数据获取全部子信息
	 * @param grang 几何信息
	 * @return
	 * @throws Exception 
	 */
	private Map queryAtt(Object grang) throws Exception {
		// Returns an empty map unless the row has non-empty minor and id fields, read by
		// reflection; otherwise it finds the Entity for CxPubDef.MAJOR_PNT parsed as an int and
		// that minor, which must be an Integer, loads the rows whose "_id" equals id, and adds
		// their linked child data under "childAtt".
		Map map = new HashMap();
		Object minor = ReflectUtil.getValueByFieldName(grang, "minor");
		Object id = ReflectUtil.getValueByFieldName(grang, "id");
		if(!ValueUtil.isEmpty(minor) && !ValueUtil.isEmpty(id)){
			//获取实体关联的子分类
			Entity entity = getEntity(Integer.parseInt(CxPubDef.MAJOR_PNT), (Integer)minor);
			List mainAtt = m_greenDaoMethod.queryForEq(entity.getTabatt(), "_id", id);
			Map glAtt = queryGlAtt(entity,mainAtt);
			map.put("mainAtt", mainAtt);
			map.put("childAtt", glAtt);
		}
		return map;
	}
	
	/**
	 * 获取关联属性信息
	 * @param entity 父表信息
	 * @param mainAtt 主属性数据集合
	 * @return 
	 * @throws Exception 
	 */
	private Map queryGlAtt(Entity entity, List mainAtt) throws Exception {
		// Finds every Entity whose glmaj and glmin equal the parent's major and minor, and maps
		// each of their attribute table names to the child rows gathered for the main rows.
		Map map = new HashMap();
		Map<String,Object> mapWhereValue = new HashMap<String,Object>();
		mapWhereValue.put("glmaj", entity.getMajor());
		mapWhereValue.put("glmin", entity.getMinor());
		List<Entity> list = (List<Entity>) m_greenDaoMethod.queryForFieldValues(Entity.class, mapWhereValue);
		for (int i = 0; i < list.size(); i++) {
			entity = list.get(i);
			//查询子表数据
			HashMap glAtt = queryMainGlAtt(entity,mainAtt);
			map.put(entity.getTabatt(), glAtt);
		}
		return map;
	}
	
	/**
	 * 获取子表信息
	 * @param entity
	 * @param att
	 * @return
	 * @throws Exception 
	 */
	private HashMap queryMainGlAtt(Entity entity, List att)throws Exception {
		// Keys each child result list by the position of its parent row in att, an Integer, and
		// adds the child Entity under the String key "entity"; rows with an empty id are skipped,
		// which leaves gaps in the positions.
		HashMap map = new HashMap();
		for (int i = 0; i < att.size(); i++) {
			Object id = ReflectUtil.getValueByFieldName(att.get(i), "id");
			if(!ValueUtil.isEmpty(id)){
				List glAtt = m_greenDaoMethod.queryForEq(entity.getTabatt(), "glid", id);
				map.put(i, glAtt);
			}
		}
		map.put("entity", entity);
		return map;
	}
	
	@Override
	public void lock(Integer major, Integer minor, String id, String user) throws Exception {
	}

	@Override
	public void unlock(Integer major, Integer minor, String id, String user) throws Exception {
	}

	@Override
	public void queryByPrj(Integer major, Integer minor, String prjID) throws Exception {
	}

	@Override
	public void getTopGraph(Integer major, Integer minor, String id) throws Exception {
	}

	/**
	 * Gives callers the same helper object that every query here uses.
	 */
	@Override
	public GreenDaoMethodConstant getGreenDaoMethod() {
		return m_greenDaoMethod;
	}

}
