/*
 * Handles the landing-page request for one task row in the easily list. On success it builds the
 * task's advert details, gives them the controller's track id, stores the landing page on the task
 * and refreshes the row at the given position. On failure, showErrorToast chooses between showing
 * the error message and refreshing the row.
 */
package c.n.a.a.easily;

import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.util.ToastUtil;

import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;

import java.util.List;

public class EasilyTaskLandingCallback extends ApiCallback {

    public final SpeechVoiceEasilyListActivity.EasilyTaskController controller;
    public final EasilyTaskData taskData;
    public final List taskList;
    public final int position;
    public final boolean showErrorToast;

    public EasilyTaskLandingCallback(SpeechVoiceEasilyListActivity.EasilyTaskController controller, EasilyTaskData taskData, List taskList, int position, boolean showErrorToast) {
        this.controller = controller;
        this.taskData = taskData;
        this.taskList = taskList;
        this.position = position;
        this.showErrorToast = showErrorToast;
    }

    @Override
    public void onSuccess(Object data) {
        LandingPageDetails landing = (LandingPageDetails) data;
        AdvertDistributeDetails ad = taskData.transformToAdvertDetails();

        landing.setAdvertDetails(ad);
        // The track id is copied from the controller's own landing page, so every task opened from
        // this list reports under the same id. This needs controller.landingPageDetails and its
        // advert details to be non-null.
        ad.setTrackId(
                controller.landingPageDetails.getAdvertDetails().getTrackId()
        );

        landing.setEasyTaskConfig(null);

        taskData.setLandingPageDetails(landing);
        controller.refreshList(taskList, position);
    }

    @Override
    public void onError(ApiException e) {
        // On the toast path the row is not refreshed, so the task keeps its previous on-screen
        // state.
        if (showErrorToast) {
            ToastUtil.show(e.message, false);
        } else {
            controller.refreshList(taskList, position);
        }
    }
}
