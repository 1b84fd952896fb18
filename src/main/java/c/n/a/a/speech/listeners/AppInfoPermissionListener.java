/*
 * Click handler on the app info screen that tracks an appauth_click event with the advert's ad id,
 * then opens the permission screen with the same landing details and the app info taken from them.
 */
package c.n.a.a.speech.listeners;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

import java.util.Collections;

import app.util.EventTracker;
import app.util.DebouncedClickListener;

public class AppInfoPermissionListener extends DebouncedClickListener {

    public final SpeechVoiceAppInfoActivity activity;

    public AppInfoPermissionListener(SpeechVoiceAppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("appauth_click",
                Collections.singletonMap("adId", activity.advertDetails.getAdId()));

        // The app info passed here is read from landingPageDetails, not from the activity's own
        // field.
        SpeechVoiceAppPermissionActivity.start(
                activity, activity.landingPageDetails, activity.landingPageDetails.getAdvertAppInfo()
        );
    }
}
