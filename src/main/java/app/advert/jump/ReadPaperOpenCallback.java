/*
 * Receives the landing page details requested for a distributed read-paper task and opens the
 * paper list activity with them. Both outcomes first dismiss the launcher's dialog, and an error
 * then only shows its message. On success, advert details are built from the launcher's task data,
 * given the distribution track id and attached to the details, the easy task config is cleared,
 * and the list starts for a result on the launcher's activity.
 */
package app.advert.jump;

import android.content.Intent;

import app.easily.task.DistributeTaskLauncher;
import app.util.ToastUtil;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;

import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperListActivity;

/**
 * Opens the read-paper list once landing details arrive, dismissing the launcher's dialog either
 * way.
 */
public class ReadPaperOpenCallback extends ApiCallback<LandingPageDetails> {

    /**
     * Supplies the dialog, task data, distribution details and activity that both callbacks use.
     */
    public final DistributeTaskLauncher launcher;

    public ReadPaperOpenCallback(DistributeTaskLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onError(ApiException e) {
        launcher.dialog.dismiss();
        ToastUtil.show(e.message, false);
    }

    @Override
    public void onSuccess(LandingPageDetails response) {
        launcher.dialog.dismiss();

        AdvertDistributeDetails advertDistributeDetails = launcher.taskData.transformToAdvertDetails();
        response.setAdvertDetails(advertDistributeDetails);
        advertDistributeDetails.setTrackId(launcher.distributeDetails.getTrackId());
        // The config is cleared before the details are put into the intent extra, so the list
        // activity receives them without it.
        response.setEasyTaskConfig(null);

        Intent intent = new Intent(launcher.activity, SpeechQuaroFenPaperListActivity.class);
        intent.putExtra("extra_landing_page_details", response);
        intent.putExtra("extra_from_easily", true);
        // The result returns to launcher.activity under request code 4742.
        launcher.activity.startActivityForResult(intent, 4742);
    }
}
