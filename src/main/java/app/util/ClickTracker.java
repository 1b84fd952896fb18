/*
 * Static helpers for download taps. trackClick defers the report to the DownloadController through
 * the main-thread queue. openLanding records an event with the controller's package status and
 * starts the landing activity that LandingPageRouter picks.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.common.LandingPageRouter;
import app.core.MainThread;
import app.download.DownloadController;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

import java.util.Collections;

/** 下载相关点击的处理与上报。 */
public final class ClickTracker {

    /**
     * 下载按钮点击，交给控制器处理。放到下一次主线程消息执行，调用方随后读到的仍是点击前的下载状态
     */
    public static void trackClick(Context context, DownloadController controller, LandingPageDetails landing, String event) {
        MainThread.handler.post(() -> controller.reportClick(landing, event));
    }

    /**
     * 应用未安装时上报点击并打开广告的落地页，由落地页完成下载
     */
    public static void openLanding(Context context, DownloadController controller, LandingPageDetails landing, String event) {
        EventTracker.track(event, landing.getAdvertDetails(), Collections.singletonMap("packageStatus", controller.getPackageStatus()));
        Intent intent = new Intent(context, LandingPageRouter.getLandingActivityClass(landing));
        intent.putExtra("extra_landing_page_details", landing);
        // A non-activity context has no task to join, so NEW_TASK is added. From an activity, the
        // page opens in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
