/*
 * Click handler that confirms a download on the app info screen: it reports the click through the
 * activity's download controller, hides the content view, notifies the confirm listener and
 * finishes the activity.
 */
package c.n.a.a.speech.listeners;

import android.view.View;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;

import app.util.DebouncedClickListener;

/**
 * 确认下载的点击监听
 */
public class AppInfoConfirmDownloadListener extends DebouncedClickListener {

    public final SpeechVoiceAppInfoActivity activity;

    public AppInfoConfirmDownloadListener(SpeechVoiceAppInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        activity.downloadController.reportClick(activity.landingPageDetails, "confirm_download_click");

        activity.contentView.setVisibility(View.INVISIBLE);
        // The listener is optional; with none set the screen still closes.
        if (activity.confirmListener != null) {
            activity.confirmListener.onConfirm();
        }

        activity.finish();
    }
}
