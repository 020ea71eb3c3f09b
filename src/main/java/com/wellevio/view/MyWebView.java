/*
 * Wraps a JavaScript-enabled WebView with a progress view and a retry layout inflated into this
 * frame. The web client records each started URL and keeps the error layout in step with
 * loadFailed: an error sets the flag and shows the layout, and each finished page shows or hides
 * the layout from the flag. loadUrl clears the flag before loading, and the retry button's handler
 * is given this view.
 */
package com.wellevio.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.fenbelix.reader.R;

/**
 * A web view with loading progress and "reload".
 */
public class MyWebView extends FrameLayout {
    WebView browser;
    View progressView;
    View errorView;
    /**
     * Set by the error callback and cleared only in loadUrl; onPageStarted leaves it alone, so the
     * flag lasts until the next loadUrl call.
     */
    boolean loadFailed;
    String currentUrl;

    public MyWebView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.boyi_webview_layout, this, true);
        browser = (WebView) findViewById(R.id.webView);
        progressView = findViewById(R.id.web_progressBar);
        errorView = findViewById(R.id.web_retry_layout);
        browser.getSettings().setJavaScriptEnabled(true);
        browser.setWebChromeClient(new ProgressChromeClient(this, (byte) 0));
        browser.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                errorView.setVisibility(loadFailed ? View.VISIBLE : View.GONE);
            }
        });
        findViewById(R.id.web_retry_btn).setOnClickListener(new ReloadClickListener(this));
    }

    public void loadUrl(String url) {
        currentUrl = url;
        loadFailed = false;
        browser.loadUrl(url);
    }

    public WebView getBrowser() {
        return browser;
    }

    /** Starts the progress bar animation */
    static void startProgressAnimation(MyWebView webView) {
        // Skips the start when an animation is already attached, so repeated calls do not restart
        // it from its first frame.
        if (webView.progressView.getAnimation() == null) {
            webView.progressView.startAnimation(AnimationUtils.loadAnimation(webView.getContext(), R.anim.boy_jiazai_2));
        }
    }
}
