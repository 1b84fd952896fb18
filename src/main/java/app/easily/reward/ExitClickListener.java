/*
 * Debounced exit button for the list screen. It sends the same exit event as the task page, using
 * the list activity's tracking parameters, and then calls finishAll on the activity stack.
 */
package app.easily.reward;

import android.view.View;

import app.util.EventTracker;
import app.util.ActivityStackUtils;
import app.util.DebouncedClickListener;

import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;

public class ExitClickListener extends DebouncedClickListener {

    public final SpeechVoiceEasilyListActivity activity;

    public ExitClickListener(SpeechVoiceEasilyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        EventTracker.track("easily_task_exit_click", activity.trackParams);
        ActivityStackUtils.Holder.INSTANCE.finishAll();
    }
}
