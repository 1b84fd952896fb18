/*
 * Chrome client for the speech web view screen: it shows the page title in the title bar only when
 * the activity has no title of its own, and hands file chooser requests to the activity's file
 * chooser.
 */
package c.n.a.a.speech.listeners;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import c.n.a.a.webview.AudioPermissionChromeClient;

public class WebViewChromeClient extends AudioPermissionChromeClient {

    public final SpeechWebViewActivity activity;

    public WebViewChromeClient(SpeechWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView webView, String s) {
        super.onReceivedTitle(webView, s);

        // A title set on the activity takes priority; empty page titles are ignored, so the bar
        // keeps its text until a real title arrives.
        if (!TextUtils.isEmpty(s) && TextUtils.isEmpty(activity.title)) {
            activity.titleBar.setTitle(s);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return activity.fileChooser.showFileChooser(filePathCallback, fileChooserParams);
    }
}
