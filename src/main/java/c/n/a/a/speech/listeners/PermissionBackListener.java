/*
 * Click handler for the permission screen's back control that calls the activity's onBackPressed,
 * so it acts like the system back button.
 */
package c.n.a.a.speech.listeners;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

import app.util.DebouncedClickListener;

public class PermissionBackListener extends DebouncedClickListener {

    public final SpeechVoiceAppPermissionActivity activity;

    public PermissionBackListener(SpeechVoiceAppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        activity.onBackPressed();
    }
}
