/*
 * Submits a confirmed accident event and its photo attachments. initData must run first, because
 * it fetches the data-source facade that createPatEvent and updatePatEvent call. compressFiles
 * recompresses one photo on a worker thread and posts the result through a handler. createMedia
 * uploads the non-null attachment paths, and dealCreateMedia turns the upload result into
 * thumbnails, then either reports success to the view or shows a toast. createPatEvent,
 * updatePatEvent, createMedia and dealCreateMedia catch and print their exceptions instead of
 * throwing them.
 */
package com.jalnorex.zpubuievent.accident.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.BitmapUtil;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.presenter.CommonPresenterBase;
import com.jalnorex.zpubbas.util.ArrayUtil;
import com.jalnorex.zpubbas.util.FastJsonUtil;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubdb.method.MediaMethod;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.bean.PateventConfirm;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;
import com.jalnorex.zpubuievent.accident.util.AccidentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class AccidentConfirmPresenter extends CommonPresenterBase<AccidentConfirmConstant.IViewDelegate> implements  AccidentConfirmConstant.ServiceDelegate {

	  /**
	   * Used as the name of the worker threads this presenter starts.
	   */
	  private String className = getClassName(AccidentConfirmPresenter.class);	
	
	  /**
	   * Create and update facade; it stays null until initData runs, so earlier calls throw inside
	   * their try blocks and are only printed.
	   */
	  private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
	  
	  public AccidentConfirmPresenter(Activity context,AccidentConfirmConstant.IViewDelegate view){
		  super(context,view);
	  }
	  
	@Override
	public void initData() {
		// Dereferences the weak activity reference, so this must run while the activity is still
		// available.
		DataSourceEngine dataSourceEngine = DataSourceEngine.getInstance((ApplicationBase) getWeakRefActivity().get().getApplication());
		m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();
		
	}

	   public void copy(){
	    	final Handler handler = getHandler("copy", m_View);
	    	Thread copyThread = new HandlerThread(className) {
	    		@Override
				public void run() {
	    		}
	    	};
	    	copyThread.start();
	    }
	   
	   @Override
	    public void  compressFiles(final String FilePath, final String secondDir, final String fileName){
	    	// The worker reports only through this handler: code 768 carries the result map, and
	    	// 769 carries the exception.
	    	final Handler handler = getHandler("compressFiles", m_View);
	    	Thread copyThread = new HandlerThread(className) {
	    		@Override
				public void run() {
	    			try {
	    				List<File> m_inputFileList = new ArrayList<File>();
	    				m_inputFileList.add(new File(FilePath));
						List<File> m_outPutFileList = new ArrayList<File>();
						List<String> outPutPathList = new ArrayList<String>();
						List<Map> outPutPathMapList = new  ArrayList<Map>();
						String outPutPath = new String();
						// Decodes the single input file and recompresses it with argument 100. The
						// output is written under secondDir as fileName plus "0", so "acc" gives
						// "acc0".
						Bitmap nativeBp =  BitmapUtil.decodeSampledBitmapFromFile(m_inputFileList.get(0).getAbsolutePath());
						nativeBp = BitmapUtil.compressBitmap(nativeBp, 100);
						File outFile = AccidentUtil.getInstance().copyDataToFile(m_weakRefActivity.get(),nativeBp, secondDir, fileName + "0");
						m_outPutFileList.add(outFile);
						outPutPath = outFile.getAbsolutePath();
						outPutPathList.add(outPutPath);
						// The same single output is exposed four ways: a File list, a path, a path
						// list, and a list holding one map from photoPath to the path. Renaming a
						// key changes what receivers of message 768 find.
						Map outPutPathMap = new HashMap();
						outPutPathMap.put("photoPath", outPutPath);
						outPutPathMapList.add(outPutPathMap);
						Map map = new HashMap();
						map.put("File", m_outPutFileList);
						map.put("FilePath", outPutPath);
						map.put("FilePathList", outPutPathList);
						map.put("FilePathMap", outPutPathMapList);
	    				handler.sendMessage(handler.obtainMessage(768, map));
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendMessage(handler.obtainMessage(769, e));
					}	
	    		}
	    	};
	    	copyThread.start();
	    }																
  @Override
	public void createPatEvent(CxCallBack cxb) {
		try {
			// The view builds the whole record; here it is only flattened to a map and created
			// under MAJOR_PAT7 with minor 24.
			PateventConfirm patEvent = m_View.getPateventConfirm();
			Map map = FastJsonUtil.ObjectToMap(patEvent);
			m_dbOrNetDataSourcePubConstant.create(CxServiceNoDef.Add, Integer.parseInt(PatEventDef.MAJOR_PAT7),
					Integer.parseInt("24"), map, cxb);
		} catch (Exception e) {
			// A NumberFormatException from either code, or any failure in create, is only printed,
			// so cxb may never hear back.
			e.printStackTrace();
		}
	}
  
  @Override
  public void updatePatEvent(PatEvent bean,CxCallBack cxb) {
		try {
			// Only the stat attribute is sent, set to "4", keyed by the id as text, so id 12 gives
			// key "12". Unlike createPatEvent, this uses MAJOR_PAT61 with MINOR_PAT61_EVENT.
			Map map = new HashMap(1);
			map.put("stat", "4");
			m_dbOrNetDataSourcePubConstant.update(CxServiceNoDef.UpdateAtt, Integer.parseInt(PatEventDef.MAJOR_PAT61),
					Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT), bean.getId() + "", map,cxb);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	

   
	@Override
	public boolean createMedia(int rel, DocUpDown mediaDocUpDown, List<String> filePathList) {
		try {

			// Works on a copy so that removing nulls leaves the caller's list as it was. For
			// example, [null, "/a.jpg"] uploads ["/a.jpg"] and returns true, while [null] returns
			// false without uploading.
			List<String> copyFilePathList = new ArrayList<String>();
			copyFilePathList.addAll(filePathList);
			ArrayUtil.removeNullElements(copyFilePathList);
			if (!ValueUtil.isListEmpty(copyFilePathList)) {
				MediaMethod.uploadFile(mediaDocUpDown,Integer.parseInt(PatEventDef.MAJOR_PAT7), Integer.parseInt("24"), rel,
                        copyFilePathList);
				// true only means uploadFile returned without throwing; a null filePathList or any
				// exception gives false.
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public void dealCreateMedia(Object result, DocUpDown mediaDocUpDown) {
		try {
			// result.toString() goes to toThumbnail. A null result throws and is printed, and then
			// neither the success call nor the toast happens.
			boolean toThumbnailResult = MediaMethod.toThumbnail(mediaDocUpDown,result.toString());
			if(toThumbnailResult){
				m_View.createAccidentSucess();
			}else{
				showToast("附件上传失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
}
