/*
 * Contract for device status updates: a general update that takes any status value, plus online
 * and offline shortcuts.
 */
package com.jalnorex.jianyangtowngas.fragment.login.method;

import com.jalnorex.zcommon.activity.CxCallBack;

public interface PatdevMethodConstant {

    void updatePatdev(CxCallBack callbackSuccecc, Object status) throws Exception;

    void updatePatdevOnLine(CxCallBack callbackSuccecc) throws Exception;

    void updatePatdevOffLine(CxCallBack callbackSuccecc) throws Exception;
}
