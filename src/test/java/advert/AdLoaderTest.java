/*
 * Robolectric tests of the AdLoader singleton against a local ad server that Sdk.serve starts for
 * a named scenario. They cover load answers through the listener interfaces, error codes for
 * loading before init and while a load is in flight, skipping an ad whose app is installed, the
 * debug type picker, showing with one report per kind, a failed check, and the ad type code
 * helpers. Results records every listener callback as a string, so tests compare plain lists. show
 * loads, shows and returns the intent of the screen it opened.
 */
package advert;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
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
import voice.read.sdk.core.remote.RemoteServiceManager;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdHybridAppLoadListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;
import com.meltara.speech.voicereadsdk.internal.remote.QuaroFenRemoteService;
import com.meltara.speech.voicereadsdk.ui.activity.enter.SpeechVoiceEnterSloganActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    /**
     * Static so that show can set it; each call to show replaces it with a fresh server for that
     * scenario.
     */
    public static StandInAdServer server;
    final AdLoader sdk = AdLoader.InstanceHolder.instance;
    final Results results = new Results();

    /**
     * Implements both listener interfaces. A hybrid success is recorded as ecpm, the two tam
     * values, maxNum and surplusNum joined by spaces.
     */
    static class Results extends ArrayList<String> implements VoiceAdLoadListener, VoiceAdHybridAppLoadListener {
        public void onAdLoadSuccess(float ecpm) {
            add("ecpm " + ecpm);
        }

        public void onAdLoadSuccess(float ecpm, String tamOne, String tamTwo, int maxNum, int surplusNum) {
            add(ecpm + " " + tamOne + " " + tamTwo + " " + maxNum + " " + surplusNum);
        }

        public void onAdLoadError(int code, String message) {
            add("error " + code);
        }
    }

    // 宿主加载并展示广告，返回进入页的 Intent
    public static Intent show(String key) throws Exception {
        server = Sdk.serve(key);
        Results loaded = new Results();
        AdLoader.InstanceHolder.instance.loadVoiceAd(Sdk.slot(), loaded);
        // Waits until the load has answered, with either success or error.
        Sdk.await(() -> !loaded.isEmpty());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Any show error fails the test at once, with its code.
        AdLoader.InstanceHolder.instance.showVoiceAd(host, code -> fail("展示失败 " + code));
        Intent[] opened = new Intent[1];
        // Polls the host's started activities; the one-slot array lets the lambda keep the intent
        // it found.
        Sdk.await(() -> (opened[0] = shadowOf(host).getNextStartedActivity()) != null);
        assertEquals(SpeechVoiceEnterSloganActivity.class.getName(), opened[0].getComponent().getClassName());
        return opened[0];
    }

    @Test
    public void loadBeforeInitAnswers50003() {
        // With context and config cleared, the loader answers 50003 synchronously, so the
        // assertion needs no wait.
        sdk.context = null;
        sdk.config = null;
        sdk.loadVoiceAd(Sdk.slot(), results);
        assertEquals(List.of("error 50003"), results);
    }

    @Test
    public void loadAnswersEcpmOrInHybridModeAlsoTamsAndSayCounts() throws Exception {
        Sdk.serve("plain");
        sdk.loadVoiceAd(Sdk.slot(), results);
        // A second load while the first is in flight answers 50006 at once, before the first
        // success arrives, which is why the list holds only the error.
        sdk.loadVoiceAd(Sdk.slot(), results);
        assertEquals(List.of("error 50006"), results);
        Sdk.await(() -> results.size() == 2);
        // Index 1, because the synchronous error took index 0.
        assertEquals("ecpm 8.8", results.get(1));
        sdk.loadVoiceAdForHybridApp(Sdk.slot(), results);
        Sdk.await(() -> results.size() == 3);
        // Hybrid values from the "plain" scenario: ecpm 8.8, tams 0.3 and 0.6, max 5, surplus 3.
        assertEquals("8.8 0.3 0.6 5 3", results.get(2));
    }

    @Test
    public void installedAppIsRequestedAgainAfterItsLogId() throws Exception {
        server = Sdk.serve("installed");
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // With this package present, the first detail answer is passed over: the second detail
        // request carries its log id as preLogId, and the loaded ad is the plain one.
        shadowOf(Sdk.app().getPackageManager()).installPackage(installed);
        sdk.loadVoiceAd(Sdk.slot(), results);
        Sdk.await(() -> !results.isEmpty());
        assertEquals("ecpm 8.8", results.get(0));
        assertEquals("log-installed", server.requests("api/v1/advert/detail").get(1).param("preLogId"));
        assertEquals("log-plain", sdk.loadedAd.distributeDetails.getLogId());
    }

    @Test
    public void debugPickerChoosesTheAdvertType() throws Exception {
        server = Sdk.serve("plain");
        // Debug mode makes the load show a ConfirmDialog to pick the advert type. The second
        // button sends debugAdvertType 2 on the first detail request and closes the dialog.
        sdk.config.setDebug(true);
        sdk.loadVoiceAd(Sdk.slot(), results);
        Sdk.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ShadowDialog.getLatestDialog().findViewById(ResIds.secondButton).performClick();
        Sdk.await(() -> !results.isEmpty());
        assertEquals(List.of("ecpm 8.8"), results);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2", server.requests("api/v1/advert/detail").get(0).param("debugAdvertType"));
    }

    @Test
    public void showOpensEnterScreenAndSendsOneShowReportOfItsKind() throws Exception {
        // 远程服务的 binder 来自其 onBind
        RemoteServiceManager.Holder.instance.remoteBinder = null;
        // Robolectric hands the service's own onBind result to any bindService for that component,
        // so the real Stub receives the config sync.
        shadowOf(Sdk.app()).setComponentNameAndServiceForBindService(new ComponentName(Sdk.app(), QuaroFenRemoteService.class),
                Robolectric.buildService(QuaroFenRemoteService.class).create().get().onBind(null));
        // Each pair is a scenario key and the report endpoint its show must hit; plain and share
        // both use the plain show report.
        String[][] cases = {{"download", "experience-show"}, {"task", "task-show"}, {"plain", "show"}, {"share", "show"}};
        for (String[] c : cases) {
            LandingPageDetails landing = show(c[0]).getParcelableExtra("extra_landing_page_details");
            String logId = landing.getAdvertDetails().getLogId();
            assertEquals("log-" + c[0], logId);
            assertTrue(landing.getAdUrl().endsWith("files/demo.apk"));
            Sdk.await(() -> server.requests("api/v1/report/" + c[1]).size() == 1);
            // Exactly one of the three show reports per scenario. show renews the server every
            // time, so counts start at zero for each case.
            assertEquals(c[0], 1, server.requests("api/v1/report/show").size()
                    + server.requests("api/v1/report/task-show").size() + server.requests("api/v1/report/experience-show").size());
            assertEquals(logId, server.requests("api/v1/report/" + c[1]).get(0).param("logId"));
        }
        // The share scenario also sends a share-show report that carries the slot's nickname.
        Sdk.await(() -> !server.requests("api/v1/report/share-show").isEmpty());
        assertEquals("小明", server.requests("api/v1/report/share-show").get(0).param("nickname"));
        // Set by Connection once the config sync went through.
        assertNotNull(RemoteServiceManager.Holder.instance.remoteBinder);
    }

    @Test
    public void failedCheckReachesOnAdErrorWithItsCode() throws Exception {
        Sdk.serve("check-fails");
        sdk.loadVoiceAd(Sdk.slot(), results);
        Sdk.await(() -> !results.isEmpty());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        int[] error = {0};
        sdk.showVoiceAd(host, code -> error[0] = code);
        Sdk.await(() -> error[0] != 0);
        // The "check-fails" scenario answers 40021. After it, the in-flight flag is released and
        // no screen is started.
        assertEquals(40021, error[0]);
        assertFalse(sdk.requestInFlight.get());
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void adTypeCodes() {
        // Boundary values: 105 and 202 are first kind, 106 and 203 second, 201 third; 0, 104 and
        // 204 are no kind, and 106 and 201 are not first or second kind.
        assertTrue(AdTypes.isFirstKind(105) && AdTypes.isFirstKind(202) && AdTypes.isSecondKind(106)
                && AdTypes.isSecondKind(203) && AdTypes.isThirdKind(201) && AdTypes.isAnyKind(203));
        assertFalse(AdTypes.isAnyKind(0) || AdTypes.isAnyKind(104) || AdTypes.isAnyKind(204)
                || AdTypes.isFirstKind(106) || AdTypes.isSecondKind(201));
    }
}
