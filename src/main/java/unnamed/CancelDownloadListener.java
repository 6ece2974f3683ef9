package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;

/**
 * 取消离线缓存下载：停止尚未完成的下载并关闭进度框
 */
public final class CancelDownloadListener implements DialogInterface.OnClickListener {

	private MapCacheTools tools;

	public CancelDownloadListener(MapCacheTools tools) {
		this.tools = tools;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (tools.executor instanceof ExecutorService) {
			((ExecutorService) tools.executor).shutdownNow();
		}
		dialog.dismiss();
		Toast.makeText(tools.context, "\u5df2\u53d6\u6d88\u4e0b\u8f7d", Toast.LENGTH_SHORT).show();
	}
}
