package com.jalnorex.zpubbas.permission;

import android.Manifest;

/**
 * ClassName PermissionInfo
 * Describe: 权限信息
 */

public interface PermissionInfo
{
    /*-------------电话状态权限--------------*/
    String READ_PHONE_STATE= Manifest.permission.READ_PHONE_STATE;
    /*-------------联系人权限--------------*/
    String READ_CONTACTS=Manifest.permission.READ_CONTACTS;
    /*-------------录音权限--------------*/
    String RECORD_AUDIO=Manifest.permission.RECORD_AUDIO;
    /*-------------音频管理权限--------------*/
    String MODIFY_AUDIO_SETTINGS=Manifest.permission.MODIFY_AUDIO_SETTINGS;
    /*-------------文件读取权限--------------*/
    String READ_EXTERNAL_STORAGE=Manifest.permission.READ_EXTERNAL_STORAGE;
    /*-------------文件写入权限--------------*/
    String WRITE_EXTERNAL_STORAGE=Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /*-------------网络定位权限--------------*/
    String ACCESS_COARSE_LOCATION=Manifest.permission.ACCESS_COARSE_LOCATION;
    /*-------------GPS定位权限--------------*/
    String ACCESS_FINE_LOCATION=Manifest.permission.ACCESS_FINE_LOCATION;
    /*-------------蓝牙权限--------------*/
    String BLUETOOTH=Manifest.permission.BLUETOOTH;
    /*-------------蓝牙管理权限--------------*/
    String BLUETOOTH_ADMIN=Manifest.permission.BLUETOOTH_ADMIN;
}
