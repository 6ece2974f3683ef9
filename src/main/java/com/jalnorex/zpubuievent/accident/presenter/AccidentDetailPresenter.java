/*
 * Builds and submits a new accident event from the detail form and manages its attachments.
 * initData sets up both facades, and querySequence asks the area server for an id.
 * dealQuerySequence, or dealQuerySequence2 for a video, parses that id into mSequenceId, which
 * every later step shares. createPatEvent copies the view's fields into m_PatEvent, and
 * commitPatEvent sends them with that id. Attachment uploads, the follow-up media query and video
 * upload reuse the same id, and most methods print their exceptions instead of throwing them.
 */
package com.jalnorex.zpubuievent.accident.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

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
import com.jalnorex.zpubdb.http.AreaSvrNetMethodConstant;
import com.jalnorex.zpubdb.method.DBUserMethod;
import com.jalnorex.zpubdb.method.MediaMethod;
import com.jalnorex.zpubuievent.R;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;
import com.jalnorex.zpubuievent.accident.util.AccidentUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubuievent.accident.def.EventServiceNo;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class AccidentDetailPresenter extends CommonPresenterBase<AccidentDetailConstant.IViewDelegate> implements AccidentDetailConstant.ServiceDelegate{

	  private String className = getClassName(AccidentDetailPresenter.class);	
	
	  private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;
	  /**
	   * Area-server facade used only by querySequence; it is set in initData.
	   */
	  private AreaSvrNetMethodConstant m_areaSvrNetMethodConstant;
	  /**
	   * Replaced by each dealQuerySequence call and filled by createPatEvent, so it must exist
	   * before createPatEvent runs.
	   */
	  protected PatEvent m_PatEvent;
	  /**
	   * -1 means no id yet. Once set, it is never reset here, so a repeated submit reuses the same
	   * id instead of taking the next one.
	   */
	  private Integer mSequenceId = -1;

	  public AccidentDetailPresenter(Activity context,AccidentDetailConstant.IViewDelegate view){
		  super(context,view);
	  }
	  
	@Override
	public void initData() {
		// Builds its own engine rather than calling getInstance as the confirm presenter does.
		DataSourceEngine dataSourceEngine = new DataSourceEngine((ApplicationBase) getWeakRefActivity().get().getApplication());
		m_dbOrNetDataSourcePubConstant = dataSourceEngine.getDbOrNetDataSourcePubConstant();
		m_areaSvrNetMethodConstant = dataSourceEngine.getAreaSvrNetMethodConstant();
	}

	@Override
    public void  compressFiles(final String FilePath, final String secondDir, final String fileName){
    	// Same single-photo pipeline as the confirm presenter: the result map is posted as 768 and
    	// the exception as 769.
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
					Bitmap nativeBp =  BitmapUtil.decodeSampledBitmapFromFile(m_inputFileList.get(0).getAbsolutePath());
					nativeBp = BitmapUtil.compressBitmap(nativeBp, 100);
					File outFile = AccidentUtil.getInstance().copyDataToFile(m_weakRefActivity.get(),nativeBp, secondDir, fileName + "0");
					m_outPutFileList.add(outFile);
					outPutPath = outFile.getAbsolutePath();
					outPutPathList.add(outPutPath);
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
	public PatEvent getPatEvent() {
		return m_PatEvent;
	}
	
  @Override
  public void querySequence(String url, CxCallBack cxb){
	  try {
		  Map<String,String> params = new HashMap<String,String>();
		  // The area server is asked with the event major code and the minor "1"; its reply goes
		  // to cxb.
		  params.put("_major", PatEventDef.MAJOR_PAT61);
		  params.put("_minor", "1");
		  m_areaSvrNetMethodConstant.httpAsyncTask(url,params, cxb);
	  } catch (Exception e) {
		  e.printStackTrace();
	  } 
  }
  
  @Override
  public void dealQuerySequence(Object result, CxCallBack cxb){
	try {
		// The reply is parsed only the first time. A reply of [{"id":57}] sets the id to 57, and
		// later replies are ignored. An empty array fails here and is printed, so no event is
		// created.
		if(mSequenceId == -1){
			Object[] data = FastJsonUtil.toArray(result.toString());
			mSequenceId = (Integer) ((Map) data[0]).get("id");
		}
		// A fresh bean per call keeps values from an earlier attempt out of the new record.
		m_PatEvent = new PatEvent();
		createPatEvent(mSequenceId, cxb);
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
  
  public void createPatEvent(Integer sequenceId, CxCallBack cxb){
	  try {
		   // Writes into the shared m_PatEvent. The event number joins getAccidentBt and the id,
		   // so "A" with id 57 gives "A_57".
		   PatEvent patEvent = m_PatEvent;
		   patEvent.setId((long) sequenceId.intValue());
		   patEvent.setSjdx(m_View.getSjdx());
		   patEvent.setSjqy(m_View.getSsqy());
		   patEvent.setNo(m_View.getAccidentBt() + "_" + sequenceId);
		   patEvent.setCjr(m_View.getAccidentSbr());
		   patEvent.setDepartment(m_View.getAccidentDepartment());
		   patEvent.setCjrq(m_View.getAccidentNowTime());
		   patEvent.setAddress(m_View.getAccidentAddress());
  		   patEvent.setEtype(String.valueOf(m_View.getAccidentTypeDbValue()));
  		   if(m_View.needEventType2()){
  			   // Type 3 with second type 5 gives "3-5"; without the flag, etype2 stays unset.
  			   patEvent.setEtype2(m_View.getAccidentTypeDbValue() + "-" + m_View.getAccidentType2DbValue()); 
  		   }
		   patEvent.setEcontent(m_View.getAccidentXQ());
		   patEvent.setCjrid(DBUserMethod.getUserID() + "");
		   // Two or more media entries give "1"; one or none gives "2".
		   int isMedia = m_View.getListMedia().size() > 1 ? 1:2;
		   patEvent.setIsmedia(isMedia + "");
		   // A verify level of 0 becomes ""; any other value becomes its decimal text, so 2 gives
		   // "2".
		   patEvent.setVerifylev((m_View.getAccidentShjbDbValue() == 0? "":m_View.getAccidentShjbDbValue()) + "");
		   
		   patEvent.setStat(String.valueOf(m_View.getAccidentSjztDbValue()));
		   // Title, tel and clfs are recorded only when their input view is visible, so hidden
		   // inputs leave those fields unset.
		   if(m_View.findView(R.id.et_title).getVisibility() == View.VISIBLE)
		     patEvent.setTitle(m_View.getAccidentTitle());
		   if(m_View.findView(R.id.et_tel).getVisibility() == View.VISIBLE)
			 patEvent.setTel(m_View.getAccidentTel());
		   if(m_View.findView(R.id.sp_clfs).getVisibility() == View.VISIBLE)
			  patEvent.setClfs(m_View.getAccidentClfsDbValue() + "");
			 if(m_View.needSjlb()){
				    patEvent.setSjlb(String.valueOf(m_View.getAccidentShlbDbValue()));
			}
		   if(m_View.getEntityJson() != null){
			   patEvent.setEntityjson(m_View.getEntityJson());
		   }

		   Map map = FastJsonUtil.ObjectToMap(patEvent);
		   // With a position, fixed placement values are added alongside coor; without one, none
		   // of these keys are added.
		   if(m_View.getAccidentPosition() != null && m_View.getAccidentPosition().length() > 0){
			   map.put("map", "1");
			   map.put("ang", "0");
			   map.put("w", "0");
			   map.put("h", "0");
			   map.put("layer", "702");
			   map.put("st", "0");
			   map.put("prj", "0");
			   map.put("z", "0");
			   map.put("coor", m_View.getAccidentPosition());
			   map.put("reg", "0");
			   map.put("note", " ");
			   map.put("gl", "0");
		   }

		   // Added after flattening, so it exists only as a map entry and not on the bean.
		   map.put("mobiletype", "1");
		   commitPatEvent(map, cxb);
	} catch (Exception e) {
		e.printStackTrace();
	}
  }
  
  public void commitPatEvent(Map map, CxCallBack cxb) throws Exception{
	  // AddWithId sends the record with the id already set from the sequence. Unlike
	  // createPatEvent, this method lets exceptions reach its caller.
	  m_dbOrNetDataSourcePubConstant.create(CxServiceNoDef.AddWithId, Integer.parseInt(PatEventDef.MAJOR_PAT61),
                  Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT), map, cxb);
  }

	@Override
	public boolean createMedia(int rel, DocUpDown mediaDocUpDown, List<String> filePathList) {
		try {
			// Same null-stripping copy as in the confirm presenter, but uploaded under the PAT61
			// codes with the extra arguments "1" and null.
			List<String> copyFilePathList = new ArrayList<String>();
			copyFilePathList.addAll(filePathList);
			ArrayUtil.removeNullElements(copyFilePathList);
			if (!ValueUtil.isListEmpty(copyFilePathList)) {
				MediaMethod.uploadFile(mediaDocUpDown,Integer.parseInt(PatEventDef.MAJOR_PAT61), Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT), rel,
                        "1",null,copyFilePathList);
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
  
	@Override
	public void dealCreateMedia2(Object result, DocUpDown mediaDocUpDown) {
		try {
			// Only a result equal to "0" counts as success. null, any other text or a non-String
			// shows the toast. On success, the media for mSequenceId is queried again with "2".
			if("0".equals(result)){
				mediaDocUpDown.queryMedia(Integer.parseInt(PatEventDef.MAJOR_PAT61), Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT), mSequenceId,null,"2");
                
			} else {
				showToast("附件上传失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void dealQuerySequence2(Object result, DocUpDown mediaDocUpDown, CxCallBack cxb) {
		try {
			// Shares the one-time id parse with dealQuerySequence, then uploads getVideoURL as a
			// one-element list. Unlike createMedia, the path is not checked for null.
			if(mSequenceId == -1){
				Object[] data = FastJsonUtil.toArray(result.toString());
				mSequenceId = (Integer) ((Map) data[0]).get("id");
			}
			List<String> filePathList = new ArrayList<String>();
			String imageUrl = m_View.getVideoURL();
			filePathList.add(imageUrl);
			showToast("正在上传视频,请不要取消");
			MediaMethod.uploadFile(EventServiceNo.UploadVideo, mediaDocUpDown,Integer.parseInt(PatEventDef.MAJOR_PAT61), Integer.parseInt(CxPatrolDefine.MINOR_PAT61_EVENT), mSequenceId,"2",filePathList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void dealQueryMedia(Object result, List videoList) {
		try {
			// Both branches rebuild the list starting with null at index 0. Only a reply other
			// than ";;;;" is passed to dealQueryVideo to add entries after it. A null result
			// throws before the list is touched, so the grid is not refreshed.
			if(result.equals(";;;;")){
  				videoList.clear();
  				videoList.add(null);
  				m_View.notifyDataSetChangedVideoGridView();
  				return; 
  			}
			videoList.clear();
			videoList.add(null);
			AccidentUtil.getInstance().dealQueryVideo(result,videoList);
			
		    m_View.notifyDataSetChangedVideoGridView();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void deleteMedia(String id,CxCallBack cxb){
		try {
			// Deletes the record keyed by id under the codes 99 and 45, which differ from the
			// event's own codes.
			m_dbOrNetDataSourcePubConstant.deleteByKey(CxServiceNoDef.Delete, Integer
					.parseInt("99"), Integer
					.parseInt("45"), id, cxb);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public Integer getSequenceId() {
		return mSequenceId;
	}

 

}
