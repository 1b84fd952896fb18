/*
 * Shares one Handler bound to the main looper for posting UI-thread work.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

/** 主线程 Handler：延时任务、切回主线程都走这里。 */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());
}
