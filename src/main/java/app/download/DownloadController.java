/*
 * Manages one APK download per package name through a shared registry of controllers. create()
 * returns the controller for a package, making one if needed, and startDownload() drives
 * ApkDownloader. The downloader's callbacks come back into this object and are passed on to the
 * registered listeners. A package broadcast receiver sends install and uninstall events to the
 * matching controller. The save path and a flag marking an install done through this controller
 * are kept in shared preferences under keys based on the package name, so they survive a new
 * controller for the same package.
 */
package app.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import app.report.LogReporter;
import app.util.ApkDownloader;
import app.util.ApkInstaller;
import app.util.EventTracker;
import app.util.FileNameUtil;
import app.util.SessionIdUtil;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 每个包名一个下载控制器：下载、暂停续传、安装、打开应用，并记住该包的下载路径与安装状态。
 * 监听回调都在主线程。
 */
public class DownloadController implements ApkDownloader.DownloadCallback {

    /**
     * Callbacks have empty defaults, so subscribers override only the ones they need.
     */
    public interface DownloadListener {
        default void onDownloadStart() {
        }

        default void onDownloadProgress(int progress) {
        }

        // 下载完成
        default void onDownloadFinish() {
        }

        // 应用已安装，可以打开体验
        default void onDownloadReady(String packageName) {
        }
    }

    /**
     * Adds pause, failure and reset events, which the controller sends only to listeners of this
     * subtype.
     */
    public interface DownloadListener2 extends DownloadListener {
        default void onDownloadPaused() {
        }

        default void onDownloadFailed(String msg) {
        }

        // 下载失败或应用被卸载，回到未下载状态
        default void onDownloadReset() {
        }
    }

    /**
     * Registry keyed by package name. Every access synchronizes on the map itself.
     */
    private static final Map<String, DownloadController> CONTROLLERS = new HashMap<>();

    public final Context context;
    public final String packageName;
    public String adId;
    public String logId;
    public String tagId;
    public boolean notifiable;
    // 需要重新安装：已安装的应用要经本次下载安装后才算安装
    public boolean repeatInstall;
    public String fileDigest;
    // 下载完成时执行（例如弹出安装任务弹窗）；为空时直接安装
    public Runnable completionAction;
    public final ApkDownloader fastDownloader;
    public DownloadInfo downloadInfo;
    public String sessionId;
    public boolean installFlow;
    /**
     * True from install() until a package-added broadcast arrives; only that broadcast writes the
     * installed flag.
     */
    public boolean installing;
    /**
     * Copy-on-write, so a listener can add or remove itself during a callback without breaking the
     * loop over the list.
     */
    public final List<DownloadListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 取该包名的控制器，没有时创建；广告 id 与 logId 更新为本次广告的
     */
    public static DownloadController create(Context context, String adId, String logId, String packageName) {
        synchronized (CONTROLLERS) {
            DownloadController controller = CONTROLLERS.get(packageName);
            if (controller == null) {
                // The map is empty only before the first controller exists, so the package
                // receiver is registered here once, with the application context.
                if (CONTROLLERS.isEmpty()) {
                    registerPackageReceiver(context.getApplicationContext());
                }
                // Stores the application context so a controller held in the static map does not
                // keep an activity alive.
                controller = new DownloadController(context.getApplicationContext(), packageName);
                CONTROLLERS.put(packageName, controller);
            }
            // Updated on every call, including when a controller is reused, so reports name the
            // latest ad that asked for this package.
            controller.adId = adId;
            controller.logId = logId;
            return controller;
        }
    }

    public DownloadController(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
        this.fastDownloader = new ApkDownloader(context);
        fastDownloader.setCallback(this);
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    // 下载时是否显示通知栏进度
    public void setNotifiable(boolean notifiable) {
        this.notifiable = notifiable;
        // Notification channels exist from API 26 on. The channel id must match the one used in
        // showNotification.
        if (notifiable && Build.VERSION.SDK_INT >= 26) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("voice_read_download", "下载进度", NotificationManager.IMPORTANCE_LOW));
        }
    }

    public void addListener(DownloadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DownloadListener listener) {
        listeners.remove(listener);
    }

    public boolean isInstalled() {
        // For example, with repeatInstall set, an app already on the device counts as installed
        // only after an install through this controller has written installed_ plus the package
        // name.
        return ApkInstaller.isAppInstalled(context, packageName)
                && (!repeatInstall || prefs().getBoolean("installed_" + packageName, false));
    }

    // 安装包已下载完成且尚未安装
    public boolean isDownloaded() {
        // Requires the saved file to exist and the app not to count as installed. After
        // installation the status moves to 3 even if the file is still there.
        return !isInstalled() && new File(getFilePath()).exists();
    }

    public boolean isDownloading() {
        return fastDownloader.isDownloading(getFilePath());
    }

    // 已开始过下载流程
    public boolean isInstallFlow() {
        return installFlow;
    }

    // 安装后体验期间才需要监听亮屏、息屏
    public boolean shouldWatchScreen() {
        return isInstalled();
    }

    public String getFilePath() {
        // Read from preferences rather than from downloadInfo, so a controller created later for
        // the same package still knows the path.
        return prefs().getString("download_path_" + packageName, "");
    }

    // 3 已安装，2 已下载，1 未下载
    public int getPackageStatus() {
        // Checked in this order, so an installed app reports 3 even while its file is still on
        // disk.
        return isInstalled() ? 3 : isDownloaded() ? 2 : 1;
    }

    /**
     * 开始或继续下载；未指定保存路径时按下载地址生成
     */
    public void startDownload(DownloadInfo info) {
        if (TextUtils.isEmpty(info.getSavePath())) {
            info.setSavePath(fastDownloader.getSavePath(FileNameUtil.getFileName(info.getUrl()), ".apk"));
        }
        downloadInfo = info;
        installFlow = true;
        // The path is stored before the downloading check, so isDownloading below and later
        // resumes look at this same file.
        prefs().edit().putString("download_path_" + packageName, info.getSavePath()).apply();
        // A second call while a download is running returns here with no new session, no report
        // and no new start.
        if (isDownloading()) {
            return;
        }
        // A new session id links the completion and install reports of this run.
        sessionId = SessionIdUtil.newSessionId();
        LogReporter.reportDownloadStart(logId, tagId);
        fastDownloader.start(info);
    }

    /**
     * 已下载时按 install 从发起的页面打开安装，否则用上次的下载信息继续下载
     */
    public void startDownload(Context context, boolean install) {
        // With install set to false, a finished file is left alone. With no file and no earlier
        // download info, nothing happens.
        if (isDownloaded()) {
            if (install) {
                install(context, getFilePath());
            }
        } else if (downloadInfo != null) {
            startDownload(downloadInfo);
        }
    }

    public void pause() {
        fastDownloader.pause(getFilePath());
        cancelNotification();
        for (DownloadListener listener : listeners) {
            if (listener instanceof DownloadListener2) {
                ((DownloadListener2) listener).onDownloadPaused();
            }
        }
    }

    public void install(String filePath) {
        install(context, filePath);
    }

    private void install(Context from, String filePath) {
        // Marks the next package-added broadcast for this package as the result of this install.
        installing = true;
        LogReporter.reportInstallStart(sessionId, logId, tagId, packageName);
        ApkInstaller.install(from, filePath);
    }

    public void openApp() {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // NEW_TASK is required because the stored context is an application context, not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 下载按钮点击：上报事件（带包状态），已安装则打开，已下载则安装，否则开始下载
     */
    public void reportClick(LandingPageDetails landing, String event) {
        int status = getPackageStatus();
        // The event is tracked before any action and carries the status seen at click time: 1, 2
        // or 3.
        EventTracker.track(event, landing.getAdvertDetails(), Collections.singletonMap("packageStatus", status));
        if (status == 3) {
            openApp();
        } else if (status == 2) {
            install(getFilePath());
        } else {
            // Status 1 builds download info from the landing page and goes through startDownload,
            // which ignores the call if a download is already running.
            startDownload(DownloadInfo.createFromAdvertDetails(landing));
        }
    }

    @Override
    public void onStart() {
        for (DownloadListener listener : listeners) {
            listener.onDownloadStart();
        }
    }

    @Override
    public void onProgress(int progress) {
        showNotification(progress);
        for (DownloadListener listener : listeners) {
            listener.onDownloadProgress(progress);
        }
    }

    @Override
    public void onComplete(String url, String filePath) {
        cancelNotification();
        LogReporter.reportDownloadComplete(sessionId, logId, tagId, packageName);
        for (DownloadListener listener : listeners) {
            // Each listener gets a final progress of 100 before the finish event, so progress bars
            // reach full even if the last progress callback was lower.
            listener.onDownloadProgress(100);
            listener.onDownloadFinish();
        }
        // A completion action replaces the automatic install.
        if (completionAction != null) {
            completionAction.run();
        } else {
            install(filePath);
        }
    }

    @Override
    public void onFailed(String message) {
        cancelNotification();
        for (DownloadListener listener : listeners) {
            // Failure is followed by a reset so listeners return to the not-downloaded state.
            // Plain DownloadListener subscribers get neither event.
            if (listener instanceof DownloadListener2) {
                ((DownloadListener2) listener).onDownloadFailed(message);
                ((DownloadListener2) listener).onDownloadReset();
            }
        }
    }

    // 应用安装或卸载
    public void onPackageChanged(boolean added) {
        if (added) {
            // An install this controller did not start leaves the flag unchanged, but listeners
            // are still told the app is ready.
            if (installing) {
                prefs().edit().putBoolean("installed_" + packageName, true).apply();
                installing = false;
            }
            for (DownloadListener listener : listeners) {
                listener.onDownloadReady(packageName);
            }
        } else {
            // Uninstalling clears the flag, so with repeatInstall set the app must be installed
            // through this controller again.
            prefs().edit().remove("installed_" + packageName).apply();
            for (DownloadListener listener : listeners) {
                if (listener instanceof DownloadListener2) {
                    ((DownloadListener2) listener).onDownloadReset();
                }
            }
        }
    }

    private void showNotification(int progress) {
        if (!notifiable) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses downloadInfo's title, which startDownload sets before the download begins.
        // setOnlyAlertOnce keeps repeated progress updates silent.
        Notification notification = new NotificationCompat.Builder(context, "voice_read_download")
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(downloadInfo.getTitle())
                .setContentText("正在下载 " + progress + "%")
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .build();
        // The id comes from the hash of the package name, so each package has one notification.
        // Each update replaces it, and cancelNotification removes it.
        manager.notify(String.valueOf(packageName).hashCode(), notification);
    }

    private void cancelNotification() {
        if (notifiable) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(String.valueOf(packageName).hashCode());
        }
    }

    private SharedPreferences prefs() {
        // Uses the preferences returned by SessionIdUtil. Keys are download_path_ or installed_
        // followed by the package name.
        return SessionIdUtil.getPreferences();
    }

    private static void registerPackageReceiver(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match. The
        // scheme-specific part is the package name, used below as the lookup key.
        filter.addDataScheme("package");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                DownloadController controller;
                synchronized (CONTROLLERS) {
                    controller = CONTROLLERS.get(intent.getData().getSchemeSpecificPart());
                }
                if (controller != null) {
                    // Any action other than PACKAGE_ADDED, which here means PACKAGE_REMOVED, is
                    // treated as a removal.
                    controller.onPackageChanged(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()));
                }
            }
        };
        // From API 33 the overload with an export flag is used. Exporting the receiver lets the
        // system's package broadcasts reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
