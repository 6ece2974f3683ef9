package com.jalnorex.zpubdb.method;

import com.jalnorex.zpubdb.bean.sys.Entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：数据库方法接口
 */
public interface AreaSvrDBMethodConstant {

	/**
	 * 获得区县空间实体
	 * @param major
	 * @param minor
	 * @return
	 * @throws Exception 
	 */
	public Entity getEntity(Integer major, Integer minor) throws Exception;
	
	/**
	 * 通过属性查询属性名称,space
	 * @param major
	 * @param minor
	 * @return
	 * @throws Exception 
	 */
	public String getTabAttName(Integer major, Integer minor) throws Exception;
	
	/**
	 * 通过空间查询属性名称,grp
	 * @param major
	 * @param minor
	 * @return
	 * @throws Exception 
	 */
	public String getTabGrpName(Integer major, Integer minor) throws Exception;
	
	/**
	 * 查询一个空间属性信息
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param id id信息
	 * @return
	 * @throws Exception 
	 */
	public List getGraph(Integer major, Integer minor, String id) throws Exception;
	
	/**
	 * 查询n个至少一个空间属性信息
	 * @param major 大分类编码
	 * @param minor	小分类编码
	 * @param ids
	 * @return
	 * @throws Exception 
	 */
	public List getGraphs(Integer major, Integer minor, String ids) throws Exception;
	
	/**
	 * 查询属一个个或多属性信息
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param id 
	 * @return
	 * @throws Exception 
	 */
	public List getAtt(Integer major, Integer minor, String id) throws Exception;
	
	/**
	 * 联合查询
	 * select cols from table1 as table1 , table2 as table2 where table1.postid = table.userid
	 * 
	 */
	public List queryUnion(Integer major, Integer minor, String tables, String where, String cols, String group, String having, String order, String limit,int pageSize, int page) throws Exception;
	
	/**
	 * 联合查询2 同queryunion
	 * select cols from m1,m2m2 where  order limit
	 * 
	 */
	public List queryUnion(Integer major, Integer minor, String tables, String cols,  String where ,String order, int start, int limit) throws Exception;
	
	/**
	 * 查询如select * from table where 表达式 order limit
	 *    @param major 大分类编码
	 *    @param minor 小分类编码
	 *		tables where cols group having order start limit
	 *			tables,cols,order,start,limit(GreenDao不支持group,having)
	 * @throws Exception 
	 */
	public void query(Integer major, Integer minor, String tables, String where, String cols, String group, String having, String order, int start, int limit) throws Exception;
	/**
	 * 查询附带关联属性信息
	 * select mainAtt filed from mainTable where id = ?
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param id
	 * @param glTable 关联表,逗号分隔
	 */
	public void queryGlAtts(Integer major, Integer minor, String id, String glTable) throws Exception;
	
	/**
	 * 查询属性根据表达式
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param col 列名称
	 * @return
	 * @throws Exception 
	 */
	@Deprecated
	public List queryByExp(Integer major, Integer minor, String col) throws Exception;
	
	/**
	 * 查询属性根据表达式
	 * @param tab 表名
	 * @param col 列名称(不带大小类所转换)
	 * @return
	 * @throws Exception 
	 */
	@Deprecated
	public List queryByExp(String tab, String col) throws Exception;
	
	/**
	 * 按页查询表信息
	 * @param major
	 * @param minor
	 * @param where
	 * @param limit
	 * @param start
	 * @return
	 * @throws Exception 
	 */
	@Deprecated
	public HashMap queryByPage(Integer major, Integer minor, String where, int limit, int start) throws Exception;
	
	//select a,b,d from mainAtt  where a = ? order by c 
	//选择指定属性查询,验证字段合法性
	//select (list) where 
	@Deprecated
	public List queryByCol(Integer major, Integer minor, String value, String cols, String order) throws Exception;
	
	/** 
	 * 增加属性信息
	 * 数据库操作：插入一行数据
	 * 验证参数属性，属性名存在，属性值与类型一致
	 * cols,  vals
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param cols
	 * @param vals
	 * @throws Exception 
	 */
	public void add(Integer major, Integer minor, String cols, String vals) throws Exception;
	
	
	/** 
	 * 增加属性信息
	 * @param major
	 * @param minor
	 * @param map
	 * @throws Exception
	 */
	public void add(Integer major, Integer minor, Map map) throws Exception;
	
	/** 
	 * 增加属性信息
	 * @param tab
	 * @param map
	 * @throws Exception
	 */
	public void add(String tab, Map map) throws Exception;
	
	/**
	 * 删除
	 * 验证当前属性是否被关联,若被引用则无法删除
	 * 数据库操作：删除属性
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param id
	 * @throws Exception 
	 **/
	public void delete(Integer major, Integer minor, String id) throws Exception;

	
	/**
	 * 更新多个字段属性,为updateAtts缩写(参数分割符固定)
	 * 验证当前属性字段合法性
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param key 主键值
	 * @param cols
	 * @param vals
	 * @throws Exception 
	 */
	public void updateAtt(Integer major, Integer minor, String key, String cols, String vals)throws Exception;
	
	/**
	 * 更新多个字段属性
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param map 数据集
	 * @throws Exception 
	 */
	public void updateAtt(Integer major, Integer minor, Map map) throws Exception;
	
	/**
	 * 更新多个字段属性
	 * @param table 表名
	 * @param map
	 * @throws Exception 
	 */
	public void updateAtt(String table, Map map) throws Exception;
	
	/**
	 * 更新多个字段属性
	 * 验证当前属性字段合法性
	 * 修改属性
	 * 字段不为id,对应
	 * cols,  vals
	 * @param major 大分类编码
	 * @param minor 小分类编码
	 * @param id 主键值
	 * @param comma 分割符
	 * cols,  vals
	 * @param cols
	 * @param vals
	 * @throws Exception 
	 */
	public void updateAtts(Integer major, Integer minor, String id,String comma ,String cols, String vals) throws Exception;
	
	/** 
	 * 更新多个字段属性
	 * 验证当前属性字段合法性
	 * 修改属性
	 * 属性表名通过major，minor,自定义过滤进行拼接
	 * 字段不为id,对应
	 * cols,  vals
	 * @param table 表名
	 * @param id 主键值
	 * @param comma 分割符
	 * @param cols
	 * @param vals
	 * @throws Exception 
	 */
	public void updateAtts(String table , String id, String comma,String cols, String vals) throws Exception;
	
	
	public void updateAngle(Integer major, Integer minor, String id, String angle)throws Exception;
	
	public void updateCoor(Integer major, Integer minor, String id, String coor)throws Exception;
	
	public void updateSize(Integer major, Integer minor, String id, String w, String h)throws Exception;
	
	public void updateMap(Integer major, Integer minor, String id, String map, String point)throws Exception;
	
	public void updateZ(Integer major, Integer minor, String id, String z)throws Exception;
	
	/**
	 * 根据范围查询属性
	 * coor 2维上多边形坐标,采用逗号分割
	 * @param major
	 * @param minor
	 * @param coor
	 * @return
	 * @throws Exception 
	 */
	public Map queryAttGraByWin(Integer major, Integer minor, String coor) throws Exception;
	
	public void queryByWin(Integer major, Integer minor, String winID)throws Exception;
	
	public void getNoteByWin(Integer major, Integer minor, String id, String winID)throws Exception;
	
	public void queryByPrj(Integer major, Integer minor, String prjID)throws Exception;
	
	public void	getTopGraph(Integer major, Integer minor, String id)throws Exception;
	
	public void lock(Integer major, Integer minor, String id, String user)throws Exception;
	
	public void unlock(Integer major, Integer minor, String id, String user)throws Exception;
	/**
	 * 获取greenDao操作方法
	 * @return
	 */
	public GreenDaoMethodConstant getGreenDaoMethod();
}
