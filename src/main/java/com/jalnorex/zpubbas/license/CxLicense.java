/*
 * Decides whether the app may run, first from a license file checked by a native call against the
 * id from CxDevice.getIMEI, and then from a trial period kept in a hidden file on external
 * storage. check tries checkLicense and then checkTryTime, and it returns false if either throws
 * out to it. The trial file stores a Des3Util-encoded "versionCode_date" string. It is written on
 * first run, rewritten when the version code rises, and otherwise its date and today's are passed
 * to TimeUtil for the verdict.
 */
package com.jalnorex.zpubbas.license;

import android.os.Environment;
import android.util.Log;

import com.jalnorex.zcommon.util.ValueUtil;
import com.jalnorex.zmap.license.JniCheck;
import com.jalnorex.zpubbas.pub.CxWorkSpace;
import com.jalnorex.zpubbas.util.CxDevice;
import com.jalnorex.zpubbas.util.Des3Util;
import com.jalnorex.zpubbas.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * <b>功能说明: </b>授权
 *
 */
public class CxLicense {

    private static final String FILE_NAME = CxWorkSpace.LICENSE_PATH + "/license.lic";
    /**
     * The trial folder is a dot-named directory at the external storage root, kept apart from the
     * license folder.
     */
    private static final String FILE_NAME_PATH = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/.zlictemp";
    private static final String FILE_NAME_TEMP = FILE_NAME_PATH + "/license.temp";

    /**
     * 检查
     *
     * @return
     */
    public static boolean check() {
        try {
            // 检查授权
            String deviceId = CxDevice.getIMEI();
            // checkLicense catches its own exceptions and returns false for a missing, empty or
            // malformed license, so control falls through to the trial check.
            boolean mark = checkLicense(deviceId);
            if (mark) {
                return true;
            }
            // 检查试用版
            mark = checkTryTime();
            return mark;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 检查试用时间
     *
     * @return
     */
    private static boolean checkTryTime() throws Exception {
        final String currentTime = TimeUtil.getNowYMD(3);
        final int currentCode = CxDevice.getVersionCode();
        File file = new File(FILE_NAME_TEMP);
        // 首次创建文件
        boolean isFirst = isFirstMkFileDir(currentTime, currentCode, file);
        if (isFirst) {
            return true;
        }

        // 读取文件数据
        String dateStr = CxLicense.readDes(FILE_NAME_TEMP);
        String[] dateArr = dateStr.split("_");

        // 比较版本号,如果新版本,则拿新版时间作为起始时间
        final int code = Integer.parseInt(dateArr[0]);
        // Only a higher version code resets the trial. A stored "12_<date>" with currentCode 13 is
        // rewritten as "13_<today>" and accepted, while a code of 12 or lower goes on to the date
        // comparison.
        if (currentCode > code) {
            writeOutStream(file, currentCode + "_" + currentTime);
            return true;
        }

        // 比较时间
        String firsTime = dateArr[1];
        String currentTime2 = TimeUtil.getNowYMD();
        boolean flag = TimeUtil.compareTime1WithTime2(firsTime, currentTime2);
        return flag;
    }

    /**
     * 检查
     *
     * @param deviceId 设备id
     * @return
     */
    private static boolean checkLicense(String deviceId) {
        try {
            // 文件不存在不需要读取
            File file = new File(FILE_NAME);
            if (!file.exists()) {
                return false;
            }
            // 读取文件
            String license = read(FILE_NAME);
            if (ValueUtil.isEmpty(license)) {
                return false;
            }
            // Only the first three comma-separated fields are used. Fewer than three throw, and
            // the catch below turns that into false.
            String[] array = license.split(",");
            int result = JniCheck.check(
                    deviceId,
                    array[0], //uid
                    array[1], //序列号（可有可无）
                    array[2]//key json
            );
            // Only a zero result from the native check counts as licensed, and any other value
            // falls through to false.
            if (result == 0) {
                // 成功
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("zbcx", e.getMessage());
        }
        return false;
    }


    /**
     * 读取文件
     *
     * @param path 文件路径
     * @return
     */
    private static String read(String path) throws Exception {
        return readInStream(new FileInputStream(new File(path)));
    }

    /**
     * 读取密文
     *
     * @param path 文件路径
     * @return
     */
    private static String readDes(String path) throws Exception {
        return Des3Util.decode(read(path));
    }

    /**
     * 读取数据
     *
     * @param inStream
     * @return 读取失败时为null
     */
    private static String readInStream(InputStream inStream) {
        // Copies the stream in 512-byte chunks and decodes it with the platform default charset,
        // and an IOException yields null instead.
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[512];
            int len = -1;
            while ((len = inStream.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            outStream.close();
            inStream.close();
            return outStream.toString();
        } catch (IOException e) {
            Log.e("zbcx", e.getMessage());
            return null;
        }
    }

    /**
     * 写入
     *
     * @param file
     * @param data
     */
    private static void writeOutStream(File file, String data) {
        FileOutputStream outputStream = null;
        try {
            String params = Des3Util.encode(data);
            // FileOutputStream without append truncates the file, so each write replaces the whole
            // stored string.
            outputStream = new FileOutputStream(file);
            outputStream.write(params.getBytes());
            outputStream.flush();
            // A second close in finally has no effect once the stream is closed, and it still
            // closes the stream if a step above fails.
            outputStream.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 判断首次创建，
     *
     * @param currentTime
     * @param currentCode
     * @param file
     * @return true-第一次创建；false-已创建；
     */
    private static boolean isFirstMkFileDir(final String currentTime,
                                            final int currentCode, File file) throws Exception {
        File fileTem = new File(FILE_NAME_PATH);
        // mkdirs also creates any missing parent directories, and its result is not checked.
        if (!fileTem.exists()) {
            fileTem.mkdirs();
        }

        // 第一次创建
        if (!file.exists()) {
            file.createNewFile();
            writeOutStream(file, currentCode + "_" + currentTime);
            return true;
        }

        return false;
    }
}
