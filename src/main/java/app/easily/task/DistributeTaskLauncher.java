/*
 * Launches a distribution task by showing the loading dialog and requesting the landing page, then
 * handles the request-code 4742 result to either complete the task or set it waiting. Unlike
 * BaseLauncher it does no check on resume and keeps its callback when clearCallback is called.
 */
package app.easily.task;

import android.app.Activity;
import android.content.Intent;

import app.api.AdRequestManager;
import app.voice.dialog.LoadingDialog;
import app.advert.jump.ReadPaperOpenCallback;

import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.ui.activity.easily.performer.EasilyTaskPerformer;

public class DistributeTaskLauncher implements Launcher {

    public final AdvertDistributeDetails distributeDetails;
    public final LoadingDialog dialog;
    public Activity activity;
    public final EasilyTaskData taskData;
    public Callback callback;

    public DistributeTaskLauncher(Activity activity, LoadingDialog dialog,
                                  AdvertDistributeDetails distributeDetails, EasilyTaskData taskData) {
        this.activity = activity;
        this.dialog = dialog;
        this.distributeDetails = distributeDetails;
        this.taskData = taskData;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void clearCallback() {

    }

    @Override
    public void startTask(int taskStatus) {
        dialog.show();
        // The request uses the task's logId and its advert type data tagId; the response goes to
        // ReadPaperOpenCallback, which receives this launcher.
        AdRequestManager.AdvertApiHolder.instance.api.getLandingPage(taskData.getLogId(), taskData.getAdvertTypeData().getTagId()).enqueue(new ReadPaperOpenCallback(this));
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 4742) {
            return false;
        }
        // Any 4742 result is reported as handled, even a cancelled one or one without data, which
        // then changes nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean isComplete = data.getBooleanExtra("extra_result_task_complete", false);
            // 回调到外部
            if (isComplete) {
                // 体验成功，完成当前任务
                if (callback != null) {
                    EasilyTaskPerformer performer = (EasilyTaskPerformer) callback;
                    taskData.setTaskStatus(2);
                    EasilyTaskPerformer.Listener listener = performer.listener;
                    if (listener != null) {
                        listener.onTaskComplete();
                    }
                }
            } else {
                // A result without completion copies the has-get-tam string and the received
                // rewards list from the result extras into the advert type data before the
                // listener is told.
                taskData.getAdvertTypeData().setHasGetTam(data.getStringExtra("extra_result_has_get_tam"));
                taskData.getAdvertTypeData().setRewardHasGet(data.getParcelableArrayListExtra("extra_result_reward_has_get"));
                if (callback != null) {
                    EasilyTaskPerformer performer = (EasilyTaskPerformer) callback;
                    if (taskData.getTaskStatus() == 0) {
                        taskData.setTaskStatus(1);
                    }
                    EasilyTaskPerformer.Listener listener = performer.listener;
                    if (listener != null) {
                        // The wait is reported as 0 seconds; as in BaseLauncher.waitForTask, only
                        // status 0 is raised to 1.
                        listener.onTaskWait(0);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public void onResume() {

    }
}
