/*
 * Starts the login load when it runs, guarded by an AtomicBoolean shared with InitCallbackTask.
 * Whichever runs first, the delayed post or the init callback, wins the flag and submits one
 * LoadTask to the shared executor; the other then does nothing.
 */
package voice.read.sdk.core.request;

import android.content.Context;

import com.meltara.speech.voicereadsdk.bean.AdSlot;

import java.util.concurrent.atomic.AtomicBoolean;

import advert.LoginCallback;

/**
 * SDK 初始化 1 秒内没有回调时，不再等待，直接开始加载。与 InitCallbackTask 共用 handled 标识，只加载一次。
 */
public class DelayedCheck implements Runnable {
    public final ThreadHelper helper;
    public final AtomicBoolean handled;
    public final Context context;
    public final AdSlot adSlot;
    public final LoginCallback loginCallback;

    public DelayedCheck(ThreadHelper helper, AtomicBoolean handled, Context context, AdSlot adSlot, LoginCallback loginCallback) {
        this.helper = helper;
        this.handled = handled;
        this.context = context;
        this.adSlot = adSlot;
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        // compareAndSet turns false into true atomically, so even if both paths run at the same
        // moment only one LoadTask is submitted.
        if (handled.compareAndSet(false, true)) {
            ThreadHelper.executor.execute(new LoadTask(helper, context, adSlot, loginCallback));
        }
    }
}
