/*
 * WebView download listener for advert pages that handles a clicked file in one of four ways.
 * Inside an auto-download window it hands the URL to DownloadController and closes the activity.
 * If getStatus reports -3 for the file, it installs the file or opens it. If the file is already
 * downloading, it shows a toast. Otherwise it starts a fresh download through its own
 * ApkDownloader. That downloader's completion callback reports the package and installs it only if
 * it matches the advert's package, then finishes the activity.
 */
package c.n.a.a.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import app.download.DownloadController;
import app.util.EventTracker;
import app.report.LogReporter;
import app.util.ApkDownloader;
import app.util.ApkInstaller;
import app.util.AppUtils;
import app.util.FileNameUtil;
import app.util.LogUtil;
import app.util.SessionIdUtil;
import app.util.ToastUtil;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.bean.ReportDependData;

import java.io.File;
import java.util.Collections;

public class AdDownloadListener implements DownloadListener {

    /**
     * Compared with SystemClock.elapsedRealtime, which is never negative, so the auto-download
     * branch stays off until something raises this value to a future elapsed time.
     */
    public long autoDownloadUntilMillis = Integer.MIN_VALUE;

    public final Activity activity;
    public final DownloadInfo downloadInfo;

    public final ApkDownloader downloader;

    public final String logId;
    public final String tagId;
    public final String adId;
    public final String packageName;

    public final ReportDependData reportData;
    public String sessionId;

    public AdDownloadListener(Activity activity, DownloadInfo downloadInfo) {
        this.activity = activity;
        this.downloadInfo = downloadInfo;
        this.logId = downloadInfo.getLogId();
        this.tagId = downloadInfo.getTagId();
        this.adId = downloadInfo.getAdId();
        this.packageName = downloadInfo.getPackageName();
        // One session id per listener ties together the download-complete and install-start
        // reports sent through LogReporter.
        this.sessionId = SessionIdUtil.newSessionId();
        this.reportData = EventTracker.Holder.instance.reportDependData;

        this.downloader = new ApkDownloader(activity);
        this.downloader.setCallback(new ApkDownloader.DownloadCallback() {

            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onComplete(String url, String filePath) {
                String packageName = AppUtils.getApkPackageName(activity, filePath);
                // If the downloaded file's package name cannot be read, nothing is reported or
                // installed.
                if (TextUtils.isEmpty(packageName)) {
                    return;
                }
                LogReporter.reportDownloadComplete(sessionId, logId, tagId, packageName);
                EventTracker.track(reportData, "download_complete_monitor", Collections.singletonMap("pkage", packageName));
                // Install happens only when the downloaded package equals the advertised one; a
                // different package is reported but left alone.
                if (TextUtils.equals(AdDownloadListener.this.packageName, packageName)) {
                    try {
                        DownloadController.create(activity, adId, logId, packageName).install(filePath);
                    } catch (Exception e) {
                        LogUtil.error(e);
                    } finally {
                        // The activity is finished even when installation throws, because the
                        // finally block runs after the logged exception.
                        activity.finish();
                    }
                }
            }
        });

    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        LogUtil.log("onDownloadStart() called with: url = [" + url + "], userAgent = [" + userAgent + "], contentDisposition = [" + contentDisposition + "], mimetype = [" + mimetype + "], contentLength = [" + contentLength + "]");

        long currElapsedRealtime = SystemClock.elapsedRealtime();
        // Within the window, the WebView's URL replaces the one in the stored DownloadInfo, so
        // DownloadController downloads exactly what the page asked for.
        if (currElapsedRealtime <= autoDownloadUntilMillis) {
            downloadInfo.setUrl(url);
            DownloadController.create(activity, adId, logId, packageName).startDownload(downloadInfo);
            activity.finish();
            return;
        }

        String fileName = FileNameUtil.getFileName(url);
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        // The save path comes from the URL's file name plus its MimeTypeMap extension; for
        // ".../game.apk" the extension is "apk" and the suffix passed is ".apk".
        String savePath = downloader.getSavePath(fileName, "." + ext);

        int code = downloader.getStatus(savePath);

        // With status -3, the file at savePath is used as is rather than downloaded again.
        if (code == -3) {
            String packageName = AppUtils.getApkPackageName(activity, savePath);
            if (!TextUtils.isEmpty(packageName)) {
                // When a package name can be read, the file goes to the installer, and
                // install-start is reported to both the event tracker and the log reporter.
                ApkInstaller.install(activity, savePath);
                EventTracker.track(reportData, "install_start_monitor", Collections.singletonMap("pkage", packageName));
                LogReporter.reportInstallStart(sessionId, logId, tagId, packageName);
            } else {
                // 无法解析包名时按文件类型打开
                File file = new File(savePath);
                if (file.exists()) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".SpeechFileProvider", file);
                    } else {
                        uri = Uri.fromFile(file);
                    }
                    intent.setDataAndType(uri, mimetype);
                    // The activity is started only if some app can handle the type, which avoids
                    // ActivityNotFoundException.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }
            }
        } else if (downloader.isDownloading(savePath)) {
            ToastUtil.show("正在下载中...", false);
        } else {
            // A new DownloadInfo is built rather than reusing the constructor's one; it carries
            // the ids and save path but not a package name.
            LogReporter.reportDownloadStart(logId, tagId);
            // 如果文件不存在，开始下载文件
            DownloadInfo newDownloadInfo = new DownloadInfo();
            newDownloadInfo.setUrl(url);
            newDownloadInfo.setTitle(url);
            newDownloadInfo.setAdId(adId);
            newDownloadInfo.setLogId(logId);
            newDownloadInfo.setTagId(tagId);
            newDownloadInfo.setSavePath(savePath);

            downloader.start(newDownloadInfo);
            ToastUtil.show("开始下载...", false);
        }
    }
}
