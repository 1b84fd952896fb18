/*
 * Drives a download-and-try landing page for an advertised app: the user downloads the app through
 * a DownloadController, opens it, and on coming back the page asks the server whether the trial
 * counts. experienceState takes the values 0, 1, 2 and 3. onStop, onResume and
 * requestExperienceReward move it between these values, and it survives recreation through the
 * saved-instance bundle. downloadManager is not assigned in this class but is dereferenced in
 * onResume, onStop and onDestroy, so it must be set before they run. A main-thread Handler runs
 * the delayed H5 opening and the auto-begin task, and onResume and onDestroy remove them.
 */
package app.landing.base;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.voice.DrawableIds;
import app.api.AdRequestManager;
import app.util.EventTracker;
import app.base.BaseActivity;
import app.download.DownloadController;
import app.landing.ui.ExperienceCheckCallback;
import app.landing.ui.NotificationHelper;
import app.landing.ui.ResumeStateRunnable;
import app.landing.ui.ToastNotifyRunnable;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.report.LogReporter;
import app.core.RewardUtils;
import app.util.ActivityStackUtils;
import app.util.AppUtils;
import app.util.CollectionUtil;
import app.util.JsonUtils;
import app.util.PermissionUtils;
import app.util.ToastUtil;
import retrofit2.Call;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.DownloadH5Config;
import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;
import com.meltara.speech.voicereadsdk.bean.resp.landing.AdvertTypeConfig;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.AssistNotifyRewardHelper;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseLandingActivity extends BaseActivity implements DownloadController.DownloadListener2 {
    public LandingPageDetails landingPageDetails;
    public AdvertTypeConfig advertTypeConfig;
    public AdvertDistributeDetails advertDetails;

    //下载管理器
    public DownloadController downloadManager;

    //状态
    public int experienceState;
    /**
     * Once true, onStop and onResume skip all trial handling; it is saved and restored with the
     * instance state.
     */
    public boolean rewardedCpa;

    //体验开始时间
    public long experienceStartTime;
    /**
     * Makes reportDownloadClick report at most once per activity instance; the flag is not saved,
     * so a recreated activity may report again.
     */
    public boolean downloadClickReported;

    public Call<HttpResponse<Object>> experienceCall;
    /**
     * Read in the startExperience success callback; when it is positive, the reward reminder is
     * posted countdownSeconds plus 3 seconds later.
     */
    public int countdownSeconds;
    public NotificationHelper notifyHelper;
    public Runnable autoBeginRunnable;
    /**
     * Holds the pending startExperience call, which every onResume cancels.
     */
    public Call<HttpResponse<Object>> experienceRequest;
    public BroadcastReceiver installReceiver;

    /**
     * Both delayed tasks are posted on this one main-looper handler so that removeCallbacks on it
     * in onDestroy and cancelAutoBegin can withdraw them.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Runnable delayedStartRunnable;
    /**
     * experienceStarted stops startDelayedExperience from scheduling a second task while one is
     * pending; experienceRewarded records that the delayed task has already run, after which H5
     * opens immediately.
     */
    public boolean experienceStarted = false;
    public boolean experienceRewarded = false;


    public void onDownloadClick(boolean inContent) {
        //如果正在下载
        if (downloadManager.isDownloading()) {
            //如果下载条支持暂停，并且是点击下载按钮，则执行暂停，否则提示
            boolean canPause = landingPageDetails.getCanDownloadPause() == 1;
            // A click while downloading pauses only when it comes from the in-content button and
            // the page allows pausing (getCanDownloadPause() == 1); any other click during a
            // download shows the downloading tip.
            if (inContent && canPause) {
                downloadManager.pause();
                return;
            }
            ToastUtil.show(
                    advertTypeConfig.getPageConfig().getDownloadingClickTip(), false
            );
        } else {
            // 开始下载
            LandingPageActivity landingPageActivity = (LandingPageActivity) this;
            DownloadInfo downloadInfo = DownloadInfo.createFromAdvertDetails(landingPageDetails);
            downloadManager.startDownload(downloadInfo);
            landingPageActivity.viewBinding.downloadTipLayout.setVisibility(View.GONE);
            landingPageActivity.viewBinding.downloadButton.setAlpha(1f);
        }
    }


    public abstract void onExperienceChecked(ExperienceCheckResult result);

    public AdReward getAdReward() {
        AdvertTypeData data = advertDetails.getAdvertTypeData();
        // Reward two is used when RewardUtils.hasExperienceReward says so, and reward one otherwise.
        return RewardUtils.parseReward(RewardUtils.hasExperienceReward(data) ? data.getRewardTwo() : data.getRewardOne());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state of 2 is restored as 3, so onResume, which only acts on 3 and above, checks
        // it as a requested trial.
        if (savedInstanceState != null) {
            //恢复状态
            rewardedCpa = savedInstanceState.getBoolean("state_reward_cpa", false);
            experienceState = savedInstanceState.getInt("state_start_experience", 0);
            if (experienceState == 2) {
                experienceState = 3;
            }
        }
        // The extra is dereferenced directly, so launching without it throws a
        // NullPointerException.
        landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
        advertDetails = landingPageDetails.getAdvertDetails();
        advertTypeConfig = landingPageDetails.getAdvertTypeConfig();
        // Fills both placeholders, for example "${appName}" with this app's label and
        // "${rewardName}" with the reward text; the tip and reward info go to the
        // NotificationHelper that requestExperienceReward later uses for its reminder.
        String successTip = advertTypeConfig.getPageConfig().getExperienceSuccessTip()
                .replace("${appName}", AppUtils.getAppName(this))
                .replace("${rewardName}", getAdReward().getRewardInfo());
        String rewardInfo = getAdReward().getRewardInfo();
        NotificationHelper helper = new NotificationHelper(this, successTip, rewardInfo);
        // AssistNotifyRewardHelper gets this activity's lifecycle events together with the same
        // helper stored in notifyHelper.
        getLifecycle().addObserver(new AssistNotifyRewardHelper(helper));
        this.notifyHelper = helper;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed tasks are removed so none runs after destruction; the download listener,
        // completion action and install receiver are detached as well.
        if (delayedStartRunnable != null) {
            mainHandler.removeCallbacks(delayedStartRunnable);
            delayedStartRunnable = null;
        }
        cancelAutoBegin();
        downloadManager.completionAction = null;
        downloadManager.removeListener(this);

        if (installReceiver != null) {
            unregisterReceiver(installReceiver);
            installReceiver = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Coming back to the page withdraws any auto-begin countdown set in onStop and cancels an
        // in-flight startExperience call.
        cancelAutoBegin();
        boolean install = downloadManager.isInstalled();
        cancelRequest(experienceRequest);
        // Only a requested trial (3, or a restored 2) that has not yet been rewarded is checked.
        if (experienceState >= 3 && (!rewardedCpa)) {
            if (install) {
                // 校验应用数据目录是否存在
                String packageName = advertDetails.getPackageName();
                boolean intact;
                // The data-directory check runs only when getCheckAppDirectoryExist() is non-zero;
                // without storage permission, or if the lookup throws, the directory is taken as
                // present, so a check that cannot be made never stops the trial.
                if (advertTypeConfig.getCheckAppDirectoryExist() == 0) {
                    intact = true;
                } else {
                    boolean exists;
                    try {
                        if (PermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")) {
                            exists = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                                    + "/Android/data/" + packageName).exists();
                        } else {
                            exists = true;
                        }
                    } catch (Throwable throwable) {
                        exists = true;
                    }
                    intact = exists;
                }
                if (intact) {
                    showLoading();
                    //检测体验
                    int duration = 0;
                    // Sends the elapsed time in whole seconds, for example a start at 10000 ms and
                    // a resume at 45500 ms gives 35. The start is then reset so the next resume
                    // measures only the new interval, and with no recorded start 0 is sent.
                    if (experienceStartTime > 0) {
                        duration = (int) (SystemClock.elapsedRealtime() - experienceStartTime) / 1000;
                        experienceStartTime = SystemClock.elapsedRealtime();
                    }
                    AdRequestManager.AdvertApiHolder.instance.api.checkExperience(getTagId(), 2, duration)
                            .enqueue(new ExperienceCheckCallback(this));

                    // State becomes 1 in begin mode 1, which lets onStop schedule an auto-begin,
                    // and 0 otherwise; the server's answer arrives later through
                    // ExperienceCheckCallback.
                    boolean beginMode = advertTypeConfig.getBeginExperienceMode() == 1;
                    experienceState = beginMode ? 1 : 0;
                    return;
                }
            }
            // Reached when the app is installed but its directory is missing, where the user is
            // asked to open the app, or when it is uninstalled, where the user is asked to
            // reinstall; either way the trial resets to 0.
            ToastUtil.show(String.format(install
                    ? "请允许打开【%s】APP"
                    : "【%s】已被您卸载，请重新安装试玩", advertDetails.getAdName()), false);
            experienceState = 0;
        }
    }

    public String getTagId() {
        return advertDetails.getAdvertTypeData().getTagId();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (rewardedCpa) {
            return;
        }
        // Leaving the page in state 2 requests the trial, and in state 1 it schedules
        // ResumeStateRunnable after the configured wait, for example 5 seconds becomes 5000 ms;
        // both paths require isExperienceValid.
        if (experienceState == 2 && isExperienceValid()) {
            // 体验结束
            showRewardTip();
        } else if (experienceState == 1 && isExperienceValid()) {
            // 开启自动开始倒计时
            autoBeginRunnable = new ResumeStateRunnable(this);
            mainHandler.postDelayed(autoBeginRunnable, advertTypeConfig.getAutoBeginExperienceWaitTime() * 1000L);
        }
    }

    /**
     * Valid only when the activity is not finishing, the advertised app is installed and this
     * activity is on top of the stack; otherwise the three flags are reported under code 11 with
     * the ad id.
     */
    public boolean isExperienceValid() {
        boolean finish = isFinishing();
        boolean install = downloadManager.isInstalled();
        boolean currentTop = ActivityStackUtils.Holder.INSTANCE.isActivityInStackTop(this);
        boolean valid = !finish && install && currentTop;
        if (!valid) {
            LogReporter.report(11, String.format(
                    "isFinishing = %b, isInstall = %b, isActivityInStackTop = %b",
                    finish, install, currentTop
            ), advertDetails.getAdId());
        }
        return valid;
    }

    /**
     * The empty body does not call super, so the back key does not close this page.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // 保存状态
        outState.putBoolean("state_reward_cpa", rewardedCpa);
        outState.putInt("state_start_experience", experienceState);
        super.onSaveInstanceState(outState);
    }

    public final void openDownloadH5() {
        DownloadH5Config config = advertTypeConfig.getDownloadH5Config();
        // A missing H5 config gives an empty tip rather than null, so the replace below cannot
        // throw.
        String tips = config != null ? config.getTips() : "";
        String rewardStr = getAdReward().getRewardInfo();
        tips = tips.replace("${rewardName}", rewardStr);
        SpeechWebViewActivity.start(this, landingPageDetails.getAdUrl(), landingPageDetails, tips);
    }

    public void showRewardTip() {
        // The trial request goes out before the toast, and it is what moves the state to 3 and
        // stamps the start time.
        requestExperienceReward();
        AdReward advertReward = getAdReward();
        String appName = AppUtils.getAppName(this);

        Toast.makeText(
                this, Html.fromHtml(advertTypeConfig.getPageConfig().getExperienceRewardTip()
                        .replace("${appName}", appName)
                        .replace("${rewardName}", advertReward.getRewardInfo())
                ), Toast.LENGTH_LONG
        ).show();
    }


    public void reportDownloadClick() {
        if (!downloadClickReported) {
            LogReporter.reportDownload(BaseAppInfo.createFromAdvertDetails(advertDetails));
            Map<String, String> map = Collections.singletonMap("adId", advertDetails.getAdId());
            EventTracker.track("landing_download_click", map);
            downloadClickReported = true;
        }
    }

    public final void requestExperienceReward() {
        AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
        String tagId = getTagId();
        Map<String, Object> params = new HashMap<>();
        params.put("tagId", tagId);
        // now stays local to the callback to measure how long an error took to arrive, while
        // experienceStartTime is what onResume measures the trial from.
        experienceRequest = requestManager.api.startExperience(requestManager.buildParams(params));
        long now = SystemClock.elapsedRealtime();
        experienceStartTime = SystemClock.elapsedRealtime();
        // State 3 is set before any reply, so onResume checks the trial even if this request
        // fails.
        experienceState = 3;
        experienceRequest.enqueue(new ApiCallback<Object>() {
            @Override
            public void onError(ApiException throwable) {
                HashMap<String, Object> map = new HashMap<>();
                map.put("throwable", CollectionUtil.getStackTraceString(throwable));
                long current = SystemClock.elapsedRealtime();
                map.put("duration", (current - now));
                LogReporter.report(11, JsonUtils.gson.toJson(map), advertDetails.getAdId());
            }

            @Override
            public void onSuccess(Object response) {
                int seconds = countdownSeconds;
                if (seconds > 0) {
                    // 延迟发送奖励领取提醒通知
                    NotificationHelper helper = notifyHelper;
                    // The reminder delay is the countdown plus 3 seconds, for example 15 gives
                    // 18000 ms; the previous reminder is dismissed first.
                    seconds += 3;
                    long delay = seconds * 1000L;
                    helper.dismissNotification();
                    NotificationManager manager = (NotificationManager) helper.context.getSystemService(Context.NOTIFICATION_SERVICE);
                    int sdkInt = Build.VERSION.SDK_INT;
                    // The channel is created only from API 26 and the immutable flag is added only
                    // from API 23; FLAG_UPDATE_CURRENT refreshes an existing pending intent under
                    // request code 1001.
                    if (sdkInt >= 26) {
                        NotificationChannel channel = new NotificationChannel("voice_read_reward",
                                "奖励领取提醒", NotificationManager.IMPORTANCE_HIGH);
                        channel.enableLights(true);
                        channel.enableVibration(true);
                        manager.createNotificationChannel(channel);
                    }
                    Context context = helper.context;
                    String packageName = context.getPackageName();
                    Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    PendingIntent pendingIntent = PendingIntent.getActivity(helper.context, 1001, launchIntent,
                            (sdkInt >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0) | PendingIntent.FLAG_UPDATE_CURRENT);
                    Spanned content = Html.fromHtml(helper.successTip);
                    // The notification's timestamp is set to the moment it will be shown, which is
                    // now plus the delay.
                    Notification notification = new NotificationCompat.Builder(helper.context, "voice_read_reward")
                            .setSmallIcon(DrawableIds.rewardNotificationIcon)
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setDefaults(NotificationCompat.DEFAULT_ALL)
                            .setAutoCancel(true)
                            .setContentTitle(String.format("语音红包%s待领取", helper.rewardInfo))
                            .setContentText(content)
                            .setWhen(System.currentTimeMillis() + delay)
                            .setContentIntent(pendingIntent)
                            .build();
                    // The runnable is stored as the helper's pendingTask and posted on the
                    // helper's own handler, not on mainHandler.
                    ToastNotifyRunnable notifyRunnable = new ToastNotifyRunnable(helper, content, manager, notification);
                    helper.pendingTask = notifyRunnable;
                    helper.handler.postDelayed(notifyRunnable, delay);
                }
            }
        });
    }

    /**
     * Does nothing for a null or already cancelled call, so it can be called on every resume.
     */
    public void cancelRequest(Call<?> request) {
        if (request != null) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
    }

    public void startDelayedExperience() {
        // A second call while a delayed start is pending returns at once.
        if (experienceStarted) return;
        experienceStarted = true;
        // After the first delayed run, later calls open the H5 page immediately and release the
        // guard.
        if (experienceRewarded) {
            openDownloadH5();
            experienceStarted = false;
        } else {
            updateDownloadView(false);
            delayedStartRunnable = this::onExperienceStart;

            DownloadH5Config config = advertTypeConfig.getDownloadH5Config();
            // The default wait is 4000 ms; a positive getWaitSecond overrides it, for example 6
            // gives 6000 ms.
            int delay = 4000;
            if (config != null && config.getWaitSecond() > 0) {
                delay = config.getWaitSecond() * 1000;
            }
            mainHandler.postDelayed(delayedStartRunnable, delay);

        }
    }

    /**
     * Releases the guard and marks the delay as done before opening H5 and updating the download
     * view with true.
     */
    private void onExperienceStart() {
        experienceStarted = false;
        experienceRewarded = true;
        openDownloadH5();
        updateDownloadView(true);
    }

    /**
     * Does nothing when no countdown is pending, and clears the field so that a later call also
     * does nothing.
     */
    public void cancelAutoBegin() {
        if (autoBeginRunnable != null) {
            mainHandler.removeCallbacks(autoBeginRunnable);
            autoBeginRunnable = null;
        }
    }

    public abstract void updateDownloadView(boolean starting);

    public abstract void onDownloadedClick(int clickType);
}
