/*
 * Reads ANDROID_ID on the shared executor, stores it in a volatile field, and then runs the
 * callback on that same background thread.
 */
package voice.read.sdk.core.util;

import android.content.Context;
import android.provider.Settings;

import voice.read.sdk.core.request.ThreadHelper;

/**
 * SDK 初始化：在子线程取得设备标识，完成后执行回调。deviceId 为 null 表示尚未初始化完成。
 */
public class SdkInitHelper {
    public static volatile String deviceId;

    public static void init(Context context, Runnable callback) {
        ThreadHelper.executor.execute(() -> {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Null becomes the empty string, so only a null field means init has not finished;
            // volatile makes this write visible to other threads.
            deviceId = id == null ? "" : id;
            callback.run();
        });
    }
}
