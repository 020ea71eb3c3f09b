/*
 * isPageBacking is static, so every page shares one flag. The constructor keeps neither of its
 * arguments.
 */
package com.fenbelix.reader.netshop;

import android.webkit.WebView;

import com.fenbelix.reader.blog.WebViewActivity;

/**
 * 网页的 JS 接口对象（"external"）；isPageBacking 标记网页正在后退。
 */
public class JSMethordObject {
	public static boolean isPageBacking = false;

	public JSMethordObject(WebViewActivity activity, WebView webView) {
	}
}
