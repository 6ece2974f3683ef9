/*
 * Hooks a WebView's page-load events to a CxWebViewFragment's progress bar, which is shown when a
 * page starts and hidden when it finishes, and decides where tapped links open. Links load in the
 * same view only when the view's context is a class named WebActivity; everywhere else they are
 * swallowed.
 */
package com.jalnorex.zpubuicontainer.webview.listener;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalnorex.zpubuicontainer.webview.fragment.CxWebViewFragment;

/**
 * Customize the WebViewClient to load some listeners
 */
public class WebViewLoadListener extends WebViewClient {

    /**
     * Stays null with the no-argument constructor, and then the page-start and page-finish hooks
     * skip the progress bar entirely.
     */
    private CxWebViewFragment m_cxWebViewFragment;

    public WebViewLoadListener(){

    }

    public WebViewLoadListener(CxWebViewFragment cxWebViewFragment){
        this.m_cxWebViewFragment=cxWebViewFragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(m_cxWebViewFragment!=null){
            m_cxWebViewFragment.showProgressBar();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(m_cxWebViewFragment!=null){
            m_cxWebViewFragment.hideProgressBar();
        }
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Only load the link inside the view when it belongs to WebActivity
        Context context = view.getContext();
        // Compares the simple class name only, so a subclass of WebActivity with another name does
        // not match and its links are not followed.
        String name = context.getClass().getSimpleName();
        if (name.equals("WebActivity")) {
            view.loadUrl(url);
        }

        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
