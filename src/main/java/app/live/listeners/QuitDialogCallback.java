/*
 * On confirming the quit dialog, closes it, resets the activity's dialogState to 0 and then calls
 * resumeLive, in that order.
 */
package app.live.listeners;

import app.voice.dialog.ConfirmDialog;

import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;

public class QuitDialogCallback implements ConfirmDialog.OnConfirmListener {

    public final SpeechVoiceLiveVideoV2Activity activity;

    public QuitDialogCallback(SpeechVoiceLiveVideoV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(ConfirmDialog dialog) {
        dialog.dismiss();
        activity.dialogState = 0;
        activity.resumeLive();
    }
}
