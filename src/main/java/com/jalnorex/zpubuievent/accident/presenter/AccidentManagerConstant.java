/*
 * Declares the contract for the accident list screen. The presenter pages through events by slot
 * entity or by a condition map, loads related graph and task results, and locates, re-queries or
 * deletes an event. It reports back through notifyDataSetChanged and showData.
 */
package com.jalnorex.zpubuievent.accident.presenter;

import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zcommon.struct.EntityNo;
import com.jalnorex.zpubbas.model.Pager;
import com.jalnorex.zpubbas.presenter.CommonContract;
import com.jalnorex.zpubuievent.accident.bean.PatEvent;

import java.util.HashMap;

public interface AccidentManagerConstant {

    interface BaseModel extends CommonContract.BaseModel {

    }

    interface IViewDelegate extends CommonContract.CommonView {

        void notifyDataSetChanged();

        void showData(HashMap showMap);

    }

    interface ServiceDelegate extends CommonContract.IPresenter{
    	
    	void queryPatEvent(CxCallBack cxb,EntityNo slotEntity, int page);
    	
    	void dealQueryPatEvent(Object result,Pager mPager);
    	
    	void queryGraphByPatpnt(Long id,CxCallBack cxb);
    	
    	void dealQueryGraphByPatpnt(Object result);
    	
    	void dealQueryPattask(Object result);

		void locateDeviceEvent(PatEvent mPatEvent);

		void query(PatEvent mPatEvent, CxCallBack repeatedlyUploadCallBack);

		void queryPatEvent2(CxCallBack cxb, HashMap<String, String> entityConditionMap,int page);

		void deletePatEvent(PatEvent patEvent,CxCallBack cxb);

		/**
		 * Overload that also passes the device entity to locate against.
		 */
		void locateDeviceEvent(PatEvent mPatEvent, EntityNo deviceEntity);	
    	
    }
}
