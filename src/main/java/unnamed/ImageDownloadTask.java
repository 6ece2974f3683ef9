/*
 * Downloads an image over HTTP on a background thread, shows progress in the holder's
 * ProgressDialog, then saves the decoded bitmap as PNG and reports the result in a Toast. execute
 * must receive the URL, the save directory and the file name in that order. downloadBitmap stores
 * the last two in fields that onPostExecute reads later. onPreExecute shows the dialog at 0 and
 * onProgressUpdate moves it. onPostExecute cancels it whether or not a bitmap was produced.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalnorex.zmap.mapapi.util.BitmapTool;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 异步任务 1、在异步任务中，doInBackground方法下载bitmap
 * 2、在onProgressUpdate()中更新下载的进度
 * 3、在onPostExecute()中保存图片，并提示结果
 */
public final class ImageDownloadTask extends AsyncTask {

	/**
	 * Supplies the Context for the Toast and the ProgressDialog shared by all callbacks.
	 */
	private ScreenshotTaskHolder holder;

	/**
	 * These are set on the background thread by downloadBitmap and read on the UI thread in
	 * onPostExecute, which AsyncTask runs after doInBackground returns.
	 */
	private String saveDir;
	private String fileName;

	public ImageDownloadTask(ScreenshotTaskHolder holder) {
		super();
		this.holder = holder;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		Bitmap bmp = downloadBitmap(params);
		return bmp;
	}

	@Override
	// 在doInBackground()方法结束后  获取方法返回值
	protected final void onPostExecute(Object result) {
		// A null result means the download or decode failed, so nothing is saved and no Toast
		// appears.
		Bitmap bmp = (Bitmap) result;
		if (bmp != null) {
			String msg = "屏幕截图保存成功，保存路径：" + saveDir + "/" + fileName;
			try {
				// The image is saved as PNG at quality 100. On either IO failure the message
				// switches to the failure text, and the Toast in finally still shows.
				BitmapTool.saveBitmapAsPic(saveDir, fileName, bmp, "png", 100);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				msg = "屏幕截图保存失败";
			} catch (IOException e) {
				e.printStackTrace();
				msg = "屏幕截图保存失败";
			} finally {
				// 弹出Toast
				Toast.makeText(holder.context, msg, Toast.LENGTH_LONG).show();
			}
		}
		// 调用progressDialog的cancel方法取消进度条
		holder.progressDialog.cancel();
	}

	@Override
	protected final void onProgressUpdate(Object[] values) {
		// The values come from publishProgress in downloadBitmap, always one Integer percentage.
		Integer[] progress = (Integer[]) values;
		super.onProgressUpdate(progress);
		// 设置进度条的进度
		holder.progressDialog.setProgress(progress[0]);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// 调用progressDialog的show方法显示进度条
		holder.progressDialog.show();
		// 设置进度为0
		holder.progressDialog.setProgress(0);
	}

	/**
	 * 根据一个url下载一张图片 根据Http get请求，得到http response返回的字节流来读取图片
	 * 
	 * @param url
	 *            ： 依次为图片的地址、保存目录、文件名
	 * @return bmp 返回bitmap
	 */
	private Bitmap downloadBitmap(Object... url) {
		// Index 0 is the URL, 1 the directory and 2 the file name. Fewer than three arguments
		// throws ArrayIndexOutOfBoundsException, and a null one throws NullPointerException.
		String strUrl = url[0].toString();
		saveDir = url[1].toString();
		fileName = url[2].toString();

		Bitmap bmp = null;
		HttpURLConnection connection = null;
		InputStream is = null;
		try {
			URL urlObj = new URL(strUrl);
			connection = (HttpURLConnection) urlObj.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(false);
			// 10s超时时间
			connection.setConnectTimeout(10 * 1000);
			connection.setRequestProperty("Accept-Encoding", "identity");

			// 根据响应流获取Bitmap对象
			is = connection.getInputStream();
			// 将流中的数据保存到ByteArrayOutputStream中，以字节数组的形式存在，再进行后续处理
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			int length;
			// 获取HttpURLConnection请求的文件大小
			connection.getContentLength();
			int downloaded = 0;
			byte buf[] = new byte[1024];
			while ((length = is.read(buf)) != -1) {
				out.write(buf, 0, length);

				// 将已读取的块数折算成进度，通过publishProgress 发到主线程mainUI中，
				// 在mainUI中的onProgressUpdate更新进度
				if (++downloaded < 500) {
					Integer[] progress = { downloaded * 100 / 500 };
					this.publishProgress(progress);
				}
			}
			// This is sent after the loop so the bar ends full even when fewer than 500 reads
			// happened.
			publishProgress(new Integer[] { 100 });

			// 将数据转为bitmap
			bmp = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out
					.toByteArray().length);

			is.close();
			out.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// This close covers the exception path. On success the stream was already closed
			// above.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}

		return bmp;
	}
}
