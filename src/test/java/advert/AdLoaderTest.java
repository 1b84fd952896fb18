package advert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adserver.StandInAdServer;
import adtype.AdTypes;
import app.voice.ResIds;
import app.voice.dialog.ConfirmDialog;
import support.Sdk;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdHybridAppLoadListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.meltara.speech.voicereadsdk.ui.activity.enter.SpeechVoiceEnterSloganActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    final AdLoader sdk = AdLoader.InstanceHolder.instance;
    final List<String> results = new ArrayList<>();
    final VoiceAdLoadListener listener = listener(results);
    static StandInAdServer server;

    static VoiceAdLoadListener listener(List<String> results) {
        return new VoiceAdLoadListener() {
            @Override
            public void onAdLoadSuccess(float ecpm) {
                results.add("ecpm " + ecpm);
            }

            @Override
            public void onAdLoadError(int code, String message) {
                results.add("error " + code);
            }
        };
    }

    static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** 宿主加载并展示广告，返回 SDK 打开进入页的 Intent。 */
    public static Intent show(String key) throws Exception {
        server = Sdk.serve(key);
        List<String> loaded = new ArrayList<>();
        AdLoader.InstanceHolder.instance.loadVoiceAd(Sdk.slot(), listener(loaded));
        Sdk.await(() -> !loaded.isEmpty());
        Activity host = host();
        AdLoader.InstanceHolder.instance.showVoiceAd(host, code -> fail("展示失败 " + code));
        Intent[] opened = new Intent[1];
        try { Sdk.await(() -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null); } catch (AssertionError e) { for (StandInAdServer.Received r : server.received) System.out.println("DBG " + r.path); System.out.println("DBG inflight " + AdLoader.InstanceHolder.instance.requestInFlight); throw e; }
        Sdk.await(() -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(SpeechVoiceEnterSloganActivity.class.getName(), opened[0].getComponent().getClassName());
        return opened[0];
    }

    @Test
    public void loadBeforeInitAnswers50003() {
        sdk.context = null;
        sdk.config = null;
        sdk.loadVoiceAd(Sdk.slot(), listener);
        assertEquals(List.of("error 50003"), results);
    }

    @Test
    public void sdkModeAnswersEcpmAndASecondLoadWhileLoadingAnswers50006() throws Exception {
        Sdk.serve("d-plain");
        sdk.loadVoiceAd(Sdk.slot(), listener);
        sdk.loadVoiceAd(Sdk.slot(), listener);
        assertEquals(List.of("error 50006"), results);
        Sdk.await(() -> results.size() == 2);
        assertEquals("ecpm 8.8", results.get(1));
    }

    @Test
    public void hybridModeAnswersEcpmTamsAndSayCounts() throws Exception {
        Sdk.serve("d-plain");
        sdk.loadVoiceAdForHybridApp(Sdk.slot(), new VoiceAdHybridAppLoadListener() {
            @Override
            public void onAdLoadSuccess(float ecpm, String tamOne, String tamTwo, int maxNum, int surplusNum) {
                results.add(ecpm + " " + tamOne + " " + tamTwo + " " + maxNum + " " + surplusNum);
            }

            @Override
            public void onAdLoadError(int code, String message) {
                results.add("error " + code);
            }
        });
        Sdk.await(() -> !results.isEmpty());
        assertEquals("8.8 0.3 0.6 5 3", results.get(0));
    }

    @Test
    public void installedAppIsRequestedAgainAfterItsLogId() throws Exception {
        server = Sdk.serve("d-installed");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.d_installed";
        shadowOf(Sdk.app().getPackageManager()).installPackage(installed);
        sdk.loadVoiceAd(Sdk.slot(), listener);
        Sdk.await(() -> !results.isEmpty());
        assertEquals("ecpm 8.8", results.get(0));
        assertEquals("log-d-installed", server.requests("api/v1/advert/detail").get(1).param("preLogId"));
        assertEquals("log-d-plain", sdk.loadedAd.distributeDetails.getLogId());
    }

    @Test
    public void debugPickerChoosesTheAdvertType() throws Exception {
        server = Sdk.serve("d-plain");
        sdk.config.setDebug(true);
        sdk.loadVoiceAd(Sdk.slot(), listener);
        Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(server.requests("api/v1/advert/detail").isEmpty());
        picker.findViewById(ResIds.secondButton).performClick();
        Sdk.await(() -> !results.isEmpty());
        assertFalse(picker.isShowing());
        assertEquals("ecpm 8.8", results.get(0));
        assertEquals("2", server.requests("api/v1/advert/detail").get(0).param("debugAdvertType"));
    }

    @Test
    public void showOpensEnterScreenAndSendsOneShowReportOfItsKind() throws Exception {
        String[][] cases = {{"download", "experience-show"}, {"d-task", "task-show"}, {"d-plain", "show"},
                {"d-share", "show"}};
        for (String[] c : cases) {
            Intent enter = show(c[0]);
            LandingPageDetails landing = enter.getParcelableExtra("extra_landing_page_details");
            assertEquals(c[0].replace("download", "log-download").replace("d-", "log-d-"),
                    landing.getAdvertDetails().getLogId());
            assertTrue(landing.getAdUrl().endsWith("files/demo.apk"));
            Sdk.await(() -> server.requests("api/v1/report/" + c[1]).size() == 1);
            assertEquals(c[0], 1, server.requests("api/v1/report/show").size()
                    + server.requests("api/v1/report/task-show").size()
                    + server.requests("api/v1/report/experience-show").size());
            assertEquals(landing.getAdvertDetails().getLogId(), server.requests("api/v1/report/" + c[1]).get(0).param("logId"));
        }
        Sdk.await(() -> !server.requests("api/v1/report/share-show").isEmpty());
        assertEquals("小明", server.requests("api/v1/report/share-show").get(0).param("nickname"));
    }

    @Test
    public void failedCheckReachesOnAdErrorWithItsCode() throws Exception {
        server = Sdk.serve("d-check");
        sdk.loadVoiceAd(Sdk.slot(), listener);
        Sdk.await(() -> !results.isEmpty());
        Activity host = host();
        int[] error = {0};
        sdk.showVoiceAd(host, code -> error[0] = code);
        Sdk.await(() -> error[0] != 0);
        assertEquals(40021, error[0]);
        assertFalse(sdk.requestInFlight.get());
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        Sdk.await(() -> !server.requests("api/v1/report/error").isEmpty());
        assertEquals("40021", server.requests("api/v1/report/error").get(0).param("errorCode"));
    }

    @Test
    public void adTypeCodes() {
        assertTrue(AdTypes.isFirstKind(105) && AdTypes.isFirstKind(202) && AdTypes.isSecondKind(106)
                && AdTypes.isSecondKind(203) && AdTypes.isThirdKind(201) && AdTypes.isAnyKind(203));
        assertFalse(AdTypes.isAnyKind(0) || AdTypes.isAnyKind(104) || AdTypes.isAnyKind(204)
                || AdTypes.isFirstKind(106) || AdTypes.isSecondKind(201));
    }
}
