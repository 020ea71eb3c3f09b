/*
 * WebChromeClient that drives MyWebView's progress view. At 100% the view is hidden (GONE) and its
 * animation cleared. Below 100% it is made visible if it was GONE, and the progress animation is
 * restarted.
 */
package com.wellevio.view;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
    
	@Override
	public final void onProgressChanged(WebView webview, int i)
    {
        if(i == 100)
        {
            webView.progressView.setVisibility(8);
            webView.progressView.clearAnimation();
        } else
        {
            if(webView.progressView.getVisibility() == 8)
                webView.progressView.setVisibility(0);
            MyWebView.startProgressAnimation(webView);
        }
        super.onProgressChanged(webview, i);
    }

    private ProgressChromeClient(MyWebView mywebview)
    {
        webView = mywebview;
    }

    /**
     * The byte argument is ignored; it only delegates to the private constructor.
     */
    ProgressChromeClient(MyWebView mywebview, byte byte0)
    {
        this(mywebview);
    }

    final MyWebView webView;
}
