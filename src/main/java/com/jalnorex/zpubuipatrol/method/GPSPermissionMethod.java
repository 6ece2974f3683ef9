/*
 * Picks a label for the device's battery or background-run setting from the phone brand, and asks
 * the user to let the app run without background limits. The constructor compares Build.BRAND with
 * six brand names, storing the matching label and whether any brand matched. showTipsDialog reads
 * two stored preferences to decide whether to show the prompt. The dialog's click handler opens
 * the app settings and records both the acceptance and the current app version, which switches the
 * prompt off until the version changes.
 */
package com.jalnorex.zpubuipatrol.method;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubbas.util.CxDevice;
import com.jalnorex.zpubbas.util.SPUtil;
import com.jalnorex.zpubuibas.util.DialogUtil;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GPSPermissionMethod {
    private boolean isPopular;
    private String m_sMessage;

    public GPSPermissionMethod() {
        final String[] brands = new String[]{"HUAWEI","Xiaomi",
                "Meizu","vivo","oppo","samsung"};

        final String BRAND = android.os.Build.BRAND;
        Map<String,String> map = new LinkedHashMap<String, String>();
        //华为
        map.put(brands[0],"省电策略");
        //小米
        map.put(brands[1],"省电策略");
        //魅族
        map.put(brands[2],"后台管理");
        //vivo
        map.put(brands[3],"省电策略");
        //oppo
        map.put(brands[4],"省电策略");
        //samsung
        map.put(brands[5],"省电策略");
        Set set = map.entrySet();
        Iterator iterator = set.iterator();
        while(iterator.hasNext()){
            Map.Entry entry = (Map.Entry) iterator.next();
            String k = (String) entry.getKey();
            String v = (String) entry.getValue();
            // The match is exact and case-sensitive, so a brand reported as "OPPO" would not match
            // the "oppo" key.
            if(BRAND.equals(k)){
                isPopular = true;
                m_sMessage = v;
                break;
            }
        }
        // Unlisted brands get the generic label and keep isPopular false.
        if(ValueUtil.isEmpty(m_sMessage)){
            m_sMessage = "电池模块";
        }
    }

    /**
     *  提示用户是否授权设备的后台权限
     * @param context
     */
    public void showTipsDialog(final Context context){
        try{
            Boolean aBoolean = (Boolean) SPUtil.get(context, "key", false);
            String sVersion1 = (String) SPUtil.get(context, "version", "-1");
            String sVersion2 = CxDevice.getVersionName();
            boolean isSameVersion = sVersion2.equals(sVersion1);
            // && binds tighter than ||, so the prompt shows when a listed brand has not yet
            // accepted it, or on any device whose stored version differs from the current one. For
            // example, with nothing stored, "-1" differs from the real version name, so it shows
            // on first run.
            if(isPopular && !aBoolean || !isSameVersion){
                String msg = "为了确保巡检轨迹收集能够在后台运行，请您务必在设置中心将"+m_sMessage+"授权为不限制后台运行！如需帮助进入个人中心，设置，后台权限设置界面";
                DialogUtil.showTipsDialog(context, msg, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CxDevice.openAppSettings(context);
                        // Both keys are written only in this click handler, so the prompt keeps
                        // appearing on later calls until this button is pressed.
                        SPUtil.put(context, "key", true);
                        SPUtil.put(context, "version", CxDevice.getVersionName());
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
