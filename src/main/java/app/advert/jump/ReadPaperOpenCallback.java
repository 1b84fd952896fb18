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
 * Opens the read-paper list once landing details arrive, dismissing the presenter's dialog either
 * way.
 */
public class ReadPaperOpenCallback extends ApiCallback<LandingPageDetails> {

    public final DistributeTaskLauncher presenter;

    public ReadPaperOpenCallback(DistributeTaskLauncher presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onError(ApiException e) {
        presenter.dialog.dismiss();
        ToastUtil.show(e.message, false);
    }

    @Override
    public void onSuccess(LandingPageDetails response) {
        presenter.dialog.dismiss();

        AdvertDistributeDetails advertDistributeDetails = presenter.taskData.transformToAdvertDetails();
        response.setAdvertDetails(advertDistributeDetails);
        // The advert details carry the distribute track id, not one from taskData.
        advertDistributeDetails.setTrackId(presenter.distributeDetails.getTrackId());
        // The easy-task config is cleared before the details are passed on.
        response.setEasyTaskConfig(null);

        Intent intent = new Intent(presenter.activity, SpeechQuaroFenPaperListActivity.class);
        intent.putExtra("extra_landing_page_details", response);
        intent.putExtra("extra_from_easily", true);
        // The result returns to presenter.activity under request code 4742.
        presenter.activity.startActivityForResult(intent, 4742);
    }
}
