/*
 * Static helpers around DocUpDown. getList parses a semicolon-separated id string into Long ids,
 * which toThumbnail then passes on for thumbnail creation. The uploadFile overloads forward the
 * media id, type and subtype, the current user's name and the integer parsed from
 * CxPubDef.SYS_NO_21 to DocUpDown.upload. They differ in whether they send one path, a path list
 * or a URL array, in which of sParam, strUrl and sSubName they leave null, and in how they get the
 * user name.
 */
package com.jalnorex.zpubdb.method;

import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.util.ValueUtil;

import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * MediaMethod
 */

public class MediaMethod{

	/**
	 * "12,600*800;13" gives [12, 13]: only the text before each first comma is parsed. "12;" gives
	 * [12] because split drops trailing empty parts, while "12;;13" throws NumberFormatException
	 * and a null string throws NullPointerException.
	 */
	public static ArrayList<Long> getList(String sThumbnailIds) {
		String[] stringArray = sThumbnailIds.split(";");
		ArrayList<Long> list = new ArrayList<>();
		// Needed because "".split(";") returns one empty element, and Long.parseLong would reject
		// it.
		if (sThumbnailIds.length() > 0) {// 不一定有值

			for (int i = 0; i < stringArray.length; i++) {
				list.add(Long.parseLong(stringArray[i].split(",")[0]));// 第一个为id，其他类似600*800等
			}
		}
		return list;
	}

	/**
	 * Method uploadFile
	 * 单个媒体文件
	 *
	 * @param docUpDown
	 * @param nMediaId
	 * @param nMediaType
	 * @param nMediaSubType
	 * @param path
	 * @throws Exception void
	 */
	public static void uploadFile(DocUpDown docUpDown,int nMediaId, int nMediaType,
	                              int nMediaSubType, String path) throws Exception {
		String sParam = null;
		String strUrl = null;
		// This overload takes the name from getUser().getName(), while the list overloads use
		// utf8UserName(). nMediaSubType fills two argument slots, and a non-numeric SYS_NO_21
		// makes parseInt throw.
		docUpDown.upload(nMediaId, nMediaType, nMediaSubType, DBUserMethod.getUser().getName(),
				nMediaSubType, Integer.parseInt(CxPubDef.SYS_NO_21), 0, sParam, strUrl, path);

	}

	public static void uploadFile(DocUpDown docUpDown,int nMediaId, int nMediaType,
	                              int nMediaSubType, List<String> fileList) throws Exception {
		String sParam = null;
		String strUrl = null;
		docUpDown.upload(nMediaId, nMediaType, nMediaSubType, DBUserMethod.utf8UserName(),
				nMediaSubType, Integer.parseInt(CxPubDef.SYS_NO_21), 0, sParam, strUrl, fileList);

	}

	public static void uploadFile(DocUpDown docUpDown, int nMediaId, int nMediaType, int nMediaSubType,
	                              String strUrl ,String sParam,List<String> fileList) throws Exception {
		// The caller supplies strUrl and sParam, which the other list overload leaves null.
		docUpDown.upload(nMediaId, nMediaType, nMediaSubType, DBUserMethod.utf8UserName(),
				nMediaSubType, Integer.parseInt(CxPubDef.SYS_NO_21), 0, sParam, strUrl, fileList);

	}

	public static void uploadFile(String sParam,DocUpDown docUploadDown, int nMediaId, int nMediaType, int nMediaSubType,
								  List<String> fileList) throws Exception {
		String sSubName = null;
		String strUrl = null;
		// A leading sParam selects the DocUpDown.upload overload that takes it first; sSubName
		// takes the slot that sParam holds elsewhere.
		docUploadDown.upload(sParam, nMediaId, nMediaType, nMediaSubType, DBUserMethod.utf8UserName(),
				nMediaSubType, Integer.parseInt(CxPubDef.SYS_NO_21), 0, sSubName, strUrl, fileList);

	}
	public static void uploadFile(String sParam,DocUpDown docUploadDown, int nMediaId, int nMediaType, int nMediaSubType,
								  String strUrl,List<String> fileList) throws Exception {
		String sSubName = null;
		docUploadDown.upload(sParam, nMediaId, nMediaType, nMediaSubType, DBUserMethod.utf8UserName(),
				nMediaSubType, Integer.parseInt(CxPubDef.SYS_NO_21), 0, sSubName, strUrl, fileList);

	}

	/**
	 * Method 多个媒体文件
	 *
	 * @param docUploadDown
	 * @param nMediaId
	 * @param nMediaType
	 * @param nMediaSubType
	 * @param strUrl
	 * @throws Exception void
	 */
	public static void uploadFile(DocUpDown docUploadDown, int nMediaId, int nMediaType,
	                              Long nMediaSubType, String[] strUrl) throws Exception {
		String sParam = null;
		String sSubName = null;
		// The Long subtype is unboxed for the second slot, so a null nMediaSubType throws
		// NullPointerException.
		docUploadDown.upload(nMediaId, nMediaType, nMediaSubType, DBUserMethod.getUser().getName(),
				new Long(nMediaSubType).intValue(), Integer.parseInt(CxPubDef.SYS_NO_21), 0, sParam, sSubName,
				strUrl);
	}

	public static void uploadFile(DocUpDown docUploadDown, int nMediaId, int nMediaType,
	                              int nMediaSubType, String[] strUrl) throws Exception {
		String sParam = null;
		String sSubName = null;
		docUploadDown.upload(nMediaId, nMediaType, nMediaSubType, DBUserMethod.getUser().getName(),
				nMediaSubType, Integer.parseInt(CxPubDef.SYS_NO_21), 0, sParam, sSubName, strUrl);
	}

	/**
	 * @param docUploadDown
	 * @param sThumbnailIds
	 * @return
	 */
	public static boolean toThumbnail(DocUpDown docUploadDown, String sThumbnailIds) throws Exception {
		ArrayList<Long> list = getList(sThumbnailIds);
		// getList runs first, so bad input throws before this check. False means no request was
		// sent: the string was empty or exactly "1".
		if (ValueUtil.isListEmpty(list) || sThumbnailIds.equals("1")) {
			return false;
		}

		docUploadDown.toThumbnail(list, 200, 300, 0);
		return true;
	}

	void test() {

	}
}
