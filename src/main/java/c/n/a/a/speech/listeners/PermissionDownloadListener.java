/*
 * Click handler on the permission screen that confirms the download: it builds a
 * DownloadController from the advert's ad id, log id and package name, reports a
 * confirm_download_click for the landing details, and finishes the screen.
 */
package c.n.a.a.speech.listeners;

import android.view.View;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

import app.download.DownloadController;
import app.util.DebouncedClickListener;

public class PermissionDownloadListener extends DebouncedClickListener {

    public final SpeechVoiceAppPermissionActivity activity;

    public PermissionDownloadListener(SpeechVoiceAppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDebouncedClick(View v) {
        AdvertDistributeDetails distributeDetails = activity.landingPageDetails.getAdvertDetails();
        // A new controller is created on each click from the advert details.
        DownloadController controller = DownloadController.create(
                activity, distributeDetails.getAdId(), distributeDetails.getLogId(),
                distributeDetails.getPackageName()
        );
        controller.reportClick(activity.landingPageDetails, "confirm_download_click");
        activity.finish();
    }
}
