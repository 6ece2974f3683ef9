/*
 * Declares access to system configuration entries: the full list and a lookup by key.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zcommon.struct.Syscfg;

import java.util.List;

public interface SysCfgManagerConstant {

    /**
     * 获取所有SysCfg数据
     * @return
     * @throws Exception
     */
    List<Syscfg> queryAllSyscfg() throws Exception;

    Syscfg querySysCfg(String keyno) throws Exception;
}
