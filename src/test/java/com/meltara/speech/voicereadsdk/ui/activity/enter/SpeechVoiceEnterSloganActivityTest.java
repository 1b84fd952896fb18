package com.meltara.speech.voicereadsdk.ui.activity.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import advert.AdLoaderTest;
import app.page.ConfirmJumpDialog;
import app.voice.R;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.SpeechVoiceMultipleDownloadLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.reward.SpeechVoiceRewardLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceOpenActivity;
import com.meltara.speech.voicereadsdk.ui.activity.mutual.SpeechVoiceSloganReadActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeechVoiceEnterSloganActivityTest {

    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** 断言页面打开了 target，并带着同一广告的落地页详情。 */
    static Intent assertOpened(Activity page, Class<?> target, String logId) {
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        LandingPageDetails landing = next.getParcelableExtra("extra_landing_page_details");
        assertEquals(logId, landing.getAdvertDetails().getLogId());
        return next;
    }

    static void confirmJump() {
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmJumpDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.xlx_voice_confirm_jump).performClick();
    }

    @Test
    public void chainEndsByStartingTheRoutedLandingPage() throws Exception {
        // 下载落地页（LandingPageActivity）经确认弹窗打开
        Activity enter = Robolectric.buildActivity(SpeechVoiceEnterSloganActivity.class, AdLoaderTest.show("download")).setup().get();
        idle(5);
        assertNull(shadowOf(enter).getNextStartedActivity());
        confirmJump();
        assertOpened(enter, SpeechVoiceMultipleDownloadLandingActivity.class, "log-download");
        assertTrue(enter.isFinishing());

        // 其他落地页上下分开后直接打开；暂停时动画不走，恢复后走完
        ActivityController<SpeechVoiceEnterSloganActivity> plain =
                Robolectric.buildActivity(SpeechVoiceEnterSloganActivity.class, AdLoaderTest.show("d-plain")).setup();
        plain.pause();
        idle(10);
        assertNull(shadowOf(plain.get()).getNextStartedActivity());
        plain.resume();
        idle(6);
        Intent next = assertOpened(plain.get(), SpeechVoiceRewardLandingActivity.class, "log-d-plain");
        assertTrue(next.hasExtra("extra_red_package_top"));

        // 页面销毁后链停止，不再弹出确认弹窗
        int shown = ShadowDialog.getShownDialogs().size();
        Robolectric.buildActivity(SpeechVoiceEnterSloganActivity.class, AdLoaderTest.show("download")).setup()
                .pause().stop().destroy();
        idle(25);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void redPackageAdvertOpensItsRedPackagePageFirst() throws Exception {
        // 普通红包：点开红包后进入路由的落地页
        Activity enter = Robolectric.buildActivity(SpeechVoiceEnterSloganActivity.class, AdLoaderTest.show("d-open")).setup().get();
        idle(5);
        Intent open = assertOpened(enter, SpeechVoiceOpenActivity.class, "log-d-open");
        Activity redPackage = Robolectric.buildActivity(SpeechVoiceOpenActivity.class, open).setup().get();
        redPackage.findViewById(R.id.xlx_voice_open).performClick();
        idle(1);
        assertOpened(redPackage, SpeechVoiceRewardLandingActivity.class, "log-d-open");

        // 口令红包：倒计时结束自动开始念口令，录完后经确认弹窗进入下载落地页
        enter = Robolectric.buildActivity(SpeechVoiceEnterSloganActivity.class, AdLoaderTest.show("d-slogan")).setup().get();
        idle(5);
        Intent slogan = assertOpened(enter, SpeechVoiceSloganReadActivity.class, "log-d-slogan");
        Activity read = Robolectric.buildActivity(SpeechVoiceSloganReadActivity.class, slogan).setup().get();
        assertEquals("念出 口令 领红包", ((TextView) read.findViewById(R.id.xlx_voice_slogan)).getText().toString());
        assertEquals("3秒后自动开始念口令", ((TextView) read.findViewById(R.id.xlx_voice_red_package_tip)).getText().toString());
        idle(3);
        assertNull(shadowOf(read).getNextStartedActivity());
        idle(4);
        confirmJump();
        assertOpened(read, SpeechVoiceMultipleDownloadLandingActivity.class, "log-d-slogan");
    }
}
