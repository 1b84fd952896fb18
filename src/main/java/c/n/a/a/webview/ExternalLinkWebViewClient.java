/*
 * WebViewClient that sends URLs with a non-network scheme to an external app through ACTION_VIEW.
 * When a referer is configured, it loads http(s) URLs itself with a Referer header: the configured
 * value for the WeChat Pay host, otherwise the current page URL. Without a referer, navigation is
 * left to the WebView.
 */
package c.n.a.a.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * 外部链接WebViewClient
 */
@SuppressLint({"WebViewClientOnReceivedSslError", "SetJavaScriptEnabled"})
public class ExternalLinkWebViewClient extends WebViewClient {
    public final Context context;
    public final String referer;

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // JavaScript is switched on here, but the call to super that follows still decides the SSL
        // error and cancels the load.
        WebSettings settings = view.getSettings();
        settings.setJavaScriptEnabled(true); // 打开JavaScript交互
        // 证书错误时由默认实现取消加载
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Schemes such as tel: or app deep links are consumed even if no app can open them, so the
        // WebView never tries to load them.
        if (!URLUtil.isNetworkUrl(url)) {
            openExternalApp(url);
            return true;
        }

        if (!TextUtils.isEmpty(referer)) {
            Map<String, String> header = new HashMap<>();
            // 微信支付
            if (url.contains("https://wx.tenpay.com")) {
                header.put("Referer", referer);
            } else {
                // Other hosts get the page being left as their Referer, as a normal link click
                // would send.
                header.put("Referer", webView.getUrl());
            }

            webView.loadUrl(url, header);
            return true;
        }

        // Returning false lets the WebView load the URL itself with its default headers.
        return false;
    }

    /**
     * 外部APP启动
     */
    public boolean openExternalApp(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // 这里做下预判断 有些app没有安装会crash
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public ExternalLinkWebViewClient(Context context) {
        this.context = context;
        this.referer = null;
    }

    public ExternalLinkWebViewClient(Context context, String referer) {
        this.context = context;
        this.referer = referer;
    }
}
