package app.landing.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import adserver.StandInAdServer;
import app.api.AdRequestManager;
import app.common.LandingPageRouter;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import support.Sdk;

@RunWith(RobolectricTestRunner.class)
public class LandingPageActivityTest {
    StandInAdServer server;

    @Before
    public void setUp() throws Exception {
        server = Sdk.serve("download");
    }

    ActivityController<LandingPageActivity> open(String logId, String tagId) throws Exception {
        LandingPageDetails details = AdRequestManager.AdvertApiHolder.instance.api.getLandingPage(logId, tagId).execute().body().getData();
        Intent intent = new Intent(Sdk.app(), LandingPageRouter.getLandingActivityClass(details)).putExtra("extra_landing_page_details", details);
        return Robolectric.buildActivity((Class<LandingPageActivity>) LandingPageRouter.getLandingActivityClass(details), intent).setup();
    }

    @Test
    public void experience() throws Exception {
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = "com.example.demo";
        shadowOf(Sdk.app().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.demo");
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "com.example.demo"; ri.activityInfo.name = "com.example.demo.Main";
        shadowOf(Sdk.app().getPackageManager()).addResolveInfoForIntent(launch, ri);
        ActivityController<LandingPageActivity> c = open("log-download", "tag-download");
        LandingPageActivity page = c.get();
        System.out.println("step " + page.stateHelper.currentStep);
        page.viewBinding.adTextSwitcher.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        System.out.println("dialog " + page.taskDialog + " " + page.isDialogShowing());
        page.taskDialog.amountText.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        if (next == null) next = shadowOf(Sdk.app()).getNextStartedActivity();
        System.out.println("next " + next + " state " + page.experienceState);
        c.pause().stop();
        Sdk.await(() -> !server.requests("api/v1/experience/start").isEmpty());
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(4));
        c.restart().resume();
        Sdk.await(() -> !server.requests("api/v1/experience/check").isEmpty());
        Sdk.await(() -> page.guideDialog != null);
        System.out.println("guide " + ((android.widget.TextView)page.guideDialog.findViewById(app.voice.R.id.xlx_voice_guide_content)).getText());
        page.guideDialog.findViewById(app.voice.R.id.xlx_voice_guide_button).performClick();
        System.out.println("after guide state " + page.experienceState + page.isFinishing() + page.downloadManager.isInstalled() + app.util.ActivityStackUtils.Holder.INSTANCE.activities);
        c.pause().stop();
        System.out.println("after stop state " + page.experienceState);
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(11));
        c.restart().resume();
        Sdk.await(() -> server.requests("api/v1/experience/check").size() > 1);
        for (StandInAdServer.Received r : server.requests("api/v1/experience/check")) System.out.println("check " + r.query);
        Sdk.await(() -> page.rewardedCpa);
        System.out.println("dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloads() throws Exception {
        LandingPageActivity page = open("log-download", "tag-download").get();
        System.out.println("steps " + page.viewBinding.stepTexts.get(0).getText() + " reward " + page.viewBinding.counterText.getText());
        page.viewBinding.adTextSwitcher.performClick();
        Sdk.await(() -> page.progress > 0);
        System.out.println("progress " + page.progress);
    }
}
