/*
 * Lists the subfolders of a workspace directory as popup items, each showing the folder name and
 * tagged with its full path. The map and route lists are this same listing applied to the
 * workspace map and route paths.
 */
package com.jalnorex.zpubmap.pub;

import com.jalnorex.zpubbas.pub.CxWorkSpace;
import com.jalnorex.zpubuibas.view.PopupDialog.model.PopupDlgItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作空间一些功能函数库
 */

public final class CxWorkSpaceFunc {
    /**
     * 获取图件列表
     * */
    public static List<PopupDlgItem> getMapNames(){
        return getFileNames(CxWorkSpace.MAP_PATH);
    }

    /**
     * 获取路由列表
     * */
    public static List<PopupDlgItem> getRouteNames(){
        return getFileNames(CxWorkSpace.ROUTE_PATH);
    }

    /**
     * 获取文件列表
     * */
    public static List<PopupDlgItem> getFileNames(String path){
        List<PopupDlgItem> files=new ArrayList<PopupDlgItem>();
        File file=new File(path);
        File [] subFiles=file.listFiles();
        // Returning the empty list here means callers never receive null and need no exception
        // handling for a missing folder.
        if(subFiles==null){//目录不存在或无法读取
            return files;
        }
        PopupDlgItem item;
        for(int i=0;i<subFiles.length;i++){
            if(subFiles[i].isDirectory()){//只显示文件夹
                //显示路径太长不方便，只显示文件夹名
                String filePath=subFiles[i].toString();// 获得文件夹路径
                // For a path such as /sd/work/maps/city this yields city; a path with no slash
                // gives lastIndexOf of -1, so substring(0) keeps the whole string.
                String folderName= filePath.substring(filePath.lastIndexOf("/")+1);// 而文件夹名（最后的/...）
                item=new PopupDlgItem();
                item.setDispValue(folderName);
                item.setTag(filePath);
                files.add(item);
            }
        }
        return files;
    }
}
