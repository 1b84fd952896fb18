/*
 * Click handler that confirms quitting the app info screen: it tracks a confirm_quit_click event
 * with the ad id and then finishes the activity.
 */
package c.n.a.a.speech.listeners;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;

import java.util.Collections;

import app.util.EventTracker;
import app.util.DebouncedClickListener;

public class AppInfoQuitListener extends DebouncedClickListener {

    public final SpeechVoiceAppInfoActivity activity;

    public AppInfoQuitListener(SpeechVoiceAppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("confirm_quit_click",
                Collections.singletonMap("adId", activity.advertDetails.getAdId()));
        // The event is tracked first, so it is sent before the screen closes.
        activity.finish();
    }
}
