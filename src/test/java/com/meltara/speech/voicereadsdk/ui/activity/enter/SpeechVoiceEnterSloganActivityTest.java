/*
 * Robolectric tests for the enter page that follows a shown advert. Each case opens the page
 * through the shared show step and drives the main looper clock in 50 ms slices. It then checks
 * which page is started next and with which log id. assertOpened consumes one started intent from
 * the activity's shadow queue per call, and that intent is handed to Robolectric to build the next
 * page in the chain. Frame callbacks stay paused while pages run, so animations and countdowns
 * move only as idle advances the clock.
 */
package com.meltara.speech.voicereadsdk.ui.activity.enter;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    // 宿主展示广告后打开进入页；之后动画帧随时钟走
    static ActivityController<SpeechVoiceEnterSloganActivity> enter(String key) throws Exception {
        idle(1);
        // Frames run unpaused only around show. Pausing them again before the page is built makes
        // the page's animations advance only with the looper clock that idle moves.
        ShadowChoreographer.setPaused(false);
        Intent intent = AdLoaderTest.show(key);
        ShadowChoreographer.setPaused(true);
        // setup drives the page through create, start, resume and visible, so the returned
        // controller holds an already running page.
        return Robolectric.buildActivity(SpeechVoiceEnterSloganActivity.class, intent).setup();
    }

    // 逐帧推进时钟
    static void idle(int seconds) {
        // Each second is twenty 50 ms steps, so idle(7) is 140 steps, 7000 ms in all. Small steps
        // give each frame callback the chance to post the next one before the clock moves on.
        for (int i = 0; i < seconds * 20; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static Intent assertOpened(Activity page, Class<?> target, String logId) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a later call sees
        // only a newer start.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(target.getName(), next.getComponent().getClassName());
        // The log id is read from inside the LandingPageDetails parcelable, which tells apart
        // pages routed from different adverts.
        assertEquals(logId, next.<LandingPageDetails>getParcelableExtra("extra_landing_page_details").getAdvertDetails().getLogId());
        return next;
    }

    static void confirmJump() {
        // Fails unless the latest shown dialog is the confirm dialog; clicking its confirm button
        // is what starts the jump.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ConfirmJumpDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.xlx_voice_confirm_jump).performClick();
    }

    @Test
    public void chainEndsByStartingTheRoutedLandingPage() throws Exception {
        // 下载落地页经确认弹窗打开
        Activity enter = enter("download").get();
        // After 7 s the download route has started nothing, because it waits for the confirm
        // click.
        idle(7);
        assertNull(shadowOf(enter).getNextStartedActivity());
        confirmJump();
        assertOpened(enter, SpeechVoiceMultipleDownloadLandingActivity.class, "log-download");

        // 其他落地页分开动画后打开；暂停时不走，语音播不完时恢复后 20 秒超时照样走
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AdLoaderTest.server.base + "files/enter.mp3"), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ActivityController<SpeechVoiceEnterSloganActivity> plain = enter("plain");
        // Paused right after setup, the page starts nothing during 10 s of clock.
        plain.pause();
        idle(10);
        assertNull(shadowOf(plain.get()).getNextStartedActivity());
        plain.resume();
        // After resume nothing has started at 18 s, and the reward landing page has started by 23
        // s, which brackets the 20 s timeout.
        idle(18);
        assertNull(shadowOf(plain.get()).getNextStartedActivity());
        idle(5);
        assertTrue(assertOpened(plain.get(), SpeechVoiceRewardLandingActivity.class, "log-plain").hasExtra("extra_red_package_top"));

        // 销毁后链停止
        int shown = ShadowDialog.getShownDialogs().size();
        // The page is destroyed straight after setup; 25 s of clock later no new dialog has been
        // shown.
        enter("download").pause().stop().destroy();
        idle(25);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void redPackageAdvertOpensItsRedPackagePageFirst() throws Exception {
        // 点开红包后进入落地页
        Activity enter = enter("red-package").get();
        // After 7 s the red-package advert starts its open page first, carrying the same log id.
        idle(7);
        Intent open = assertOpened(enter, SpeechVoiceOpenActivity.class, "log-red-package");
        Activity redPackage = Robolectric.buildActivity(SpeechVoiceOpenActivity.class, open).setup().get();
        redPackage.findViewById(R.id.xlx_voice_open).performClick();
        idle(2);
        assertOpened(redPackage, SpeechVoiceRewardLandingActivity.class, "log-red-package");
        // 点语音图片同样进入落地页
        redPackage = Robolectric.buildActivity(SpeechVoiceOpenActivity.class, open).setup().get();
        redPackage.findViewById(R.id.xlx_voice_voice_image).performClick();
        idle(2);
        assertOpened(redPackage, SpeechVoiceRewardLandingActivity.class, "log-red-package");

        // 口令红包：倒计时结束自动开始语音，进入落地页
        enter = enter("slogan").get();
        idle(7);
        Intent slogan = assertOpened(enter, SpeechVoiceSloganReadActivity.class, "log-slogan");
        Activity read = Robolectric.buildActivity(SpeechVoiceSloganReadActivity.class, slogan).setup().get();
        assertEquals("念出 口令 领红包", ((TextView) read.findViewById(R.id.xlx_voice_slogan)).getText().toString());
        // At 2 s no confirm dialog is showing yet; by 3 s it is, and confirming opens the download
        // landing page.
        idle(2);
        assertFalse(ShadowDialog.getLatestDialog() instanceof ConfirmJumpDialog);
        idle(1);
        confirmJump();
        assertOpened(read, SpeechVoiceMultipleDownloadLandingActivity.class, "log-slogan");
    }
}
