/*
 * Utility code for the patrol screens. A single shared instance holds a data source engine and a
 * scan flag. Static helpers wrap DocUpDown uploads, downloads and thumbnails: uploads carry the
 * current user's URL-encoded name, and thumbnails use a fixed 200x300 size. Instance helpers parse
 * attachment strings laid out as semicolon-separated segments (ids;types;names;sizes;paths) of
 * comma-separated values, and they also format dates, compute task progress, and read files,
 * content URIs and GPS. setDataSourceEngine must run before the dictionary lookups, and most
 * helpers catch exceptions and return a default value instead of throwing.
 */
package com.jalnorex.zpubuipatrol.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.CxFilePath;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.location.MyLocation;
import com.jalnorex.zmap.mapapi.map.MapView;
import com.jalnorex.zmap.mapapi.struct.ScreenPoint;
import com.jalnorex.zpubbas.util.ArrayUtil;
import com.jalnorex.zpubbas.util.CxStringUtil;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuibas.util.WindowsUtil;
import com.jalnorex.zpubuipatrol.R;
import com.jalnorex.zpubuipatrol.bean.PatplanrecGraphAtt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * Holds per-process patrol settings through the singleton, alongside stateless static helpers that
 * do not touch that state.
 */
public class Utils {

	//初始化配置
	private DataSourceEngine m_dataSourceEngine;

	/**
	 * Only read and written through its accessors; it defaults to false until setPatrolNeedScan is
	 * called.
	 */
	private boolean m_bPatrolNeedScan = false;

	/**
	 * Holder idiom: the JVM initialises this nested class on the first getInstance call, so
	 * exactly one Utils is created lazily and thread-safely without locking.
	 */
	private static class UtilHodel{
		public static final Utils UTIL = new Utils();
	}

	public static Utils getInstance() {
		return UtilHodel.UTIL;
	}

	public void setDataSourceEngine(DataSourceEngine dataSourceEngine){
		this.m_dataSourceEngine = dataSourceEngine;
	}

	public DataSourceEngine getDataSourceEngine() {
		return m_dataSourceEngine;
	}

	public void setPatrolNeedScan(boolean patrolNeedScan) {
		this.m_bPatrolNeedScan = patrolNeedScan;
	}

	public boolean isPatrolNeedScan() {
		return m_bPatrolNeedScan;
	}

	/**
	 * 上传文件
	 */
	public static void uploadFile(Activity activity, DocUpDown docUpDown, int doctype, int bzid, int inftype, String originpath) throws Exception {
		// The name is URL-encoded so non-ASCII characters survive transport; if encoding fails,
		// the raw name is sent instead.
		String userName = DBUserMethod.getUser().getName();
		try {
			userName = URLEncoder.encode(userName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// inftype is passed twice, once in each of two argument positions; the two null arguments
		// mean no meta table and no preceding JSON for this variant.
		docUpDown.upload(doctype, bzid, inftype, userName, inftype, Integer.parseInt(CxPubDef.SYS_NO_21),
				0, null, null, originpath);
	}

	/**
	 * 上传文件
	 */
	public static void uploadFile(Activity activity, DocUpDown docUpDown, int doctype, int bzid, int inftype, List<String> paths, String metatablename) throws Exception {
		// Unlike the single-path variant, any failure here, including a failed user lookup or
		// number parse, is logged and swallowed, so the declared exception never reaches the
		// caller.
		try {
			String userName = DBUserMethod.getUser().getName();
			try {
				userName = URLEncoder.encode(userName,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			docUpDown.upload(doctype, bzid, inftype, userName, inftype, Integer.parseInt(CxPubDef.SYS_NO_21),
					0, metatablename, null, paths);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("zcj", "e" + e);
		}

	}

	/**
	 * 上传文件
	 */
	public static void uploadFile(Activity activity, DocUpDown docUpDown, int doctype, int bzid, int inftype,
								  List<String> paths, String metatablename, String preJson){
		// Same as the previous overload but also forwards preJson; it declares no exception
		// because everything is caught and logged.
		try {
			String userName = DBUserMethod.getUser().getName();
			try {
				userName = URLEncoder.encode(userName,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			docUpDown.upload(doctype, bzid, inftype, userName, inftype, Integer.parseInt(CxPubDef.SYS_NO_21),
					0, metatablename, preJson, paths);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("zcj", "e" + e);
		}

	}

	/**
	 * 上传文件
	 */
	public static void uploadFile(Activity activity, DocUpDown docUpDown, int doctype, int bzid, int inftype, List<String> originpath) throws Exception {
		String userName = DBUserMethod.getUser().getName();
		try {
			userName = URLEncoder.encode(userName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The explicit long cast selects the overload of upload that takes a long in that
		// position.
		docUpDown.upload(doctype, bzid, (long)inftype, userName, inftype, Integer.parseInt(CxPubDef.SYS_NO_21),
				0, null, null, originpath);
	}

	/**
	 * 上传文件
	 */
	public static void uploadFile(Activity activity, DocUpDown docUpDown, int doctype, int bzid, Long inftype, String[] originpath) throws Exception {
		String userName = DBUserMethod.getUser().getName();
		try {
			userName = URLEncoder.encode(userName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The boxed inftype is unboxed twice here, so a null inftype throws NullPointerException
		// before upload runs; values beyond int range are truncated in the int argument.
		docUpDown.upload(doctype, bzid, inftype, userName, new Long(inftype).intValue(), Integer.parseInt(CxPubDef.SYS_NO_21),
				0, null, null, originpath);
	}

	/**
	 * 上传文件
	 */
	public static void uploadFile(Activity activity, DocUpDown docUpDown, int doctype, int bzid, int inftype, String[] originpath) throws Exception {
		String userName = DBUserMethod.getUser().getName();
		try {
			userName = URLEncoder.encode(userName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		docUpDown.upload(doctype, bzid, (long)inftype, userName, inftype, Integer.parseInt(CxPubDef.SYS_NO_21),
				0, null, null, originpath);
	}

	/**
	 * 批量文件下载(除预览)
	 */
	public static void downloadFile(DocUpDown docUpDown, String[] infids, String[] filenames) throws Exception {
		// The string ids are converted to longs, so a non-numeric id throws NumberFormatException
		// to the caller; the null path lets DocUpDown choose the local location.
		docUpDown.download(ArrayUtil.ArrayTOListArray(ArrayUtil.StringArrayTOLongArray(infids)), null, ArrayUtil.ArrayTOListArray(filenames));
	}

	/**
	 * 单个文件下载(除预览)
	 * @param infid
	 * @param filename
	 * @throws Exception
	 */
	public static void downloadFile(DocUpDown docUpDown, long infid, String filename) throws Exception {
		docUpDown.download(infid, null, filename);
	}

	/**
	 * 批量文件下载(除预览)(强制下载)
	 */
	public static void downloadFile(DocUpDown docUpDown, String[] infids, String remotePath, String[] filenames) throws Exception {
		// Identical to the batch download above except that remotePath is forwarded instead of
		// null.
		docUpDown.download(ArrayUtil.ArrayTOListArray(ArrayUtil.StringArrayTOLongArray(infids)), remotePath, ArrayUtil.ArrayTOListArray(filenames));
	}

	/**
	 * 单个文件下载(除预览)（强制下载）
	 * @param infid
	 * @param filename
	 * @throws Exception
	 */
	public static void downloadFile(DocUpDown docUpDown, long infid, String localPath, String filename) throws Exception {
		docUpDown.download(infid, localPath, filename);
	}

	/**
	 * 生成多个缩略图
	 */
	public static boolean toThumbnail(DocUpDown docUpDown, String docPertys) throws Exception {
		// Example: "12,jpg;34,png" parses to [12, 34], and both are thumbnailed at 200x300.
		ArrayList<Long> infids = getList2(docPertys);
		// getList2("1") would parse to [1], so the literal "1" is rejected explicitly; a null
		// docPertys has already thrown inside getList2.
		if (ValueUtil.isListEmpty(infids)  || docPertys.equals("1")) {
			return false;
		}
		docUpDown.toThumbnail(infids, 200, 300, 0);
		return true;
	}

	/**
	 * 下载缩略图
	 * @param infids
	 * @param filenames
	 * @throws Exception
	 */
	public static void downloadThumbnail(DocUpDown docUpDown, String[] infids, String[] filenames) throws Exception {
		// Thumbnail size is fixed at 200x300 in all four overloads, matching toThumbnail, so
		// generated and downloaded thumbnails agree.
		docUpDown.downloadThumbnail(ArrayUtil.ArrayTOListArray(ArrayUtil.StringArrayTOLongArray(infids)), 200, 300, null, ArrayUtil.ArrayTOListArray(filenames));
	}

	/**
	 * 下载缩略图((强制下载))
	 * @param infids
	 * @param filenames
	 * @throws Exception
	 */
	public static void downloadThumbnail(DocUpDown docUpDown, String[] infids, String localPath, String[] filenames) throws Exception {
		docUpDown.downloadThumbnail(ArrayUtil.ArrayTOListArray(ArrayUtil.StringArrayTOLongArray(infids)), 200, 300, localPath, ArrayUtil.ArrayTOListArray(filenames));
	}

	/**
	 * 下载缩略图
	 * @param infid
	 * @param filename
	 * @throws Exception
	 */
	public static void downloadThumbnail(DocUpDown docUpDown, long infid, String filename) throws Exception {
		docUpDown.downloadThumbnail(infid, 200, 300, null, filename);
	}

	/**
	 * 下载缩略图（强制下载）
	 * @param infid
	 * @param filename
	 * @throws Exception
	 */
	public static void downloadThumbnail(DocUpDown docUpDown, long infid, String localPath, String filename) throws Exception {
		docUpDown.downloadThumbnail(infid, 200, 300, localPath, filename);
	}

	/**
	 * 根据附件uuid与文件类型获取需要生成缩略图的附件uuid
	 * 附件uuid格式： [uuid],[filetype]; ....
	 * @param docPertys
	 *            ：所有附件对应的uuid与文件类型
	 * @return 需要生成缩略图的所有附件uuid
	 */
	public static ArrayList<Long> getList2(String docPertys) {
		// Takes the first comma field of each semicolon segment as an id. An empty input returns
		// an empty list, and a non-numeric id throws NumberFormatException.
		ArrayList<String> list = new ArrayList<String>();
		/** 存储需要生成缩略图的所有附件uuid */
		ArrayList<Long> list2 = new ArrayList<Long>();
		/** 第一次分割的字符串 */
		String[] docPerty = docPertys.split(";");
		/** 第二次分割得到相应的uuid */
		if (docPertys.length() > 0) {
			for (int i = 0; i < docPerty.length; i++) {
				list.add(docPerty[i].split(",")[0]);
			}
			for (int j = 0; j < list.size(); j++) {
				list2.add(Long.parseLong(list.get(j)));
			}
		}
		return list2;
	}

	/**
	 * 提取实体类型名称
	 *
	 * @return 实体类型名称，出错时返回空串
	 */
	public String queryEntityNamec(Integer enttypec, Integer enttypename) {
		try {
			// If setDataSourceEngine was never called, this throws NullPointerException, which is
			// caught, and "" is returned.
			return m_dataSourceEngine.getEntityManagerConstant().queryEntityNamec(enttypec, enttypename);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 根据字典值提取字典显示值
	 * @param dbvalue
	 *            : 字典值
	 * @return 字典显示值
	 */
	public String queryFldValueListDispc(int dbvalue) {
		try {
			// Looks up the display text for dbvalue in the "planzt" dictionary, converting the int
			// to its string form first.
			return m_dataSourceEngine.getFldValuesManagerConstant().queryDispcByDbvalue("planzt", dbvalue + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 根据步骤列表计算整个任务的进度
	 * @param taskSteps：任务步骤
	 * @return: 任务进度
	 */
	public int createProgress(List<PatplanrecGraphAtt> taskSteps) {

		int progress = 0;
		int completes = 0;
		// Starts at index 1 because the first step is excluded from progress; a step whose display
		// value is null throws here.
		for (int i = 1; i < taskSteps.size(); i++) {
			String value = taskSteps.get(i).getPlanztDispc();
			if ((value.equals("好")) || (value.equals("坏"))) {
				completes++;
			}
		}
		// 第一个步骤不计入进度
		if (taskSteps.size() > 1) {
			// Integer division truncates: with 4 steps (3 counted) and 1 finished, 1*100/3 gives
			// 33. Lists of size 0 or 1 give 0, which avoids dividing by zero.
			progress = completes * 100 / (taskSteps.size() - 1);
		}
		return progress;
	}

	/**
	 * 描述：获取当前日期
	 *
	 */
	public Map getData() {
		Map<String, String> result = new HashMap<String, String>();
		try {
			Calendar m_calendar = Calendar.getInstance();
			// 转化成北京时间
			m_calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
			String year = String.valueOf(m_calendar.get(Calendar.YEAR));// 获取年月日
			// Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
			int day1 = (m_calendar.get(Calendar.MONTH)) + 1;
			int day2 = m_calendar.get(Calendar.DATE);
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, and the branches below map it
			// to the Chinese weekday character.
			String tempStr = String.valueOf(m_calendar.get(Calendar.DAY_OF_WEEK));// 获取星期
			String week = "日";
			if ("1".equals(tempStr)) {
				week = "日";
			} else if ("2".equals(tempStr)) {
				week = "一";
			} else if ("3".equals(tempStr)) {
				week = "二";
			} else if ("4".equals(tempStr)) {
				week = "三";
			} else if ("5".equals(tempStr)) {
				week = "四";
			} else if ("6".equals(tempStr)) {
				week = "五";
			} else if ("7".equals(tempStr)) {
				week = "六";
			}
			String day11 = "";// 获取月
			if (day1 < 10) {
				day11 = "0" + day1;
			} else {
				day11 = String.valueOf(day1);
			}
			String day22 = "";// 获取日
			if (day2 < 10) {
				day22 = "0" + day2;
			} else {
				day22 = String.valueOf(day2);
			}
			// Example for month 3, day 5: "result" gets the unpadded form, while "dateNumber" gets
			// year+"0305" and "date" gets year+"-03-05", using the zero-padded fields.
			result.put("result", day1 + "月" + day2 + "日  周" + week);
			result.put("dateNumber", year + day11 + day22);
			result.put("date", year + "-" + day11 + "-" + day22);
			result.put("dateStr", day1 + "月" + day2 + "日");
		} catch (Exception e) {
			// On any failure the map is returned empty, so callers should expect missing keys.
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 获取所选图片的路径
	 *
	 * @param activity
	 * @param data
	 * @return 图片路径
	 */
	public String isCompressImageNext(Activity activity, Intent data) {
		String remotefile = "";
		try {
			Uri Original_uri = data.getData();
			// A result intent with no data URI shows a toast and returns "". A null intent throws,
			// is caught, and also yields "".
			if (Original_uri == null) {
				Toast.makeText(activity, "无法加载图片", Toast.LENGTH_SHORT).show();
				return "";
			}
			remotefile = WindowsUtil.getImagePathForUri(activity, Original_uri);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remotefile;
	}

	/**
	 * @Title: getFileSize
	 * @Description: 获取文件大小
	 * @param filePath
	 * @return 文件大小，文件不存在时为0
	 */
	public static long getFileSize(String filePath) {
		long fileLong = 0l;
		try {
			File file = new File(filePath);
			// Missing paths and directories are skipped, so their size stays 0; any exception also
			// leaves 0.
			if (file.exists() && file.isFile()) {
				FileInputStream fis = new FileInputStream(file);
				try {
					// Reads the size through the stream's channel; the finally block closes the
					// stream even if this throws.
					fileLong = fis.getChannel().size();
				} finally {
					fis.close();
				}
			}
		} catch (Exception e) {

		}
		return fileLong;
	}

	/**
	 * @Title: isFile
	 * @Description: 判断文件是否存在或者为空
	 * @param filePath
	 * @return
	 */
	public static boolean isFile(String filePath) {
		// An existing but zero-length file also counts as false, since only the size is checked.
		if (!TextUtils.isEmpty(filePath)
				&& Utils.getFileSize(filePath) != 0l) {
			return true;
		}
		return false;
	}

	/**
	 * 获取GPS的位置
	 */
	public double[] getGPSPosition(Context mContext) {
		// Returned unchanged as {0, 0} if an exception occurs before a position is obtained.
		double[] gpsLatLon = { 0.0f, 0.0f };
		try {
			LocationManager locationManager = (LocationManager) mContext
					.getSystemService(Context.LOCATION_SERVICE);
			boolean gps = locationManager
					.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
			if (!gps) {
				Toast.makeText(mContext, "请开启GPS后再开启巡检",
						Toast.LENGTH_SHORT).show();
				// Returns null rather than an array when the GPS provider is off, so callers must
				// check for null before indexing.
				return null;
			}
			// The position is taken without a listener, so the method returns whatever MyLocation
			// holds at this moment.
			MyLocation des = new MyLocation(mContext, null);
			des.locationMineWithoutListener();
			gpsLatLon = des.getMyLocation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gpsLatLon;

	}

	/**
	 * 当任务暂停时，更新UI
	 */
	public void updateState(FunctionFragment parentActivity) {

		// 更改按钮状态
		try {
			((ImageButton) parentActivity.findView(R.id.btn_taskstop))
					.setImageResource(R.mipmap.patrolold_ic_timeout);
			// Stop and complete are shown and report is hidden; a missing view or a cast failure
			// is caught, which can leave the buttons partly updated.
			parentActivity.findView(R.id.btn_taskstop).setVisibility(View.VISIBLE);
			parentActivity.findView(R.id.btn_taskcomplete).setVisibility(View.VISIBLE);
			parentActivity.findView(R.id.btn_taskreport).setVisibility(View.GONE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 将16图层上的坐标转换成相应的屏幕上的坐标
	 */
	public String[] convertCoordMapToScreen(MapView mapView, String xys) {
		// Input is "x,y;x,y;...", and each output slot holds the converted "screenX,screenY"
		// string at the same index.
		String[] xyArr = CxStringUtil.splitSemicolon(xys);
		String[] result = new String[xyArr.length];
		try {
			for (int i = 0; i < xyArr.length; i++) {
				String[] arr = CxStringUtil.splitComma(xyArr[i]);
				double x = Double.valueOf(arr[0]);
				double y = Double.valueOf(arr[1]);
				ScreenPoint points = mapView.convertCoordMapToScreen(x, y);
				String tempStr = "" + points.getX() + "," + points.getY();
				result[i] = tempStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 查询中点的多媒体
	 */
	public void dealQueryMedia(Object docPerty, List list) {
		try {
			// Only the first segment (the ids) is used; every comma field in it is appended to
			// list as a string.
			String[] docPertys = docPerty.toString().split(";");
			if (docPertys.length > 0) {
				String uu_in = docPertys[0];
				// 判空处理
				if (ValueUtil.isEmpty(uu_in)) {
					return;
				}
				String[] uu_ins = uu_in.split(",");
				list.addAll(Arrays.asList(uu_ins));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据filetypes查询文件
	 * @param docPerty
	 * @param inf_list
	 * @param icon_list
	 * @param filetypes
	 * @param type
     */
	public void dealQueryMedia(Object docPerty, List inf_list, List icon_list, String filetypes, String type) {

			try {
				// Segment 0 holds ids and segment 1 holds file types, and the two are paired by
				// index.
				String[] docPertys = docPerty.toString().split(";");
				if (docPertys.length > 0) {
					String uu_in = docPertys[0];
					// 判空处理
					if (ValueUtil.isEmpty(uu_in)) {
						return;
					}
					String[] uu_ins = uu_in.split(",");
					String[] filetypesArray = docPertys[1].split(",");
					for(int i = 0;i<filetypesArray.length;i++){
						// Types matching filetypes go to inf_list as a bare id; otherwise types
						// matching type go to icon_list as "type,id". A null inf_list sends every
						// entry down the icon_list check.
						if (isMediaType(filetypes, filetypesArray[i])  && inf_list != null) {
							inf_list.add(uu_ins[i]);
						}else if(isMediaType(type, filetypesArray[i])){
							icon_list.add(filetypesArray[i] + "," + uu_ins[i]);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * 根据filetypes查询图片
	 */
	public void dealQueryMedia(Object docPerty, List inf_list, String filetypes) {

		try {
			String[] docPertys = docPerty.toString().split(";");
			if (docPertys.length > 0) {
				String uu_in = docPertys[0];
				// 判空处理
				if (ValueUtil.isEmpty(uu_in)) {
					return;
				}
				String[] uu_ins = uu_in.split(",");
				String[] filetypesArray = docPertys[1].split(",");
				for(int i = 0;i<filetypesArray.length;i++){
					if (isMediaType(filetypes, filetypesArray[i])) {
						// Example: "7,8;jpg,mp4" with filetypes "jpg" adds "jpg,7" only.
						inf_list.add(filetypesArray[i] + "," + uu_ins[i]);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 判断type在filetypes数组中存不存在
	 * @param filetypes
	 * @param type
     * @return
     */
	public boolean isMediaType(String filetypes,String type){
		// 比较时必须都转化成大写或者小写才能保证相等
		try {
			// This is a substring test, not equality. For example, with filetypes "JPG", the type
			// "img.jpg" matches through the lower-cased entry, but with entry "jpg" the type "JPG"
			// does not match. An empty entry matches every type.
			String[] filetypesArray = filetypes.split(",");
			for(int i=0;i<filetypesArray.length;i++){
				if(type.contains(filetypesArray[i]) || (type.contains(filetypesArray[i].toLowerCase()))){
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 查询中点的多媒体
	 */
	public void dealQueryVideo(Object docPerty, List list) {
		try {
			String[] docpertys =docPerty.toString().split(";");
			if(docpertys.length >0){
				// Reads segment 1 (the types) before segment 0 (the ids); an input with no
				// semicolon throws, and the exception is caught, leaving list untouched.
				String uu_name = docpertys[1];
				String uu_in = docpertys[0];
				//判空处理
				if (ValueUtil.isEmpty(uu_name)) {
					return ;
				}
				String[] uu_names = uu_name.split(",");
				String[] uu_ins =uu_in.split(",");
				for(int i=0; i<uu_names.length; i++){
					// Entries are stored as "type,id", the same order used by the three-argument
					// dealQueryMedia.
					String tempstr =uu_names[i] +","+ uu_ins[i];
					list.add(tempstr);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将bitmap存储为文件并返回该文件
	 */
	public File copyDataToFile(Activity activity, Bitmap bitmap, String path, String prefixName){
		File file = null;
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		// The name has one-second resolution, so two saves with the same prefix in the same second
		// overwrite each other.
		String fileName = prefixName + "_" + simpleDateFormat.format(date)+".jpeg";
		String tempDir ="picture/" + path;
		// The file lives under the cache subdirectory "picture/<path>", resolved by CxFilePath.
		file = new File(CxFilePath.getCacheDirectory(activity, true, tempDir), fileName);
		try {
			FileOutputStream outputStream = new FileOutputStream(file);
			try {
				// Quality 100 keeps maximum JPEG quality; the flush only happens when compress
				// reports success, while close always runs.
				if( bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)){
					outputStream.flush();
				}
			} finally {
				outputStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The File is returned even when writing failed, so the file may be absent or incomplete.
		return file;
	}

	/**
	 * 问题编码前缀是父编码加“-”，这样才能找到对应所属工单的子类型列表
	 * @param fldvalues
	 * @param parentquescode
     * @return
     */
	public List<String> getSubTypeString(List<Fldvalue> fldvalues, String parentquescode){
		List<Fldvalue> temp = new ArrayList<>();
		List<String> subTypes = new ArrayList<>();
		for(Fldvalue fldvalue : fldvalues){
			// The "-" suffix keeps sibling codes apart: parent "A1" matches "A1-01" but not
			// "A10-01".
			if(fldvalue.getDbValue().startsWith(parentquescode + "-")){
				temp.add(fldvalue);
			}
		}

		// 排序
		Collections.sort(temp, new Comparator<Fldvalue>() {
			@Override
			public int compare(Fldvalue o1, Fldvalue o2) {
				// Ascending display order; ties keep their input order because Collections.sort is
				// stable.
				return o1.getDispOrder() - o2.getDispOrder();
			}
		});

		for(Fldvalue fldvalue : temp){
			subTypes.add(fldvalue.getDispc());
		}
		return subTypes;
	}

	/**
	 * Resolves a picked content URI to a filesystem path through the DATA column, returning ""
	 * when the URI is null, the query returns no cursor, or the column is absent.
	 */
	public static String getVideoPath(Intent data, Activity activity){
		String actual_image_path="";
		try{
			Uri selectedImageUri = data.getData();

			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(selectedImageUri, proj, null,
					null, null);
			try {
				// With an empty cursor this moves nowhere, and the following getString throws; the
				// exception is caught and "" is returned.
				cursor.moveToFirst();
				/**
				 * 获取文件的绝对路径
				 */
				int column_index = cursor
						.getColumnIndex(proj[0]);
				actual_image_path = cursor.getString(column_index);
			} finally {
				cursor.close();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

		return actual_image_path;
	}

	/**
	 * 选择图片
	 */
	public String pickImg(String picStr, String picType, List<String> idList){
		// picStr is returned unchanged whenever parsing throws, for example when it has fewer than
		// five segments.
		String result = picStr;
		try {
			StringBuffer temp = new StringBuffer();
			// 2拆分
			String[] docPertys = picStr.split(";");
			if (docPertys.length > 0) {
				String[] uu_ins = (docPertys[0].split(","));
				String[] uu_filetypes = docPertys[1].split(",");
				String[] uu_names = docPertys[2].split(",");
				String[] uu_filesizes = docPertys[3].split(",");
				String[] uu_relpaths = docPertys[4].split(",");
				List<Integer> indexList = new ArrayList<>();
				// 获取不在idList中的图片
				for(int i=0; i<uu_filetypes.length; i++){
					String type = uu_filetypes[i];
					if(isMediaType(picType, type)){
						if(!ValueUtil.isListEmpty(idList)){
							boolean flag = false;
							for (int j = 0; j < idList.size(); j++) {
								String serverPicId = idList.get(j);
								if(serverPicId.equals(uu_ins[i])){
									flag = true;
									break;
								}
							}
							if(!flag){
								indexList.add(i);
							}
						}else{
							indexList.add(i);
						}
					}
				}

				// 3先存储,再去除
				StringBuffer uu_in = new StringBuffer();
				StringBuffer uu_filetype= new StringBuffer();
				StringBuffer uu_name = new StringBuffer();
				StringBuffer uu_filesize = new StringBuffer();
				StringBuffer uu_relpath = new StringBuffer();
				// The same indices are taken from all five arrays, so the rebuilt segments stay
				// aligned; shorter name, size or path arrays throw here.
				for(int i=0; i<indexList.size(); i++){
					int index = indexList.get(i);
					uu_in.append(uu_ins[index] + ",");
					uu_filetype.append(uu_filetypes[index] + ",");
					uu_name.append(uu_names[index] + ",");
					uu_filesize.append(uu_filesizes[index] + ",");
					uu_relpath.append(uu_relpaths[index] + ",");
				}

				// Each trailing comma is trimmed. Example: "1,2;jpg,mp4;a,b;10,20;p1,p2" with
				// picType "jpg" and no ids gives "1;jpg;a;10;p1".
				if(!ValueUtil.isEmpty(uu_in)){
					temp.append(uu_in.substring(0, uu_in.length() - 1));
				}
				temp.append(";");
				if(!ValueUtil.isEmpty(uu_filetype)){
					temp.append(uu_filetype.substring(0, uu_filetype.length() - 1));
				}
				temp.append(";");
				if(!ValueUtil.isEmpty(uu_name)){
					temp.append(uu_name.substring(0, uu_name.length() - 1));
				}

				temp.append(";");
				if(!ValueUtil.isEmpty(uu_filesize)){
					temp.append(uu_filesize.substring(0, uu_filesize.length() - 1));
				}

				temp.append(";");
				if(!ValueUtil.isEmpty(uu_relpath)){
					temp.append(uu_relpath.substring(0, uu_relpath.length() - 1));
				}
				// When nothing matches, the result is four bare separators (";;;;"), not an empty
				// string.
				return temp.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
