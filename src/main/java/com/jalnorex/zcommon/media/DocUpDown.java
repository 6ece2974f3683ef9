/*
 * Builds request URLs for a document service and hands each one, with local file paths where
 * needed, to a new task object along with the callback given at construction. Uploads, deletes,
 * downloads, thumbnails and streams go through MediaDealTask inside a FileUpDownReqParam, while
 * media listing queries go through MediaQueryTask or MediaQueryTask2 inside a CxHttpReqParam. List
 * and single-value overloads funnel into one method per operation, which returns without starting
 * anything when its inputs are empty or mismatched. Service URLs come from the shared ServiceCfg,
 * and query strings are appended to them directly. Downloaded files land in the caller's cache
 * directory or, when none is given, in a per-day folder under the app's disk cache.
 */
package com.jalnorex.zcommon.media;

import android.content.Context;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.asynctask.MediaDealTask;
import com.jalnorex.zcommon.asynctask.MediaQueryTask;
import com.jalnorex.zcommon.asynctask.MediaQueryTask2;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.pub.CxFilePath;
import com.jalnorex.zcommon.pub.CxPubFunc;
import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.struct.FileUpDownReqParam;
import com.jalnorex.zcommon.util.HttpUtil;
import com.jalnorex.zcommon.util.ValueUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zcommon.pub.CxPubDef;

/**
 * The fields are set only in the constructor and each call builds its own parameters, so one
 * instance can issue many requests in a row.
 */
public final class DocUpDown {
	/**
	 * Passed into every request parameter, and used to find the disk cache directory when a caller
	 * gives none.
	 */
	private Context m_Context;
	/**
	 * Handed unchanged to every request, so all results from this instance go to the same
	 * callback.
	 */
	private CxCallBack m_CallBackObj;
	/**
	 * Source of every service URL and, through isNewService, of the choice between the placeholder
	 * and literal query syntaxes.
	 */
	private ServiceCfg m_ServiceCfg;
	
	public DocUpDown(Context context,CxCallBack callback,ServiceCfg cfg) {
		m_Context = context;
		m_CallBackObj = callback;
		m_ServiceCfg = cfg;
	}
	
	public Context getContext() {
		return m_Context;
	}
	
	/**
	 * Wraps the single path in a one-element array so it goes through the same code as multi-file
	 * uploads.
	 */
	public void upload(int major,int minor,long entityid,String userName,int fid,int sys,long glid,String task,String busType,String absPath) throws Exception {		
		this.upload(major, minor, entityid, userName, fid, sys, glid, task, busType, new String[] {absPath});
	}
	
	/**
	 * Appends major, minor, entityid, username, fid, sys and glid, then the optional task and
	 * bustype, to the upload URL, and starts one request that carries every path in aryAbsPath.
	 */
	public void upload(int major,int minor,long entityid,String userName,int fid,int sys,long glid,String task,String busType,String[] aryAbsPath) throws Exception {		
		try {
			// sys 0 falls back to the default attachment system id
			int nSys = sys;
			if(nSys == 0) {
				nSys = Integer.parseInt(CxPubDef.SYS_NO_21);
			}
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_UpLoad);
			// Parameters follow the configured URL directly, with no '?' or '&' inserted, so that
			// URL must already end where the first parameter can begin. Example: major 1, minor 2,
			// entityid 3, userName u, fid 0, glid 0 gives
			// major=1&minor=2&entityid=3&username=u&fid=0&sys=<parsed default>&glid=0.
			String strQueryStrings = "major="+major+"&minor="+minor+"&entityid="+entityid+"&username="+userName+"&fid="+fid+"&sys="+nSys+"&glid="+glid;
			if(task != null) {
				String strEncode = task;
				// Every Java platform must support UTF-8, so the fallback that keeps the raw task
				// text is not expected to run.
				try {
					strEncode = URLEncoder.encode(task, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				strQueryStrings += "&task="+strEncode;
			}
			// Each optional parameter is left out entirely when null, rather than sent with an
			// empty value.
			if(busType != null) {
				strQueryStrings += "&bustype="+busType;
			}
			strServiceUrl += strQueryStrings;
			// Doc_UpLoad is used both for the URL lookup above and as the service id carried in
			// the request parameter.
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_UpLoad, strServiceUrl, aryAbsPath, 3);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same as the array upload, but also sends dir before the optional task and bustype; a null
	 * strDir is concatenated as the text null.
	 */
	public void upload(int major, int minor, long entityid, String userName, int fid, int sys, long glid, String task,String busType, String[] aryAbsPath, String strDir) throws Exception {
		try {
			int nSys = sys;
			if (nSys == 0) {
				nSys = Integer.parseInt(CxPubDef.SYS_NO_21);
			}
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_UpLoad);
			String strQueryStrings = "major=" + major + "&minor=" + minor + "&entityid=" + entityid + "&username=" + userName + "&fid=" + fid + "&sys=" + nSys + "&glid=" + glid + "&dir=" + strDir;
			if (task != null) {
				String strEncode = task;
				try {
					strEncode = URLEncoder.encode(task, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				strQueryStrings += "&task=" + strEncode;
			}
			if(busType != null) {
				strQueryStrings += "&bustype="+busType;
			}
			strServiceUrl += strQueryStrings;
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_UpLoad, strServiceUrl, aryAbsPath, 3);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same query as the array upload, but the caller's serviceID selects both the URL and the id
	 * carried in the request parameter.
	 */
	public void upload(String serviceID, int major,int minor,long entityid,String userName,int fid,int sys,long glid,String task,String busType,String[] aryAbsPath) throws Exception {
		try {
			int nSys = sys;
			if(nSys == 0) {
				nSys = Integer.parseInt(CxPubDef.SYS_NO_21);
			}
			String strServiceUrl = m_ServiceCfg.getServiceUrl(serviceID);
			String strQueryStrings = "major="+major+"&minor="+minor+"&entityid="+entityid+"&username="+userName+"&fid="+fid+"&sys="+nSys+"&glid="+glid;
			if(task != null) {
				String strEncode = task;
				try {
					strEncode = URLEncoder.encode(task, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				strQueryStrings += "&task="+strEncode;
			}
			if(busType != null) {
				strQueryStrings += "&bustype="+busType;
			}
			strServiceUrl += strQueryStrings;
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, serviceID, strServiceUrl, aryAbsPath, 3);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Copies the list into an array in order and delegates; an empty list starts no request.
	 */
	public void upload(int major,int minor,long entityid,String userName,int fid,int sys,long glid,String task,String busType,List<String> listAbsPath) throws Exception {
		if(ValueUtil.isListEmpty(listAbsPath)) {
			return;
		}
		
		String[] aryAbsPath = new String[listAbsPath.size()];		
		for(int i=0;i<aryAbsPath.length;i++) {
			aryAbsPath[i] = listAbsPath.get(i);
		}	
		
		this.upload(major, minor, entityid, userName, fid, sys, glid, task, busType, aryAbsPath);
	}

	/**
	 * List form of the upload with a directory; path order is preserved in the array.
	 */
	public void upload(int major, int minor, long entityid, String userName, int fid, int sys, long glid, String task,
			String busType, List<String> listAbsPath, String strDir) throws Exception {
		if (ValueUtil.isListEmpty(listAbsPath)) {
			return;
		}

		String[] aryAbsPath = new String[listAbsPath.size()];
		for (int i = 0; i < aryAbsPath.length; i++) {
			aryAbsPath[i] = listAbsPath.get(i);
		}

		this.upload(major, minor, entityid, userName, fid, sys, glid, task, busType, aryAbsPath, strDir);
	}

	/**
	 * List form of the upload with a caller-chosen service id.
	 */
	public void upload(String serviceID, int major,int minor,long entityid,String userName,int fid,int sys,long glid,String task,String busType,List<String> listAbsPath) throws Exception {
		if(ValueUtil.isListEmpty(listAbsPath)) {
			return;
		}
		
		String[] aryAbsPath = new String[listAbsPath.size()];		
		for(int i=0;i<aryAbsPath.length;i++) {
			aryAbsPath[i] = listAbsPath.get(i);
		}	
		
		this.upload(serviceID, major, minor, entityid, userName, fid, sys, glid, task, busType, aryAbsPath);
	}
	
	/**
	 * Non-positive ids are ignored; any other id becomes its decimal string and goes through the
	 * string form.
	 */
	public void delete(long glid) throws Exception {
		if(glid <= 0) {
			return;
		}
		
		this.delete(String.valueOf(glid));
	}
	
	/**
	 * Sends the ids string as given, so several ids in one string are deleted by one request; no
	 * local paths are attached.
	 */
	public void delete(String glids) throws Exception {
		if(ValueUtil.isEmpty(glids)) {
			return;
		}
		
		try {
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_Delete);
			String strQueryStrings = "ids="+glids;	
			strServiceUrl += strQueryStrings;
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_Delete, strServiceUrl, null, 4);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Joins the ids with CxPubFunc and skips the request when the joined string is empty.
	 */
	public void delete(List<Long> listIds) throws Exception {
		String ids = CxPubFunc.getStringByList(listIds);
		if(ids.length() > 0) {
			this.delete(ids);
		}
	}
	
	/**
	 * absPath is used as the cache directory, not as a full file path, so the saved file is
	 * absPath followed by strSaveAs.
	 */
	public void download(long glid,String absPath,String strSaveAs) throws Exception {
		if(glid <= 0 || ValueUtil.isEmpty(strSaveAs)) {
			return;
		}
		
		List<String> listSaveAs = new ArrayList<String>();
		listSaveAs.add(strSaveAs);
		this.download(String.valueOf(glid), absPath, listSaveAs);
	}
	
	/**
	 * Pairs the comma-separated ids with listSaveAs by position and starts one request that
	 * carries every URL and every target path.
	 */
	public void download(String glids,String strCacheDir,List<String> listSaveAs) throws Exception {
		if(ValueUtil.isEmpty(glids) || ValueUtil.isListEmpty(listSaveAs)) {
			return;
		}
		
		try {
			String[] aryGLID = glids.split(",");
			
			// A count mismatch, such as ids 12,34 with a single save-as name, returns without
			// starting anything.
			if(aryGLID.length != listSaveAs.size()) {
				return;
			}
			
			// default cache directory is one folder per day
			if(ValueUtil.isEmpty(strCacheDir)) {
	    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	    		String strCurrentDate = dateFormat.format(new java.util.Date());
	    		// The folder is named by the device's current date in yyyyMMdd form with a
	    		// separator on both sides; a caller-supplied directory must likewise end in a
	    		// separator, because names are appended to it directly.
	    		strCacheDir = CxFilePath.getDiskCacheDir(m_Context) + File.separator + strCurrentDate + File.separator;
	    	}
			
			// one url per id, joined with ';'
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_Download);
			// For ids 12,34 this yields <url>ids=12;<url>ids=34; with a trailing semicolon, and
			// the i-th URL lines up with the i-th path built below.
			String strAllServiceUrl = "";
			for(int i=0;i<aryGLID.length;i++) {
				String strQueryStrings = "ids="+aryGLID[i];	
				strAllServiceUrl += strServiceUrl + strQueryStrings + ";";
			}
			
			String[] aryFileAbsPath = new String[listSaveAs.size()];
			for(int i=0;i<aryFileAbsPath.length;i++) {
				String strSaveAs = listSaveAs.get(i);
				aryFileAbsPath[i] = strCacheDir + strSaveAs;
			}	
			
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_Download, strAllServiceUrl, aryFileAbsPath, 5);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * download(String, ...) splits on commas, so the joined id string must use commas for its
	 * count to match listSaveAs.
	 */
	public void download(List<Long> listGLIDs,String strCacheDir,List<String> listSaveAs) throws Exception {
		String glids = CxPubFunc.getStringByList(listGLIDs);
		if(glids.length() > 0) {
			this.download(glids, strCacheDir, listSaveAs);
		}
	}
	
	/**
	 * Starts one request for a thumbnail of one document; a non-positive id, an empty name, or a
	 * zero width or height starts nothing.
	 */
	public void downloadThumbnail(long glid,int width,int height,String strCacheDir,String strSaveAs) throws Exception {
		if(glid <= 0 || ValueUtil.isEmpty(strSaveAs) || width == 0 || height == 0) {
			return;
		}
		
		try {
			if(ValueUtil.isEmpty(strCacheDir)) {
	    		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
	    		String strCurrentDate = dateFormat.format(new java.util.Date());
	    		strCacheDir = CxFilePath.getDiskCacheDir(m_Context) + File.separator + strCurrentDate + File.separator;
	    	}
			
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_DownloadThumbnail);
			String strQueryStrings = "id="+glid+"&width="+width+"&height="+height;	
			strServiceUrl += strQueryStrings;
			
			// thumbnail file name: <name>_<width>_<height>.<ext>, ".png" when there is no extension
			String[] aryFileAbsPath = new String[1];
			// Because nSuffixPos must be above 0, a name whose only dot is its first character
			// counts as having no extension. At 200 by 100, photo.jpg becomes photo_200_100.jpg,
			// while photo and .hidden become photo_200_100.png and .hidden_200_100.png.
			int nSuffixPos = strSaveAs.lastIndexOf(".");
			String strFilePath = "";
			if(nSuffixPos > 0) {
				strFilePath = strSaveAs.substring(0, nSuffixPos) + "_" + width + "_" + height + "." + strSaveAs.substring(nSuffixPos + 1, strSaveAs.length());	
			}
			else {
				strFilePath = strSaveAs + "_" + width + "_" + height + ".png";
			}
			aryFileAbsPath[0] = strCacheDir + strFilePath;
			
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_DownloadThumbnail, strServiceUrl, aryFileAbsPath, 6);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Checks the inputs once, then issues one request per id, pairing ids and names by index;
	 * lists of different sizes start none.
	 */
	public void downloadThumbnail(List<Long> listGLIDs,int width,int height,String strCacheDir,List<String> listSaveAs) throws Exception {
		if(ValueUtil.isListEmpty(listGLIDs) || ValueUtil.isListEmpty(listSaveAs) || width == 0 || height == 0) {
			return;
		}
		
		if(listGLIDs.size() != listSaveAs.size()) {
			return;
		}
		
		for(int i=0;i<listGLIDs.size();i++) {
			this.downloadThumbnail(listGLIDs.get(i), width, height, strCacheDir, listSaveAs.get(i));
		}
	}	

	/**
	 * Fetches the named files into one local file; the save-as name appears both in the query and
	 * in the local path.
	 */
	public void getFile(String strFileNames,String strCacheDir,String strSaveAs) throws Exception {
		if(ValueUtil.isEmpty(strFileNames) || ValueUtil.isEmpty(strSaveAs)) {
			return;
		}
		
		try {
			if(ValueUtil.isEmpty(strCacheDir)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strCurrentDate = dateFormat.format(new java.util.Date());
				strCacheDir = CxFilePath.getDiskCacheDir(m_Context) + File.separator + strCurrentDate + File.separator;
			}
			
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_GetFile);
			String strQueryStrings = "filenames="+strFileNames+"&saveas="+strSaveAs;	
			strServiceUrl += strQueryStrings;
			
			String[] aryFileAbsPath = new String[1];
			aryFileAbsPath[0] = strCacheDir + strSaveAs;
			
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_GetFile, strServiceUrl, aryFileAbsPath, 7);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Splits fileNames only to compare the count with listSaveAs. The whole comma list is sent in
	 * one request with no saveas parameter, and the i-th local path is the cache directory plus
	 * the i-th name.
	 */
	public void getFile(String fileNames, String strCacheDir, List<String> listSaveAs) throws Exception {
		if (ValueUtil.isEmpty(fileNames) || ValueUtil.isListEmpty(listSaveAs)) {
			return;
		}

		try {
			String[] strFileNames = fileNames.split(",");
			if (strFileNames.length != listSaveAs.size()) {
				return;
			}

			if (ValueUtil.isEmpty(strCacheDir)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strCurrentDate = dateFormat.format(new java.util.Date());
				strCacheDir = CxFilePath.getDiskCacheDir(m_Context) + File.separator + strCurrentDate + File.separator;
			}

			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_GetFile);
			String strQueryStrings = "filenames=" + fileNames;
			strServiceUrl += strQueryStrings;

			String[] aryFileAbsPath = new String[listSaveAs.size()];
			for (int i = 0; i < aryFileAbsPath.length; i++) {
				String strSaveAs = listSaveAs.get(i);
				aryFileAbsPath[i] = strCacheDir + strSaveAs;
			}

			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_GetFile, strServiceUrl, aryFileAbsPath, 7);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * getFile(String, ...) splits on commas, so the joined names must use commas for the count
	 * check against listSaveAs to pass.
	 */
	public void getFile(List<String> listFileNames,String strCacheDir,List<String> listSaveAs) throws Exception {
		String fileNames = CxPubFunc.getStringByList(listFileNames);
		if(fileNames.length() > 0) {
			this.getFile(fileNames, strCacheDir, listSaveAs);
		}
	}
	
	/**
	 * Like downloadThumbnail, but the source is addressed by file name; the query carries the
	 * plain save-as name while the local file gets the _width_height suffix.
	 */
	public void getThumbnail(String strFileName,int width,int height,String strCacheDir,String strSaveAs) throws Exception {
		if(ValueUtil.isEmpty(strFileName) || ValueUtil.isEmpty(strSaveAs) || width == 0 || height == 0) {
			return;
		}
		
		try {
			if(ValueUtil.isEmpty(strCacheDir)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strCurrentDate = dateFormat.format(new java.util.Date());
				strCacheDir = CxFilePath.getDiskCacheDir(m_Context) + File.separator + strCurrentDate + File.separator;
			}
			
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_GetThumbnail);
			String strQueryStrings = "filename="+strFileName+"&width="+width+"&height="+height+"&saveas="+strSaveAs;	
			strServiceUrl += strQueryStrings;

			String[] aryFileAbsPath = new String[1];
			int nSuffixPos = strSaveAs.lastIndexOf(".");
			String strFilePath = "";
			if(nSuffixPos > 0) {
				strFilePath = strSaveAs.substring(0, nSuffixPos) + "_" + width + "_" + height + "." + strSaveAs.substring(nSuffixPos + 1, strSaveAs.length());	
			}
			else {
				strFilePath = strSaveAs + "_" + width + "_" + height + ".png";
			}
			aryFileAbsPath[0] = strCacheDir + strFilePath;

			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_GetThumbnail, strServiceUrl, aryFileAbsPath, 8);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * One request per name pair, matched by index; differing list sizes or a zero dimension start
	 * none.
	 */
	public void getThumbnail(List<String> listFileNames,int width,int height,String strCacheDir,List<String> listSaveAs) throws Exception {
		if(ValueUtil.isListEmpty(listFileNames) || ValueUtil.isListEmpty(listSaveAs) || width == 0 || height == 0) {
			return;
		}
		
		if(listFileNames.size() != listSaveAs.size()) {
			return;
		}
		
		for(int i=0;i<listFileNames.size();i++) {
			this.getThumbnail(listFileNames.get(i), width, height, strCacheDir, listSaveAs.get(i));
		}
	}
	
	/**
	 * Requests one document by id and writes it to the cache directory followed by strSaveAs.
	 */
	public void stream(long glid,String strCacheDir,String strSaveAs) throws Exception {
		if(glid <= 0 || ValueUtil.isEmpty(strSaveAs)) {
			return;
		}
		
		try {
			if(ValueUtil.isEmpty(strCacheDir)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strCurrentDate = dateFormat.format(new java.util.Date());
				strCacheDir = CxFilePath.getDiskCacheDir(m_Context) + File.separator + strCurrentDate + File.separator;
			}

			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_Stream);
			String strQueryStrings = "id="+glid;	
			strServiceUrl += strQueryStrings;
			
			String[] aryFileAbsPath = new String[1];
			aryFileAbsPath[0] = strCacheDir + strSaveAs;
			
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_Stream, strServiceUrl, aryFileAbsPath, 9);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Issues one stream request per id and name pair; nothing is requested when the sizes differ.
	 */
	public void stream(List<Long> listGLIDs,String strCacheDir,List<String> listSaveAs) throws Exception {
		if(ValueUtil.isEmpty(listGLIDs) || ValueUtil.isListEmpty(listSaveAs)) {
			return;
		}
		
		if(listGLIDs.size() != listSaveAs.size()) {
			return;
		}
		
		for(int i=0;i<listGLIDs.size();i++) {
			this.stream(listGLIDs.get(i), strCacheDir, listSaveAs.get(i));
		}
	}
	
	/**
	 * Same as stream, but the source is identified by a filename parameter instead of an id.
	 */
	public void streamFile(String strFilePath,String strCacheDir,String strSaveAs) throws Exception {
		if(ValueUtil.isEmpty(strFilePath) || ValueUtil.isEmpty(strSaveAs)) {
			return;
		}
		
		try {
			
			if(ValueUtil.isEmpty(strCacheDir)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strCurrentDate = dateFormat.format(new java.util.Date());
				strCacheDir = CxFilePath.getDiskCacheDir(m_Context) + File.separator + strCurrentDate + File.separator;
			}
			
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_StreamFile);
			String strQueryStrings = "filename="+strFilePath;	
			strServiceUrl += strQueryStrings;
			
			String[] aryFileAbsPath = new String[1];
			aryFileAbsPath[0] = strCacheDir + strSaveAs;
			
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_StreamFile, strServiceUrl, aryFileAbsPath, 10);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * One request per path pair, matched by index; lists of different sizes start none.
	 */
	public void streamFile(List<String> listFilePath, String strCacheDir, List<String> listSaveAs) throws Exception {
		if (ValueUtil.isEmpty(listFilePath) || ValueUtil.isListEmpty(listSaveAs)) {
			return;
		}

		if (listFilePath.size() != listSaveAs.size()) {
			return;
		}

		for (int i = 0; i < listFilePath.size(); i++) {
			this.streamFile(listFilePath.get(i), strCacheDir, listSaveAs.get(i));
		}
	}
	
	/**
	 * Streams a thumbnail by file name, naming the local file with the same suffix rule as
	 * downloadThumbnail.
	 */
	public void streamThumbnail(String strFilePath,int width,int height,String strCacheDir,String strSaveAs) throws Exception {
		if(ValueUtil.isEmpty(strFilePath) || ValueUtil.isEmpty(strSaveAs) || width == 0 || height == 0) {
			return;
		}
		
		try {
			if(ValueUtil.isEmpty(strCacheDir)) {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
				String strCurrentDate = dateFormat.format(new java.util.Date());
				strCacheDir = CxFilePath.getDiskCacheDir(m_Context) + File.separator + strCurrentDate + File.separator;
			}
			
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_StreamThumbnail);
			String strQueryStrings = "filename="+strFilePath+"&width="+width+"&height="+height;
			strServiceUrl += strQueryStrings;
			
			String[] aryFileAbsPath = new String[1];
			int nSuffixPos = strSaveAs.lastIndexOf(".");
			String strFileName = "";
			if(nSuffixPos > 0) {
				strFileName = strSaveAs.substring(0, nSuffixPos) + "_" + width + "_" + height + "." + strSaveAs.substring(nSuffixPos + 1, strSaveAs.length());	
			}
			else {
				strFileName = strSaveAs + "_" + width + "_" + height + ".png";
			}
			aryFileAbsPath[0] = strCacheDir + strFileName;
			
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_StreamThumbnail, strServiceUrl, aryFileAbsPath, 11);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * One request per path pair, matched by index; mismatched sizes or a zero dimension start
	 * none.
	 */
	public void streamThumbnail(List<String> listFilePath,int width,int height,String strCacheDir,List<String> listSaveAs) throws Exception {
		if(ValueUtil.isListEmpty(listFilePath) || ValueUtil.isListEmpty(listSaveAs) || width == 0 || height == 0) {
			return;
		}
		
		if(listFilePath.size() != listSaveAs.size()) {
			return;
		}
		
		for(int i=0;i<listFilePath.size();i++) {
			this.streamThumbnail(listFilePath.get(i), width, height, strCacheDir, listSaveAs.get(i));
		}		
	}
	
	/**
	 * Asks the service to produce a thumbnail for the document. No local path is attached, and
	 * force is sent unchanged.
	 */
	public void toThumbnail(long glid,int width, int height, int force) throws Exception {
		if(glid <= 0 || width == 0 || height == 0) {
			return;
		}
		
		try {
			String strServiceUrl = m_ServiceCfg.getServiceUrl(CxServiceNoDef.Doc_ToThumbnail);
			String strQueryStrings = "id="+glid+"&width="+width+"&height="+height+"&force="+force;	
			strServiceUrl += strQueryStrings;
			
			FileUpDownReqParam param = new FileUpDownReqParam(m_Context, m_CallBackObj, CxServiceNoDef.Doc_ToThumbnail, strServiceUrl, null, 12);
			new MediaDealTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * One request per id; the single form silently skips any id that is not positive.
	 */
	public void toThumbnail(List<Long> listGLIDs,int width, int height, int  force) throws Exception {
		if(ValueUtil.isListEmpty(listGLIDs) || width == 0 || height == 0) {
			return;
		}
		
		for(Long glid : listGLIDs) {
			this.toThumbnail(glid, width, height, force);
		}
	}
	
	/**
	 * Lists media for major, minor and entityid, optionally narrowed by task and busType;
	 * getQueryParams chooses the query syntax.
	 */
	public void queryMedia(int major,int minor,long entityid,String task,String busType) throws Exception {
		try {
			CxHttpReqParam param = getQueryParams(major, minor, entityid, task, busType);
			new MediaQueryTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Builds the same request as queryMedia but runs it through MediaQueryTask2.
	 */
	public void queryMedia2(int major,int minor,long entityid,String task,String busType) throws Exception {
		try {
			CxHttpReqParam param = getQueryParams(major, minor, entityid, task, busType);
			new MediaQueryTask2().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Lists the media that belong to one glid.
	 */
	public void queryMedia(long glid) throws Exception {
		try {
			CxHttpReqParam param = getQueryParams(glid);
			new MediaQueryTask().execute(param);
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Chooses the service id and query in three steps: isNewService picks placeholder or literal
	 * syntax, m_bUrlParameterized then replaces both URL and query with the query2 form, and an
	 * AreaSvr URL finally gets a fixed prefix.
	 */
	private CxHttpReqParam getQueryParams(int major,int minor,long entityid,String task,String busType) {
		String strServiceId = "";
		String strServiceUrl = "";
		String strQueryStrings = "";
		// task is URL-encoded once here for the placeholder and query2 forms; the literal form
		// escapes and encodes the raw task on its own.
		String strEncode = task;
		if(task != null) {
			try {
				strEncode = URLEncoder.encode(task, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		if(m_ServiceCfg.isNewService()) {
			strServiceId = CxServiceNoDef.Doc_Query;
			strQueryStrings = getQueryMediaParams(major, minor, entityid, strEncode, busType);
		}
		else {
			strServiceId = CxServiceNoDef.Doc_QueryByExp;
			// Quotes are doubled before encoding so the literal expression keeps its quoting: a
			// task of it's becomes it''s and is then URL-encoded.
			strQueryStrings = getQueryExpMediaParams(major, minor, entityid, encodeQueryValue(escapeSqlString(task)), encodeQueryValue(escapeSqlString(busType)));
		}
		
		strServiceUrl = m_ServiceCfg.getServiceUrl(strServiceId);
		
		// In this mode the service id chosen above is kept, but its URL and query are both
		// replaced.
		if(ApplicationBase.m_bUrlParameterized) {
			strServiceUrl = HttpUtil.getParameterizedUrl(strServiceUrl, "query2");
			strQueryStrings = getQuery2MediaParams(major, minor, entityid, strEncode, busType);
		}
		
		// The check runs against the final URL, so it also applies after the query2 rewrite; the
		// prefix is fixed and not derived from the arguments.
		if(strServiceUrl.contains("AreaSvr")) {
			strQueryStrings = "_major=99&_minor=45&" + strQueryStrings;
		}
		
		return new CxHttpReqParam(m_Context, m_CallBackObj, strServiceId, strServiceUrl, strQueryStrings);
	}
	
	/**
	 * Each ? lines up by position with an entry in types and vals. Example: major 1, minor 2,
	 * entityid 3, task a and null busType give _exp=major=? and minor=? and entityid=? and
	 * task=?&types=i,i,i,s&vals=1,2,3,a&orderby=id desc.
	 */
	private String getQueryMediaParams(int major,int minor,long entityid,String task,String busType) {
		String strTotalQueryStrings = "";
		String strExp = "_exp=major=? and minor=? and entityid=?";
		String strTypes = "&types=i,i,i";
		String strVals = "&vals="+major+","+minor+","+entityid;
		if(task != null) {
			strExp += " and task=?";
			strTypes += ",s";
			strVals = strVals+","+task;
		}
		if(busType != null) {
			strExp += " and bustype=?";
			strTypes += ",s";
			strVals = strVals+","+busType;
		}
		strTotalQueryStrings = strExp + strTypes + strVals;
		strTotalQueryStrings += "&orderby=id desc";
		return strTotalQueryStrings;
	}
	
	/**
	 * Writes values inline, with strings in single quotes and the ordering inside the expression:
	 * major 1, minor 2, entityid 3 and task a give _exp=major=1 and minor=2 and entityid=3 and
	 * task='a' order by id desc.
	 */
	private String getQueryExpMediaParams(int major,int minor,long entityid,String task,String busType) {
		String strTotalQueryStrings = "";
		String strExp = "_exp=major="+major+" and minor="+minor+" and entityid="+entityid;
		if(task != null) {
			strExp += " and task='"+task+"'";
		}
		if(busType != null) {
			strExp += " and bustype='"+busType+"'";
		}
		strTotalQueryStrings = strExp + " order by id desc";
		return strTotalQueryStrings;
	}
	
	/**
	 * Null passes through, so getQueryExpMediaParams can still leave the clause out.
	 */
	private static String escapeSqlString(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Null passes through for the same reason; UTF-8 is always supported, so the raw-value
	 * fallback is not expected to run.
	 */
	private static String encodeQueryValue(String value) {
		if(value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return value;
		}
	}
	
	/**
	 * Builds semicolon-separated entries of the form name:@:1:@:value:@:n, with n 0 for major and
	 * 1 for the others. Example: major 1, minor 2, entityid 3 gives
	 * args=major:@:1:@:1:@:0;minor:@:1:@:2:@:1;entityid:@:1:@:3:@:1&orderby=id desc.
	 */
	private String getQuery2MediaParams(int major,int minor,long entityid,String task,String busType) {
		String strTotalQueryStrings = "";
		String strArgs = "args=major:@:1:@:"+major+":@:0;minor:@:1:@:"+minor+":@:1;entityid:@:1:@:"+entityid+":@:1";
		if(task != null) {
			strArgs += ";task:@:1:@:"+task+":@:1";
		}
		if(busType != null) {
			strArgs += ";bustype:@:1:@:"+busType+":@:1";
		}
		strTotalQueryStrings = strArgs;
		strTotalQueryStrings += "&orderby=id desc";
		return strTotalQueryStrings;
	}
	
	/**
	 * Same three-way choice as the other overload, with glid as the only condition; no AreaSvr
	 * prefix is added here.
	 */
	private CxHttpReqParam getQueryParams(long glid) {
		String strServiceId = "";
		String strServiceUrl = "";
		String strQueryStrings = "";
		if(m_ServiceCfg.isNewService()) {
			strServiceId = CxServiceNoDef.Doc_Query;
			strQueryStrings = "_exp=glid=?&types=i&vals="+glid+"&orderby=id desc";
		}
		else {
			strServiceId = CxServiceNoDef.Doc_QueryByExp;
			strQueryStrings = "_exp=glid="+glid+" order by id desc";
		}
		
		strServiceUrl = m_ServiceCfg.getServiceUrl(strServiceId);
		
		if(ApplicationBase.m_bUrlParameterized) {
			strServiceUrl = HttpUtil.getParameterizedUrl(strServiceUrl, "query2");
			strQueryStrings = "args=glid:@:1:@:"+glid+":@:0&orderby=id desc";
		}
		
		return new CxHttpReqParam(m_Context, m_CallBackObj, strServiceId, strServiceUrl, strQueryStrings);
	}
}
