/*
 * Debounced click handler that ends the easily-task list activity with RESULT_OK. It returns the
 * activity's easilyResult in the "extra_result_easily" Intent extra, after loading it with the
 * controller's current task list.
 */
package c.n.a.a.easily;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util.DebouncedClickListener;

import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;

/**
 * 结果页点击
 */
public class EasilyResultClickListener extends DebouncedClickListener {

    public final SpeechVoiceEasilyListActivity activity;

    public EasilyResultClickListener(SpeechVoiceEasilyListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        Intent intent = new Intent();
        // The task list is set on the result before the extra is attached and the activity
        // finishes, so the caller receives the task states as they are at click time.
        activity.easilyResult.setEasyTaskData(activity.taskController.taskList);
        intent.putExtra("extra_result_easily", activity.easilyResult);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
