/*
 * Holds the user list and fetches it. init chooses the query form from ServiceCfg, adds the
 * user-specific _minor value and starts a GetUserTask. parseUser turns a JSON array of user rows
 * into User objects, then increments the application's counter and sets its user-finished flag so
 * the application can tell this load was handled. getUserIdByName answers from whatever list is
 * present when called.
 */
package com.jalnorex.zcommon.cfg;

import com.jalnorex.zcommon.asynctask.GetUserTask;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.AppHttpReqParam;
import com.jalnorex.zcommon.struct.User;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jalnorex.zcommon.util.HttpUtil;

import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

public class UserCfg {
	private ApplicationBase m_Application;
	private ServiceCfg m_ServiceCfg;
	private List<User> m_listUser = null;

	public UserCfg(ApplicationBase application, ServiceCfg serviceCfg,
			boolean bInit) {
		m_Application = application;
		m_ServiceCfg = serviceCfg;
		m_listUser = new ArrayList<User>();
		if (bInit) {
			init();
		}
	}

	public void init() {
		try {
			String strServiceId = "";
			String strParam = "";
			boolean bNewService = m_ServiceCfg.isNewService();
			if (bNewService) {
				strServiceId = CxServiceNoDef.Query;
				strParam = "&_exp=id>?&types=i&vals=0";
			} else {
				strServiceId = CxServiceNoDef.QueryByExp;
				strParam = "&_exp=id>0";
			}
			String strServiceUrl = m_ServiceCfg.getServiceUrl(strServiceId);
			// When URLs are parameterized, both the URL and the condition are replaced, whichever
			// service was chosen above.
			if (ApplicationBase.m_bUrlParameterized) {
				strServiceUrl = HttpUtil.getParameterizedUrl(strServiceUrl,
						"query2");
				strParam = "&args=id:@:3:@:0:@:0";
			}
			String strPostData = "_major=99&_minor=13" + strParam;
			AppHttpReqParam httpReqParam = new AppHttpReqParam(m_Application,
					strServiceId, strServiceUrl, strPostData, bNewService);
			GetUserTask getUserTask = new GetUserTask();
			getUserTask.execute(new AppHttpReqParam[] { httpReqParam });
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// getter and setter methods
	public List<User> getListUser() {
		return m_listUser;
	}

	public void setListUser(List<User> listUser) {
		m_listUser = listUser;
	}

	public void appendAUser(User user) {
		m_listUser.add(user);
	}

	/**
	 * Returns the id of the first user whose name matches exactly, or an empty string when none
	 * does or the list is still empty.
	 */
	public String getUserIdByName(String username) {
		String strId = "";
		for (User user : m_listUser) {
			if (user.getName().equals(username)) {
				strId = user.getId();
				break;
			}
		}
		return strId;
	}

	/**
	 * Every field, id and glid included, is read as a string, and a missing one is stored as null.
	 * A JSONException keeps users appended before it and still reaches the completion calls below.
	 */
	public void parseUser(JSONArray userArray) {
		try {
			if (userArray.size() > 0) {
				for (Object o : userArray) {
					JSONObject obj = (JSONObject) o;
					User user = new User();
					user.setId(obj.getString("id"));
					user.setName(obj.getString("name"));
					user.setNickname(obj.getString("nickname"));
					user.setAddress(obj.getString("address"));
					user.setCell(obj.getString("cell"));
					user.setCreator(obj.getString("creator"));
					user.setEmail(obj.getString("email"));
					user.setFaxno(obj.getString("faxno"));
					user.setGlid(obj.getString("glid"));
					user.setNo(obj.getString("no"));
					user.setSex(obj.getString("sex"));
					user.setTelno(obj.getString("telno"));
					user.setZipcode(obj.getString("zipcode"));
					appendAUser(user);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// 回调
		m_Application.addSSCount();
		m_Application.setUserFinishedFlag(true);
	}
}
