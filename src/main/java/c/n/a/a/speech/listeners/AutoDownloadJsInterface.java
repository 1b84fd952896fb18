package c.n.a.a.speech.listeners;

import android.app.Activity;
import android.os.SystemClock;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import com.voice.sdk.core.webview.BaseJsInterface;

public class AutoDownloadJsInterface extends BaseJsInterface {

    public final SpeechWebViewActivity activity;

    public AutoDownloadJsInterface(SpeechWebViewActivity activity,
                                   Activity context, WebView webView, LandingPageDetails landingPageDetails) {
        super(context, webView, landingPageDetails);
        this.activity = activity;
    }

    @JavascriptInterface
    public void executeAutomaticDownload() {
        // Called from page JavaScript. For 2000 ms from now on the elapsedRealtime clock, which
        // wall-clock changes do not affect, a download the page starts is handed on automatically.
        activity.downloadHelper.autoDownloadUntilMillis = SystemClock.elapsedRealtime() + 2000;
    }

    @JavascriptInterface
    public void executeAutomaticDownload(int automaticDelay) {
        // The delay is in milliseconds and is added to elapsedRealtime; a negative delay gives a
        // time already past.
        activity.downloadHelper.autoDownloadUntilMillis = SystemClock.elapsedRealtime() + automaticDelay;
    }
}
