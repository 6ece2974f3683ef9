/*
 * Builds form-style "key=value&..." request strings for a remote entity service and starts
 * asynchronous HTTP requests with them. Most public methods look up the service URL by name
 * through m_ServiceCfg, write the _major and _minor identifiers first, add their own fields, and
 * pass the string to the five-argument httpAsyncTask. That method wraps everything in a
 * CxHttpReqParam and runs a new CxAsyncTask. httpAsyncTask2 takes a different route: it appends
 * the query string to the URL and sends a JSON body through CxAsyncTask2. Values are appended as
 * given; URL encoding happens only in the map-based query and in the args handling of query2 and
 * querySQL2.
 */
package com.jalnorex.zpubdb.http;

import android.content.Context;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.asynctask.CxAsyncTask;
import com.jalnorex.zcommon.asynctask.CxAsyncTask2;
import com.jalnorex.zcommon.cfg.EntityCfg;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.struct.Entity;
import com.jalnorex.zcommon.util.HttpUtil;
import com.jalnorex.zcommon.util.SvrUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubdb.constant.DBConstant;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * All state comes from the ApplicationBase passed to the constructor and is not reassigned
 * afterwards, so one instance can serve every request method.
 */
public class AreaSvrNetMethod implements AreaSvrNetMethodConstant {

	/**
	 * Resolves a service name to its URL; nearly every request method calls getServiceUrl on it
	 * before building parameters.
	 */
	private ServiceCfg m_ServiceCfg;

	/**
	 * Application context used for every request that does not take a caller-supplied context.
	 */
	private Context m_Context;

	/**
	 * Source of the entity list that getEntity scans.
	 */
	private EntityCfg m_EntityCfg;

	/**
	 * Rewrites expression strings; only the deprecated queryByExp and queryByPage pass their exp
	 * through it.
	 */
	private Transference m_Transference;

	/**
	 * Takes the application context rather than the ApplicationBase itself, so callbacks from the
	 * overloads without a context argument receive the application context.
	 */
	public AreaSvrNetMethod(ApplicationBase appB) {
		this.m_Context = appB.getApplicationContext();
		this.m_ServiceCfg = appB.getServiceCfg();
		this.m_EntityCfg = appB.getEntityCfg();
		m_Transference = new Transference();
	}

	/**
	 * Lowest-level request path: the already-built parameter string and URL are packed into a
	 * CxHttpReqParam, and a new CxAsyncTask instance is created for each call.
	 */
	@Override
	public void httpAsyncTask(Context context, CxCallBack loadTask,
			String servicename, String serverurl, String param)
			throws Exception {
		CxHttpReqParam httpreqparam = new CxHttpReqParam(context, loadTask,
				servicename, serverurl, param);
		new CxAsyncTask().execute(httpreqparam);

	}
	
	/**
	 * Same as the overload above, but runs the request on a task instance supplied and kept by the
	 * caller instead of a new one.
	 */
	@Override
	public void httpAsyncTask(Context context, CxCallBack loadTask,
			String servicename, String serverurl, String param,
			CxAsyncTask asynTask)
			throws Exception {
		CxHttpReqParam httpreqparam = new CxHttpReqParam(context, loadTask,
				servicename, serverurl, param);
		asynTask.execute(httpreqparam);

	}



	/**
	 * Writes major and minor first, then every map entry raw, in the map's iteration order,
	 * without encoding; a null major prints as "null". Example: major 1, minor 2, {name=a} gives
	 * "_major=1&_minor=2&name=a".
	 */
	@Override
	public void httpAsyncTask(String servicename, Integer major, Integer minor,
			Map paras, CxCallBack loadTask) throws Exception {
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor);
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}

	/**
	 * Here the identifiers come from the map itself under the keys _major and _minor, and each one
	 * is written only if present.
	 */
	@Override
	public void httpAsyncTask(String servicename, Map paras,
			CxCallBack loadTask) throws Exception {
		String servUrl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		String temp = null;
		Object major = paras.get("_major");
		Object minor = paras.get("_minor");
		if (major != null)
			builder.append("_major" + "=" + major.toString());
		if (minor != null)
			builder.append("&" + "_minor" + "=" + minor.toString());
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			temp = entry.getKey().toString();
			// These keys were already written at the front, so they are skipped here to avoid
			// sending them twice.
			if (temp.equals("_major") || temp.equals("_minor"))
				continue;

			builder.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}
		temp = builder.toString();
		String requestParam = null;
		// Without _major, the string starts with "&" and that character is dropped. Example:
		// {_minor=3, x=1} builds "&_minor=3&x=1" and sends "_minor=3&x=1".
		if (temp.startsWith("&"))
			requestParam = builder.substring(1);
		else
			requestParam = temp;
		httpAsyncTask(m_Context, loadTask, servicename, servUrl, requestParam);
	}
	
	/**
	 * Unlike the overloads above, the built query is glued onto the URL, the "json" entry becomes
	 * the request body, and an optional content type entry is honoured; the request runs on
	 * CxAsyncTask2.
	 */
	@Override
	public void httpAsyncTask2(String servicename, Map paras,
			CxCallBack loadTask) throws Exception {
		String servUrl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		String temp = null;
		Object major = paras.get("_major");
		Object minor = paras.get("_minor");
		// The identifiers are written only as a pair; if just one of them is present, neither
		// appears in the query.
		if (major != null && minor != null)
			builder.append("_major" + "=" + major.toString() + "&").append(
					"_minor" + "=" + minor.toString());
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			temp = entry.getKey().toString();
			// Reserved keys are skipped because they are routed elsewhere: the identifiers were
			// handled above, and json and the content type go into the request object, not the
			// URL.
			if (temp.equals("_major") || temp.equals("_minor")||temp.equals(DBConstant.CONTENT_TYPE)||temp.equals("json"))
				continue;
			// An entry with an empty key contributes its value verbatim, with no "&" and no
			// "key=", so a caller can splice a raw fragment into the query.
			if(ValueUtil.isEmpty(temp)){
				builder.append(entry.getValue());
			}else{
				builder.append("&").append(entry.getKey()).append("=")
				.append(entry.getValue());
			}
		
		}
		temp = builder.toString();
		String requestParam = null;
		// When neither identifier was given, the first character is removed unconditionally, on
		// the assumption that it is the "&" added by the first keyed entry. Example: {a=1} builds
		// "&a=1" and sends "a=1".
		if (major == null && minor == null)
			requestParam = builder.substring(1);
		else
			requestParam = temp;
		// No "?" or "&" is inserted here, so how the URL and the query join depends on how the
		// configured URL ends.
		servUrl+=requestParam;
		CxHttpReqParam httpreqparam = new CxHttpReqParam(m_Context, loadTask,servicename, servUrl, 
				ValueUtil.isEmpty(paras.get("json"))?"":paras.get("json").toString());
		// The content type is set only when one is supplied; otherwise whatever default
		// CxHttpReqParam has applies.
		if(!ValueUtil.isEmpty(paras.get(DBConstant.CONTENT_TYPE)))
		httpreqparam.setsContentType((String) paras.get(DBConstant.CONTENT_TYPE));
		new CxAsyncTask2().execute(httpreqparam);
	}

	/**
	 * Same string building as the major/minor map overload, but the request runs on the caller's
	 * task.
	 */
	@Override
	public void httpAsyncTask(String servicename, Integer major, Integer minor,
			Map paras, CxCallBack loadTask,CxAsyncTask asynTask) throws Exception {
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor);
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString(),asynTask);
	}

	/**
	 * Adds paging fields after the identifiers. init is 0 for the first page and 1 for any other
	 * page. Example: pageno 3, pagesize 20 gives "...&pageno=3&pagesize=20&init=1" before the map
	 * entries.
	 */
	@Override
	public void httpAsyncTask(String servicename, Integer major, Integer minor,
			Map paras, int pageno, int pagesize,
			CxCallBack loadTask) throws Exception {
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor).append("&pageno=" + pageno)
				.append("&pagesize=" + pagesize);
		builder.append("&init=" + (pageno == 1 ? 0 : 1));
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}

	/**
	 * Linear scan of the configured entities; returns the first one whose major and minor match,
	 * or null if none does.
	 */
	@Override
	public Entity getEntity(Integer major, Integer minor) throws Exception {
		List<Entity> list = m_EntityCfg.getEntityList();
		for (Entity entity : list) {
			if (entity.getMajor() == major && entity.getMinor() == minor)
				return entity;
		}
		return null;
	}

	/**
	 * Precondition: the pair must exist in the entity config, because the result of getEntity is
	 * dereferenced without a null check.
	 */
	@Override
	public String getTabAttName(Integer major, Integer minor) throws Exception {
		Entity entity = getEntity(major, minor);
		return entity.getTabAtt();
	}

	/**
	 * Same lookup and precondition as getTabAttName, but returns the group name.
	 */
	@Override
	public String getTabGrpName(Integer major, Integer minor) throws Exception {
		Entity entity = getEntity(major, minor);
		return entity.getTabGrp();
	}

	/**
	 * Requests the graph of one record; id is appended unencoded after the identifiers.
	 */
	@Override
	public void getGraph(String servicename, Integer major, Integer minor,
			String id, CxCallBack loadTask) throws Exception {

		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * Same as getGraph, but sends a list of ids in a single string under "ids"; how they are
	 * separated is up to the caller.
	 */
	@Override
	public void getGraphs(String servicename, Integer major, Integer minor,
			String ids, CxCallBack loadTask) throws Exception {

		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&ids=" + ids;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * Builds the same parameters as getGraph; only the service name passed in selects a different
	 * endpoint.
	 */
	@Override
	public void getTopGraph(String servicename, Integer major, Integer minor,
			String id, CxCallBack loadTask) throws Exception {

		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * Sends a coordinate string under "coor" exactly as given.
	 */
	@Override
	public void queryByWin(String servicename, Integer major, Integer minor,
			String coor, CxCallBack loadTask) throws Exception {

		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&coor=" + coor;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * Like queryByWin, with cols appended after the coordinates.
	 */
	@Override
	public void getNoteByWin(String servicename, Integer major, Integer minor,
			String cols, String coor, CxCallBack loadTask) throws Exception {

		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&coor=" + coor
				+ "&cols=" + cols;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * Sends the prj value unencoded under "prj".
	 */
	@Override
	public void queryByPrj(String servicename, Integer major, Integer minor,
			String prj, CxCallBack loadTask) throws Exception {

		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&prj=" + prj;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * Builds the same id-based parameters as getGraph and relies on the service name to select the
	 * attribute endpoint.
	 */
	@Override
	public void getAtt(String servicename, Integer major, Integer minor,
			String id, CxCallBack loadTask) throws Exception {

		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * 属性查询 (带分页)
	 */
	@Override
	public void query(String servicename, Integer major, Integer minor,
			String exp, String cols, String types, String vals, String orderby,
			String separator, int init, int pageno, int pagesize,
			CxCallBack loadTask) throws Exception {
		// Each optional field becomes "&key=value" or an empty string, depending on
		// ValueUtil.isEmpty; the int paging values also pass through that check, so whether 0 is
		// sent depends on ValueUtil.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String pcols = (ValueUtil.isEmpty(cols)) ? "" : "&cols=" + cols;
		String porderby = (ValueUtil.isEmpty(orderby)) ? "" : "&orderby="
				+ orderby;
		String pseparator = (ValueUtil.isEmpty(separator)) ? ""
				: "&separator=" + separator;
		String pinit = (ValueUtil.isEmpty(init)) ? "" : "&init=" + init;
		String ppageno = (ValueUtil.isEmpty(pageno)) ? "" : "&pageno="
				+ pageno;
		String ppagesize = (ValueUtil.isEmpty(pagesize)) ? ""
				: "&pagesize=" + pagesize;
		// exp, types and vals are always included, even when null, which prints "null". Example:
		// major 1, minor 2, exp "id>?", cols "name", types "i", vals "0" start
		// "_major=1&_minor=2&_exp=id>?&cols=name&types=i&vals=0".
		String param = "_major=" + major + "&_minor=" + minor + "&_exp=" + exp
				+ pcols + "&types=" + types + "&vals=" + vals + porderby
				+ pseparator + pinit + ppageno + ppagesize;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * 属性查询 (不带分页)
	 */
	@Override
	public void query(String servicename, Integer major, Integer minor,
			String exp, String cols, String types, String vals, String orderby,
			String separator, CxCallBack loadTask) throws Exception {
		// Same layout as the paged query, minus init, pageno and pagesize.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String pcols = (ValueUtil.isEmpty(cols)) ? "" : "&cols=" + cols;
		String porderby = (ValueUtil.isEmpty(orderby)) ? "" : "&orderby="
				+ orderby;
		String pseparator = (!ValueUtil.isEmpty(separator)) ? "&separator="
				+ separator : "";

		String param = "_major=" + major + "&_minor=" + minor + "&_exp=" + exp
				+ pcols + "&types=" + types + "&vals=" + vals + porderby
				+ pseparator;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * 
	 * 不带分页,无cols，orderby，separator
	 * 
	 */
	@Override
	public void query(String servicename, Integer major, Integer minor,
			String exp, String types, String vals, CxCallBack loadTask)
			throws Exception {
		// The smallest query form: only the identifiers, the expression and its types and values.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);

		String param = "_major=" + major + "&_minor=" + minor + "&_exp=" + exp
				+ "&types=" + types + "&vals=" + vals;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	@Override
	public void query(String servicename, Integer major, Integer minor,
			String exp, String types, String vals, int init, int pageno,
			int pagesize, CxCallBack loadTask) throws Exception {
		// Paging fields are optional here as in the full query, but cols, orderby and separator
		// are never sent.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);

		String pinit = (ValueUtil.isEmpty(init) == true) ? "" : "&init="
				+ init;
		String ppageno = (ValueUtil.isEmpty(pageno) == true) ? ""
				: "&pageno=" + pageno;
		String ppagesize = (ValueUtil.isEmpty(pagesize) == true) ? ""
				: "&pagesize=" + pagesize;
		String param = "_major=" + major + "&_minor=" + minor + "&_exp=" + exp
				+ "&types=" + types + "&vals=" + vals + pinit + ppageno
				+ ppagesize;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * Turns a column-to-value map into an equality filter. The expression starts as "id>?", whose
	 * placeholder is bound by types "i" and vals "0". Each entry adds " and key = 'value'" with
	 * single quotes doubled and the clause URL-encoded in UTF-8, while the "id>?" prefix stays
	 * unencoded. Example: {code=a'b} appends "+and+code+%3D+%27a%27%27b%27".
	 */
	@Override
	public void query(String servicename, Integer major, Integer minor,
			Map<String, Object> getcls, int init, int pageno, int pagesize,
			CxCallBack loadTask) throws Exception {

		String exp = "id>?";
		for (Entry<String, Object> entry : getcls.entrySet()) {
			exp += URLEncoder.encode(" and " + entry.getKey() + " = '"
					+ String.valueOf(entry.getValue()).replace("'", "''") + "'", "UTF-8");
		}
		query(servicename, major, minor, exp, "i", "0", init, pageno, pagesize,
				loadTask);
	}

	public static void main(String[] args) {
		String[] aa = { "12", "==123434" };
		System.out.println(aa.toString());
	}

	/**
	 * keyno is placed right after the identifiers, then the map entries follow raw in iteration
	 * order.
	 */
	@Override
	public void querySQL(String servicename, Integer major, Integer minor,
			String keyno, Map paras, CxCallBack loadTask)
			throws Exception {
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor);
		builder.append("&keyno=" + keyno);
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}

	/**
	 * 组合查询
	 */
	@Override
	public void queryUnion(String servicename, Integer major, Integer minor,
			String tables, String exp, String cols, String types, String vals,
			String orderby, String separator, int init, int pageno,
			int pagesize, CxCallBack loadTask) throws Exception {
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String porderby = (ValueUtil.isEmpty(orderby)) ? "" : "&orderby="
				+ orderby;
		String pseparator = (ValueUtil.isEmpty(separator)) ? ""
				: "&separator=" + separator;
		String pinit = (init == -1) ? "" : "&init=" + init;
		String ppageno = (pageno == -1) ? "" : "&pageno=" + pageno;
		String ppagesize = (pagesize == -1) ? "" : "&pagesize=" + pagesize;
		String param = "_major=" + major + "&_minor=" + minor + "&tables="  + tables+ "&_exp=" + exp + "&cols="
				+ cols + "&types=" + types + "&vals=" + vals + porderby
				+ pseparator + pinit + ppageno + ppagesize;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * 属性与要素查询
	 */
	@Override
	public void queryGra(String servicename, Integer major, Integer minor,
			String exp, String cols, String types, String vals, String orderby,
			String separator, Integer init, Integer pageno, Integer pagesize,
			Integer geometry, CxCallBack loadTask) throws Exception {
		// The paging arguments are Integer objects compared with -1 through unboxing, so they must
		// be non-null. geometry is placed right after the identifiers.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String pcols = (ValueUtil.isEmpty(cols)) ? "" : "&cols=" + cols;
		String porderby = (ValueUtil.isEmpty(orderby)) ? "" : "&orderby="
				+ orderby;
		String pseparator = (ValueUtil.isEmpty(separator)) ? ""
				: "&separator=" + separator;
		String pinit = (init == -1) ? "" : "&init=" + init;
		String ppageno = (pageno == -1) ? "" : "&pageno=" + pageno;
		String ppagesize = (pagesize == -1) ? "" : "&pagesize=" + pagesize;
		String param = "_major=" + major + "&_minor=" + minor + "&geometry="
				+ geometry + "&_exp=" + exp + "&types=" + types + "&vals="
				+ vals + pcols + porderby + pseparator + pinit + ppageno
				+ ppagesize;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/**
	 * Short form of queryGra: just the identifiers, geometry and the expression triple.
	 */
	@Override
	public void queryGra(String servicename, Integer major, Integer minor,
			String exp, String types, String vals, Integer geometry,
			CxCallBack loadTask) throws Exception {
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&geometry="
				+ geometry + "&_exp=" + exp + "&types=" + types + "&vals="
				+ vals;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}



	@Override
	public void queryGlAtts(String servicename, Integer major, Integer minor,
			String id0, String gltabs, CxCallBack loadTask) throws Exception {
		// gltabs is sent under the key "entities", not under its own name.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);

		String param = "_major=" + major + "&_minor=" + minor + "&id0=" + id0
				+ "&entities=" + gltabs;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	@Override
	@Deprecated
	public void queryByExp(String servicename, Integer major, Integer minor,
			String exp, CxCallBack loadTask) throws Exception {
		// The expression goes through m_Transference before it is appended, the only
		// transformation applied to exp in this method.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String m_exp = m_Transference.transference(exp);
		String param = "_major=" + major + "&_minor=" + minor + "&_exp="
				+ m_exp;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}
	/*
	 *属性查询 (带分页)
	 * 弃用，请使用query方法。
	 */
	@Override
	@Deprecated
	public void queryByPage(String servicename, Integer major, Integer minor,
			String exp, int init, int pageno, int pagesize,
			CxCallBack loadTask) throws Exception {
		// Combines the ValueUtil-based optional paging of query with the m_Transference rewrite of
		// queryByExp.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String pinit = (ValueUtil.isEmpty(init)) ? "" : "&init=" + init;
		String ppageno = (ValueUtil.isEmpty(pageno)) ? "" : "&pageno="
				+ pageno;
		String ppagesize = (!ValueUtil.isEmpty(pagesize)) ? "&pagesize="
				+ pagesize : "";
		String m_exp = m_Transference.transference(exp);
		String param = "_major=" + major + "&_minor=" + minor + "&_exp="
				+ m_exp + pinit + ppageno + ppagesize;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	/*
	 * 弃用
	 */
	@Override
	@Deprecated
	public void queryByCol(String servicename, Integer major, Integer minor,
			String expcols, String exptypes, String expvals, CxCallBack loadTask)
			throws Exception {
		// Sends column, type and value lists under the expcols, exptypes and expvals keys, with no
		// expression.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&expcols="
				+ expcols + "&exptypes=" + exptypes + "&expvals=" + expvals;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}

	@Override
	public void add(String servicename, Integer major, Integer minor,
			String cols, String vals, CxCallBack loadTask) throws Exception {
		// cols and vals are comma lists paired by position. Example: "a,b" and "1,2" give
		// "&a=1&b=2". The loop counts columns, so vals needs at least as many pieces. Note that
		// String.split drops trailing empty pieces, so vals "1," yields one piece.
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor);
		String[] colarray = cols.split(",");
		String[] valarray = vals.split(",");
		int arraylength = colarray.length;
		for (int i = 0; i < arraylength; i++) {
			builder.append("&").append(colarray[i]).append("=")
					.append(valarray[i]);
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}

	@Override
	public void add(String servicename, Integer major, Integer minor,
			Map cols, CxCallBack loadTask) throws Exception {
		// Map form of add: each entry becomes a column assignment in the map's iteration order.
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor);
		for (Entry entry : (Set<Entry>) cols.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}

	@Override
	public void delete(String servicename, Integer major, Integer minor,
			String id, CxCallBack loadTask) throws Exception {
		// Delete, and the update, lock and unlock methods below, each send the identifiers, the
		// record id and at most a few fixed fields, all unencoded.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void updateCoor(String servicename, Integer major, Integer minor,
			String id, String coor, CxCallBack loadTask) throws Exception {
		// coor is sent exactly as the caller formats it.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id
				+ "&coor=" + coor;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void updateZ(String servicename, Integer major, Integer minor,
			String id, String z, CxCallBack loadTask) throws Exception {
		// Sends the new z value under "z".
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id
				+ "&z=" + z;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void updateMap(String servicename, Integer major, Integer minor,
			String id, String layer, String map, CxCallBack loadTask)
			throws Exception {
		// Sends the layer and map values together for one id.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id
				+ "&layer=" + layer + "&map=" + map;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void updateAngle(String servicename, Integer major, Integer minor,
			String id, String ang, CxCallBack loadTask) throws Exception {
		// Sends the angle under "ang".
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id
				+ "&ang=" + ang;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void updateSize(String servicename, Integer major, Integer minor,
			String id, String w, String h, CxCallBack loadTask)
			throws Exception {
		// Width and height are sent as separate w and h fields.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id
				+ "&w=" + w + "&h=" + h;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void updateAtt(String servicename, Integer major, Integer minor,
			String id, String cols, String vals, CxCallBack loadTask)
			throws Exception {
		// Same comma-list pairing and length precondition as add(String...), with id placed before
		// the pairs.
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor + "&").append("id=" + id);
		String[] colarray = cols.split(",");
		String[] valarray = vals.split(",");
		int arraylength = colarray.length;
		for (int i = 0; i < arraylength; i++) {
			builder.append("&").append(colarray[i]).append("=")
					.append(valarray[i]);
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}

	@Override
	public void updateAtt(String servicename, Integer major, Integer minor,
			Map atts, CxCallBack loadTask) throws Exception {
		// Takes the id out of the caller's map, so the map no longer holds "id" after the call and
		// id is not sent twice; its value must be a String or null.
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		String id = (String) atts.get("id");
		atts.remove("id");
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor + "&").append("id=" + id);
		for (Entry entry : (Set<Entry>) atts.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}

	@Override
	public void updateAtt(String servicename, Integer major, Integer minor,
			String id, Map atts, CxCallBack loadTask)
			throws Exception {
		// The id comes as its own argument, so the attribute map is only read, not changed.
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor + "&").append("id=" + id);
		for (Entry entry : (Set<Entry>) atts.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=")
					.append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}
	@Override
	public void updateAtts(String servicename, Integer major, Integer minor,
			String ids,String separator, List<String> vals, CxCallBack loadTask)
			throws Exception {
		// Each element of vals must already be a complete "key=value" piece. Example:
		// ["name=x","z=1"] adds "&name=x&z=1" after ids and separator.
		String serverurl = m_ServiceCfg.getServiceUrl(servicename);
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor + "&").append("ids=" + ids);
		builder.append("&").append("separator=" + separator);
		for(String val:vals)
		{
			builder.append("&").append(val);
		}
		
		httpAsyncTask(m_Context, loadTask, servicename, serverurl,
				builder.toString());
	}
	
	@Override
	public void updateAtts(String servicename, Integer major, Integer minor,
			String ids,String separator, String column, String val, CxCallBack loadTask)
			throws Exception {
		//....暂无接口
	}

	@Override
	public void lock(String servicename, Integer major, Integer minor,
			String id, String lockid, CxCallBack loadTask) throws Exception {
		// lock and unlock build identical parameters; only the service name tells them apart.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id
				+ "&lockid=" + lockid;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void unlock(String servicename, Integer major, Integer minor,
			String id, String lockid, CxCallBack loadTask) throws Exception {
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&id=" + id
				+ "&lockid=" + lockid;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void queryAttGraByWin(String servicename, Integer major,
			Integer minor, String coor, CxCallBack loadTask) throws Exception {
		// Same parameters as queryByWin, with the endpoint chosen by service name.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor + "&coor=" + coor;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl,
				param.toString());
	}

	@Override
	public void getSequence(String servicename, Integer major, Integer minor,
			CxCallBack loadTask) throws Exception {
		// Sends only the identifiers.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		String param = "_major=" + major + "&_minor=" + minor;
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, param);
	}
	
	@Override
	public void query2(String servicename, Integer major, Integer minor,Map paras,
			CxCallBack loadTask) throws Exception {
		// The URL is derived by HttpUtil.getParameterizedUrl from the configured URL and the name
		// "query2", unlike querySQL2, which uses the configured URL as is.
		String serviceurl =HttpUtil.getParameterizedUrl(m_ServiceCfg.getServiceUrl(servicename),"query2");
		// Works on a LinkedHashMap copy so that the removals and the args replacement below leave
		// the caller's map untouched, while keeping the source map's iteration order.
		paras = new LinkedHashMap(paras);
		
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor);
		Object pageno = paras.get("pageno");
		Object pagesize = paras.get("pagesize");
		// With a pageno present, the paging keys are taken out of the map and written explicitly.
		// pagesize defaults to 15, and init is 0 only when pageno is 1. Example: pageno "2" and no
		// pagesize give "&pageno=2&pagesize=15&init=1". pageno must be a String or an Integer.
		if (!ValueUtil.isEmpty(paras.get("pageno"))) {
				paras.remove("pageno");
				paras.remove("pagesize");
				paras.remove("init");
				builder.append("&pageno=" +  pageno.toString());
				builder.append("&pagesize=" + (ValueUtil.isEmpty(pagesize) == true?15:pagesize.toString()));
				builder.append("&init="
						+ ((pageno instanceof String?(Integer.parseInt((String)pageno)==1?0:1):((Integer)pageno==1)?0 : 1)));
			}
		// A non-empty args value is rewritten by SvrUtil.switchArgsOperAndConn and then
		// URL-encoded. Putting it back under an existing key keeps its place in the LinkedHashMap
		// order.
		String args = ValueUtil.isEmpty(paras.get("args")) ? "" : paras.get(
				"args").toString();
		if(!ValueUtil.isEmpty(args)) {
			paras.put("args",
					URLEncoder.encode(SvrUtil.switchArgsOperAndConn(args), "UTF-8"));
		}
		// Any remaining entries follow raw. Without a pageno, pagesize and init entries in the map
		// are sent here unchanged.
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, builder.toString());
		
	}

	@Override
	public void queryUnion2(String servicename, Integer major, Integer minor,Map paras,
			CxCallBack loadTask) throws Exception {
		// Same flow as query2, but with the "queryUnion2" URL name and no args rewriting.
		String serviceurl =HttpUtil.getParameterizedUrl(m_ServiceCfg.getServiceUrl(servicename),"queryUnion2");
		paras = new LinkedHashMap(paras);
	
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor);
		Object pageno = paras.get("pageno");
		Object pagesize = paras.get("pagesize");
		if (!ValueUtil.isEmpty(paras.get("pageno"))) {
				paras.remove("pageno");
				paras.remove("pagesize");
				paras.remove("init");
				builder.append("&pageno=" +  pageno.toString());
				builder.append("&pagesize=" + (ValueUtil.isEmpty(pagesize) == true?15:pagesize.toString()));
				builder.append("&init="
						+ ((pageno instanceof String?(Integer.parseInt((String)pageno)==1?0:1):((Integer)pageno==1)?0 : 1)));
			}
		
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, builder.toString());
	}
	
	@Override
	public void querySQL2(String servicename, Integer major, Integer minor,Map paras,
			CxCallBack loadTask) throws Exception {
		// Same paging and args handling as query2, but against the configured service URL without
		// parameterization.
		String serviceurl = m_ServiceCfg.getServiceUrl(servicename);
		paras = new LinkedHashMap(paras);
		
		StringBuffer builder = new StringBuffer();
		builder.append("_major" + "=" + major + "&");
		builder.append("_minor" + "=" + minor);
		Object pageno = paras.get("pageno");
		Object pagesize = paras.get("pagesize");
		if (!ValueUtil.isEmpty(paras.get("pageno"))) {
				paras.remove("pageno");
				paras.remove("pagesize");
				paras.remove("init");
				builder.append("&pageno=" +  pageno.toString());
				builder.append("&pagesize=" + (ValueUtil.isEmpty(pagesize) == true?15:pagesize.toString()));
				builder.append("&init="
						+ ((pageno instanceof String?(Integer.parseInt((String)pageno)==1?0:1):((Integer)pageno==1)?0 : 1)));
			}
		String args = ValueUtil.isEmpty(paras.get("args")) ? "" : paras.get(
				"args").toString();
		if(!ValueUtil.isEmpty(args)) {
			paras.put("args",
					URLEncoder.encode(SvrUtil.switchArgsOperAndConn(args), "UTF-8"));
		}
		
		for (Entry entry : (Set<Entry>) paras.entrySet()) {
			builder.append("&").append(entry.getKey()).append("=").append(entry.getValue());
		}
		httpAsyncTask(m_Context, loadTask, servicename, serviceurl, builder.toString());
	}
}
