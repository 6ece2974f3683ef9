package com.jalnorex.jianyangtowngas.model;

import com.jalnorex.zpubuievent.accident.bean.DeviceInfo;

/**
 * 设备选择弹窗中的一行：设备、说明、所属区域与是否勾选
 */
public class DeviceSelect {
    private boolean checked;
    private String note;
    private int reg;
    private DeviceInfo deviceInfo;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getReg() {
        return reg;
    }

    public void setReg(int reg) {
        this.reg = reg;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
