/*
 * Shows the live page's banner when run and clears the activity's bannerTask, marking that no
 * delayed banner is still queued.
 */
package app.live.listeners;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

public class DelayedBannerRunnable implements Runnable {

    public final SpeechVoiceLiveVideoV2Activity activity;

    public DelayedBannerRunnable(SpeechVoiceLiveVideoV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bannerView.setVisibility(View.VISIBLE);
        activity.bannerTask = null;
    }
}
