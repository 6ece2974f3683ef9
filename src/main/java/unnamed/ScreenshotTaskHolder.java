/*
 * Bundles the Context, the map view and a horizontal ProgressDialog with a range of 0 to 100.
 * ImageDownloadTask uses the dialog to show download progress and the context for its result
 * Toast.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.jalnorex.zmap.mapapi.map.wms.WmsMapView;

public final class ScreenshotTaskHolder {
	public Context context;
	public WmsMapView mapView;
	ProgressDialog progressDialog;

	public ScreenshotTaskHolder(Context context, WmsMapView mapView) {
		super();
		this.context = context;
		this.mapView = mapView;

		progressDialog = new ProgressDialog(this.context);
		// 设置对话框标题
		progressDialog.setTitle("进度提示");
		// 设置对话框的内容信息
		progressDialog.setMessage("正在生成图片，请稍候...");
		// 设置对话框样式为带进度条
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The back key can cancel the dialog, but touching outside it cannot.
		progressDialog.setCancelable(true);
		progressDialog.setCanceledOnTouchOutside(false);
		// 设置最多进度显示
		progressDialog.setMax(100);
	}
}
