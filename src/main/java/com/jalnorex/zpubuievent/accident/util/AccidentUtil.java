/*
 * Collects helpers for the accident event screens: reading media paths from picker results,
 * splitting stored media text into image and video lists, writing bitmaps to the cache, looking up
 * event type and sub-type display texts, and building today's date strings. Stored media text is
 * two comma lists joined by ";" and matched by index, and the parsing methods append into lists
 * the caller owns. Nearly every method catches any exception, prints it and returns an empty or
 * partial result instead of throwing.
 */
package com.jalnorex.zpubuievent.accident.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.jalnorex.zcommon.pub.CxFilePath;
import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zpubdb.bean.sys.Fldvalue;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zpubdb.engine.DataSourceEngine;
import com.jalnorex.zpubuibas.util.WindowsUtil;
import com.jalnorex.zpubuievent.accident.def.PatEventDef;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class AccidentUtil {
    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * created lazily and JVM class initialization creates it once.
     */
    private static class UtilHodel{
        public static final AccidentUtil UTIL=new AccidentUtil();
    }
    public static AccidentUtil getInstance(){
        return UtilHodel.UTIL;
    }

    /**
     * 拍照完成的回调
     * @param activity
     * @param intent
     * @return
     */
    public String isCompressImageNext(Activity activity, Intent intent){
        // Returns the path WindowsUtil resolves for the picked image's URI; a result without a URI
        // shows a toast and gives an empty string, as does any exception.
        try {
            Uri uri = intent.getData();
            if(uri==null){
                Toast.makeText(activity,"无法加载图片",Toast.LENGTH_SHORT).show();
                return "";
            }
            String imgFile_path = WindowsUtil.getImagePathForUri(activity, uri);
            return imgFile_path;
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 处理媒体路径
     * @param media
     * @param listMedia
     */
    public void dealQueryMedia(Object media, List listMedia) {
        try {
            // Only the part before the first ";" is used: "p1,p2;t1,t2" adds p1 and p2, an empty
            // first part adds nothing, and a null media is caught, leaving the list unchanged.
            String[] mediaArrays = media.toString().split(";");
            if (mediaArrays.length > 0 && !ValueUtil.isEmpty(mediaArrays[0])) {
                String[] images = mediaArrays[0].split(",");
                listMedia.addAll(Arrays.asList(images));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dealQueryMedia(Object media, List listImageMedia, List listVideoMedia, String image, String video) {
        try {
            // The first ";" part holds the entries to add and the second the paths whose text
            // decides the kind, paired by index. With "a.jpg,b.mp4;x.jpg,y.mp4", image "jpg" and
            // video "mp4", index 0 adds a.jpg to the image list and index 1 adds "y.mp4,b.mp4" to
            // the video list. Entries matching neither are dropped, and an exception keeps what
            // was added so far.
            String[] mediaArrays = media.toString().split(";");
            if (mediaArrays.length > 0 && !ValueUtil.isEmpty(mediaArrays[0])) {
                String[] images = mediaArrays[0].split(",");
                String[] videos = mediaArrays[1].split(",");
                for (int i = 0; i < videos.length; i++) {
                    if (isMediaType(image, videos[i])) {
                        listImageMedia.add(images[i]);
                    } else if (isMediaType(video, videos[i])) {
                        listVideoMedia.add(videos[i] + "," + images[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * mediaType is a comma list of fragments; the path matches if it contains one as written or
     * lower-cased, so "JPG,MP4" matches "a.jpg" through "jpg". A null argument is caught and gives
     * false.
     */
    public boolean isMediaType(String mediaType,String path){
        boolean isFlag=false;
        try {
            String[] images=mediaType.split(",");
            for (int i = 0; i < images.length; i++) {
                if (path.contains(images[i]) || path.contains(images[i].toLowerCase())) {
                    isFlag=true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return isFlag;
    }


    public void dealQueryVideo(Object video, List listVideoMedia) {
        try {
            // Pairs the second part, as types, with the first, as paths, by index: "p1,p2;mp4,jpg"
            // adds "mp4,p1" and "jpg,p2". An empty second part adds nothing.
            String[] mediaArrays = video.toString().split(";");
            if (mediaArrays.length > 0 && !ValueUtil.isEmpty(mediaArrays[1])) {
                String[] types = mediaArrays[1].split(",");
                String[] paths = mediaArrays[0].split(",");
                for (int i = 0; i < types.length; i++) {
                    listVideoMedia.add(types[i]+","+paths[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String queryETypeByDbvalue(String dbValue) {
        String value="";
        try {
            // Looks up the display text stored for dbValue in the etype field of the table named
            // by PatEventDef.TABLE_PATEVENT; any exception leaves the empty string.
            value = DataSourceEngine.getInstance((ApplicationBase) ApplicationBase.getContext()).getFldValuesManagerConstant().queryDispcByDbvalue(PatEventDef.TABLE_PATEVENT, "etype", dbValue);
        }catch (Exception e){
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 获取视频绝对路径
     * @return
     */
    public static String getVideoPath(Intent intent,Activity activity){
        String videoPath="";
        try {
            // Takes the MediaStore DATA column from the first row for the intent's URI; the
            // finally closes the cursor even when reading fails, and any failure ends with the
            // empty string.
            String[] proj = {MediaStore.Video.Media.DATA };
            Uri uri = intent.getData();
            ContentResolver cr=activity.getContentResolver();
            Cursor cursor=cr.query(uri,proj,null,null,null);
            try {
                cursor.moveToFirst();
                videoPath = cursor.getString(cursor.getColumnIndex(proj[0]));
            } finally {
                cursor.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return videoPath;
    }


    /**
     * 把pb数据写到cache文件中(picture)
     */
    public File copyDataToFile(Activity activity, Bitmap bitmap,String type,String name){
        // The name becomes name, an underscore, the time to the second and ".jpeg" inside the
        // cache folder picture/<type>, so two calls with the same name and type within one second
        // write the same file.
        Date day = new Date(System.currentTimeMillis());;
        SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String picName = name+"_"+df.format(day)+".jpeg";
        //图片路径
        File file = new File(CxFilePath.getCacheDirectory(activity, true, "picture/"+type), picName);
        FileOutputStream fOut;
        try {
            fOut = new FileOutputStream(file);
            try {
                // Writes at full JPEG quality; write errors are only printed, so the returned File
                // may be missing or incomplete.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut)) {
                    fOut.flush();
                }
            } finally {
                fOut.close();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * 通过父id获取子数据
     * @param fList
     * @param parMid
     * @return
     */
    public List<String>  getSubTypeString(List<Fldvalue> fList,String parMid){
        // Keeps entries whose db value starts with parMid plus "-", so parMid "3" takes "3-1" and
        // "3-2" but not "31-1", sorts them by ascending display order, stable for ties, and
        // returns their display texts. An exception while filtering or sorting returns an empty
        // list, since nothing is added before sorting ends.
        List<String> subList = new ArrayList<String>();
        List<Fldvalue>mList = new ArrayList<>();
        try {
            for (Fldvalue fldvalue : fList) {
                if(fldvalue.getDbValue().startsWith(parMid+"-")){
                    mList.add(fldvalue);
                }
            }
            //根据DispOrder排序
            Collections.sort(mList, new Comparator<Fldvalue>() {
                @Override
                public int compare(Fldvalue lhs, Fldvalue rhs) {
                    return lhs.getDispOrder() - rhs.getDispOrder();
                }
            });
            for (Fldvalue fldvalue : mList) {
                subList.add(fldvalue.getDispc());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return subList;
    }

    public Map getData(){
        // Builds strings for the current day in GMT+8: for month 3, day 5 and DAY_OF_WEEK 4,
        // result is "3月5日  周三", dateNumber is the year followed by "0305", and dateStr is "3月5日".
        Map maps=new HashMap();
        try {
            Calendar calendar=Calendar.getInstance();
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            String year=String.valueOf(calendar.get(Calendar.YEAR));
            int ownMonth=calendar.get(Calendar.MONTH)+1;
            int ownDay=calendar.get(Calendar.DAY_OF_MONTH);
            String week=String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
            // Calendar counts from 1 for Sunday, so 1 maps to 日 and 2 through 7 to 一 through 六.
            if("1".equals(week)){
                week="日";
            }else if("2".equals(week)){
                week="一";
            }else if("3".equals(week)){
                week="二";
            }else if("4".equals(week)){
                week="三";
            }else if("5".equals(week)){
                week="四";
            }else if("6".equals(week)){
                week="五";
            }else if("7".equals(week)){
                week="六";
            }
            String month=ownMonth<10?"0"+ownMonth:""+ownMonth;
            String day=ownDay<10?"0"+ownDay:""+ownDay;
            String result=ownMonth+"月"+ownDay +"日 "+" 周"+week;
            maps.put("result",result);
            maps.put("dateNumber",year+month+day);
            maps.put("dateStr",ownMonth+"月"+ownDay +"日");
        }catch(Exception e){
            e.printStackTrace();
        }

        return maps;
    }


}
