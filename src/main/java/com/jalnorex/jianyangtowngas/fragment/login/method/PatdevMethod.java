/*
 * Reports the logged-in user's device status. updatePatdev puts the status and the current time
 * into a field map and sends an UpdateAtt update for the PAT61 device record. The online and
 * offline wrappers pass 1 or 2.
 */
package com.jalnorex.jianyangtowngas.fragment.login.method;

import com.jalnorex.jianyangtowngas.ThisApplication;
import com.jalnorex.jianyangtowngas.fragment.login.constant.DBFldConstant;
import com.jalnorex.zcommon.activity.CxCallBack;
import com.jalnorex.zpubbas.util.TimeUtil;
import com.jalnorex.zpubdb.engine.DBOrNetDataSourcePubConstant;
import com.jalnorex.zpubdb.method.DBUserMethod;

import java.util.HashMap;
import com.jalnorex.zcommon.pub.CxServiceNoDef;
import com.jalnorex.zpubtrack.define.CxPatrolDefine;

public class PatdevMethod implements PatdevMethodConstant {

    /**
     * Taken from the application's data source engine when the object is built, so that engine
     * must exist first.
     */
    private DBOrNetDataSourcePubConstant m_dbOrNetDataSourcePubConstant;

    public PatdevMethod() {
        m_dbOrNetDataSourcePubConstant= ThisApplication.getInstance().getDataSourceEngine().getDbOrNetDataSourcePubConstant();
    }

    @Override
    public void updatePatdev(CxCallBack callbackSuccecc, Object status) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put(DBFldConstant.DB_FLD_SXSTAT, status);
        map.put(DBFldConstant.DB_FLD_SXSDATE, TimeUtil.getNowYMDHMSTime());

        // The record key is the current user's device, so a user must be set before this call.
        m_dbOrNetDataSourcePubConstant.update(
                CxServiceNoDef.UpdateAtt,
                Integer.parseInt(CxPatrolDefine.MAJOR_PAT61), Integer.parseInt(CxPatrolDefine.MINOR_PAT61_DEV),
                DBUserMethod.getUser().getDev(), map, callbackSuccecc);
    }

    @Override
    public void updatePatdevOnLine(CxCallBack callbackSuccecc) throws Exception {
        updatePatdev(callbackSuccecc, 1);
    }

    @Override
    public void updatePatdevOffLine(CxCallBack callbackSuccecc) throws Exception {
        updatePatdev(callbackSuccecc, 2);
    }
}
