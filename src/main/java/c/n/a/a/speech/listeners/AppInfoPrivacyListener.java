/*
 * Click handler on the app info screen that tracks an appprivacy_click event with the ad id, then
 * opens the web view screen at the app's privacy agreement address.
 */
package c.n.a.a.speech.listeners;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import java.util.Collections;

import app.util.EventTracker;
import app.util.DebouncedClickListener;

public class AppInfoPrivacyListener extends DebouncedClickListener {

    public final SpeechVoiceAppInfoActivity activity;

    public AppInfoPrivacyListener(SpeechVoiceAppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("appprivacy_click",
                Collections.singletonMap("adId", activity.advertDetails.getAdId()));

        // Arguments are the URL, the landing details, the download button text, the label 隐私政策
        // (privacy policy) and false.
        SpeechWebViewActivity.start(
                activity, activity.advertAppInfo.privacyAgreement, activity.landingPageDetails,
                activity.advertAppInfo.downloadButtonText, "隐私政策",
                false
        );
    }
}
