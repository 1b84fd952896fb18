/*
 * Base for the page's JavaScript bridges; its constructor accepts the activity, WebView and
 * landing page details and stores none of them.
 */
package com.voice.sdk.core.webview;

import android.app.Activity;
import android.webkit.WebView;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

/**
 * 网页 js 接口的基类
 */
public class BaseJsInterface {

    public BaseJsInterface(Activity context, WebView webView, LandingPageDetails landingPageDetails) {
    }
}
