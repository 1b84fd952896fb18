/*
 * Downloads an install package to a file under files/voice_download, resuming from partial data.
 * start records the OkHttp Call in a static map keyed by save path, posts onStart and runs the
 * transfer on a cached pool. download writes to path + ".tmp", posting rising percentages, then
 * renames the file and posts onComplete or onFailed. pause cancels and unregisters the call, and
 * getStatus derives state from that map and the files present.
 */
package app.util;

import android.content.Context;
import android.os.SystemClock;

import app.core.MainThread;

import com.meltara.speech.voicereadsdk.bean.DownloadInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 安装包下载：OkHttp 在后台线程下载到 files/voice_download，未完成的部分保存在 .tmp 文件，
 * 暂停后再次开始时断点续传。回调都在主线程。
 */
public class ApkDownloader {

    public interface DownloadCallback {
        void onStart();

        void onProgress(int progress);

        void onComplete(String url, String filePath);

        default void onFailed(String message) {
        }
    }

    // 下载中的任务：保存路径 -> 请求
    private static final Map<String, Call> RUNNING = new ConcurrentHashMap<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * NO_PROXY makes requests connect directly, ignoring system proxy settings.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().proxy(Proxy.NO_PROXY).build();

    /**
     * Holding the application context keeps background tasks from referencing an activity.
     */
    public final Context context;
    /**
     * Read when each posted result runs, so replacing it redirects later events of a download
     * already running.
     */
    public DownloadCallback callback;
    // 加速进度：开始后 fastDuration 秒内，显示的进度至少匀速走到 fastProgress
    public int fastProgress;
    /**
     * In seconds; 0 turns the minimum-progress ramp off.
     */
    public int fastDuration;

    public ApkDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    public String getSavePath(String fileName, String ext) {
        File dir = new File(context.getFilesDir(), "voice_download");
        dir.mkdirs();
        // getSavePath("game", ".apk") gives .../files/voice_download/game.apk.
        return new File(dir, fileName + ext).getAbsolutePath();
    }

    /**
     * @return 3 下载中，-3 已完成，-2 已暂停（留有未完成的文件），0 未下载
     */
    public int getStatus(String path) {
        if (isDownloading(path)) {
            return 3;
        }
        // A finished file wins before the partial file is checked, so a leftover .tmp beside it
        // does not matter.
        if (new File(path).exists()) {
            return -3;
        }
        return new File(path + ".tmp").exists() ? -2 : 0;
    }

    public boolean isDownloading(String path) {
        return RUNNING.containsKey(path);
    }

    // 同一路径正在下载时忽略
    public void start(DownloadInfo info) {
        String path = info.getSavePath();
        if (isDownloading(path)) {
            return;
        }
        File temp = new File(path + ".tmp");
        // length() is 0 for a missing file, so a first attempt sends no Range header.
        long downloaded = temp.length();
        Request.Builder builder = new Request.Builder().url(info.getUrl());
        if (downloaded > 0) {
            // With 1048576 bytes already saved this sends "Range: bytes=1048576-", asking only for
            // the rest.
            builder.header("Range", "bytes=" + downloaded + "-");
        }
        Call call = CLIENT.newCall(builder.build());
        // Registering before the worker starts makes a second start for this path return early,
        // and lets pause cancel it at once.
        RUNNING.put(path, call);
        // 暂停（取消）之后不再回调已排队的开始与进度
        MainThread.handler.post(() -> {
            if (!call.isCanceled()) callback.onStart();
        });
        long startTime = SystemClock.elapsedRealtime();
        EXECUTOR.execute(() -> download(call, info.getUrl(), path, temp, downloaded, startTime));
    }

    // 暂停：取消请求，保留未完成的文件
    public void pause(String path) {
        Call call = RUNNING.remove(path);
        if (call != null) {
            // The .tmp file stays, so getStatus then reports -2 and the next start resumes from
            // its length.
            call.cancel();
        }
    }

    private void download(Call call, String url, String path, File temp, long downloaded, long startTime) {
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            // 206 时续写，否则从头下载
            boolean append = response.code() == 206;
            // A 200 reply means the server ignored Range, so the file is rewritten from zero. With
            // 206, 1 MB saved plus a 3 MB body gives a 4 MB total. An unknown length makes total
            // -1 and the real percentage 0.
            long done = append ? downloaded : 0;
            long length = response.body().contentLength();
            long total = length < 0 ? -1 : done + length;
            int last = -1;
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(temp, append)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    // 已暂停的请求不再写入，以免与续传的下载同时写同一个文件
                    if (call.isCanceled()) {
                        throw new IOException("Canceled");
                    }
                    out.write(buffer, 0, len);
                    done += len;
                    int progress = progressPercent(done, total, startTime);
                    // Only increases are posted, and values run from 0 to 99, so at most 100
                    // progress messages reach the main thread per run.
                    if (progress > last) {
                        last = progress;
                        MainThread.handler.post(() -> {
                            if (!call.isCanceled()) callback.onProgress(progress);
                        });
                    }
                }
            }
            // Renaming only after the whole stream is written keeps the final path absent until
            // the data is complete, which getStatus relies on.
            if (!temp.renameTo(new File(path))) {
                throw new IOException("rename failed: " + path);
            }
            // The two-argument remove drops the entry only if it is still this call, so a newer
            // download for the same path started after a pause stays registered.
            RUNNING.remove(path, call);
            MainThread.handler.post(() -> callback.onComplete(url, path));
        } catch (IOException e) {
            RUNNING.remove(path, call);
            // 暂停取消的请求不算失败
            if (!call.isCanceled()) {
                MainThread.handler.post(() -> callback.onFailed(e.getMessage()));
            }
        }
    }

    // 显示进度取实际进度与加速进度中较大的一个，完成前最多 99
    private int progressPercent(long done, long total, long startTime) {
        // 3 MB of 4 MB gives 75. The long arithmetic keeps done * 100 from overflowing.
        int real = total > 0 ? (int) (done * 100 / total) : 0;
        if (fastDuration > 0) {
            long elapsed = SystemClock.elapsedRealtime() - startTime;
            // The ramp grows linearly. With fastProgress 80 and fastDuration 10, it shows 40 after
            // 5 s and stays at 80 from 10 s on, even if the real download is slower.
            real = Math.max(real, (int) Math.min(fastProgress, fastProgress * elapsed / (fastDuration * 1000L)));
        }
        // Capped at 99, so progress never reports 100; only onComplete signals the end.
        return Math.min(99, real);
    }
}
