/*
 * Base screen that shows one web page. onCreate reads the url from the arguments, and
 * createContentView builds a thin top progress bar above a WebView. onViewCreated then attaches
 * both clients and loads the url. Back presses step back through the page history first, and
 * onDestroy stops and destroys the WebView.
 */
package com.alnevio.online.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alnevio.online.util.DensityUtils;
import com.alnevio.online.util.LogUtils;
import com.alnevio.online.util.StringUtils;

/**
 * webview的基类
 */
public class WebViewFragment extends BaseViewFragment{
    
    /** 顶部进度条控件 */
    protected ProgressBar progressBar;
    
    /** webview */
    protected WebView webView;
    
    /** url地址 */
    protected String url;

    /** 是否检查url */
    protected boolean checkUrl = true;
    
    WebChromeClient chromeClient = new WebViewProgressClient(this);

    /** webViewClient */
    WebViewClient webViewClient = new WebViewClientImpl(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBarEnabled(true);
        
        // With checkUrl true, a missing arguments bundle or an empty "url" entry throws
        // IllegalStateException.
        if (checkUrl)
        {
            Bundle bundle = getArguments();
            if (bundle == null)
                throw new IllegalStateException("getArguments() is null!!!");
            url = bundle.getString("url");
            if (StringUtils.isEmpty(url))
                throw new IllegalStateException("getArguments() data is null!!!");
        }
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        webView.setWebViewClient(webViewClient);
        
        webView.setWebChromeClient(chromeClient);
        webView.loadUrl(url);
    }
    
    @Override
    public void onBackPressed()
    {
        // Goes back in page history while any exists; only on the first page does back reach the
        // base fragment.
        if (webView != null && webView.canGoBack())
        {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
    
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs after super.onDestroy, and any exception, such as one from a null webView,
        // is logged, not thrown.
        try {
            webView.stopLoading();
            webView.destroy();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        
    }

    @Override
    protected View createContentView() {
        LinearLayout rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(View.GONE);
        // A max of 100 matches the 0 to 100 progress that a WebChromeClient reports.
        progressBar.setMax(100);
        // The bar is full width and 3 dip tall, converted to pixels for the screen density, and
        // hidden until shown.
        rootView.addView(progressBar,LayoutParams.MATCH_PARENT,DensityUtils.dipToPx(activity, 3));
        
        webView = new WebView(activity);
        webView.requestFocus();
        
        WebSettings settings = webView.getSettings();
        // Pages are always fetched from the network, skipping the cache. They may run JavaScript
        // and open windows from script.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        rootView.addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return rootView;
    }

}
