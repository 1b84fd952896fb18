/*
 * A countdown tied to the given lifecycle for the live video page. When it finishes, it makes the
 * activity's reveal view and reveal label visible. Its length is the millisInFuture passed to the
 * parent timer.
 */
package app.live.listeners;

import android.view.View;

import androidx.lifecycle.Lifecycle;

import com.meltara.speech.voicereadsdk.component.LifecycleCountDownTimer;
import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

public class CountdownRevealTimer extends LifecycleCountDownTimer {

    public final SpeechVoiceLiveVideoV2Activity activity;

    public CountdownRevealTimer(SpeechVoiceLiveVideoV2Activity activity, Lifecycle lifecycle, long millisInFuture) {
        super(lifecycle, millisInFuture);

        this.activity = activity;
    }

    @Override
    public void onFinish() {
        activity.revealView.setVisibility(View.VISIBLE);
        activity.revealLabel.setVisibility(View.VISIBLE);
    }
}
