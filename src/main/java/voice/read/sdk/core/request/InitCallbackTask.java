package voice.read.sdk.core.request;

import android.content.Context;

import com.meltara.speech.voicereadsdk.bean.AdSlot;

import java.util.concurrent.atomic.AtomicBoolean;

import advert.LoginCallback;

/**
 * SDK 初始化完成的回调：取消延时检查，未处理过时开始加载
 */
public class InitCallbackTask implements Runnable {
    public final ThreadHelper helper;
    public final DelayedCheck delayedCheck;
    public final AtomicBoolean handled;
    public final Context context;
    public final AdSlot adSlot;
    public final LoginCallback loginCallback;

    public InitCallbackTask(ThreadHelper helper, DelayedCheck delayedCheck, AtomicBoolean handled, Context context,
                            AdSlot adSlot, LoginCallback loginCallback) {
        this.helper = helper;
        this.delayedCheck = delayedCheck;
        this.handled = handled;
        this.context = context;
        this.adSlot = adSlot;
        this.loginCallback = loginCallback;
    }

    @Override
    public void run() {
        helper.handler.removeCallbacks(delayedCheck);
        if (handled.compareAndSet(false, true)) {
            ThreadHelper.executor.execute(new LoadTask(helper, context, adSlot, loginCallback));
        }
    }
}
