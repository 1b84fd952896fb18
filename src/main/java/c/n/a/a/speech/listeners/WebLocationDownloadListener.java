/*
 * Download listener for the web location screen that saves a page-started download as an APK under
 * the app's external Downloads folder, or the cache folder when that is unavailable. A file
 * already at that path is reused: a running download only shows a toast and a finished one is
 * installed. Otherwise a new download starts through the activity's download manager with info
 * built from the advert details.
 */
package c.n.a.a.speech.listeners;

import android.os.Environment;
import android.webkit.DownloadListener;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

import java.io.File;

import app.util.ApkDownloader;
import app.util.ApkInstaller;
import app.util.FileNameUtil;
import app.util.ToastUtil;

public class WebLocationDownloadListener implements DownloadListener {

    public final SpeechWebLocationActivity activity;
    public final ApkDownloader downloader;

    public WebLocationDownloadListener(SpeechWebLocationActivity activity,
                                       ApkDownloader downloader) {
        this.activity = activity;
        this.downloader = downloader;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimeType, long contentLength) {
        File file = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (file == null) {
            file = activity.getCacheDir();
        }
        // The file name comes from the URL plus .apk, e.g. <dir>/<name>.apk, so a repeated URL
        // finds the earlier file.
        String saveLocalPath = file.getAbsolutePath() + File.separator +
                FileNameUtil.getFileName(url) + ".apk";

        if (new File(saveLocalPath).exists()) {
            if (downloader.isDownloading(saveLocalPath)) {
                ToastUtil.show("正在下载中...", false);
                return;
            }
            // A status of -3 counts as finished; any other status with an existing file falls
            // through to a fresh download.
            boolean isFinished = downloader.getStatus(saveLocalPath) == -3;
            if (isFinished) {
                ApkInstaller.install(activity, saveLocalPath);
                return;
            }
        }

        DownloadInfo info = DownloadInfo.createFromAdvertDetails(activity.advertDetails);
        info.setUrl(url);
        info.setSavePath(saveLocalPath);

        activity.downloadManager.startDownload(info);

        ToastUtil.show("开始下载...", false);
    }
}
