package com.jalnorex.zcommon.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 功能描述：图片处理
 */
public class BitmapUtil {

	/** 默认解码宽度（像素） */
	private static final int DEFAULT_WIDTH = 720;
	/** 默认解码高度（像素） */
	private static final int DEFAULT_HEIGHT = 1280;

	/**
	 * 功能描述：按默认尺寸（720x1280）采样解码图片文件
	 */
	public static Bitmap decodeSampledBitmapFromFile(String sPath) {
		return decodeSampledBitmapFromFile(sPath, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * 功能描述：按要求的宽高采样解码图片文件，采样率取2的幂，使结果不小于要求的宽高
	 * @param sPath		文件路径
	 * @param iReqWidth	要求的宽度
	 * @param iReqHeight要求的高度
	 */
	public static Bitmap decodeSampledBitmapFromFile(String sPath, int iReqWidth, int iReqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(sPath, options);
		options.inSampleSize = calculateInSampleSize(options, iReqWidth, iReqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(sPath, options);
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int iReqWidth, int iReqHeight) {
		int iHeight = options.outHeight;
		int iWidth = options.outWidth;
		int iSampleSize = 1;
		if (iHeight > iReqHeight || iWidth > iReqWidth) {
			int iHalfHeight = iHeight / 2;
			int iHalfWidth = iWidth / 2;
			while ((iHalfHeight / iSampleSize) >= iReqHeight && (iHalfWidth / iSampleSize) >= iReqWidth) {
				iSampleSize *= 2;
			}
		}
		return iSampleSize;
	}

	/**
	 * 功能描述：按JPEG质量压缩图片，直到不超过指定大小
	 * @param bitmap	原图
	 * @param iMaxKb	最大大小（KB）
	 * @return 压缩后的图片
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, int iMaxKb) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int iQuality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, iQuality, baos);
		while (baos.toByteArray().length / 1024 > iMaxKb && iQuality > 10) {
			baos.reset();
			iQuality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, iQuality, baos);
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(bais, null, null);
	}

	/**
	 * 功能描述：将图片保存为文件
	 * @param sDir		保存目录
	 * @param sFileName	文件名
	 * @param bitmap	图片
	 * @param format	格式
	 * @param iQuality	质量 0-100
	 */
	public static boolean saveBitmapAsPic(String sDir, String sFileName, Bitmap bitmap,
										  Bitmap.CompressFormat format, int iQuality) throws IOException {
		File dir = new File(sDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream fos = new FileOutputStream(new File(dir, sFileName));
		try {
			boolean bRet = bitmap.compress(format, iQuality, fos);
			fos.flush();
			return bRet;
		} finally {
			fos.close();
		}
	}
}
