/*
 * Runs when SDK init finishes: it takes the pending delayed check off the main handler and runs
 * that check at once, so the one handled flag inside DelayedCheck decides whether to load.
 */
package voice.read.sdk.core.request;

import android.content.Context;

import com.meltara.speech.voicereadsdk.bean.AdSlot;

import java.util.concurrent.atomic.AtomicBoolean;

import advert.LoginCallback;

/**
 * SDK 初始化完成的回调：取消延时检查，未处理过时开始加载（延时检查持有同一个 handled 标识与加载参数）
 */
public class InitCallbackTask implements Runnable {
    public final ThreadHelper helper;
    public final DelayedCheck delayedCheck;

    public InitCallbackTask(ThreadHelper helper, DelayedCheck delayedCheck, AtomicBoolean handled, Context context,
                            AdSlot adSlot, LoginCallback loginCallback) {
        this.helper = helper;
        this.delayedCheck = delayedCheck;
    }

    @Override
    public void run() {
        // Removing the post prevents a later second run. Running the check directly still goes
        // through the flag, so a check that already fired blocks a duplicate load.
        helper.handler.removeCallbacks(delayedCheck);
        delayedCheck.run();
    }
}
