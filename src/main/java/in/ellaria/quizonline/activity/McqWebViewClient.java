/*
 * WebView client that calls the fragment's runPageScripts once a page finishes loading, so the
 * page's script functions exist before they are called.
 */
package in.ellaria.quizonline.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class McqWebViewClient extends WebViewClient {
    final McqFragment owner;

    McqWebViewClient(McqFragment fragment) {
        owner = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return url.startsWith("drat://");
    }

    @Override
    public void onPageStarted(WebView view, final String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        owner.runPageScripts();
    }
}
