/*
 * Shows a document in a WebView through the bundled pdf.js viewer page. initView reads "title" and
 * "url" from the fragment's HashMap argument, sets the title, resolves the url through CxFilePath,
 * encodes it as UTF-8 Base64 and passes it to the viewer as its file query parameter. One shared
 * instance lives in a static field, and callback clears it so the next getInstance builds a new
 * one.
 */
package com.jalnorex.zpubuicontainer.filereadonline;

import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorex.zcommon.pub.CxFilePath;
import com.jalnorex.zcommon.util.Base64;
import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuicontainer.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class FileReadOnlineFragment extends FunctionFragment {
	
	/**
	 * Shared instance: getInstance creates it when it is null, and callback sets it back to null.
	 */
	private static FileReadOnlineFragment m_Instance;
	
	public static FileReadOnlineFragment getInstance() {
		if (m_Instance == null) {
			m_Instance = new FileReadOnlineFragment();
		}
		return m_Instance;
	}
	
	private WebView pdfShowWebView;
    
	private String docPath = "http://dev.10086.cn/resource/Android_5.6.6.1.pdf";
 
	@Override
	public void callback() {
		super.callback();
		m_Instance = null;
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.fragment_webview;
	}
	
	@Override
	protected void initView() {
        try {
            // getObject must return a HashMap holding "title" and "url"; a missing map or wrong
            // type throws, the catch below logs it, and no page is loaded.
            HashMap m_HashMap = (HashMap) getObject();
            setTitle((ViewGroup) m_ContentView, (String)m_HashMap.get("title"),this);
            docPath = (String)m_HashMap.get("url");
            docPath = CxFilePath.getZGisFileUrl(docPath);
            pdfShowWebView = (WebView) findView(R.id.webView);
            pdfShowWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Only links starting with "http" or inside the bundled pdfjs asset folder are
                    // loaded in this view; returning true for every url means any other link is
                    // simply dropped.
                    if (url != null && (url.startsWith("http") || url.startsWith("file:///android_asset/pdfjs/"))) {
                        view.loadUrl(url);
                    }
                    return true;
                }

            });

            WebSettings webSettings = pdfShowWebView.getSettings();
            //不保存密码
            webSettings.setSavePassword(false);
            //支持javaScript
            webSettings.setJavaScriptEnabled(true);
            //允许访问文件
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
            //设置可以使用内置缩放机制
            webSettings.setBuiltInZoomControls(true);
            pdfShowWebView.setWebChromeClient(new WebChromeClient());

            // An empty path skips encoding and reaches the viewer as an empty file parameter.
            if (!"".equals(docPath)) {
                byte[] docPathByte = null;
                try {
                    docPathByte = docPath.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // If UTF-8 encoding failed, the resolved path is passed on without encoding.
                if (docPathByte != null) {
                    docPath = Base64.encode(docPathByte);
                }
            }
            pdfShowWebView.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + docPath);

        }catch (Exception e){
            e.printStackTrace();
        }

	}
}
