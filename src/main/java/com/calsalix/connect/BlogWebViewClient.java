/*
 * Drives a WebView for BlogActivity. A loading layout is shown while each page loads and hidden
 * when it finishes. The activity is closed with a result once navigation reaches a URL that begins
 * with the given prefix, or when a load error occurs.
 */
package com.calsalix.connect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

class BlogWebViewClient extends WebViewClient {

    final BlogActivity activity;
    final LinearLayout layout;
    final String prefix;

    BlogWebViewClient(BlogActivity a, LinearLayout l, String p) {
        activity = a;
        layout = l;
        prefix = p;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        layout.setVisibility(View.GONE);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Intent intent = new Intent();
        // The error description travels back as the intent's action, so the caller reads it with
        // getAction alongside RESULT_CANCELED.
        intent.setAction(description);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret;
        // The prefix match ignores case on both sides, so a prefix in lower case still matches the
        // same URL written in upper case. The matched URL goes back as the result data, and the
        // WebView does not load it.
        if (url.toLowerCase().startsWith(prefix.toLowerCase())) {
            Intent intent = new Intent();
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            ret = true;
        } else {
            // Any other URL falls back to the default, which leaves loading to the WebView.
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }

}
