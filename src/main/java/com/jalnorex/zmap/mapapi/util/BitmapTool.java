package com.jalnorex.zmap.mapapi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图工具：回收、读文件、存文件、取资源图片尺寸
 */
public final class BitmapTool {

	/**
	 * 回收位图；null或已回收的位图不处理
	 */
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}

	/**
	 * 从文件读取位图
	 *
	 * @param path 文件全路径
	 * @return 位图；文件不存在或无法解码时为null
	 */
	public static Bitmap getBitmapByFile(String path) {
		if (path == null || !new File(path).isFile()) {
			return null;
		}
		try {
			FileInputStream fis = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(fis);
			} finally {
				fis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 将位图保存为图片文件，目录不存在时创建
	 *
	 * @param dir      保存目录
	 * @param fileName 文件名
	 * @param bitmap   位图
	 * @param format   格式，如".jpeg"、".png"、"png"；含png存为PNG，含webp存为WEBP，其余存为JPEG
	 * @param quality  质量 0-100
	 */
	public static void saveBitmapAsPic(String dir, String fileName, Bitmap bitmap, String format, int quality)
			throws IOException {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
		String fmt = format == null ? "" : format.toLowerCase();
		if (fmt.contains("png")) {
			compressFormat = Bitmap.CompressFormat.PNG;
		} else if (fmt.contains("webp")) {
			compressFormat = Bitmap.CompressFormat.WEBP;
		}
		FileOutputStream fos = new FileOutputStream(new File(folder, fileName));
		try {
			bitmap.compress(compressFormat, quality, fos);
			fos.flush();
		} finally {
			fos.close();
		}
	}

	/**
	 * 获取资源图片的宽高，与decodeResource解码出的位图一致（按屏幕密度缩放），只读尺寸不解码像素
	 *
	 * @param context 上下文
	 * @param resId   图片资源id
	 * @return {宽, 高}
	 */
	public static int[] getResPicWH(Context context, int resId) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		return new int[] { options.outWidth, options.outHeight };
	}
}
