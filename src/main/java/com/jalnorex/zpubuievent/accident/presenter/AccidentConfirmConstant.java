/*
 * Declares the contract between the accident-confirm screen and its presenter. The view supplies a
 * PateventConfirm and is told when creation succeeded. The presenter compresses a photo, creates
 * or updates the event, and uploads and finalises its attachments.
 */
package com.jalnorex.zpubuievent.accident.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.media.DocUpDown;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;
import com.jalnorex.zpubuievent.accident.bean.PateventConfirm;

import java.util.List;

public interface AccidentConfirmConstant {

    interface BaseModel extends CommonContract.BaseModel {

    }

    interface IViewDelegate extends CommonContract.CommonView{

        void createAccidentSucess();

        PateventConfirm getPateventConfirm();
           
        
    }

    interface ServiceDelegate extends CommonContract.IPresenter{
    	

        void compressFiles(String FilePath, String secondDir, String fileName);

        /**
         * Returns whether an upload was started for the non-null paths in the list.
         */
        boolean createMedia(int rel, DocUpDown mediaDocUpDown, List<String> FilePathList);

        void dealCreateMedia(Object result, DocUpDown mediaDocUpDown);

        void createPatEvent(CxCallBack cxb);

        void updatePatEvent(PatEvent bean, CxCallBack cxb);
        
    }
}
