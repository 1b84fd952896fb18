/*
 * Static helpers that put a WebView into the configuration these pages need, and that run a
 * JavaScript function on the page by name.
 */
package c.n.a.a.webview;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewHelper {

    /**
     * 设置WebView属性
     */
    public static void applySettings(WebView webView) {
        // Asks for focus as if touched, so that inputs in the page can receive the keyboard.
        webView.requestFocusFromTouch();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);//支持JS设置，alert等
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // This value is overwritten further down; the later
        // setMediaPlaybackRequiresUserGesture(false) is the one that takes effect.
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        // A text zoom of 100 stops the system font-size setting from scaling page text.
        webSettings.setTextZoom(100);
        webSettings.setSupportZoom(true);
        //图片放到和webView一样大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);

        //开启 Application Caches 功能
        webSettings.setAppCacheMaxSize(8 * 1024 * 1024);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);   // 播放视频不需要手势触发

        // The strict comparison means this applies from API 22; on API 21 the WebView's default
        // mixed-content mode stays in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    /**
     * Builds a call such as method "onResult" with params "1,'ok'" into
     * "javascript:onResult(1,'ok')"; null params give "javascript:onResult()".
     */
    public static void callJavascript(WebView webView, String method, String params) {
        StringBuilder builder = new StringBuilder();
        builder.append("javascript:").append(method).append("(");
        if (params != null) {
            // params are inserted verbatim, so callers must pass them already formatted as
            // JavaScript argument literals.
            builder.append(params);
        }
        builder.append(")");
        // The null callback means any return value of the script is thrown away.
        webView.evaluateJavascript(builder.toString(), null);
    }
}
