/*
 * Click listener that reloads MyWebView's current URL in its browser and clears the load-failed
 * flag.
 */
package com.wellevio.view;

import android.view.View;

final class ReloadClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        // With no current URL the click does nothing, and the failed flag stays as it was.
        if(webView.currentUrl != null)
        {
            webView.browser.loadUrl(webView.currentUrl);
            webView.loadFailed = false;
        }
    }

    ReloadClickListener(MyWebView mywebview)
    {
        webView = mywebview;
    }

    final MyWebView webView;
}
