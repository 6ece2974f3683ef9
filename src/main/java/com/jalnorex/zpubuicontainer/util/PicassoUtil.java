/*
 * Static wrappers that load an image from a server path or a local file into an ImageView through
 * Picasso, with a placeholder and an error image. Server paths go through convertThumbUrl for the
 * full image or convertThumbUrl2 for the thumbnail. Both prefix the path with a download service
 * URL, taken from the application of the last activity in ActivityCollector.m_ListActivity, and
 * pass the result to FileUtil.encryptAndAuthorization. The rect variants call fit() to scale the
 * image to the view's bounds, while the rectOri variants keep the image's own size. After each
 * request, config switches off Picasso's debugging and indicators.
 */
package com.jalnorex.zpubuicontainer.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.jalnorex.zcommon.activity.ActivityCollector;
import com.jalnorex.zcommon.cfg.ServiceCfg;
import com.jalnorex.zcommon.pub.ApplicationBase;
import com.jalnorex.zcommon.util.FileUtil;
import com.jalnorex.zpubuicontainer.R;

import java.io.File;
import com.jalnorex.zcommon.pub.CxServiceNoDef;

/**
 * 封装 Picasso
 */
@SuppressWarnings("ALL")
public class PicassoUtil {

	/**
	 * 正方形图片
	 * @param context
	 * @param url
	 * @param imageView
	 * @throws Exception
     */
	public static void rect(Context context, String url, ImageView imageView) throws Exception{
		// fit() defers loading until the ImageView has been measured and then scales the image to
		// its bounds; the default mipmap covers both the loading and the failed state.
		Picasso.with(context).load(convertThumbUrl(url)).fit().placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(imageView);
		// config is called after each request is queued; Picasso.with returns one shared instance,
		// so the flags it sets hold for every later request in the app.
		config(context);
	}

	/**
	 * 正方形图片
	 * @param context
	 * @param url
	 * @param imageView
	 * @param defaultId
	 * @throws Exception
     */
	public static void rect(Context context, String url, ImageView imageView, int defaultId) throws Exception{
		// Same as the first rect, except the caller's drawable id serves as both the placeholder
		// and the error image.
		Picasso.with(context).load(convertThumbUrl(url)).fit().placeholder(defaultId).error(defaultId).into(imageView);
		config(context);
	}

	/**
	 * 正方形图片
	 * @param context
	 * @param file
	 * @param imageView
	 * @throws Exception
     */
	public static void rect(Context context, File file, ImageView imageView) throws Exception{
		// A local file is loaded directly, with no URL conversion.
		Picasso.with(context).load(file).fit().placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(imageView);
		config(context);
	}

	/**
	 * 原始图比例
	 * @param context
	 * @param url
	 * @param imageView
	 * @throws Exception
     */
	public static void rectOri(Context context, String url, ImageView imageView) throws Exception{
		// Without fit() the image keeps its own dimensions; tag(context) files the request under
		// that context, so Picasso can pause, resume or cancel every request that carries the tag.
		Picasso.with(context).load(convertThumbUrl(url)).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).tag(context).into(imageView);
		config(context);
	}

	/**
	 * 原始图比例，不设置tag
	 * @param context
	 * @param url
	 * @param imageView
	 * @throws Exception
     */
	public static void rectOriOld(Context context, String url, ImageView imageView) throws Exception{
		// Matches the tagged rectOri except that no tag is set, so this request cannot be paused
		// or cancelled by context.
		Picasso.with(context).load(convertThumbUrl(url)).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(imageView);
		config(context);
	}

	/**
	 * 原始图比例
	 * @param context
	 * @param url
	 * @param imageView
	 * @throws Exception
     */
	public static void rectOri(Context context, String url, ImageView imageView, int defaultId) throws Exception{
		Picasso.with(context).load(convertThumbUrl(url)).placeholder(defaultId).error(defaultId).into(imageView);
		config(context);
	}

	/**
	 * 原始图比例
	 * @param context
	 * @param file
	 * @param imageView
	 * @throws Exception
     */
	public static void rectOri(Context context, File file, ImageView imageView) throws Exception{
		Picasso.with(context).load(file).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).tag(context).into(imageView);
		config(context);
	}

	/**
	 * 配置信息
	 * @param context
	 * @throws Exception
     */
	private static void config(Context context) throws Exception{
		//关闭调试模式
		Picasso.with(context).setDebugging(false);
		//关闭指示器
		Picasso.with(context).setIndicatorsEnabled(false);
	}

	/**
	 * 正方形缩略图
	 * @param context
	 * @param url
	 * @param imageView
	 * @throws Exception
     */
	public static void rectThumbnail(Context context, String url, ImageView imageView) throws Exception{
		// convertThumbUrl2 resolves the path against the thumbnail service instead of the full
		// download service.
		Picasso.with(context).load(convertThumbUrl2(url)).fit().placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default).into(imageView);
		config(context);
	}

	public static String convertThumbUrl(String url) throws Exception{
		if(TextUtils.isEmpty(url)) {
			//给个默认值，防止抛异常
			return "http://";
		}
		// At least one activity must be in ActivityCollector.m_ListActivity; with an empty list,
		// get(-1) throws IndexOutOfBoundsException to the caller. The last entry's Application
		// must also be an ApplicationBase.
		ApplicationBase applicationBase = (ApplicationBase) ActivityCollector.m_ListActivity.get(ActivityCollector.m_ListActivity.size()-1).getApplication();
		ServiceCfg serviceCfg = applicationBase.getServiceCfg();
		if(url.contains("ids")) {
            // The url is appended unchanged. For example, the adapter's "&ids=" plus id "42"
            // becomes the Doc_Download service URL followed by "&ids=42", which
            // FileUtil.encryptAndAuthorization then processes.
            return FileUtil.encryptAndAuthorization(serviceCfg.getServiceUrl(CxServiceNoDef.Doc_Download) + url);
		}
		else {
			return FileUtil.encryptAndAuthorization(serviceCfg.getServiceUrl(CxServiceNoDef.Doc_Download) + url);
		}
	}

	public static String convertThumbUrl2(String url) throws Exception{
		if(TextUtils.isEmpty(url)) {
			//给个默认值，防止抛异常
			return "http://";
		}
		ApplicationBase applicationBase = (ApplicationBase) ActivityCollector.m_ListActivity.get(ActivityCollector.m_ListActivity.size()-1).getApplication();
		ServiceCfg serviceCfg = applicationBase.getServiceCfg();
		if(url.contains("ids")) {
			// Built the same way as in convertThumbUrl, but on the Doc_DownloadThumbnail service
			// URL.
			return FileUtil.encryptAndAuthorization(serviceCfg.getServiceUrl(CxServiceNoDef.Doc_DownloadThumbnail) + url);
		}
		else {
			return FileUtil.encryptAndAuthorization(serviceCfg.getServiceUrl(CxServiceNoDef.Doc_DownloadThumbnail) + url);
		}
	}

}
