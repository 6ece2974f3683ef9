/*
 * Runs a GET request on a background thread and returns the response body. On the UI thread it
 * then reads errcode from the JSON. A nonzero errcode, or a body that can't be parsed, shows a
 * toast and schedules the process to be killed after 5 s. An empty body, from a network error or a
 * non-200 response, leads to no action.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

final class VerifyRequestTask extends AsyncTask {
	private AppSignatureVerifier verifier;

	private VerifyRequestTask(AppSignatureVerifier verifier) {
		this.verifier = verifier;
	}

	/**
	 * The byte argument is ignored; this constructor only reaches the private one.
	 */
	VerifyRequestTask(AppSignatureVerifier verifier, byte unused) {
		this(verifier);
	}

	@Override
	protected final Object doInBackground(Object[] paramArrayOfParams) {
		// Params must be Strings; only the first is used as the URL.
		return fetch((String[]) paramArrayOfParams);
	}

	@Override
	protected final void onPostExecute(Object paramObject) {
		String result = (String) paramObject;

		// An empty result skips every check, so the app keeps running.
		if (result.length() > 0) {

			// 判断验证是否成功
			try {
				JSONObject jsonObj = new JSONObject(result);
				// getInt throws JSONException if errcode is missing or not numeric, which takes
				// the same exit path as unparsable JSON.
				int errcode = jsonObj.getInt("errcode");
				if (errcode != 0) {
					Toast.makeText(
							verifier.context,
							"该应用地图未授权，请与我司联系授权，应用将在5秒后关闭",
							Toast.LENGTH_LONG).show();

					// new Handler() binds to the current thread's looper. onPostExecute runs on
					// the main thread, so the exit task runs there.
					Handler queueHandler = new Handler();
					queueHandler.postDelayed(new AppExitTask(this), 5000);

				}

			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(verifier.context, "获取地图授权失败，应用将在5秒后关闭",
						Toast.LENGTH_LONG).show();

				Handler queueHandler = new Handler();
				queueHandler.postDelayed(new AppExitFallbackTask(this), 5000);

			}

		}
	}
	
	
	private String fetch(String... uris) {
		String results = "";
		try {
			URL url = new URL(uris[0]);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			urlConn.setRequestMethod("GET");
			// Only HTTPS connections get the single-certificate context. If that context is null,
			// the platform's default trust stays in place.
			if (urlConn instanceof HttpsURLConnection) {
				SSLContext sslContext = verifier.createSslContext();
				if (sslContext != null) {
					SSLSocketFactory ssf = sslContext.getSocketFactory();
					((HttpsURLConnection) urlConn).setSSLSocketFactory(ssf);
				}
			}
			urlConn.setConnectTimeout(8000);
			urlConn.setReadTimeout(8000);
			// Any other status code leaves results empty.
			if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStreamReader in = new InputStreamReader(urlConn.getInputStream());
				BufferedReader buffer = new BufferedReader(in);
				String inputLine = null;
				while ((inputLine = buffer.readLine()) != null) {
					// Lines are joined without separators, which leaves JSON parseable.
					results += inputLine;
				}
				in.close();
				buffer.close();
			}
			urlConn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return results;
	}

}
