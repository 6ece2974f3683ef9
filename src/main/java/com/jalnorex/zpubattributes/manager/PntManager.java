/*
 * Keeps one process-wide list of typed points behind a lazily created, unsynchronized singleton.
 * add ignores a point whose coordinates exactly equal an existing one. remove deletes every point
 * within 0.0001 on both axes, so the two use different matching rules.
 */
package com.jalnorex.zpubattributes.manager;

import com.jalnorex.zpubattributes.model.PntInfo;
import com.jalnorex.zpubdb.bean.gis.Pnt;

import java.util.ArrayList;
import java.util.List;

public class PntManager {
    private List<PntInfo> pntInfoList = new ArrayList<>();
    private static PntManager manager;

    public static PntManager getInstance() {
        if (manager == null) {
            manager = new PntManager();
        }
        return manager;
    }

    public void add(double x, double y, String type) {
        // Exact == comparison, so add(1.00005, 2) after add(1.0, 2) stores both, yet remove(1.0,
        // 2) deletes both.
        if(isExits(x,y)){
            return;
        }
        PntInfo pntInfo = new PntInfo();
        Pnt pnt = new Pnt();
        pnt.setX(x);
        pnt.setY(y);
        pntInfo.setPnt(pnt);
        pntInfo.setType(type);
        pntInfoList.add(pntInfo);
    }

    private boolean isExits(double x, double y) {
        boolean result = false;
        for (int i = 0; i < pntInfoList.size(); i++) {
            PntInfo pntInfo = pntInfoList.get(i);
            Pnt pnt = pntInfo.getPnt();
            if(pnt.getX() == x && pnt.getY()==y){
                result = true;
                break;
            }
        }
        return result;
    }

    public void remove(double x, double y) {
        for (int i = 0; i < pntInfoList.size(); i++) {
            PntInfo pntInfo = pntInfoList.get(i);
            Pnt pnt = pntInfo.getPnt();
            // Tolerance check on each axis. The i-- re-examines the element that shifted into slot
            // i after the removal, so adjacent matches are not skipped.
            if(Math.abs(x-pnt.getX()) < 0.0001 && Math.abs(y-pnt.getY())<0.0001){
                pntInfoList.remove(i);
                i--;
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so callers' edits change the manager's state.
     */
    public List<PntInfo> getPntInfoList() {
        return pntInfoList;
    }

    /**
     * Replaces the list outright, and later add and remove calls act on the given object. Passing
     * null makes them throw.
     */
    public void setPntInfoList(List<PntInfo> pntInfoList) {
        this.pntInfoList = pntInfoList;
    }
}
