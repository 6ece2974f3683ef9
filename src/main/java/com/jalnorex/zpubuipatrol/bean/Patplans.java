/*
 * Holds one patrol plan record for display, with plan, area, user and date fields kept as plain
 * getters and setters. The integer codes pst (task status) and lx (patrol type) are turned into a
 * label and a display color on demand. getPstName, getLxName and getPstColor recompute their
 * backing field from the code on every call, so a value stored through setPstName, setLxName or
 * setPstColor only lasts until the next read. setWeekday also sets the highlight flag, so a later
 * setWeak call wins until weekday is set again.
 */
package com.jalnorex.zpubuipatrol.bean;

import android.content.Context;

import com.jalnorex.zpubdb.bean.base.BaseModel;
import com.jalnorex.zpubuipatrol.R;

public class Patplans extends BaseModel {
    private int areaid;
    private int plantplid;

    private String department;
    private String startday;
    private String endday;

    private String username;
    private int userid;
    private String planday;

    private int lx;//【2】看护巡检 【3】设备巡检 其他为线路巡检
    //任务状态：0待审核，1未开始，2进行中，4未通过
    private int pst;
    private String descs;
    /**
     * Recomputed from lx by getLxName on every call, so whatever setLxName stores is replaced at
     * the next read.
     */
    private String lxName;// 巡检类型
    /**
     * Recomputed from pst by getPstName on every call, so a value from setPstName does not survive
     * the next read.
     */
    private String pstName;// 巡检状态
    /**
     * Holds a resolved color int, not a resource id; getPstColor recomputes it from pst with the
     * caller's Context each time.
     */
    private int pstColor;  //状态显示颜色
    private int planingid;

    private int weekday;  //周X
    private boolean isWeak;//是否是要高亮显示的item

    public String getPlanday() {
        return planday;
    }

    public void setPlanday(String planday) {
        this.planday = planday;
    }

    public String getStartday() {
        return startday;
    }

    public void setStartday(String startday) {
        this.startday = startday;
    }

    public String getDescs() {
        return descs;
    }

    public void setDescs(String descs) {
        this.descs = descs;
    }

    public int getPst() {
        return pst;
    }

    public void setPst(int pst) {
        this.pst = pst;
    }

    public int getLx() {
        return lx;
    }

    public void setLx(int lx) {
        this.lx = lx;
    }

    public int getPlantplid() {
        return plantplid;
    }

    public void setPlantplid(int plantplid) {
        this.plantplid = plantplid;
    }

    public String getEndday() {
        return endday;
    }

    public void setEndday(String endday) {
        this.endday = endday;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getPlaningid() {
        return planingid;
    }

    public void setPlaningid(int planingid) {
        this.planingid = planingid;
    }

    public boolean isWeak() {
        return isWeak;
    }

    public void setWeak(boolean weak) {
        isWeak = weak;
    }

    public int getWeekday() {
        return weekday;
    }

    /**
     * Only weekday 2 marks the item as highlighted: setWeekday(2) sets isWeak to true, and
     * setWeekday(5) sets it to false, overwriting any earlier setWeak call.
     */
    public void setWeekday(int weekday) {
        this.weekday = weekday;
        if (this.weekday == 2) {
            setWeak(true);
        } else {
            setWeak(false);
        }
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    /**
     * Code 0 and any value outside 0, 1, 2 and 4 share one label, so for example pst 3 reads the
     * same as code 0, awaiting review.
     */
    public String getPstName() {
        if (pst == 1) {
            pstName = "未开始";
        } else if (pst == 2) {
            pstName = "进行中";
        } else if (pst == 0) {
            pstName = "待审核";
        } else if (pst == 4) {
            pstName = "未通过";
        } else {
            pstName = "待审核";
        }
        return pstName;
    }

    public void setPstName(String pstName) {
        this.pstName = pstName;
    }

    /**
     * Context must be non-null because its resources are read. Codes 0, 2 and 4 share yellow_hot
     * and 1 is orange. Any other value, e.g. 3, gets green_grass, even though getPstName gives 3
     * the same label as 0.
     */
    public int getPstColor(Context context) {
        if (pst == 1) {
            pstColor = context.getResources().getColor(R.color.orange);
        } else if (pst == 2) {
            pstColor = context.getResources().getColor(R.color.yellow_hot);
        } else if (pst == 0) {
            pstColor = context.getResources().getColor(R.color.yellow_hot);
        } else if (pst == 4) {
            pstColor = context.getResources().getColor(R.color.yellow_hot);
        } else {
            pstColor = context.getResources().getColor(R.color.green_grass);
        }
        return pstColor;
    }

    public void setPstColor(int pstColor) {
        this.pstColor = pstColor;
    }

    /**
     * Only codes 3 and 2 have their own labels; every other value, including 0 and 1, gets the
     * line patrol label.
     */
    public String getLxName() {
        if (lx == 3) {
            lxName = "设备巡检";
        } else if (lx == 2) {
            lxName = "看护巡检";
        } else {
            lxName = "线路巡检";
        }
        return lxName;
    }

    public void setLxName(String lxName) {
        this.lxName = lxName;
    }
}
