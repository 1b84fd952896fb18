/*
 * Chrome client for the web location screen that keeps its base's audio permission handling and
 * hands file chooser requests to the activity's file chooser. That chooser's return value tells
 * the web view whether it took the request.
 */
package c.n.a.a.speech.listeners;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import c.n.a.a.webview.AudioPermissionChromeClient;

public class LocationChromeClient extends AudioPermissionChromeClient {

    public final SpeechWebLocationActivity activity;

    public LocationChromeClient(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return activity.fileChooser.showFileChooser(filePathCallback, fileChooserParams);
    }
}
