/*
 * Handles the follow-up task request made when a reward completes. Loading is hidden in both
 * outcomes. A non-empty task list replaces the current page with the list screen, passing the same
 * landing details and reward. An empty list or any error falls back to showRewardDialog.
 */
package app.easily.reward;

import android.content.Intent;

import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.util.CollectionUtil;

import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskResp;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;

public class EasilyTaskResultCallback extends ApiCallback {

    public final EasilyTaskBaseActivity activity;

    public EasilyTaskResultCallback(EasilyTaskBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object o) {
        EasilyTaskResp easilyTaskResp = (EasilyTaskResp) o;
        activity.hideLoading();
        if (!CollectionUtil.isEmpty(easilyTaskResp.getEasyTaskData())) {
            Intent intent = SpeechVoiceEasilyListActivity.createIntent(activity, activity.landingDetails, easilyTaskResp, activity.reward);
            activity.startActivity(intent);
            activity.finish();
        } else {
            EasilyTaskBaseActivity.showRewardDialog(activity);
        }
    }

    @Override
    public void onError(ApiException e) {
        activity.hideLoading();
        EasilyTaskBaseActivity.showRewardDialog(activity);
    }
}
