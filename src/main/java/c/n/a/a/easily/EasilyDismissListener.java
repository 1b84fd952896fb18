/*
 * Dialog dismiss listener that passes its controller to the static
 * EasilyTaskController.onTaskCompleted each time the dialog closes, whether by a button, the back
 * key or a programmatic dismiss.
 */
package c.n.a.a.easily;

import android.content.DialogInterface;

import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;

public class EasilyDismissListener implements DialogInterface.OnDismissListener {

    public final SpeechVoiceEasilyListActivity.EasilyTaskController controller;

    public EasilyDismissListener(SpeechVoiceEasilyListActivity.EasilyTaskController controller) {
        this.controller = controller;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SpeechVoiceEasilyListActivity.EasilyTaskController.onTaskCompleted(controller);
    }
}
