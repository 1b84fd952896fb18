/*
 * A reward-ad landing page whose exitPage opens the ad target. Network URLs open in
 * SpeechWebViewActivity with the landing details, and any other URL goes to
 * ExternalLinkWebViewClient.openExternalApp. onSwipeUp adds the top bar's remaining close
 * countdown to the outgoing intent.
 */
package com.meltara.speech.voicereadsdk.ui.activity.landing.reward;

import android.content.Intent;
import android.webkit.URLUtil;

import c.n.a.a.speech.listeners.AdLandingActivity;
import c.n.a.a.webview.ExternalLinkWebViewClient;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

/**
 * 奖励广告落地页：离开页面去做广告任务，即打开广告目标。网页链接在内置网页中打开，其它链接交给外部应用。
 */
public class SpeechVoiceRewardLandingActivity extends AdLandingActivity {

    @Override
    public void exitPage() {
        String url = landingPageDetails.getAdUrl();
        // URLUtil.isNetworkUrl is true only for http and https URLs, so null, empty and
        // custom-scheme URLs all take the external-app branch.
        if (URLUtil.isNetworkUrl(url)) {
            SpeechWebViewActivity.start(this, url, landingPageDetails, "");
        } else {
            new ExternalLinkWebViewClient(this).openExternalApp(url);
        }
    }

    @Override
    public boolean onSwipeUp(Intent intent) {
        // 打开的网页带上顶部栏剩余的关闭倒计时
        topMarkFragment.applyIntent(intent);
        return false;
    }
}
