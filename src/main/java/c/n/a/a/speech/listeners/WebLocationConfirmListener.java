/*
 * Confirm handler on the web location screen: the top mark fragment writes its state into a new
 * Intent, which is returned as RESULT_OK before the screen finishes with no transition.
 */
package c.n.a.a.speech.listeners;

import android.content.Intent;
import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import app.util.DebouncedClickListener;

/**
 * 确认点击监听
 */
public class WebLocationConfirmListener extends DebouncedClickListener {

    public final SpeechWebLocationActivity activity;

    public WebLocationConfirmListener(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        Intent data = new Intent();
        // The result data is filled and set before finish, because a result set after finish does
        // not reach the caller.
        activity.topMarkFragment.applyIntent(data);
        activity.setResult(SpeechWebLocationActivity.RESULT_OK, data);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
