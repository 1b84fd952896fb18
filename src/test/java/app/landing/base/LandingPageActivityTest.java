/*
 * Robolectric tests drive the landing page activity against a local ad server. open() serves a
 * scenario by key, starts the landing intent and keeps the server, controller and activity in
 * fields for the test body. The first test checks the step labels, starts a download and pauses it
 * while holding the server's monitor, then resumes it through downloadsThenInstalls. Other tests
 * can call downloadsThenInstalls to finish a download and check that the package installer starts.
 * The second test installs the target app first, opens it from the task dialog, and moves the
 * clock across stop and restart cycles to check the reported experience duration and the reward.
 */
package app.landing.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import adserver.StandInAdServer;
import app.voice.R;
import app.voice.dialog.RewardDialog;
import sdk.core.app.internal.dialog.NotGetRewardDialog;
import support.Sdk;


import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {

    private StandInAdServer server;
    private ActivityController<LandingPageActivity> controller;
    private LandingPageActivity page;

    /**
     * Each test must call this first. The key picks the server scenario and also forms the
     * intent's log id and tag; for example, "experience" gives "log-experience" and
     * "tag-experience".
     */
    private void open(String key) throws Exception {
        server = Sdk.serve(key);
        controller = Sdk.start(Sdk.landingIntent("log-" + key, "tag-" + key));
        page = controller.get();
    }

    /**
     * Moves the main looper's clock forward by whole seconds and runs every task due by then, so
     * posted countdowns fire without real waiting.
     */
    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void showsStepsAndDownloadsWithPauseThenInstalls() throws Exception {
        open("download-pause");
        assertEquals("下载", page.viewBinding.stepTexts.get(0).getText().toString());
        assertEquals("领奖", page.viewBinding.stepTexts.get(2).getText().toString());
        assertEquals("+1", page.viewBinding.counterText.getText().toString());
        assertEquals("完成以下步骤领1元", page.viewBinding.timerText.getText().toString());

        synchronized (server) { // 服务端先不发文件：暂停一定在下载完成之前
            // The download has to be running before option one is clicked, and the assertion
            // checks this while the server is still held.
            page.viewBinding.adTextSwitcher.performClick();
            assertTrue(page.downloadManager.isDownloading());
            page.viewBinding.optionOne.performClick(); // 下载中点内容区：允许暂停
        }
        // Once the monitor is released, the pause must already have taken effect; the test then
        // waits for the sound icon to show again before resuming.
        assertFalse(page.downloadManager.isDownloading());
        Sdk.await(() -> page.viewBinding.soundIcon.getVisibility() == View.VISIBLE);

        Thread.sleep(300); // 被取消的下载线程退出后再继续
        idle(1);
        // 4194304 bytes is 4 MiB, the full length the helper expects on disk after the resumed
        // download.
        downloadsThenInstalls(page, 4194304); // 继续下载（断点续传）
    }

    /** 点任务按钮下载到完成：任务弹窗弹出，倒计时结束后打开安装 */
    public static void downloadsThenInstalls(LandingPageActivity page, int size) {
        page.viewBinding.adTextSwitcher.performClick();
        Sdk.await(() -> page.progress == 100); // 完成回调在主线程，文件改名之后
        // Downloaded state and the full file length are checked only after progress reaches 100,
        // so a partial file cannot pass.
        assertTrue(page.downloadManager.isDownloaded());
        assertEquals(size, new File(page.downloadManager.getFilePath()).length());
        assertTrue(page.isDialogShowing());
        idle(3); // 任务弹窗倒计时（2 秒）结束后打开安装
        // The APK MIME type marks the next activity the application started as the installer
        // intent.
        assertEquals("application/vnd.android.package-archive", shadowOf(Sdk.app()).getNextStartedActivity().getType());
    }

    @Test
    public void installedAppOpensAndReturnIsCheckedOnServer() throws Exception {
        Sdk.install("com.example.experience");
        open("experience");
        // With the target package already installed, the page opens at step 1.
        assertEquals(1, page.stateHelper.currentStep);

        idle(5); // 关闭按钮倒计时结束；未领奖时退出先询问
        // Before any reward, the close button shows the not-rewarded confirmation instead of
        // finishing; dismissing it keeps the page open for the task.
        page.topMarkFragment.closeImg.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotGetRewardDialog);
        ShadowDialog.getLatestDialog().dismiss();

        page.viewBinding.adTextSwitcher.performClick();
        assertTrue(page.isDialogShowing());
        // Clicking the amount text in the task dialog launches the installed package, which the
        // assertion reads from the next started intent.
        page.taskDialog.amountText.performClick();
        assertEquals("com.example.experience", shadowOf(Sdk.app()).getNextStartedActivity().getPackage());

        // Stopping, moving the system clock 4 seconds and restarting counts as time spent in the
        // other app; 4 seconds away leaves 6 to go, which the guide text shows.
        controller.pause().stop();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(4));
        controller.restart().resume();
        Sdk.await(() -> page.guideDialog != null && page.guideDialog.isShowing());
        assertEquals("再体验6秒即可领取1元",
                ((TextView) page.guideDialog.findViewById(R.id.xlx_voice_guide_content)).getText().toString());

        page.guideDialog.findViewById(R.id.xlx_voice_guide_button).performClick(); // 继续体验
        controller.pause().stop();
        // The second absence lasts 11 seconds, and the second check request must carry duration
        // "11", so only that stretch is reported and not the earlier 4 seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(11));
        controller.restart().resume();
        Sdk.await(() -> page.rewardedCpa);
        assertEquals("11", server.requests("api/v1/experience/check").get(1).param("duration"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertEquals(2, page.stateHelper.currentStep);

        page.topMarkFragment.closeImg.performClick(); // 领奖后直接退出
        assertTrue(page.isFinishing());
    }
}
