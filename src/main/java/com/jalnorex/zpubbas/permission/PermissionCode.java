package com.jalnorex.zpubbas.permission;

/**
 * ClassName PermissionCode
 * Describe: 权限编号
 */

public interface PermissionCode {
    /*-------------电话状态权限--------------*/
    int READ_PHONE_STATE=0;
    /*-------------联系人权限--------------*/
    int READ_CONTACTS=1;
    /*-------------录音权限--------------*/
    int RECORD_AUDIO =2;
    /*-------------音频权限--------------*/
    int MODIFY_AUDIO_SETTINGS=3;
    /*-------------文件读取权限--------------*/
    int READ_EXTERNAL_STORAGE=4;
    /*-------------文件写入权限--------------*/
    int WRITE_EXTERNAL_STORAGE=5;
    /*-------------网络定位权限--------------*/
    int ACCESS_COARSE_LOCATION=6;
    /*-------------GPS定位权限--------------*/
    int ACCESS_FINE_LOCATION=7;
    /*-------------蓝牙权限--------------*/
    int BLUETOOTH=8;
    /*-------------蓝牙管理权限--------------*/
    int BLUETOOTH_ADMIN=9;
}
