/*
 * Plain event object carrying an open flag and a Pnt, each set through a setter and returned
 * unchanged by its getter.
 */
package com.jalnorex.zpubattributes.event;

import com.jalnorex.zpubdb.bean.gis.Pnt;

public class OpenToolEvent {
    private boolean m_bOpen;//是否打开

    private Pnt m_Pnt;//点信息

    public boolean isOpen(){
        return m_bOpen;
    }

    public void setOpen(boolean bOpen){
        m_bOpen = bOpen;
    }

    public Pnt getPnt(){
        return m_Pnt;
    }

    public void setPnt(Pnt Pnt){
        m_Pnt = Pnt;
    }
}
