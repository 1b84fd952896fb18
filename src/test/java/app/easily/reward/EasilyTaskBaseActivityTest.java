/*
 * Robolectric tests of the easy-task screens against the "download" scenario: the single task
 * page, the task list and the entry from a landing page. Apps are installed through Sdk.install
 * and time is moved with ShadowSystemClock. Tasks A and B come from the server in setUp; resp
 * builds a response holding chosen tasks, open starts the single task page with it, and retype
 * copies a task with another advert type and log id. experience drives one round of opening the
 * installed app and coming back, and returns the duration the page sent to the experience check.
 */
package app.easily.reward;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import adserver.StandInAdServer;
import app.api.AdRequestManager;
import app.api.AdvertApi;
import app.landing.base.LandingPageActivity;
import app.landing.base.LandingPageActivityTest;
import app.util.JsonUtils;
import app.voice.R;
import support.Sdk;

import com.google.gson.JsonObject;
import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskResp;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyListActivity;
import com.meltara.speech.voicereadsdk.ui.activity.easily.SpeechVoiceEasilyTaskActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.SpeechVoiceMultipleDownloadLandingActivity;
import com.meltara.speech.voicereadsdk.ui.fragment.ReadPaperListFragment;
import com.meltara.speech.voicereadsdk.ui.fragment.TopMarkFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EasilyTaskBaseActivityTest {
    StandInAdServer server;
    AdvertApi api;
    LandingPageDetails landing;
    EasilyTaskData taskA, taskB;

    @Before
    public void setUp() throws Exception {
        server = Sdk.serve("download");
        api = AdRequestManager.AdvertApiHolder.instance.api;
        // The landing details and both tasks are fetched synchronously, so every test starts from
        // server data.
        landing = api.getLandingPage("log-download", "tag-download").execute().body().getData();
        EasilyTaskResp resp = api.requestEasilyTasks(2, "user-1", null).execute().body().getData();
        taskA = resp.getEasyTaskData().get(0);
        taskB = resp.getEasyTaskData().get(1);
    }

    EasilyTaskResp resp(EasilyTaskData... tasks) throws Exception {
        // Keeps the server response's other fields and swaps in the given tasks, in order.
        EasilyTaskResp resp = api.requestEasilyTasks(3, "user-1", null).execute().body().getData();
        resp.setEasyTaskData(new ArrayList<>(Arrays.asList(tasks)));
        return resp;
    }

    ActivityController<SpeechVoiceEasilyTaskActivity> open(EasilyTaskData task) throws Exception {
        Intent intent = new Intent(Sdk.app(), SpeechVoiceEasilyTaskActivity.class)
                .putExtra("extra_landing_page_details", landing).putExtra("extra_easily_data", resp(task));
        return Robolectric.buildActivity(SpeechVoiceEasilyTaskActivity.class, intent).setup();
    }

    static EasilyTaskData retype(EasilyTaskData task, String type, String logId) {
        // The JSON round trip yields a new object, never the same reference as the source task.
        JsonObject json = JsonUtils.gson.toJsonTree(task).getAsJsonObject();
        json.addProperty("advertType", type);
        json.addProperty("logId", logId);
        return JsonUtils.gson.fromJson(json, EasilyTaskData.class);
    }

    static String text(View switcher) {
        // A TextSwitcher shows one child at a time; the current one holds the visible text.
        return ((TextView) ((android.widget.TextSwitcher) switcher).getCurrentView()).getText().toString();
    }

    /** Opens the installed app from the button, comes back after the given seconds; returns the checked duration. */
    String experience(ActivityController<?> page, View button, int seconds) {
        // Counted first, so the method returns the check made in this round, not an older one.
        int checks = server.requests("api/v1/experience/check").size();
        button.performClick();
        // The click must start the task's app, whose package begins with com.example.easy.
        assertTrue(shadowOf(page.get()).getNextStartedActivity().getComponent().getClassName().startsWith("com.example.easy"));
        // Moves the clock the page measures with; restarting the lifecycle makes the page handle
        // the return and send the check.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        page.pause().stop().restart().start().resume();
        Sdk.await(() -> server.requests("api/v1/experience/check").size() > checks);
        // For 4 seconds away this returns "4".
        return server.requests("api/v1/experience/check").get(checks).param("duration");
    }

    @Test
    public void showsTaskAndReward() throws Exception {
        Activity page = open(taskA).get();
        assertEquals("体验应用甲", ((TextView) page.findViewById(R.id.adNameText)).getText().toString());
        // On this page the reward count and the reward name are separate views, while the list
        // joins them in one label.
        assertEquals("+0.3", ((TextView) page.findViewById(R.id.rewardCountText)).getText().toString());
        assertEquals("元", ((TextView) page.findViewById(R.id.rewardNameText)).getText().toString());
        assertEquals("去体验领奖励", text(page.findViewById(R.id.taskButtonSwitcher)));
        // Opening the page reports a show carrying the task's log id.
        Sdk.await(() -> server.requests("api/v1/easily/show").size() == 1);
        assertEquals("log-easy-a", server.requests("api/v1/easily/show").get(0).param("logIds"));
    }

    @Test
    public void experienceAppOpensThenIsCheckedAndCompleted() throws Exception {
        Sdk.install("com.example.easya");
        ActivityController<SpeechVoiceEasilyTaskActivity> page = open(taskA);
        View button = page.get().findViewById(R.id.taskButtonSwitcher);
        assertEquals("4", experience(page, button, 4));
        assertEquals("log-easy-a", server.requests("api/v1/easily/click").get(0).param("logId"));
        // 4 seconds out of 10 leaves "还需体验6秒", so the button shows the remaining 6.
        Sdk.await(() -> text(button).equals("还需体验6秒"));
        // 重新打开体验满 10 秒：完成后还有任务乙，打开任务列表
        assertEquals("10", experience(page, button, 10));
        // Completing A while B remains finishes this page and opens the list with B first.
        Sdk.await(() -> page.get().isFinishing());
        Intent next = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(SpeechVoiceEasilyListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("log-easy-b", ((EasilyTaskResp) next.getParcelableExtra("extra_easily_data")).getEasyTaskData().get(0).getLogId());
        // 最后一个任务完成后没有任务了：弹奖励弹窗
        Sdk.install("com.example.easyb");
        ActivityController<SpeechVoiceEasilyTaskActivity> last = open(taskB);
        assertEquals("10", experience(last, last.get().findViewById(R.id.taskButtonSwitcher), 10));
        // B is the last task, so a RewardDialog shows the reward; it closes by itself within 3
        // seconds and the page finishes.
        Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("+0.3", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.rewardCountText)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(last.get().isFinishing());
    }

    @Test
    public void uninstalledAppOpensItsLandingPage() throws Exception {
        Activity page = open(taskA).get();
        // A is not installed in this test, so the button opens the download landing page carrying
        // A's log id.
        page.findViewById(R.id.taskButtonSwitcher).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        LandingPageDetails details = next.getParcelableExtra("extra_landing_page_details");
        assertEquals(SpeechVoiceMultipleDownloadLandingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("log-easy-a", details.getAdvertDetails().getLogId());
        // 落地页显示任务的文案，从服务端下载安装包，安装后任务弹窗到第二步
        LandingPageActivity landingPage = Robolectric.buildActivity(SpeechVoiceMultipleDownloadLandingActivity.class, next).setup().get();
        assertEquals("下载体验领红包", landingPage.viewBinding.priceText.getText().toString());
        assertEquals("完成以下步骤领0.3元", landingPage.viewBinding.timerText.getText().toString());
        // Expects 262144 bytes; the package-added broadcast that follows moves the task dialog to
        // its second step.
        LandingPageActivityTest.downloadsThenInstalls(landingPage, 262144);
        Sdk.install("com.example.easya");
        Sdk.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.easya")));
        Sdk.await(() -> landingPage.isDialogShowing() && landingPage.taskDialog.isSecondStep);
        // 任务列表中未安装的体验任务同样打开它的落地页
        Intent intent = SpeechVoiceEasilyListActivity.createIntent(Sdk.app(), landing, resp(taskB), new AdReward(0.5, "元"));
        Activity list = Robolectric.buildActivity(SpeechVoiceEasilyListActivity.class, intent).setup().get();
        ((RecyclerView) list.findViewById(R.id.xlx_voice_easily_list)).getChildAt(0).findViewById(R.id.taskButtonSwitcher).performClick();
        next = shadowOf(list).getNextStartedActivity();
        assertEquals("体验应用乙", Robolectric.buildActivity(SpeechVoiceMultipleDownloadLandingActivity.class, next).setup().get().advertDetails.getAdName());
    }

    @Test
    public void liveTaskPassesItsCheckAfterItsWatchTime() throws Exception {
        // Type "12" is a live task: the click opens a web page, and coming back after the watch
        // time leads to one live check and no show report.
        ActivityController<SpeechVoiceEasilyTaskActivity> page = open(retype(taskB, "12", "log-easy-b"));
        page.get().findViewById(R.id.taskButtonSwitcher).performClick();
        Robolectric.buildActivity(SpeechWebViewActivity.class, shadowOf(page.get()).getNextStartedActivity()).setup();
        Sdk.await(() -> !server.requests("api/v1/report/click").isEmpty() && !server.requests("api/v1/easily/show").isEmpty());
        Thread.sleep(1000); // 看满 liveRewardSecond（1 秒），服务端按真实时间计
        // Resuming after the wait sends the live check, and the page finishes once it passes.
        page.pause().stop().restart().start().resume();
        Sdk.await(() -> page.get().isFinishing());
        assertEquals(1, server.requests("api/v1/live/check").size());
        assertTrue(server.requests("api/v1/report/show").isEmpty());
    }

    @Test
    public void unsupportedTypeSaysSo() throws Exception {
        // Type 9 is not supported: a toast names the type and nothing is started.
        Activity page = open(retype(taskA, "9", "log-easy-a")).get();
        page.findViewById(R.id.taskButtonSwitcher).performClick();
        assertEquals("不支持的广告类型(9)，请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void landingOffersOneTaskOnItsScreenAndMoreAsList() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TopMarkFragment top = TopMarkFragment.findOrAddFragment(host.getSupportFragmentManager(), android.R.id.content, landing, false, true);
        // Idling runs the pending fragment commit before openEasilyTasks is called.
        shadowOf(Looper.getMainLooper()).idle();
        Boolean[] offered = new Boolean[1];
        // With both tasks still open, the first call opens the list.
        top.openEasilyTasks(host, v -> offered[0] = v);
        Sdk.await(() -> offered[0] != null);
        assertEquals(SpeechVoiceEasilyListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // After the experience check for task A's tag, the next call answers true and opens the
        // single task page, which shows task B.
        api.checkExperience("tag-easy-a", 2, 10).execute();
        offered[0] = null;
        top.openEasilyTasks(host, v -> offered[0] = v);
        Sdk.await(() -> offered[0] != null);
        assertTrue(offered[0]);
        Intent single = shadowOf(host).getNextStartedActivity();
        assertEquals(SpeechVoiceEasilyTaskActivity.class.getName(), single.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SpeechVoiceEasilyTaskActivity.class, single).setup().get();
        assertEquals("体验应用乙", ((TextView) page.findViewById(R.id.adNameText)).getText().toString());
    }

    @Test
    public void listRunsTasksExpandsReadPlanAndReturnsResult() throws Exception {
        Sdk.install("com.example.easya");
        // Task B copied as read-plan type 15, with its own log id.
        EasilyTaskData read = retype(taskB, "15", "log-easy-read");
        Intent intent = SpeechVoiceEasilyListActivity.createIntent(Sdk.app(), landing, resp(taskA, read), new AdReward(0.5, "元"));
        ActivityController<SpeechVoiceEasilyListActivity> page = Robolectric.buildActivity(SpeechVoiceEasilyListActivity.class, intent).setup();
        RecyclerView list = page.get().findViewById(R.id.xlx_voice_easily_list);
        assertEquals(2, list.getChildCount());
        assertEquals("体验应用甲", ((TextView) list.getChildAt(0).findViewById(R.id.adNameText)).getText().toString());
        // The second row shows "+0.9元" for the read-plan copy.
        assertEquals("+0.9元", ((TextView) list.getChildAt(1).findViewById(R.id.rewardCountText)).getText().toString());
        // 11 seconds is enough to finish A, so a reward dialog shows, closes after 3 seconds, and
        // A's row then reads "已完成".
        assertEquals("11", experience(page, list.getChildAt(0).findViewById(R.id.taskButtonSwitcher), 11));
        Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof RewardDialog && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("已完成", text(list.getChildAt(0).findViewById(R.id.taskButtonSwitcher)));
        // The controller moves on to the read task, the same object that was placed in the list.
        assertSame(read, page.get().taskController.performer.taskData);
        // 阅读计划：点击后请求落地页并展开试卷列表
        list.getChildAt(1).findViewById(R.id.taskButtonSwitcher).performClick();
        Sdk.await(() -> page.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ReadPaperListFragment && f.isResumed()));
        // Only an expanded container carries this id, so finding it proves the read row expanded.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.xlx_voice_easily_read_paper).getVisibility());
        // The result button returns RESULT_OK with the updated response, in which A has status 2,
        // and then finishes.
        page.get().findViewById(R.id.xlx_voice_easily_result).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page.get()).getResultCode());
        EasilyTaskResp result = shadowOf(page.get()).getResultIntent().getParcelableExtra("extra_result_easily");
        assertEquals(2, result.getEasyTaskData().get(0).getTaskStatus());
        assertTrue(page.get().isFinishing());
    }
}
