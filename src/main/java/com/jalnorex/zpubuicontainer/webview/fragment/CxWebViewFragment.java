package com.jalnorex.zpubuicontainer.webview.fragment;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnorex.zpubuibas.fragment.base.FunctionFragment;
import com.jalnorex.zpubuicontainer.R;
import com.jalnorex.zpubuicontainer.webview.listener.WebViewLoadListener;

import java.util.HashMap;

/**
 * 网页显示：getObject() 为 HashMap{title 标题, url 地址}，加载时显示进度条（WebViewLoadListener）
 */
public class CxWebViewFragment extends FunctionFragment {

	private static CxWebViewFragment m_Instance;

	private WebView m_webView;

	public static CxWebViewFragment getInstance() {
		if (m_Instance == null) {
			m_Instance = new CxWebViewFragment();
		}
		return m_Instance;
	}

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
			HashMap map = (HashMap) getObject();
			setTitle((ViewGroup) m_ContentView, (String) map.get("title"), this);
			m_webView = (WebView) findView(R.id.webView);
			m_webView.setWebViewClient(new WebViewLoadListener(this));
			WebSettings webSettings = m_webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			m_webView.loadUrl((String) map.get("url"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
