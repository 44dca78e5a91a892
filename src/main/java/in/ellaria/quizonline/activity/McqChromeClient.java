/*
 * Chrome client for the question WebView that sends the page's console output and alert text to
 * the log under the fragment's tag.
 */
package in.ellaria.quizonline.activity;

import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class McqChromeClient extends WebChromeClient {
    final McqFragment owner;

    McqChromeClient(McqFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Log.d("MCQsFragment", message + " -- From line "
                + lineNumber + " of "
                + sourceID);
        super.onConsoleMessage(message, lineNumber, sourceID);
    }

    /**
     * Returning false leaves the alert to the WebView's default handling after it has been logged.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.d("MCQsFragment", "alert msg - " + message);
        return false;
    }
}
