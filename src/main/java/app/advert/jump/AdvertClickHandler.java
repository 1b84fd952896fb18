/*
 * Runs an advert jump task and later checks whether the user's time with the advert earned a
 * reward. startTask opens the advert in one of two ways: a URI scheme goes through an ACTION_VIEW
 * intent, and anything else opens in SpeechWebViewActivity. It then sends a click report keyed by
 * logId and marks the task started. checkExperience asks the server about the same logId, then
 * either reports and completes the task or hands the server's needSecond value to waitForTask.
 * completeTask adds a reward log that carries the advert's track id.
 */
package app.advert.jump;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.AdvertLogger;
import app.common.TaskContext;
import app.easily.task.BaseLauncher;
import app.api.AdRequestManager;
import app.util.AppLaunchUtil;
import app.util.CollectionUtil;
import app.util.ToastUtil;
import app.voice.dialog.LoadingDialog;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.voice.net.NoOpApiCallback;

import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 跳转广告任务,并校验任务的体验结果
 */
public class AdvertClickHandler extends BaseLauncher {

    public Context context;
    public LoadingDialog loadingDialog;
    public final AdvertDistributeDetails advertDetails;
    /**
     * Taken once from the task data at construction, so the click report and the reward check
     * always send the same id.
     */
    public String logId;

    public AdvertClickHandler(Context context, TaskContext taskContext, LoadingDialog loadingDialog,
                              AdvertDistributeDetails advertDetails, EasilyTaskData easilyTaskData){
        super(taskContext, easilyTaskData);
        this.context = context;
        this.loadingDialog = loadingDialog;
        this.advertDetails = advertDetails;
        this.logId  = easilyTaskData.getLogId();
    }

    @Override
    public void startTask(int taskStatus) {
        String url = taskData.getAdUrl();

        // The catch wraps every step below, so if opening the link, opening the web page or
        // sending the click report throws, taskStarted is not set and the uninstall fallback runs
        // instead.
        try {
            //如果是 uri scheme
            if (taskData.isUrlScheme()) {
                Intent intent = new Intent();
                // NEW_TASK lets the intent be started from a context that may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                launchIntent(intent);
            }else {
                //普通的跳转链接或者跳转落地页
                SpeechWebViewActivity.start(context, url, taskData.transformToLandingPage(), "");
            }

            //发送点击上报
            AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
            HashMap params = new HashMap<>();
            params.put("logId", logId);
            // The click report is fire-and-forget: its outcome is not handled here, so a failed
            // report does not stop the task from being marked started.
            requestManager.api.reportClick(requestManager.buildParams(params)).enqueue(new NoOpApiCallback<>());

          taskData.setTaskStarted(true);
        }catch (Throwable e){
            //没有安装,提示用户
            ToastUtil.show(taskData.getAdvertTypeData().getUnInstallTips(), false);
            // Only the first source package is launched, and nothing is launched when
            // CollectionUtil.isEmpty judges the list empty.
            List<String> sourcePackageNames = taskData.getAdvertTypeData().getSourcePackageNames();
            if(!CollectionUtil.isEmpty(sourcePackageNames)){
                AppLaunchUtil.launchApp(context, sourcePackageNames.get(0));
            }
        }

    }

    @Override
    public void completeTask(EasilyTaskData easilyTaskData) {
        // The superclass completion runs first, then the reward log. The log's open log id and
        // tamOne come from the passed task data, and its track id comes from the advertDetails
        // given at construction.
        super.completeTask(easilyTaskData);
        AdvertTypeData advertTypeData = easilyTaskData.getAdvertTypeData();
        //到账上报
        AdvertLogger.logReward(easilyTaskData.getOpenLogId(), advertTypeData.getTamOne(), advertDetails.getTrackId());
    }

    @Override
    public void checkExperience() {
        // Both callbacks dismiss this dialog before doing anything else, so it does not stay up
        // after the check returns.
        loadingDialog.show();
        AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
        HashMap params = new HashMap<>();
        params.put("logId", logId);
        requestManager.api.checkLiveReward(requestManager.buildParams(params)).enqueue(new ApiCallback<LiveCheckResult>() {
            @Override
            public void onError(ApiException e) {
                loadingDialog.dismiss();
                ToastUtil.show(e.message, false);
            }

            @Override
            public void onSuccess(LiveCheckResult response) {
                loadingDialog.dismiss();
                // A true result reports the reward and then completes the task, in that order;
                // otherwise the server's needSecond value is passed to waitForTask.
                if (response.isResult()) {
                    reportReward(taskData);
                    completeTask(taskData);
                } else {
                    waitForTask(taskData, response.getNeedSecond());
                }
            }
        });
    }

}
