/*
 * Process-wide wrapper around RxPermissions that requests runtime permissions chosen by the
 * integer codes in PermissionCode, mapping each code to its Manifest string from PermissionInfo.
 * getInstance creates one shared instance bound to the Activity it first receives.
 * requestPermissions asks for the whole fixed list at once, while requestPermission and
 * checkPermission ask for a single permission. release drops the shared instance so that the next
 * getInstance binds a new Activity.
 */
package com.jalnorex.zpubbas.permission;

import android.app.Activity;

import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;

/**
 *
 * ClassName PermissionManager
 * Describe: 权限申请管理
 */

public class PermissionManager
{
    private static PermissionManager permissionManager=null;
    private Activity activity=null;
    private RxPermissions rxPermissions=null;

    /**一次性申请的全部权限*/
    private final static String[] permissions={
            PermissionInfo.READ_PHONE_STATE,
            PermissionInfo.READ_CONTACTS,
            PermissionInfo.RECORD_AUDIO,
            PermissionInfo.MODIFY_AUDIO_SETTINGS,
            PermissionInfo.READ_EXTERNAL_STORAGE,
            PermissionInfo.WRITE_EXTERNAL_STORAGE,
            PermissionInfo.ACCESS_COARSE_LOCATION,
            PermissionInfo.ACCESS_FINE_LOCATION,
            PermissionInfo.BLUETOOTH,
            PermissionInfo.BLUETOOTH_ADMIN
    };

    /**
     * Uses double-checked creation, so the Activity argument matters only on the first call after
     * startup or after release; later calls return the existing instance and ignore it.
     */
    public static PermissionManager getInstance(Activity outerActivity)
    {
        if(permissionManager==null)
        {
            synchronized (PermissionManager.class)
            {
                if(permissionManager==null)
                {
                    permissionManager=new PermissionManager(outerActivity);
                }
            }
        }
        return permissionManager;
    }

    /**
     * After this call, getInstance builds a fresh manager with a new RxPermissions for whatever
     * Activity it receives next.
     */
    public void release()
    {
        activity=null;
        permissionManager=null;
    }


    private PermissionManager(Activity outerActivity)
    {
        this.activity=outerActivity;
        rxPermissions = new RxPermissions(outerActivity);
    }

    public Observable<Permission> requestPermissions()
    {
        return rxPermissions.requestEach(permissions);
    }

    /**
     * Emits one Permission carrying its name and grant state, whereas checkPermission collapses
     * the result into a single Boolean.
     */
    public Observable<Permission> requestPermission(int code)
    {
        return rxPermissions.requestEach(getPermission(code));
    }

    public Observable<Boolean> checkPermission(int code)
    {
        return rxPermissions.request(getPermission(code));
    }

    /**
     * A code outside the ten PermissionCode values matches no case, so the initial value is
     * returned unchanged.
     */
    private String getPermission(int code)
    {
        String permission="";
        switch (code)
        {
            case PermissionCode.READ_PHONE_STATE:
                permission=PermissionInfo.READ_PHONE_STATE;
                break;
            case PermissionCode.READ_CONTACTS:
                permission=PermissionInfo.READ_CONTACTS;
                break;
            case PermissionCode.RECORD_AUDIO:
                permission=PermissionInfo.RECORD_AUDIO;
                break;
            case PermissionCode.MODIFY_AUDIO_SETTINGS:
                permission=PermissionInfo.MODIFY_AUDIO_SETTINGS;
                break;
            case PermissionCode.READ_EXTERNAL_STORAGE:
                permission=PermissionInfo.READ_EXTERNAL_STORAGE;
                break;
            case PermissionCode.WRITE_EXTERNAL_STORAGE:
                permission=PermissionInfo.WRITE_EXTERNAL_STORAGE;
                break;
            case PermissionCode.ACCESS_COARSE_LOCATION:
                permission=PermissionInfo.ACCESS_COARSE_LOCATION;
                break;
            case PermissionCode.ACCESS_FINE_LOCATION:
                permission=PermissionInfo.ACCESS_FINE_LOCATION;
                break;
            case PermissionCode.BLUETOOTH:
                permission=PermissionInfo.BLUETOOTH;
                break;
            case PermissionCode.BLUETOOTH_ADMIN:
                permission=PermissionInfo.BLUETOOTH_ADMIN;
                break;
        }
        return permission;
    }
}
