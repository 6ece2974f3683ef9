/*
 * Sends HTTP GET and POST requests through HttpURLConnection and returns the response body as a
 * string, or the string form of Exp.SOCKET_EXP when the status is not accepted or an IO error
 * occurs. POST calls share static state: the stored session id and authorization code are appended
 * to every body, and a session id read from a Set-Cookie response header replaces the stored one
 * and is also saved to SharedPreferences. The four-argument POST overload with a boolean rewrites
 * the URL and parameters, adds user and system fields, and can pass them through encryptParams,
 * which DES-encrypts and then percent-escapes them.
 */
package com.jalnorex.zcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalnorex.zcommon.pub.ApplicationBase;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import com.jalnorex.zcommon.exception.Exp;

/**
 * 功能描述：网络接口访问
 *
 */
public final class HttpUtil {

	/**
	 * Random count chosen by the last encryptParams call; it is part of the DES key and is sent as
	 * the count field.
	 */
	private static int m_iCount;

	// 用来存放session的id
	private static String m_sSessionId = null;
	// 放在头上的鉴权码
	private static String m_sAuthorization = null;

	/**
	 * 功能描述：将参数Map转换为字符串
	 * @param params		url参数
	 * @param encode		编码格式
	 * @return url地址
	 * @throws Exception
	 */
	public static String getParams(Map<String, String> params, String encode) throws Exception {

		// Example: {a="1 2", b="x"} becomes "a=1+2&b=x" (the order follows the map's iteration);
		// URLEncoder encodes only values, not keys, and a null or empty map gives "".
		StringBuffer buf = new StringBuffer();
		if (params != null && !params.isEmpty()) {

			for (Map.Entry<String, String> item : params.entrySet()) {
				buf.append(item.getKey());
				buf.append("=");
				buf.append(URLEncoder.encode(item.getValue(), encode));
				buf.append("&");
			}
			// Removes the "&" left behind by the last entry.
			buf.deleteCharAt(buf.length() - 1);
		}

		return buf.toString();
	}

	/**
	 * 功能描述：get方式调用服务端资源
	 * @param sUrl			服务端地址
	 * @param sParams		请求参数
	 * @param encoding		编码格式
	 * @return url返回结果
	 */
	@SuppressWarnings("Duplicates")
	public static String callByGet(String sUrl, String sParams, String encoding) {

		if (null == sUrl) return "";
		if (null == sParams) sParams = "";

		// A "?" is always added, so an empty parameter string still gives "url?".
		StringBuilder sbUrl = new StringBuilder(sUrl).append("?").append(sParams);

		String result = "";
		BufferedReader reader = null;
		HttpURLConnection connection = null;

		try {
			URL realUrl = new URL(sbUrl.toString());
			// 打开和URL之间的连接
			connection = (HttpURLConnection) realUrl.openConnection();
			// 设置通用的请求属性
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("Charset", encoding);

			// Only status 200 counts as success; any other code, including other 2xx codes,
			// returns the SOCKET_EXP string.
			int code = connection.getResponseCode();
			if (code == 200) {
				// The body is read with the platform default charset; the encoding argument is
				// only sent as a Charset header, and lines are joined with no separator.
				reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

				String line;
				while ((line = reader.readLine()) != null) {
					result += line;
				}
				reader.close();
				reader.close();
			} else {
				result = String.valueOf(Exp.SOCKET_EXP);
			}
			connection.disconnect();

		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = String.valueOf(Exp.SOCKET_EXP);
		} catch (IOException e) {
			e.printStackTrace();
			result = String.valueOf(Exp.SOCKET_EXP);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) connection.disconnect();
		}
		return result;
	}

	/**
	 * 功能描述 post方式调用服务端资源 <br/>
	 *
	 * @param url       资源链接地址
	 * @param params    url参数
	 * @param encoding  编码格式
	 * @param reqType   请求类型  application/x-www-form-urlencoded
	 * @param timeout	连接超时时间
	 *
	 * @return 服务端返回的结果
	 */
	@SuppressWarnings("Duplicates")
	public static String callByPost(String url, String params,
									String encoding, String reqType, int timeout) {
		if (null == url) return "";
		if (null == params) params = "";
		String result = "";
		OutputStream os = null;
		InputStream is = null;
		HttpURLConnection connection = null;
		try {
			//设置cookie
			if (null != m_sSessionId) {
				// Appended with a leading "&" even when params is empty, so the body can start
				// with "&".
				params += "&sessionid=" + m_sSessionId;
			}

			//设置鉴权码
			if (null != m_sAuthorization) {
				params += "&_auth=" + m_sAuthorization;
			}

			URL realUrl = new URL(url);

			// 打开和URL之间的连接
			connection = (HttpURLConnection) realUrl.openConnection();
			if (connection == null) return "";

			// 设置通用的请求属性
			connection.setConnectTimeout(timeout);
			connection.setReadTimeout(timeout);
			connection.setRequestMethod("POST");
			connection.setDoInput(true);
			connection.setDoOutput(true);
			//转发cookie
			if (null != m_sSessionId) {
				// The Cookie header carries only the stored value, not a name=value pair.
				connection.setRequestProperty("Cookie", m_sSessionId);
			}

			// Bytes use the platform default charset, and Content-Length below is taken from this
			// same array so it matches the body sent.
			byte[] data = params.getBytes();

			String strReqType = reqType;
			if (reqType == null || reqType.length() == 0) {
				strReqType = "application/x-www-form-urlencoded";
			}

			connection.setRequestProperty("Content-Type", strReqType); // 设置内容类型
			connection.setRequestProperty("Content-Length", String.valueOf(data.length));  // 设置数据长度

			os = connection.getOutputStream();
			os.write(data);
			os.close();

			int responseCode = connection.getResponseCode();
			// Both 200 and 201 are accepted; every other code yields the SOCKET_EXP string.
			if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_CREATED) {
				is = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte buffer[] = new byte[1024];
				int length = 0;
				if (is != null) {
					while ((length = is.read(buffer)) != -1) {
						baos.write(buffer, 0, length);
					}
					// The response bytes are decoded with the caller's encoding, unlike callByGet.
					result = new String(baos.toByteArray(), encoding);
				}

				//获取cookie
				String sSessionId = connection.getHeaderField("Set-Cookie");
				if (sSessionId != null) {
					// Example: "JSESSIONID=abc; Path=/" is cut to "JSESSIONID=abc" and then split
					// on "=", so "abc" becomes the new session id.
					int index = sSessionId.indexOf(";");
					if (index >= 0) sSessionId = sSessionId.substring(0, index);
					String[] tempArgs = sSessionId.split("=");
					m_sSessionId = tempArgs[1];
					Context context = ApplicationBase.getContext();
					if (context != null) {
						SharedPreferences sp = context.getSharedPreferences("sp_common"
								, Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("website_sessionid", m_sSessionId);
						// commit writes synchronously, so the id is on disk before this request
						// returns.
						editor.commit();
					}
				}
			} else {
				result = String.valueOf(Exp.SOCKET_EXP);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = String.valueOf(Exp.SOCKET_EXP);
		} catch (IOException e) {
			e.printStackTrace();
			result = String.valueOf(Exp.SOCKET_EXP);
		} finally {
			try {
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (is != null) is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) connection.disconnect();
		}

		return result;
	}

	/**
	 * 功能描述 post方式调用服务端资源 <br/>
	 *
	 * @param url       资源链接地址
	 * @param params    url参数
	 *
	 * @return 服务端返回的结果
	 */
	public static String callByPost(String url, String params) {
		// Defaults are UTF-8, form encoding and a 5000 ms connect and read timeout.
		return callByPost(url, params
				, "UTF-8", "application/x-www-form-urlencoded", 5000);
	}

	/**
	 * @param url
	 * @param params
	 * @param encoding
	 * @return
	 */
	public static String callByPost(String url, String params, String encoding) {
		return callByPost(url, params, encoding, "application/x-www-form-urlencoded", 5000);
	}

	/**
	 * 功能描述：链接对参数加密，转向指定对链接
	 * @param url
	 * @param params
	 * @return
	 */
	public static synchronized String callByPost(String url, String params, String encoding, boolean b) {
		// Synchronized on the class, so calls through this overload run one at a time. Any
		// exception while rewriting is only printed, and the request is still posted with whatever
		// url and params were built up to that point.
		try{
			String htmlPath = url;
			String[] htmlPaths = htmlPath.split("\\?");
			url = htmlPaths[0] + "?";

			// Any query already in the URL is put before params with no separator, so params is
			// expected to start with "&". Example: url "a/b?x=1" and params "&y=2" give url "a/b?"
			// and params "x=1&y=2".
			params = (htmlPaths.length > 1 ? htmlPaths[1] : "") + params;

			params += "&_userId=" + ApplicationBase.m_iUserId + "&_sys=21";

			// Encryption needs both the caller's flag and the global ApplicationBase.m_bUrlEncrypt
			// switch.
			if (b && ApplicationBase.m_bUrlEncrypt) {
				params = encryptParams(params);
			}

		} catch (Exception e){
			e.printStackTrace();
		}

		return callByPost(url, params, encoding,
				"application/x-www-form-urlencoded", 5000);
	}



	/**
	 * 功能描述：对参数加密
	 * @param str
	 * @return
	 */
	public static String encryptParams(String str) {
		try {
			// 第一层加密
			m_iCount = (int) (Math.random() * 98 + 1);
			String temp = m_iCount + "<des-key-suffix>";
			// The key is the first 8 characters of the count followed by a fixed suffix, so it
			// changes with the count.
			String key = temp.substring(0, 8);
			String result1 = DesUtil.encrypt(str, key);

			// 第二层转义
			Transference transference = Transference.getInstance();
			String result2 = transference.transference(result1);

			// The count is sent in clear next to the escaped ciphertext; together with the fixed
			// suffix it fixes the key.
			String result3 = "code=" + result2 + "&count=" + m_iCount;
			return result3;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the plain, unencrypted parameters are returned.
			return str;
		}
    }

	/**
	 * 功能描述：返回参数化的url地址
	 * @param htmlPath
	 * @param cmd
	 * @return
	 */
	public static String getParameterizedUrl(String htmlPath, String cmd) {
		// Any existing query is dropped. Example: ("p.html?a=1", "list") gives "p.html?cmd=list&",
		// ready for more parameters to be appended.
		String[] htmlPaths = htmlPath.split("\\?");
		String url = htmlPaths[0] + "?cmd=" + cmd +"&";
		return url;
	}

    /**
     * 功能描述：获取sessionid
     * @return
     */
    public static String getSessionId(){
        return m_sSessionId;
    }

	/**
	 * 功能描述：获取鉴权码
	 * @return
	 */
	public static String getAuthorization() {
		return m_sAuthorization;
	}

    /**
     * 功能描述：设置sessionid
     * @param sessionId
     */
    public static void setSessionId(String sessionId){
        m_sSessionId = sessionId;
    }

	/**
	 * 功能描述：设置鉴权码
	 * @param authorization
	 */
	public static void setAuthorization(String authorization) {
		m_sAuthorization = authorization;
	}

}
