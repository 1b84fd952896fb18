/*
 * Pairs one background thread, shared by every instance through the static executor, with a
 * per-instance main-thread handler for delayed posts and results.
 */
package voice.read.sdk.core.request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 子线程工具：子线程执行加载任务，主线程 handler 用于延时检查和回传结果
 */
public class ThreadHelper {
    /**
     * A single thread, so SDK init and login loads submitted here run one at a time, in the order
     * they were submitted.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler handler = new Handler(Looper.getMainLooper());
}
