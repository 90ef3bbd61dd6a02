/*
 * Loads every link URL back into the same WebView.
 */
package org.zalronex.froggyjumpx;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the pages that a link opens inside the dialog's own WebView instead of a browser.
 */
public class MyWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView that the host has handled the URL itself.
		return true;
	}
}
