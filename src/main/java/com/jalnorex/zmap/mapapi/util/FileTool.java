package com.jalnorex.zmap.mapapi.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 存储卡文本文件读写（UTF-8）
 */
public final class FileTool {

	/**
	 * 读取文本文件全部内容
	 *
	 * @param dir      目录
	 * @param fileName 文件名
	 * @return 文件内容
	 * @throws IOException 文件不存在时为FileNotFoundException
	 */
	public static String readFileDataFromSDCard(String dir, String fileName) throws IOException {
		FileInputStream fis = new FileInputStream(new File(dir, fileName));
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			fis.close();
		}
	}

	/**
	 * 写入文本文件（覆盖原内容），目录不存在时创建
	 *
	 * @param dir      目录
	 * @param fileName 文件名
	 * @param data     内容
	 */
	public static void writeFileDataToSDCard(String dir, String fileName, String data) throws IOException {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(new File(folder, fileName));
		try {
			fos.write(data.getBytes("UTF-8"));
			fos.flush();
		} finally {
			fos.close();
		}
	}
}
