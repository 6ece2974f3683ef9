/*
 * Answers system configuration queries from the SysCfg passed in, returning its list directly and
 * finding an entry by key by scanning that list.
 */
package com.jalnorex.zpubdb.manager;

import com.jalnorex.zcommon.cfg.SysCfg;
import com.jalnorex.zcommon.struct.Syscfg;

import java.util.List;

public class SysCfgManager implements SysCfgManagerConstant {

    private SysCfg m_sysCfg;

    public SysCfgManager(SysCfg syscfg) {
        m_sysCfg = syscfg;
    }

    @Override
    public List<Syscfg> queryAllSyscfg() throws Exception {
        return m_sysCfg.getSyscfgList();
    }

    @Override
    public Syscfg querySysCfg(String keyno) throws Exception {
        List<Syscfg> cfgList = queryAllSyscfg();
        for(Syscfg cfg : cfgList){
            if(cfg.getKeyno().equals(keyno)){
                return cfg;
            }
        }
        return null;
    }
}
