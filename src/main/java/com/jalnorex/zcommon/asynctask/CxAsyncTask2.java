/*
 * Sends the body with the content type and timeout taken from the request; a timeout of 0 becomes
 * 5000, while 3000 stays 3000.
 */
package com.jalnorex.zcommon.asynctask;

import com.jalnorex.zcommon.struct.CxHttpReqParam;
import com.jalnorex.zcommon.util.HttpUtil;

public class CxAsyncTask2 extends CxAsyncTask{
    @Override
    protected String callByPost(CxHttpReqParam cxHttpReqParam){//按参数指定的内容类型提交，超时缺省5秒
        return HttpUtil.callByPost(m_sUrl,m_sParams,"UTF-8",cxHttpReqParam.getsContentType(),cxHttpReqParam.getiTimeout()==0?5000:cxHttpReqParam.getiTimeout());
    }
}
