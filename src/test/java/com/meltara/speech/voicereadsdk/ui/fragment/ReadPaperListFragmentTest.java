/*
 * Robolectric tests for the read-plan list page reached through the landing-page route. Each case
 * serves a keyed advert, builds the landing intent and starts the routed page, then drives it with
 * clicks and pause/resume. The helpers share server, controller and activity, which open sets, so
 * every other helper relies on open having run first. Replies arrive from other threads, so waits
 * on them go through Sdk.await, while delays that depend only on the clock use idle. Assertions
 * check the requests the server recorded, the intents the page starts and the dialogs it shows.
 */
package com.meltara.speech.voicereadsdk.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import adserver.StandInAdServer;
import app.easily.reward.RewardDialog;
import app.voice.R;
import app.voice.dialog.LoadingDialog;
import app.voice.dialog.UnreadPagesDialog;
import support.Sdk;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperCopyLinkActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperListActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperOpenFailureActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ReadPaperListFragmentTest {

    /**
     * Set by open; the server's recorded requests let tests read the parameters sent to each path.
     */
    private StandInAdServer server;
    private ActivityController<?> controller;
    private Activity activity;

    /** 像 SDK 一样：取落地页详情，按路由打开阅读计划页 */
    private void open(String key, String logId, String tagId, boolean fromEasily) throws Exception {
        server = Sdk.serve(key);
        Intent intent = Sdk.landingIntent(logId, tagId);
        if (fromEasily) intent.putExtra("extra_from_easily", true);
        controller = Sdk.start(intent);
        activity = (Activity) controller.get();
        // Half a second of clock lets the posts queued during setup run before the test looks at
        // the list.
        idle(Duration.ofMillis(500));
    }

    private void openRead() throws Exception {
        open("read", "log-read", "tag-read", false);
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** 选中的一项（带阅读按钮的布局） */
    private View selectedRow() {
        // Only the selected plan's row holds the read button, so the first bound row containing it
        // is the selection; null comes back when no row does. Rows must already be laid out for
        // findViewHolderForAdapterPosition to return them.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.findViewById(R.id.xlx_voice_bt_read) != null) return row;
        }
        return null;
    }

    private String selectedTitle() {
        return ((TextView) selectedRow().findViewById(R.id.tv_title)).getText().toString();
    }

    /** 点阅读按钮，等到文章链接被打开 */
    private Intent clickReadAndAwaitLink() {
        selectedRow().findViewById(R.id.xlx_voice_bt_read).performClick();
        ShadowActivity shadow = shadowOf(activity);
        // peek leaves the intent queued while polling; the next line then removes it, so later
        // checks see only newer starts.
        Sdk.await(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private String startedLogId() {
        // Reads the logId sent in the first read/start request the server recorded.
        return server.requests("api/v1/read/start").get(0).param("logId");
    }

    @Test
    public void listsPlansSelectingFirstIncompleteAndReadButtonOpensFetchedTask() throws Exception {
        openRead();
        // Three plans are listed, and the selection is the first one not yet completed, the
        // second.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("读第二篇文章", selectedTitle());

        Intent link = clickReadAndAwaitLink();
        // Clicking read fetches the task for order 2 and starts it under log-read-2. It then opens
        // that article as an ACTION_VIEW link on the server's base URL.
        assertEquals("2", server.requests("api/v1/read/task").get(0).param("order"));
        assertEquals("log-read-2", startedLogId());
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(server.base + "read/log-read-2", link.getDataString());
    }

    @Test
    public void comingBackChecksAndCompletedPlanShowsRewardThenNextIsSelected() throws Exception {
        openRead();
        clickReadAndAwaitLink();
        long started = System.currentTimeMillis();

        // 阅读时长未到 readSecond：仍停留在当前计划
        int checks = server.requests("api/v1/read/check-list").size();
        controller.pause().resume();
        Sdk.await(() -> server.requests("api/v1/read/check-list").size() > checks && !ShadowDialog.getLatestDialog().isShowing());
        // The check for the current plan lists log-read-2 first. Too little time has passed, so no
        // reward dialog appears and the same plan stays selected.
        assertTrue(server.requests("api/v1/read/check-list").get(checks).param("logIdList").startsWith("log-read-2"));
        assertFalse(ShadowDialog.getLatestDialog() instanceof RewardDialog);
        assertEquals("读第二篇文章", selectedTitle());

        // The server counts reading time by the real clock, so the test waits until 1000 ms of
        // wall time have passed since the click before checking again.
        Sdk.await(() -> System.currentTimeMillis() - started >= 1000);
        controller.pause().resume();
        Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        RewardDialog reward = (RewardDialog) ShadowDialog.getLatestDialog();
        assertEquals("恭喜获得奖励二", reward.rewardTitle.getText().toString());

        // 3.5 s of clock closes the reward dialog and moves the selection to the third plan. A
        // task request for order 3 follows.
        idle(Duration.ofMillis(3500));
        assertFalse(reward.isShowing());
        assertEquals("读第三篇文章", selectedTitle());
        Sdk.await(() -> server.requests("api/v1/read/task").stream().anyMatch(r -> "3".equals(r.param("order"))));
    }

    @Test
    public void planOfTwoReadsListsUnreadPagesWhenOpenedAgainAndReportsItsTam() throws Exception {
        open("read-twice", "log-read-twice", "tag-read-twice", false);
        clickReadAndAwaitLink();
        Thread.sleep(1000); // 读满 readSecond，服务端按真实时间计
        controller.pause().resume();
        // Waits until the first check reply has been handled, which shows as the latest dialog no
        // longer showing.
        Sdk.await(() -> !server.requests("api/v1/read/check-list").isEmpty() && !ShadowDialog.getLatestDialog().isShowing());
        // 读了一次还差一次：再打开先弹未读弹窗，列出两篇，之后打开文章
        selectedRow().findViewById(R.id.xlx_voice_bt_read).performClick();
        // For a plan needing two reads, a second click shows the unread-pages dialog instead of
        // opening the article at once. Its title counts 1 unread and its list holds 2 entries.
        Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof UnreadPagesDialog);
        UnreadPagesDialog unread = (UnreadPagesDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还有1篇未阅读", ((TextView) unread.findViewById(R.id.titleText)).getText().toString());
        assertEquals(2, unread.pageListLayout.getChildCount());
        // After 3.5 s of clock the dialog gives way to the article link.
        idle(Duration.ofMillis(3500));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        Thread.sleep(1000);
        controller.pause().resume();
        // Once the second read has lasted long enough, the reward dialog shows and the reward
        // report carries tam 0.6.
        Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog && !server.requests("api/v1/report/reward").isEmpty());
        assertEquals("0.6", server.requests("api/v1/report/reward").get(0).param("tam"));
    }

    @Test
    public void cantReadOpensCopyLinkWhoseConfirmStartsThePlan() throws Exception {
        openRead();
        // The can't-read notice on the selected row starts the copy-link page for a result instead
        // of opening the article.
        selectedRow().findViewById(R.id.xlx_voice_tv_read_notice).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Sdk.await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(SpeechQuaroFenPaperCopyLinkActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The for-result record supplies the request intent that receiveResult must match below.
        ShadowActivity.IntentForResult forResult = shadow.getNextStartedActivityForResult();

        Activity copy = Robolectric.buildActivity(SpeechQuaroFenPaperCopyLinkActivity.class, forResult.intent).setup().get();
        String linkText = ((TextView) copy.findViewById(R.id.xlx_voice_tv_link)).getText().toString();
        assertEquals("读文章领1元，全部读完领3元 " + server.base + "read/link", linkText);
        // Copying puts the whole link text on the clipboard; 4 s later the copy page has finished
        // itself with RESULT_OK.
        copy.findViewById(R.id.xlx_voice_bt_copy).performClick();
        idle(Duration.ofSeconds(4));
        ClipboardManager clipboard = (ClipboardManager) copy.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(linkText, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(copy.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(copy).getResultCode());

        // Hands the copy page's result back to the list page, which then starts the plan: an
        // ACTION_VIEW link under log-read-2.
        shadow.receiveResult(forResult.intent, Activity.RESULT_OK, shadowOf(copy).getResultIntent());
        Sdk.await(() -> shadow.peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadow.getNextStartedActivity().getAction());
        assertEquals("log-read-2", startedLogId());
    }

    @Test
    public void openFailureScreenAppearsAfterConfiguredWaitOnlyWhileNotStopped() throws Exception {
        openRead();
        clickReadAndAwaitLink();
        // While stopped, 6 s pass without the failure screen being started.
        controller.pause().stop();
        idle(Duration.ofSeconds(6));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Destroyed before reopening, so the second open starts from a fresh page and a freshly
        // selected advert.
        controller.destroy();

        openRead();
        clickReadAndAwaitLink();
        // This time the page is only paused. At 4 s no cant-read request has been sent, and one
        // more second brings the failure screen, so the wait ends between 4 and 5 s.
        controller.pause();
        idle(Duration.ofSeconds(4));
        assertTrue(server.requests("api/v1/read/cant-read").isEmpty());
        idle(Duration.ofSeconds(1));
        ShadowActivity shadow = shadowOf(activity);
        Sdk.await(() -> shadow.peekNextStartedActivity() != null);
        Intent failure = shadow.getNextStartedActivity();
        assertEquals(SpeechQuaroFenPaperOpenFailureActivity.class.getName(), failure.getComponent().getClassName());
        // The failure screen is built from the started intent to check the title it shows.
        Activity screen = Robolectric.buildActivity(SpeechQuaroFenPaperOpenFailureActivity.class, failure).setup().get();
        assertEquals("在微信中阅读可领1元", ((TextView) screen.findViewById(R.id.xlx_voice_tv_title)).getText().toString());
    }

    @Test
    public void fromEasyTaskReturnsProgressAndAllCompleteFinishesWithCompletion() throws Exception {
        // 未读完就关闭：带回已领的奖励
        open("read-last", "log-read-last", "tag-read-last", true);
        activity.finish();
        Intent partial = shadowOf(activity).getResultIntent();
        assertFalse(partial.getBooleanExtra("extra_result_task_complete", true));
        assertEquals("0.3", partial.getStringExtra("extra_result_has_get_tam"));
        assertEquals(1, partial.getParcelableArrayListExtra("extra_result_reward_has_get").size());
        controller.destroy();

        open("read-last", "log-read-last", "tag-read-last", true);
        clickReadAndAwaitLink();
        // Coming back after reading the last plan shows the reward dialog. 3.5 s later the page
        // finishes with RESULT_OK, complete true, 0.7 in all and two rewards.
        controller.pause().resume();
        Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog);
        idle(Duration.ofMillis(3500));
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(result.getBooleanExtra("extra_result_task_complete", false));
        assertEquals("0.7", result.getStringExtra("extra_result_has_get_tam"));
        assertEquals(2, result.getParcelableArrayListExtra("extra_result_reward_has_get").size());
    }

    @Test
    public void fromEasyTaskLeavingBeforeTheUnclaimedRewardCheckReturnsShowsAndStartsNothing() throws Exception {
        // 第一篇读完但奖励未领：退出弹窗里继续任务时先查奖励
        server = Sdk.serve("read");
        Intent intent = Sdk.landingIntent("log-read", "tag-read").putExtra("extra_from_easily", true);
        LandingPageDetails details = intent.getParcelableExtra("extra_landing_page_details");
        // The first plan's reward is marked as not yet got before the page starts, so the quit
        // dialog's continue path must query the reward first.
        details.getAdvertTypeConfig().getReadPlanData().getReadPlan().get(0).setHasGetReward(0);
        controller = Sdk.start(intent.putExtra("extra_landing_page_details", details));
        SpeechQuaroFenPaperListActivity page = (SpeechQuaroFenPaperListActivity) controller.get();
        // While this block holds the server's monitor, the reply is held back, so the page is
        // destroyed before the reward query returns.
        synchronized (server) { // 服务端先不答：离开一定在查询结果之前
            // Calls the quit dialog's confirm listener directly, without any dialog being shown.
            page.topMarkFragment.quitDialogConfirmListener.onClick(null, 0);
            controller.pause().stop().destroy();
        }
        // Once the reply is released, only a dismissed loading dialog remains and no read/start
        // request was sent, so the destroyed page started nothing.
        Sdk.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(server.requests("api/v1/read/start").isEmpty());
    }
}
