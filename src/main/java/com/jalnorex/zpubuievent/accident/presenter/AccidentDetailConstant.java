/*
 * Declares the contract between the accident-detail screen and its presenter. The view exposes
 * each form value as text or an integer code, plus flags that decide which fields are recorded,
 * and refresh callbacks. The presenter handles the sequence lookup, event creation, attachment and
 * video upload, media listing and deletion.
 */
package com.jalnorex.zpubuievent.accident.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;

import java.util.List;

public interface AccidentDetailConstant {

    interface BaseModel extends CommonContract.BaseModel {

    }

    interface IViewDelegate extends CommonContract.CommonView{

    	void notifyDataSetChangedVideoGridView();

    	Integer getEntityID();
        
        String getAccidentTitle();

        String getAccidentAddress();

        String getAccidentDepartment();

        String getAccidentSbr();

        String getAccidentNowTime();

        String getAccidentXQ();

        /**
         * When true, the second type is also recorded, joined to the first as "first-second".
         */
        boolean needEventType2();

        String getAccidentBt();

        String getAccidentTel();

        int getAccidentSjztDbValue();

        int getAccidentClfsDbValue();

        boolean needSjlb();

        int getAccidentShlbDbValue();

        int getAccidentTypeDbValue();

        int getAccidentType2DbValue();

        /**
         * 0 means unset: the presenter stores it as an empty string instead of "0".
         */
        int getAccidentShjbDbValue();

        Integer getMajor();

        Integer getMinor();

        /**
         * Its size picks the ismedia flag: more than one entry gives "1", otherwise "2".
         */
        List<String> getListMedia();

        /**
         * A non-empty value adds placement fields to the created record, with this value stored as
         * coor.
         */
        String getAccidentPosition();

        /**
         * Used as the only path of the video upload, added without a null check.
         */
        String getVideoURL();

        Object getObject();

        String getEntityJson();

        String getSjdx();

        String getSsqy();

        void createAccidentSucess();

        void callback();

		void onCreateAccidentSuccess();
        
    }

    interface ServiceDelegate extends CommonContract.IPresenter{

    	void querySequence(String url, CxCallBack cxb);
    	 
        void compressFiles(String FilePath, String secondDir, String fileName);

        boolean createMedia(int rel, DocUpDown mediaDocUpDown, List<String> FilePathList);

        void dealQueryMedia(Object result, List mediaList);
        
        void dealQuerySequence(Object result, CxCallBack cxb);

        void dealQuerySequence2(Object result, DocUpDown mediaDocUpDown, CxCallBack cxb);

        void dealCreateMedia(Object result, DocUpDown mediaDocUpDown);

        void dealCreateMedia2(Object result, DocUpDown mediaDocUpDown);

        void deleteMedia(String key, CxCallBack cxb);

        PatEvent getPatEvent(); 

        /**
         * Stays -1 until a sequence reply has been parsed.
         */
        Integer getSequenceId(); 
        
       
    }
}
