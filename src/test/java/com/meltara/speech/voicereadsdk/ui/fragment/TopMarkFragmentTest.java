/*
 * Robolectric tests for the close button in the top mark bar of two pages opened from the same
 * served advert set: a multiple-advert landing page and the read-plan page. setUp opens the
 * read-plan page first and the landing page second. Both stay alive, so one test can check that
 * quitting from one page finishes both. The tests reach the close control through the bar's
 * closeImg, and once its close image is visible a click opens a not-got-reward dialog.
 */
package com.meltara.speech.voicereadsdk.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.landing.base.LandingPageActivity;
import app.voice.R;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperListActivity;
import sdk.core.app.internal.dialog.NotGetRewardDialog;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class TopMarkFragmentTest {

    SpeechQuaroFenPaperListActivity read;
    LandingPageActivity landing;

    /** 按广告类型打开落地页，如 SDK 拿到落地页详情后所做。 */
    static Activity open(String logId, String tagId) throws Exception {
        // Starts the page the landing router picks for the fetched details, already resumed by
        // setup.
        return Sdk.start(Sdk.landingIntent(logId, tagId)).get();
    }

    @Before
    public void setUp() throws Exception {
        Sdk.serve("topmark");
        read = (SpeechQuaroFenPaperListActivity) open("log-topmark-read", "tag-topmark-read");
        landing = (LandingPageActivity) open("log-topmark", "tag-topmark");
    }

    static Dialog clickClose(TopMarkFragment bar) {
        bar.closeImg.performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void closeCountsDownThenAsksBeforeQuitting() {
        MultipleAdvertTopMarkFragment bar = landing.topMarkFragment;
        assertFalse(bar.closeImg.finished);
        assertEquals(View.GONE, bar.closeImg.closeImage.getVisibility());
        // During the countdown a click shows no dialog at all; five seconds of clock reveal the
        // close image.
        assertNull(clickClose(bar));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, bar.closeImg.closeImage.getVisibility());
        Dialog dialog = clickClose(bar);
        assertTrue(dialog instanceof NotGetRewardDialog && dialog.isShowing());
        assertEquals("再坚持一下就能领取1元，确定放弃吗？", ((TextView) dialog.findViewById(R.id.xlx_voice_not_get_reward_title)).getText().toString());
        // 继续领奖：关掉弹窗，页面继续任务（先看应用信息）
        dialog.findViewById(R.id.xlx_voice_not_get_reward_continue).performClick();
        // Continuing dismisses the dialog and keeps the page open, and the page starts the
        // app-info page.
        assertFalse(dialog.isShowing() || landing.isFinishing());
        assertEquals(SpeechVoiceAppInfoActivity.class.getName(), shadowOf(landing).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quittingFinishesEverySdkPage() {
        // 阅读计划页的标记栏不倒计时，第一篇已读完时换成阅读计划提示
        ReadPaperTopMarkFragment bar = read.topMarkFragment;
        // The read-plan bar's close image is visible at once, with no countdown to wait for.
        assertEquals(View.VISIBLE, bar.closeImg.closeImage.getVisibility());
        assertEquals("再读一篇领更多奖励", ((TextView) bar.tipsSwitcher.getCurrentView()).getText().toString());
        Dialog dialog = clickClose(bar);
        assertTrue(dialog instanceof NotGetRewardDialog && dialog.isShowing());
        // Quitting from the read-plan page's dialog also finishes the landing page that setUp
        // opened after it.
        dialog.findViewById(R.id.xlx_voice_not_get_reward_quit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(read.isFinishing() && landing.isFinishing());
    }
}
