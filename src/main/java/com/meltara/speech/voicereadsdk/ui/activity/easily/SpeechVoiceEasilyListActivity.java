/*
 * Shows the easily task list for an ad and drives its tasks one at a time. onCreate reads landing
 * details, task response and reward from the intent, fills the header, builds
 * EasilyTaskController, and on first creation reports the shown log ids and logs a page view. The
 * controller owns the performer, which runs the bound task and receives the activity's resume,
 * activity results and destroy; onTaskCompleted binds the next unfinished task and loadLanding
 * fetches landing details a task lacks.
 */
package com.meltara.speech.voicereadsdk.ui.activity.easily;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.AdRequestManager;
import app.base.BaseActivity;
import app.common.TaskContext;
import app.easily.reward.ExitClickListener;
import app.util.EventTracker;
import app.voice.R;
import app.voice.ResIds;
import app.voice.net.NoOpApiCallback;
import c.n.a.a.easily.DismissingCallback;
import c.n.a.a.easily.EasilyResultClickListener;
import c.n.a.a.easily.EasilyTaskLandingCallback;
import speech.sdk.voice.core.adapter.TaskListAdapter;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskResp;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.easily.performer.EasilyTaskPerformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 赚钱易任务列表：逐个执行任务，点击结果按钮把任务状态返回给调用方
 */
public class SpeechVoiceEasilyListActivity extends BaseActivity {

    /**
     * Tracking parameters shared with the controller as reportExtra, so they must exist before it
     * is built.
     */
    public HashMap<String, Object> trackParams;
    public EasilyTaskResp easilyResult;
    public EasilyTaskController taskController;

    /**
     * Returns an intent rather than starting it, so the caller chooses how to launch, for example
     * for a result.
     */
    public static Intent createIntent(Context context, LandingPageDetails landingPageDetails, EasilyTaskResp easilyTaskResp, AdReward reward) {
        Intent intent = new Intent(context, SpeechVoiceEasilyListActivity.class);
        intent.putExtra("extra_landing_page_details", landingPageDetails);
        intent.putExtra("extra_easily_data", easilyTaskResp);
        intent.putExtra("extra_reward", reward);
        return intent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_easily_list);
        LandingPageDetails landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        easilyResult = getIntent().getParcelableExtra("extra_easily_data");
        AdReward reward = getIntent().getParcelableExtra("extra_reward");

        trackParams = new HashMap<>();
        // Type 3 and source advert match the values sent in the show report below.
        trackParams.put("easyTaskType", 3);
        trackParams.put("easyTaskFrom", "advert");

        ((TextView) findViewById(ResIds.tipsText)).setText(easilyResult.getPageConfig().getPageTips());
        // 已获得的奖励
        ((TextView) findViewById(ResIds.rewardCountText)).setText("+" + reward.getFormatRewardCount());
        ((TextView) findViewById(ResIds.rewardNameText)).setText(reward.getRewardName());
        findViewById(ResIds.exitButton).setOnClickListener(new ExitClickListener(this));
        findViewById(R.id.xlx_voice_easily_result).setOnClickListener(new EasilyResultClickListener(this));

        taskController = new EasilyTaskController(this, landingPageDetails, easilyResult);
        // Show report and page view are sent only on first creation, not after a configuration
        // change restores the activity.
        if (savedInstanceState == null) {
            List<String> logIds = new ArrayList<>();
            for (EasilyTaskData data : taskController.taskList) {
                logIds.add(data.getLogId());
            }
            // Reports every task log id in list order; the result is ignored.
            AdRequestManager.AdvertApiHolder.instance.api.reportEasilyTaskShow(logIds, 3, taskController.source).enqueue(new NoOpApiCallback<>());
            EventTracker.track("easily_task_page_view", trackParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded on every resume, including the first one right after onCreate.
        taskController.performer.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The performer's handler claims the result first; only results it declines reach the base
        // class.
        if (!taskController.performer.activityResultHandler.handleResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the launcher callback once the activity is gone.
        taskController.performer.launcher.clearCallback();
    }

    /**
     * 列表任务的执行与刷新
     */
    public static class EasilyTaskController {

        public final SpeechVoiceEasilyListActivity activity;
        public final Context context;
        public final LandingPageDetails landingPageDetails;
        public final List<EasilyTaskData> taskList;
        /**
         * Fixed source sent with the show report.
         */
        public final String source = "advert";
        /**
         * Same map object as the activity's trackParams, not a copy.
         */
        public final HashMap<String, Object> reportExtra;
        public final EasilyTaskPerformer performer;
        public final RecyclerView recyclerView;
        public final TaskListAdapter adapter;

        public EasilyTaskController(SpeechVoiceEasilyListActivity activity, LandingPageDetails landingPageDetails, EasilyTaskResp resp) {
            this.activity = activity;
            this.context = activity;
            this.landingPageDetails = landingPageDetails;
            this.taskList = resp.getEasyTaskData();
            this.reportExtra = activity.trackParams;
            // The TaskContext flag is on only when enableMiuiExperiment equals 1.
            performer = new EasilyTaskPerformer(activity, new TaskContext(activity, resp.getPageConfig().getEnableMiuiExperiment() == 1), landingPageDetails.getAdvertDetails());
            // The first task is bound up front; an empty task list throws here.
            performer.bindTask(taskList.get(0));
            recyclerView = activity.findViewById(R.id.xlx_voice_easily_list);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            adapter = new TaskListAdapter(this);
            recyclerView.setAdapter(adapter);
            // Shows the list at the top after the adapter is attached.
            refreshList(taskList, 0);
        }

        public void refreshList(List<EasilyTaskData> list, int position) {
            adapter.setData(list);
            // Replaces the adapter data and scrolls so the given row is visible.
            recyclerView.scrollToPosition(position);
        }

        /**
         * 列表动画结束后执行
         */
        public void runAfterAnimations(RecyclerView.ItemAnimator.ItemAnimatorFinishedListener listener) {
            // ItemAnimator.isRunning with a listener calls it at once when nothing animates,
            // otherwise when the running animations end.
            recyclerView.getItemAnimator().isRunning(listener);
        }

        /**
         * 等待中刷新已领奖励
         */
        public void refreshHasGetReward(TaskListAdapter.AdViewHolder holder, EasilyTaskData taskData) {
            // Delegates to the adapter to rebind the holder's collected-reward part for this task.
            adapter.bindHasGet(holder, taskData);
        }

        /**
         * 任务完成：执行下一个未完成的任务
         */
        public static void onTaskCompleted(EasilyTaskController controller) {
            // Binds the first task whose status is not 2 and scrolls to it; with statuses 2, 0, 0
            // index 1 is bound and shown.
            List<EasilyTaskData> list = controller.taskList;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTaskStatus() != 2) {
                    controller.performer.bindTask(list.get(i));
                    controller.refreshList(list, i);
                    return;
                }
            }
            // Every task has status 2: the list returns to the top and the performer keeps its
            // last bound task.
            controller.refreshList(list, 0);
        }

        /**
         * 请求阅读计划的落地页详情，成功后展开试卷列表
         */
        public static void loadLanding(EasilyTaskController controller, List<EasilyTaskData> list, int position, boolean showErrorToast) {
            EasilyTaskData taskData = list.get(position);
            // Details already loaded are reused without a request; the list just scrolls to that
            // row.
            if (taskData.getLandingPageDetails() != null) {
                controller.refreshList(list, position);
                return;
            }
            // The loading dialog is shown here and passed to DismissingCallback together with the
            // callback that gets the task, list, position and toast flag.
            controller.performer.loadingDialog.show();
            // Requests by the task's log id and its advert type tag id.
            AdRequestManager.AdvertApiHolder.instance.api.getLandingPage(taskData.getLogId(), taskData.getAdvertTypeData().getTagId())
                    .enqueue(new DismissingCallback(controller, controller.performer.loadingDialog,
                            new EasilyTaskLandingCallback(controller, taskData, list, position, showErrorToast)));
        }
    }
}
