/*
 * Runs an app-experience task: it opens the app when installed, otherwise the landing page, then
 * on return asks the server for the experience result. The DownloadController created in the
 * constructor reports download events back here; readiness either starts the task at once or, when
 * the lifecycle is below STARTED, sets startPending for the next onResume. Opening the app marks
 * the task started, so BaseLauncher.onResume then calls checkExperience, whose server answer leads
 * to completeTask or waitForTask.
 */
package app.easily.task;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Lifecycle;

import app.api.AdRequestManager;
import app.core.AdvertLogger;
import app.core.RewardUtils;
import app.common.TaskContext;
import app.voice.dialog.LoadingDialog;
import app.download.DownloadController;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.voice.net.NoOpApiCallback;
import app.util.AppUtils;
import app.util.ClickTracker;
import app.util.ToastUtil;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;
import com.meltara.speech.voicereadsdk.ui.activity.easily.performer.EasilyTaskPerformer;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 体验任务
 */
public class ExperienceLauncher extends BaseLauncher implements DownloadController.DownloadListener {

    /**
     * Atomic so that onResume reads and clears the pending flag in one step, starting the task at
     * most once per pending download.
     */
    public final AtomicBoolean startPending = new AtomicBoolean(false);
    public Context context;
    public Lifecycle lifecycle;
    public LoadingDialog progressDialog;
    public DownloadController adController;
    public EasilyTaskPerformer performer;
    public AdvertDistributeDetails distributeDetails;
    public String tagId;
    public AdReward adReward;
    /**
     * elapsedRealtime at the moment the app was opened; checkExperience measures the experience
     * duration from it.
     */
    public long startTime;

    public ExperienceLauncher(Context context, TaskContext host, LoadingDialog progressDialog,
                              Lifecycle lifecycle, AdvertDistributeDetails distributeDetails,
                              EasilyTaskData taskData) {
        super(host, taskData);
        this.context = context;
        this.progressDialog = progressDialog;
        this.lifecycle = lifecycle;
        this.distributeDetails = distributeDetails;
        // The listener added here is removed in clearCallback.
        adController = DownloadController.create(context, taskData.getAdId(), taskData.getLogId(), taskData.getPackageName());
        adController.setNotifiable(true);
        adController.addListener(this);
        tagId = taskData.getAdvertTypeData().getTagId();
        adController.setTagId(tagId);
        // The reward text fills ${rewardName} in formatTip.
        adReward = RewardUtils.parseReward(taskData.getAdvertTypeData().getRewardOne());
    }


    @Override
    public void onDownloadStart() {
        // Download events reach the listener only when performer and its listener are both set.
        if (performer != null) {
            EasilyTaskPerformer.Listener listener = performer.listener;
            if (listener != null) {
                listener.onDownloadStart();
            }
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        if (performer != null) {
            EasilyTaskPerformer.Listener listener = performer.listener;
            if (listener != null) {
                listener.onDownloadProgress(progress);
            }
        }
    }

    @Override
    public void onDownloadReady(String packageName) {
        // Below STARTED the app is not opened now, so a tip is shown and the start waits for
        // onResume.
        if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            startTask(1);
        } else {
            Toast.makeText(context, formatTip(taskData.getAdvertTypeData().getPageConfig().getPrepareExperienceTips()), Toast.LENGTH_SHORT).show();
            startPending.set(true);
        }
    }

    @Override
    public void onDownloadFinish() {
        if (performer != null) {
            EasilyTaskPerformer.Listener listener = performer.listener;
            if (listener != null) {
                listener.onDownloadFinish();
            }
        }
    }

    @Override
    public void onResume() {
        boolean pending = startPending.getAndSet(false);
        // A pending start is ignored if the task is already started; in that case, or with no
        // pending start, the base resume check runs.
        if (pending && !taskData.isTaskStarted()) {
            startTask(1);
        } else {
            super.onResume();
        }
    }

    @Override
    public void startTask(int taskStatus) {
        // With taskStatus 1 nothing happens while the controller reports the package downloaded.
        if (adController.isDownloaded() && taskStatus == 1) {
            return;
        }
        if (adController.isInstalled()) {
            Context context = this.context;
            String packageName = taskData.getPackageName();
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            Toast toast;
            // The launch intent is used only when the package manager returns one and it resolves
            // to an activity; otherwise a failure toast with the ad id is shown and the task is
            // not marked started.
            if (launchIntent != null && launchIntent.resolveActivity(context.getPackageManager()) != null) {
                launchIntent(launchIntent);
                startTime = SystemClock.elapsedRealtime();
                // Marking the task started makes the next BaseLauncher.onResume run
                // checkExperience.
                taskData.setTaskStarted(true);
                AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
                HashMap<String, Object> params = new HashMap<>();
                params.put("tagId", this.tagId);
                // The server call is fire-and-forget: NoOpApiCallback receives the reply.
                requestManager.api.startExperience(requestManager.buildParams(params)).enqueue(new NoOpApiCallback<>());
                toast = Toast.makeText(this.context, formatTip(taskData.getAdvertTypeData().getPageConfig().getExperienceRewardTip()), Toast.LENGTH_SHORT);
            } else {
                toast = Toast.makeText(context, String.format("应用打开失败(%s)", taskData.getAdId()), Toast.LENGTH_SHORT);
            }

            toast.show();
        } else {
            ClickTracker.openLanding(this.context, adController, taskData.transformToLandingPage(), "landing_download_click");
        }
    }

    public final CharSequence formatTip(String tipFmt) {
        if (TextUtils.isEmpty(tipFmt)) {
            return "";
        }
        // Each placeholder is replaced everywhere before HTML parsing; for example "Open
        // ${appName}" with app name "Reader" becomes "Open Reader". Empty or null tips give an
        // empty string.
        return Html.fromHtml(tipFmt.replace("${appName}", AppUtils.getAppName(context)).replace("${rewardName}", adReward.getRewardInfo()));
    }

    @Override
    public void clearCallback() {
        super.clearCallback();
        adController.removeListener(this);
    }

    @Override
    public void checkExperience() {
        // Integer division truncates: 45,900 ms since startTime gives 45 seconds.
        int time = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        // 查询体验结果
        progressDialog.show();
        // 查询结果
        AdRequestManager.AdvertApiHolder.instance.api.checkExperience(tagId, 2, time).enqueue(new ApiCallback<ExperienceCheckResult>() {
            @Override
            public void onError(ApiException e) {
                progressDialog.dismiss();
                ToastUtil.show(e.message, false);
                // Error code 8013 still completes the task; other errors only show the message and
                // leave the status as is.
                if (e.code == 8013) {
                    completeTask(taskData);
                }
            }

            @Override
            public void onSuccess(ExperienceCheckResult data) {
                progressDialog.dismiss();
                if (data.isResult()) {
                    reportReward(taskData);
                    // 广告任务上报
                    AdvertTypeData advertTypeData = taskData.getAdvertTypeData();
                    AdvertLogger.logReward(advertTypeData.getOpenTagId(), advertTypeData.getTamOne(), distributeDetails.getTrackId());
                    completeTask(taskData);
                } else {
                    // A negative result passes the server's needSecond to the listener as the wait
                    // time.
                    waitForTask(taskData, data.getNeedSecond());
                }
            }
        });
    }
}
