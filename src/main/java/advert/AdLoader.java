/*
 * Holds the process-wide ad state and drives both the load flow and the show flow. init must run
 * first. loadAd then takes the loading flag and hands a LoginCallback either to a task on
 * ThreadHelper's executor or, if the device id does not exist yet, to SDK initialization plus a
 * one-second delayed check. requestAdDetails, given a login result, fetches the ad, stores it in
 * loadedAd under LOCK and reports to an AdLoadCallback. showVoiceAd takes requestInFlight and
 * checks the stored ad with the server; AdCheckCallback and LandingPageCallback then lead on to
 * showLandingPage, which opens the slogan activity and sends the show reports. uploadError sends
 * failures to the server and passes them to the host listener.
 */
package advert;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.api.AdRequestManager;
import app.util.EventTracker;
import voice.read.sdk.core.ipc.RemoteBinder;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.voice.net.NoOpApiCallback;
import voice.read.sdk.core.remote.RemoteServiceManager;
import voice.read.sdk.core.remote.ServiceTask;
import voice.read.sdk.core.request.DelayedCheck;
import voice.read.sdk.core.request.InitCallbackTask;
import voice.read.sdk.core.request.LoadTask;
import app.report.LogReporter;
import voice.read.sdk.core.request.RequestHelper;
import voice.read.sdk.core.request.ThreadHelper;
import app.util.AppUtils;
import app.util.ApkInstaller;
import voice.read.sdk.core.util.SdkInitHelper;
import app.util.SessionIdUtil;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.ReportDependData;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.req.AdDetailParams;
import com.meltara.speech.voicereadsdk.bean.req.UploadErrorData;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdHybridAppLoadListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.meltara.speech.voicereadsdk.internal.remote.QuaroFenRemoteService;
import com.meltara.speech.voicereadsdk.ui.activity.enter.SpeechVoiceEnterSloganActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class AdLoader {
    /**
     * Held while requestAdDetails writes loadedAd and while showVoiceAd reads it.
     */
    public static final Object LOCK = new Object();
    public boolean pending = false;
    public Context context;
    public VoiceConfig config;
    /**
     * Latest ad from a successful requestAdDetails, replaced on each success. It stays null until
     * the first one.
     */
    public AdBundle loadedAd;
    // 加载中标识
    public AtomicBoolean loading = new AtomicBoolean(false);
    // 正在请求落地页标识
    public final AtomicBoolean requestInFlight = new AtomicBoolean(false);
    /**
     * Slot from the latest loadAd call. getAdSlot substitutes an empty AdSlot while this is null.
     */
    public AdSlot adSlot;
    public VoiceAdListener listener;

    // 网络请求工具
    public RequestHelper requestHelper = new RequestHelper();
    // 子线程工具
    public ThreadHelper threadHelper = new ThreadHelper();

    /**
     * With no saved context, this reflects on
     * ActivityThread.currentActivityThread().getApplication() to get the process Application. If
     * the reflection throws, it falls through and returns the null field.
     */
    public Context getContext() {
        if (context == null) {
            try {
                Class<?> threadClass = Class.forName("android.app.ActivityThread");
                // Passing the class as the receiver works because currentActivityThread is static,
                // and invoke ignores the receiver of a static method.
                final Object activityThread = threadClass.getMethod("currentActivityThread").invoke(threadClass);
                return (Context) activityThread.getClass().getMethod("getApplication")
                        .invoke(activityThread);
            } catch (Throwable e) {
                // 反射失败时返回已保存的 context
            }
        }
        return context;
    }

    /**
     * Never returns null. An unset slot yields a fresh empty AdSlot on every call, so uploadError
     * and showLandingPage can read from it directly.
     */
    public AdSlot getAdSlot() {
        return adSlot == null ? new AdSlot() : adSlot;
    }

    // 初始化 SDK：保存宿主的 context 和配置
    public void init(Context context, VoiceConfig config) {
        // Keeps the application context rather than the one passed in, so this shared instance
        // does not hold on to a host Activity. The context passed in must be non-null.
        this.context = context.getApplicationContext();
        this.config = config;
        SessionIdUtil.getPreferences().edit().putString("key_app_id", config.getAppId()).apply();
    }

    // SDK 模式加载广告
    public void loadVoiceAd(AdSlot adSlot, VoiceAdLoadListener listener) {
        // Uses the context saved by init. On success the wrapper passes only the ecpm to the
        // listener.
        loadAd(context, adSlot, new SdkLoadCallback(listener));
    }

    // Hybrid App 模式加载广告
    public void loadVoiceAdForHybridApp(AdSlot adSlot, VoiceAdHybridAppLoadListener listener) {
        // Same path as loadVoiceAd, but the wrapper also reports tamOne/tamTwo and the say counts
        // from the login result.
        loadAd(context, adSlot, new HybridLoadCallback(listener));
    }

    // 展示已加载的广告：先校验广告，校验通过后请求落地页
    public void showVoiceAd(Context context, VoiceAdListener listener) {
        this.listener = listener;
        // Only one show may run at a time; a second call returns silently while one is pending.
        // The flag is cleared when the check fails, or when the landing-page request finishes
        // either way.
        if (!requestInFlight.compareAndSet(false, true)) {
            return;
        }
        AdvertDistributeDetails details;
        // Reads the ad under LOCK so it cannot be read halfway through a concurrent
        // requestAdDetails success replacing it.
        synchronized (LOCK) {
            details = loadedAd.distributeDetails;
        }
        Map params = new HashMap<>();
        params.put("logId", details.getLogId());
        params.put("tagId", details.getAdvertTypeData().getTagId());
        AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
        // The captured details travel with both callbacks, so a load that finishes later does not
        // change which ad gets shown.
        manager.api.checkAd(manager.buildParams(params)).enqueue(new AdCheckCallback(this, context, listener, details));
    }

    /**
     * Stores adSlot and the resource id before the loading check, so both change even when the
     * call is rejected with 50006.
     */
    public void loadAd(Context context, AdSlot adSlot, AdLoadCallback callback) {
        this.adSlot = adSlot;
        // Both must have been set by init. Otherwise 50003 is reported and the loading flag is
        // left untouched.
        if (this.context == null || config == null) {
            callback.onAdLoadError(50003, "请先初始化语音红包SDK");
            return;
        }

        String resourceId = adSlot.getResourceId();
        SessionIdUtil.getPreferences().edit().putString("key_app_resource_id", resourceId).apply();

        // 加载锁
        if (!loading.compareAndSet(false, true)) {
            // A load already running makes this call fail with 50006. requestAdDetails clears the
            // flag when its detail request finishes.
            callback.onAdLoadError(50006, "正在加载中...");
            return;
        }

        // 清理重复剔除的缓存数据
        SessionIdUtil.getPreferences().edit().remove("duplicates_exclude_question").apply();
        final LoginCallback loginCallback = new LoginCallback(this, context, adSlot, callback);
        ThreadHelper helper = threadHelper;
        if (SdkInitHelper.deviceId == null) {
            // 尚未初始化时先初始化，并延时 1 秒执行检查任务
            AtomicBoolean handled = new AtomicBoolean(false);
            // DelayedCheck and InitCallbackTask are given the same handled flag and the same
            // loginCallback.
            DelayedCheck delayedCheck = new DelayedCheck(helper, handled, context, adSlot, loginCallback);
            SdkInitHelper.init(context, new InitCallbackTask(helper, delayedCheck, handled, context, adSlot, loginCallback));
            helper.handler.postDelayed(delayedCheck, 1000L);
        } else {
            // The device id already exists, so the load task goes straight to ThreadHelper's
            // shared executor.
            ThreadHelper.executor.execute(new LoadTask(helper, context, adSlot, loginCallback));
        }
    }

    /**
     * 用户登录接口调用完成后请求广告详情
     *
     * @param loginResult 登录结果，为 null 时使用本地保存的 token
     * @param preLogId    上一次的广告 logId，为空时传 "0"
     */
    public void requestAdDetails(AdSlot adSlot, LoginResult loginResult, String preLogId, AdLoadCallback callback) {
        // When loginResult is null, the token saved in SessionIdUtil is used instead.
        String token = loginResult != null ? loginResult.getToken() : SessionIdUtil.getToken();
        ApiCallback<AdvertDistributeDetails> detailsCallback = new ApiCallback<AdvertDistributeDetails>() {
            @Override
            public void onSuccess(AdvertDistributeDetails details) {
                // 正在加载中标识
                loading.set(false);
                // 判断广告应该走广告展示流程还是其他操作
                if (details.getAdvertTypeData().getCheckHasInstall() == 1) {
                    // If checkHasInstall is 1 and the ad's package is installed, the ad is not
                    // stored: loading is set again and the request repeats with this ad's logId as
                    // preLogId. For example, ad A for an installed app leads to a new request with
                    // preLogId A. This repeats until an ad passes or an error arrives.
                    if (ApkInstaller.isAppInstalled(context, details.getPackageName())) {
                        // 应用已安装，重新请求广告，仍在加载中
                        loading.set(true);
                        AdLoader.this.requestAdDetails(adSlot, loginResult, details.getLogId(), callback);
                        return;
                    }
                }

                // loadedAd is replaced and the callback notified inside LOCK, so showVoiceAd
                // cannot read the ad between the assignment and the notification. With a null
                // callback the ad is still stored.
                synchronized (LOCK) {
                    loadedAd = new AdBundle(adSlot, loginResult, details);
                    if (callback != null) {
                        callback.onAdLoaded(loadedAd);
                    }
                }
            }

            @Override
            public void onError(ApiException e) {
                // 正在加载中标识
                loading.set(false);

                // The loading flag is already cleared at this point, so the caller may start a new
                // loadAd from inside onAdLoadError.
                if (callback != null) {
                    callback.onAdLoadError(e.code, e.message);
                }
            }
        };
        AdDetailParams params = new AdDetailParams(adSlot.getUserId(), adSlot.getResourceId(), adSlot.getExtra(),
                TextUtils.isEmpty(preLogId) ? "0" : preLogId);
        AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
        Map map = manager.buildParams(params);
        manager.api.requestAdDetail("Bearer " + token, map).enqueue(detailsCallback);
    }

    // 显示落地页
    public static void showLandingPage(AdLoader loader, Context context, LandingPageDetails landing) {
        // 需要时连接远程服务
        RemoteServiceManager remoteManager = RemoteServiceManager.Holder.instance;
        // If the remote service is enabled and this is not the remote process, a ServiceTask runs
        // on the cached binder. With no binder yet, it instead binds QuaroFenRemoteService with a
        // Connection that carries the task.
        boolean enabled = remoteManager.isEnabled();
        if (enabled && !AppUtils.isRemoteProcess(context)) {
            ServiceTask task = new ServiceTask(remoteManager);
            RemoteBinder binder = remoteManager.remoteBinder;
            if (binder == null) {
                context.bindService(new Intent(context, QuaroFenRemoteService.class),
                        remoteManager.new Connection(task), Context.BIND_AUTO_CREATE);
            } else {
                try {
                    task.run(binder);
                } catch (Exception e) {
                    // A failing binder is dropped, so the next call binds the service again. The
                    // task is not retried on this call.
                    remoteManager.remoteBinder = null;
                }
            }
        }

        AdvertDistributeDetails details = landing.getAdvertDetails();
        EventTracker tracker = EventTracker.Holder.instance;
        // Report data is reset to this ad and the reported-event set is cleared before the
        // activity starts, so events from an earlier ad do not carry over.
        tracker.reportDependData = ReportDependData.createWithAdvertDetails(details);
        tracker.reportedEvents.clear();
        Intent intent = new Intent(context, SpeechVoiceEnterSloganActivity.class);
        intent.putExtra("extra_landing_page_details", landing);
        // startActivity can throw AndroidRuntimeException, for example from a non-Activity context
        // without FLAG_ACTIVITY_NEW_TASK. LandingPageCallback catches it and reports 50004, and in
        // that case every report below is skipped.
        context.startActivity(intent);

        // 通知后台展示该落地页
        boolean isSubjoin = TextUtils.equals(details.getAdvertType(), "3")
                || TextUtils.equals(details.getAdvertType(), "8");

        // Exactly one show report is sent, and its reply is ignored. Type 3 or 8 with taskType 2
        // goes to reportTaskShow; otherwise type 3 with isExperience 1 goes to
        // reportExperienceShow; everything else goes to reportShow. For example, type 8 with
        // taskType 1 falls to reportShow, while type 3 with taskType 1 and isExperience 1 goes to
        // reportExperienceShow.
        if (isSubjoin && details.getAdvertTypeData().getTaskType() == 2) {
            AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
            Map params = new HashMap<>();
            params.put("logId", details.getLogId());
            params.put("tagId", details.getAdvertTypeData().getTagId());
            manager.api.reportTaskShow(manager.buildParams(params)).enqueue(new NoOpApiCallback<>());
        } else if (TextUtils.equals(details.getAdvertType(), "3")
                && details.getAdvertTypeData().getIsExperience() == 1) {
            AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
            Map params = new HashMap<>();
            params.put("logId", details.getLogId());
            params.put("tagId", details.getAdvertTypeData().getTagId());
            manager.api.reportExperienceShow(manager.buildParams(params)).enqueue(new NoOpApiCallback<>());
        } else {
            AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
            Map params = new HashMap<>();
            params.put("logId", details.getLogId());
            params.put("tagId", details.getAdvertTypeData().getTagId());
            manager.api.reportShow(manager.buildParams(params)).enqueue(new NoOpApiCallback<>());
        }

        // 广告展示页统计
        Map eventParams = new HashMap<>();
        // taskType and the advert type label the ad_show_view event, whichever show report was
        // sent above.
        eventParams.put("pageType", details.getAdvertTypeData().getTaskType());
        eventParams.put("adType", details.getAdvertType());
        EventTracker.track("ad_show_view", eventParams);

        // 类型 7、9 的广告展示以后上报昵称
        boolean isShare = TextUtils.equals("7", details.getAdvertType())
                || TextUtils.equals("9", details.getAdvertType());
        if (isShare) {
            AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
            Map shareParams = new HashMap<>();
            shareParams.put("logId", details.getLogId());
            // The nickname comes from the current slot; an unset slot gives an empty AdSlot's
            // nickname.
            shareParams.put("nickname", loader.getAdSlot().getNickname());
            manager.api.reportShareShow(manager.buildParams(shareParams)).enqueue(new NoOpApiCallback<>());
        }
    }

    // 错误上报
    public final void uploadError(VoiceAdListener listener, AdBundle ad, int errorCode) {
        String token;
        // Prefers the token from the login kept with the ad, then falls back to the saved token.
        if (ad != null && ad.login != null) {
            token = ad.login.getToken();
        } else {
            token = SessionIdUtil.getToken();
        }
        final String errorCodeText = String.valueOf(errorCode);

        // These default to empty strings. Everything that follows sits inside the catch, so any
        // failure skips the upload, but the listener below is still notified.
        String appId = "";
        String appResourceId = "";
        String codeId = "";
        String userId = "";
        try {
            // Reads config and slot from the InstanceHolder instance rather than this, so any
            // AdLoader reports the shared state.
            AdLoader adLoader = InstanceHolder.instance;
            if (adLoader.config != null) {
                appId = LogReporter.encode(adLoader.config.getAppId());
            }
            if (adLoader.getAdSlot() != null) {
                appResourceId = LogReporter.encode(adLoader.getAdSlot().getResourceId());
                // userId is read raw from preferences. appId, the resource id and codeId (taken
                // from getUserId) are each encoded by LogReporter.
                userId = SessionIdUtil.getPreferences().getString("key_user_id", "");
                codeId = LogReporter.encode(adLoader.getAdSlot().getUserId());
            }

            String logId = "";

            UploadErrorData data = new UploadErrorData(logId, appId,
                    appResourceId, userId, codeId, errorCodeText, 5);
            AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
            manager.api.uploadError("Bearer " + token, manager.buildParams(data)).enqueue(new NoOpApiCallback<>());
        } catch (Throwable e) {
        }

        // The host is told as soon as the upload is enqueued, without waiting for the server's
        // reply.
        if (listener != null) {
            listener.onAdError(errorCode);
        }
    }

    /**
     * The single AdLoader is created when InstanceHolder is first loaded.
     */
    public static class InstanceHolder {
        public static final AdLoader instance = new AdLoader();
    }
}
