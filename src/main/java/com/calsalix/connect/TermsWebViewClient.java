/*
 * Keeps links clicked in the terms dialog inside the same WebView. On each such navigation it
 * hides the login screen's progress bar.
 */
package com.calsalix.connect;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class TermsWebViewClient extends WebViewClient {
    final SocialLoginFragment fragment;

    TermsWebViewClient (SocialLoginFragment fragment) {
        this.fragment = fragment;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        fragment.rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // Returning true tells the WebView that this client handled the URL itself through loadUrl
        // above.
        return true;
    }
}
