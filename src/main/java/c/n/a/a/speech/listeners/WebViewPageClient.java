/*
 * External-link web view client for the web location screen, built with a referer; after each page
 * finishes loading it calls the page's resetTime JavaScript function through WebViewHelper.
 */
package c.n.a.a.speech.listeners;

import android.content.Context;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import c.n.a.a.webview.ExternalLinkWebViewClient;
import c.n.a.a.webview.WebViewHelper;

public class WebViewPageClient extends ExternalLinkWebViewClient {


    public WebViewPageClient(SpeechWebLocationActivity activity, Context context, String referer) {
        super(context, referer);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        WebViewHelper.callJavascript(view, "resetTime", null);
    }
}
