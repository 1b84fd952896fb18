/*
 * Robolectric tests cover the live-stream and mall landing activities, each started from an intent
 * built from a real ad load and show. landingIntent checks that the router picks the expected
 * activity class and waits for the show report before returning. media registers one-minute clips
 * with the shadow media player so playback can start, and advance moves the main looper's clock.
 * The live tests cover chat polling, comment sending, the reveal view, the reward check and the
 * quit dialog. The mall test checks that one player follows page changes. The live controller is
 * kept in a field so the @After hook can tear it down.
 */
package app.live.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;

import adserver.StandInAdServer;
import advert.AdLoaderTest;
import app.common.LandingPageRouter;
import app.voice.R;
import app.voice.dialog.QuitDialog;
import app.voice.dialog.RewardDialog;
import sdk.core.app.internal.media.video.player.VideoPlayers;
import support.Sdk;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.mall.SpeechVoiceTiktokMallIntroduceActivity;

@RunWith(RobolectricTestRunner.class)
public class LiveLandingViewTest {

    private StandInAdServer server;
    private ActivityController<SpeechVoiceLiveVideoV2Activity> live;

    /** Loads and shows the advert as a host does; returns the intent the SDK's router would open its landing page with. */
    private Intent landingIntent(String key, Class<?> page) throws Exception {
        // The details come from the extra on the intent returned by the ad show, and the server is
        // read from AdLoaderTest only after show(key) has run.
        LandingPageDetails details = AdLoaderTest.show(key).getParcelableExtra("extra_landing_page_details");
        server = AdLoaderTest.server;
        assertEquals(page, LandingPageRouter.getLandingActivityClass(details));
        // Blocks until the server has logged at least one show report, so the show flow has
        // reached the server before the landing page starts.
        Sdk.await(() -> !server.requests("api/v1/report/show").isEmpty());
        return new Intent(Sdk.app(), page).putExtra("extra_landing_page_details", details);
    }

    private static void media(String... urls) {
        for (String url : urls) {
            // 60_000 is the clip length in milliseconds and 0 is the preparation delay, so each
            // URL prepares at once and plays long enough for every timer the tests wait on.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private SpeechVoiceLiveVideoV2Activity startLive(String key) throws Exception {
        Intent intent = landingIntent(key, SpeechVoiceLiveVideoV2Activity.class);
        // The clip must be registered before setup() runs the activity lifecycle.
        media(server.base + "files/live.mp4");
        live = Robolectric.buildActivity(SpeechVoiceLiveVideoV2Activity.class, intent).setup();
        return live.get();
    }

    // 结束页面，停止轮询，免得上一条用例的请求回调落到下一条用例里
    @After
    public void destroyLive() {
        // live stays null in a test that never starts the live page, such as the mall test; JUnit
        // builds a fresh instance for each test.
        if (live != null) live.pause().stop().destroy();
    }

    @Test
    public void livePageShowsChatsCommentsAndRewards() throws Exception {
        SpeechVoiceLiveVideoV2Activity activity = startLive("live");
        LiveLandingView view = activity.landingView;
        assertEquals("小美直播间", view.adNameView.getText().toString());
        // Two tags are expected, and child 1 is checked as the second tag's text.
        assertEquals(2, view.adTagContainer.getChildCount());
        assertEquals("人气主播", text(view.adTagContainer.getChildAt(1), R.id.ttdj_vsr_iv_text));
        assertEquals("示例直播", view.appNameView.getText().toString());
        assertEquals("立即下载", view.downloadButton.getText().toString());
        assertEquals(View.GONE, activity.bannerView.getVisibility());
        // 100 ms of looper time lets the prepared player start playing.
        advance(100);
        assertTrue(((VideoPlayers.Player) activity.videoPlayer).mediaPlayer.isPlaying());
        assertTrue(activity.tipsText.getText().toString().startsWith("再看"));

        // 聊天轮询：两条消息先旧后新列出，下一次轮询带上最新的 msgId
        Sdk.await(() -> {
            advance(250);
            return view.messageAdapter.getItemCount() == 2 && server.requests("api/v1/live/data").size() >= 2;
        });
        assertEquals("来了来了", text(view.messageList.getChildAt(0), R.id.xlx_voice_message_content));
        assertEquals("小红：", text(view.messageList.getChildAt(1), R.id.xlx_voice_message_name));
        assertEquals("321人观看", view.viewerCountView.getText().toString());
        assertEquals("2", server.requests("api/v1/live/data").get(1).param("maxMsgId"));

        // 空评论不发送；输入的评论和常用语都发给服务端，下一轮轮询出现在列表里
        view.sendButton.performClick();
        view.commentInput.setText("主播你好");
        advance(600);
        view.sendButton.performClick();
        // A successful send clears the input box.
        assertEquals("", view.commentInput.getText().toString());
        view.phrasesButton.performClick();
        PopupWindow phrases = shadowOf(Sdk.app()).getLatestPopupWindow();
        assertNotNull(phrases);
        // 10 ms of looper time lets the popup's list lay out its rows before row 1 is clicked.
        advance(10);
        RecyclerView list = phrases.getContentView().findViewById(R.id.xlx_voice_phrases_list);
        // Picking a phrase closes the popup and sends that phrase as the second comment request.
        list.getChildAt(1).performClick();
        assertFalse(phrases.isShowing());
        Sdk.await(() -> server.requests("api/v1/live/comment").size() == 2);
        List<StandInAdServer.Received> comments = server.requests("api/v1/live/comment");
        assertEquals("主播你好", comments.get(0).param("content"));
        assertEquals("小明", comments.get(0).param("nickname"));
        assertEquals("怎么下载", comments.get(1).param("content"));
        // Four items means both sent comments came back in a later poll, after the two original
        // messages.
        Sdk.await(() -> {
            advance(250);
            return view.messageAdapter.getItemCount() == 4;
        });

        // 应用卡片 3 秒后出现；观看满 5 秒校验奖励，服务端发放后弹出奖励弹窗，倒计时结束关闭页面
        assertEquals(View.VISIBLE, activity.bannerView.getVisibility());
        // Advancing 500 ms per poll lets the watch timer run out and the check reply arrive.
        // Exactly one check request follows, carrying the ad's log id.
        Sdk.await(() -> {
            advance(500);
            return ShadowDialog.getLatestDialog() instanceof RewardDialog;
        });
        assertEquals(1, server.requests("api/v1/live/check").size());
        assertEquals("log-live", server.requests("api/v1/live/check").get(0).param("logId"));
        assertEquals("观看完成，奖励发放中", activity.tipsText.getText().toString());
        // The reward dialog's countdown ends within 3000 ms, which both closes the dialog and
        // finishes the activity.
        advance(3000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void quittingBeforeRewardAsksFirst() throws Exception {
        SpeechVoiceLiveVideoV2Activity activity = startLive("live");
        // 3.5 seconds of looper time is enough for the reveal view to show.
        advance(3500);
        assertEquals(View.VISIBLE, activity.revealView.getVisibility());
        // Back before any reward opens the quit dialog with the reward amount and pauses playback.
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof QuitDialog);
        QuitDialog quit = (QuitDialog) dialog;
        assertEquals("再看一会儿即可获得0.3元", quit.contentText.getText().toString());
        VideoPlayers.Player player = (VideoPlayers.Player) activity.videoPlayer;
        assertFalse(player.mediaPlayer.isPlaying());
        // In this dialog, confirm means keep watching: the dialog closes, playback resumes and the
        // page stays open.
        quit.confirmButton.performClick();
        assertFalse(quit.isShowing());
        assertTrue(player.mediaPlayer.isPlaying());
        assertFalse(activity.isFinishing());
        advance(600);
        // After another 600 ms, clicking the reveal view opens the quit dialog again, and cancel
        // leaves the page.
        activity.revealView.performClick();
        QuitDialog again = (QuitDialog) ShadowDialog.getLatestDialog();
        again.cancelButton.performClick();
        assertTrue(activity.isFinishing());
        // Leaving early sends no live check request.
        assertTrue(server.requests("api/v1/live/check").isEmpty());
    }

    @Test
    public void downloadButtonPulsesByConfigAndMaskClosesEmojiPanel() throws Exception {
        LiveLandingView view = startLive("live").landingView;
        // For the "live" ad, an animation is attached to the download button.
        assertNotNull(view.downloadButton.getAnimation());
        // 打开表情面板后点遮罩，面板和输入框一起收起
        view.findViewById(R.id.ttdj_vsr_btn_keyboard).performClick();
        assertTrue(view.emojiPanel.panelView.isShown());
        view.maskView.performClick();
        assertFalse(view.emojiPanel.panelView.isShown());
        assertEquals(View.GONE, view.inputPanel.getVisibility());
        // The first page is torn down by hand before a second live page starts. live then refers
        // to the new controller, so the @After hook destroys that one.
        live.pause().stop().destroy();
        // downloadAction 为 0 的直播广告下载按钮不动
        assertNull(startLive("live-still").landingView.downloadButton.getAnimation());
    }

    @Test
    public void mallPageShowsFirstItemAndFollowsPageChange() throws Exception {
        // The mall ad must route to the mall introduce activity, and both goods clips are
        // registered before setup.
        Intent intent = landingIntent("mall", SpeechVoiceTiktokMallIntroduceActivity.class);
        media(server.base + "files/goods-1.mp4", server.base + "files/goods-2.mp4");
        SpeechVoiceTiktokMallIntroduceActivity activity =
                Robolectric.buildActivity(SpeechVoiceTiktokMallIntroduceActivity.class, intent).setup().get();
        advance(100);
        VideoPlayers.Player player = (VideoPlayers.Player) activity.videoPlayer;
        assertEquals("上滑查看更多好物", activity.bottomTipView.getText().toString());
        // The single player starts on item 0's clip and renders into the first page's texture
        // view.
        assertEquals(0, activity.currentPosition);
        assertEquals(server.base + "files/goods-1.mp4", player.url);
        assertTrue(player.mediaPlayer.isPlaying());
        VideoItemView first = (VideoItemView) activity.pageContainer.getChildAt(0);
        assertTrue(player.textureView == first.textureView);

        // 2000 ms of looper time lets the scroll settle. The page then reports position 1, and the
        // same player object has switched to the second clip and keeps playing.
        activity.pageContainer.smoothScrollToPosition(1);
        advance(2000);
        assertEquals(1, activity.currentPosition);
        assertEquals(server.base + "files/goods-2.mp4", player.url);
        assertTrue(player.mediaPlayer.isPlaying());
        assertTrue(player.textureView == ((VideoItemView) activity.pageContainer.getChildAt(0)).textureView);
    }
}
