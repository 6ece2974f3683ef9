package com.jalnorex.zcommon.util;

import android.content.Context;

import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.struct.UpPhotoInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import com.jalnorex.zcommon.exception.Exp;

/**
 * 功能描述：文件上传、下载与读取
 */
public class FileUtil {

	private static final String BOUNDARY = "----CxFormBoundary7MA4YWxkTrZu0gW";
	private static final String LINE_END = "\r\n";

	/**
	 * 功能描述：以 multipart/form-data 方式上传一个文件（表单字段 file）
	 * @param sUrl		上传地址（含参数）
	 * @param sPath		本地文件路径
	 * @return 上传结果：flag 0 成功、1 失败；result 为服务端返回内容，失败时为 "101000"
	 */
	public static UpPhotoInfo upLoadFile(String sUrl, String sPath) {
		UpPhotoInfo info = new UpPhotoInfo();
		File file = new File(sPath);
		HttpURLConnection connection = null;
		InputStream fis = null;
		try {
			connection = (HttpURLConnection) new URL(sUrl).openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(5 * 1000);
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Charset", "UTF-8");
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			if (null != HttpUtil.getSessionId()) {
				connection.setRequestProperty("Cookie", HttpUtil.getSessionId());
			}

			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			StringBuilder sbHead = new StringBuilder();
			sbHead.append("--").append(BOUNDARY).append(LINE_END);
			sbHead.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
					.append(file.getName()).append("\"").append(LINE_END);
			sbHead.append("Content-Type: application/octet-stream").append(LINE_END);
			sbHead.append(LINE_END);
			dos.write(sbHead.toString().getBytes("UTF-8"));

			fis = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, len);
			}
			fis.close();
			fis = null;
			dos.write(LINE_END.getBytes("UTF-8"));
			dos.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			dos.flush();
			dos.close();

			int code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
				info.setFlag(0);
				info.setResult(readAll(connection.getInputStream(), "UTF-8"));
			} else {
				info.setFlag(1);
				info.setResult(String.valueOf(Exp.SOCKET_EXP));
			}
		} catch (IOException e) {
			e.printStackTrace();
			info.setFlag(1);
			info.setResult(String.valueOf(Exp.SOCKET_EXP));
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
		return info;
	}

	/**
	 * 功能描述：下载文件到本地
	 * @param sPath		本地保存路径
	 * @param sUrl		下载地址
	 * @return 下载成功返回true
	 */
	public static boolean downloadFile(String sPath, String sUrl) {
		HttpURLConnection connection = null;
		InputStream is = null;
		OutputStream os = null;
		File file = new File(sPath);
		try {
			connection = (HttpURLConnection) new URL(sUrl).openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setReadTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			if (null != HttpUtil.getSessionId()) {
				connection.setRequestProperty("Cookie", HttpUtil.getSessionId());
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			File parent = file.getParentFile();
			if (parent != null && !parent.exists()) {
				parent.mkdirs();
			}
			is = connection.getInputStream();
			os = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
			os.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			// 不留下不完整的文件
			if (os != null) {
				try {
					os.close();
					os = null;
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				file.delete();
			}
			return false;
		} finally {
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * 功能描述：为直接访问的服务地址（如图片地址）加上用户、会话与鉴权参数；服务要求加密时对参数加密
	 * @param sUrl	服务地址，形如 http://ip:port/site/path?cmd=X&a=1
	 * @return 处理后的地址
	 */
	public static String encryptAndAuthorization(String sUrl) {
		String[] arrUrl = sUrl.split("\\?", 2);
		String sParams = (arrUrl.length > 1 ? arrUrl[1] : "")
				+ "&_userId=" + ApplicationBase.m_iUserId + "&_sys=21";
		if (ApplicationBase.m_bUrlEncrypt) {
			sParams = HttpUtil.encryptParams(sParams);
		}
		if (null != HttpUtil.getSessionId()) {
			sParams += "&sessionid=" + HttpUtil.getSessionId();
		}
		if (null != HttpUtil.getAuthorization()) {
			sParams += "&_auth=" + HttpUtil.getAuthorization();
		}
		return arrUrl[0] + "?" + sParams;
	}

	/**
	 * 功能描述：读取assets下的文本文件（UTF-8）
	 * @param context	上下文
	 * @param sFileName	assets下的相对路径
	 */
	public static String readAssetsTxt(Context context, String sFileName) throws IOException {
		InputStream is = context.getAssets().open(sFileName);
		return readAll(is, "UTF-8");
	}

	/**
	 * 功能描述：读取存储卡上的文本文件
	 * @param sDir		目录
	 * @param sFileName	文件名
	 * @param sCharset	编码，如GBK
	 */
	public static String readFileDataFromSDCard(String sDir, String sFileName, String sCharset) throws IOException {
		InputStream is = new FileInputStream(new File(sDir, sFileName));
		return readAll(is, sCharset);
	}

	/**
	 * 读出流的全部内容并关闭流
	 */
	private static String readAll(InputStream is, String sCharset) throws IOException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				baos.write(buffer, 0, len);
			}
			return new String(baos.toByteArray(), sCharset);
		} finally {
			is.close();
		}
	}
}
