package com.jalnorex.zcommon.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    public static void compression(String zipFileName, String inputFileName) throws Exception {
        // An existing file at zipFileName is overwritten.
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFileName));
        BufferedOutputStream bo = new BufferedOutputStream(out);
        File file = new File(inputFileName);
        // Entry names start with the input's own name, so a directory "docs" holding a.txt yields
        // the entry "docs/a.txt".
        compression(out, file, file.getName(), bo);
        bo.close();
        out.close();
    }

    /**
     * All file bytes go through bo, which wraps out, so bo must be flushed before the next
     * putNextEntry or bytes would land in the wrong entry.
     */
    public static void compression(ZipOutputStream out, File f, String base, BufferedOutputStream bo)
            throws Exception {
        if (!f.isDirectory()) {
            out.putNextEntry(new ZipEntry(base));
            FileInputStream fi = new FileInputStream(f);
            BufferedInputStream bi = new BufferedInputStream(fi);
            int b;
            while ((b = bi.read()) != -1) {
                bo.write(b);
            }
            bi.close();//关闭当前流
            bo.flush();//从流中清除数据
        } else {
            File fl[] = f.listFiles();
            // A non-empty directory gets no entry of its own; only an empty one is stored, as a
            // name ending in "/", so it survives extraction.
            if (fl.length == 0) {//zip空目录打包
                out.putNextEntry(new ZipEntry(base + "/"));
            }
            for (int i = 0; i < fl.length; i++) {
                compression(out, fl[i], base + "/" + fl[i].getName(), bo);
            }
        }
    }

    public static void decompression(String outputDirectory, String fileName) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(fileName));
        ZipEntry entry;
        BufferedOutputStream bos;
        BufferedInputStream bi = new BufferedInputStream(in);
        try {
            // bi wraps in, so reading bi to -1 consumes only the current entry's data;
            // getNextEntry then moves on to the next one.
            while ((entry = in.getNextEntry()) != null) {
                // Directory entries are skipped; the folders a file needs are created when that
                // file is written.
                if (entry.isDirectory()) {

                } else {
                    File temp = new File(outputDirectory, entry.getName());
                    //跳过会解压到目标目录之外的条目
                    if (!temp.getCanonicalPath().startsWith(
                            new File(outputDirectory).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    // Missing parent folders are created; an existing file is overwritten.
                    if (!temp.exists()) {//判断文件是否存在，不存在则创建父文件以及子文件
                        new File(temp.getParent()).mkdirs();
                    }
                    bos = new BufferedOutputStream(new FileOutputStream(temp));
                    int b;
                    while ((b = bi.read()) != -1) {
                        bos.write(b);
                    }
                    bos.flush();//清除此流中的数据
                    bos.close();//关闭当前流
                }
            }
            bi.close();//关闭当前流
            in.close();//关闭当前流
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
