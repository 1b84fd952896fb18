package app.easily.reward;

import android.view.View;

import app.voice.api.EventTracker;
import app.voice.util.ActivityStackUtils;
import app.voice.util.DebouncedClickListener;

import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;

/**
 * Exit for the list screen logs easily_task_exit_click with that screen's trackParams, then closes
 * every activity, matching the task screen's exit button.
 */
public class ExitClickListener extends DebouncedClickListener {

    public final SpeechVoiceEasilyListActivity activity;

    public ExitClickListener(SpeechVoiceEasilyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        EventTracker.trackEvent("easily_task_exit_click", activity.trackParams);
        ActivityStackUtils.InstanceHolder.instance.finishAll();
    }
}
