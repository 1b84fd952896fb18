/*
 * Web view client for the speech web view screen that extends the external-link client in three
 * ways. It closes the screen after handing a URL with a configured scheme to an external app. It
 * runs configured JavaScript on finished pages whose URL matches. It gives a transparent window an
 * opaque background when a load error occurs.
 */
package c.n.a.a.speech.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.bean.EvaluateJavascriptConfig;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import java.util.List;

import app.util.CollectionUtil;
import c.n.a.a.webview.ExternalLinkWebViewClient;

public class EvaluateWebViewClient extends ExternalLinkWebViewClient {

    public final SpeechWebViewActivity activity;

    public EvaluateWebViewClient(SpeechWebViewActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean openExternalApp(String url) {
        // The base decides whether the URL goes to an external app; only then are the auto-finish
        // schemes checked, and the base's answer is returned unchanged.
        boolean openExternal = super.openExternalApp(url);
        if (openExternal) {
            List<String> autoFinishUrlSchemes = activity.landingPageDetails
                    .getAdvertTypeConfig().getAutoFinishUrlSchemes();
            if (!CollectionUtil.isEmpty(autoFinishUrlSchemes)) {
                for (String scheme : autoFinishUrlSchemes) {
                    if (url.startsWith(scheme)) {
                        activity.finish();
                        activity.overridePendingTransition(0, 0);
                        break;
                    }
                }
            }
        }
        return openExternal;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!CollectionUtil.isEmpty(activity.evaluateJavascriptConfigs)) {
            for (EvaluateJavascriptConfig config : activity.evaluateJavascriptConfigs) {
                // Substring match, so each config whose URL occurs anywhere in the loaded URL
                // runs, possibly several per page; their results are ignored.
                if (url.contains(config.getUrl())) {
                    view.evaluateJavascript(config.getEvaluateJavascript(), null);
                }
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Only a screen started with extra_transparent set to true gets the opaque color in place
        // of its transparent window background.
        if (activity.getIntent().getBooleanExtra("extra_transparent", false)) {
            activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FAFAFA")));
        }
    }
}
