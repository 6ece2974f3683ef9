/*
 * Builds a WMS GetMap request for the area the map view currently shows and starts an asynchronous
 * download of it into a screenshot file. The bounding box is the view centre plus and minus half
 * the view size scaled by the zoom multiplier. The workspace in the URL is replaced by the prefix
 * of the configured layer name, and the request format becomes PNG. The file goes to the public
 * DCIM directory, or to a Screenshots folder under the app's disk files directory if DCIM cannot
 * be created.
 */
package com.jalnorex.zmap.mapapi.map.tile;

import android.content.Context;
import android.os.Environment;

import com.jalnorex.zmap.mapapi.cfg.MapFilePath;
import com.jalnorex.zmap.mapapi.map.wms.WmsMapView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ImageDownloadTask;
import unnamed.ScreenshotTaskHolder;

public final class WmsTileTool {
	private ScreenshotTaskHolder m_MapScreenshot = null ;
	
	public WmsTileTool(Context context, WmsMapView mapView){
		m_MapScreenshot = new ScreenshotTaskHolder(context, mapView);
	}
	
	public final void getScreenshotsTile(int nIndex, double dZoomMuti){
		ScreenshotTaskHolder screenshotTool = m_MapScreenshot;
		int nScWidth = screenshotTool.mapView.getMapViewWidth();
		int nScHeight = screenshotTool.mapView.getMapViewHeight();
		
		double dHeight = (double) nScHeight;
		double dWidth = (double) nScWidth;
		double[] doubleArr = screenshotTool.mapView.getCurrViewCenter();

		StringBuffer out = new StringBuffer();
		// The box is written as minX,minY,maxX,maxY: a centre of (1000, 500), an 800x600 view and
		// a multiplier of 0.5 give "800.0,350.0,1200.0,650.0".
		out.append(doubleArr[0] - (dWidth*dZoomMuti)/2);
		out.append(",");
		out.append(doubleArr[1] - (dHeight*dZoomMuti)/2);
		out.append(",");
		out.append(doubleArr[0] + (dWidth*dZoomMuti)/2);
		out.append(",");
		out.append(doubleArr[1] + (dHeight*dZoomMuti)/2);
		
		String sCoord = out.toString();
		String strWidth = String.valueOf(nScWidth);
		String strHeight = String.valueOf(nScHeight);
		
		//与geoserver的名称一致
		String url = screenshotTool.mapView.getWmsMng().getGetMapUrl(sCoord, strWidth, strHeight);
		String layerName = screenshotTool.mapView.getWmsMng().getWmsCfg().layers;
		// The offset 10 is the length of "geoserver/", so this takes the text between that marker
		// and "/wms". A URL missing either marker, or a layer name without ":", makes substring
		// throw.
		String mWorkspace = url.substring(url.indexOf("geoserver/")+10, url.indexOf("/wms"));
		String mFormat = layerName.substring(0, layerName.indexOf(":"));
        url = url.replace("format=image/jpeg","format=image/png");
        // String.replace changes every occurrence of the workspace text in the URL, not only the
        // path segment.
        url = url.replace(mWorkspace, mFormat);

        File customDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        boolean bDirValid = customDir.exists();
        if(!bDirValid){
        	bDirValid = customDir.mkdirs();
        }
        
        String sdCardPath = null;
        if (bDirValid) {
			sdCardPath = customDir.getPath();
		} else {
			String sRoot = MapFilePath.getDiskFilesDir(screenshotTool.context);
			String tmpPathUrl = screenshotTool.mapView.getWmsMng().getLayerAsSavePath();
			sdCardPath = sRoot + File.separator + tmpPathUrl + "/Screenshots";
		}

		Date now = new Date();
		// The name is the index followed by the time to the second, so two calls with the same
		// index within one second produce the same file name.
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMddHHmmss");
		StringBuilder sb = new StringBuilder();
		sb.append(nIndex);
		sb.append("_");
		sb.append(fmt.format(now));
		sb.append(".jpg");

		ImageDownloadTask task = new ImageDownloadTask(screenshotTool);

		// The three arguments are the request URL, the target directory and the file name, in that
		// order.
		task.execute(url, sdCardPath, sb.toString());
	}
}
