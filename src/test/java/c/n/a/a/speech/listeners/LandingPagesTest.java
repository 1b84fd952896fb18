/*
 * Robolectric tests cover landing pages that the SDK routes to by ad type: an app-info page with a
 * permission list, a reward task that opens a web page, a question page, and the file choosers of
 * the two web activities. landing() serves a scenario key and starts the routed activity with the
 * SDK's own intent. start() builds each follow-up activity from the intent that
 * shadowOf(...).getNextStartedActivity() reports. Downloads are judged by the page's completion
 * state, and one test installs its own shadow for parsing the chooser result.
 */
package c.n.a.a.speech.listeners;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import adserver.StandInAdServer;
import app.landing.base.LandingPageActivity;
import app.voice.R;
import app.voice.ResIds;
import support.Sdk;

import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.SpeechVoiceDuplicatesExcludeQuestionLandingActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LandingPagesTest {

    private StandInAdServer server;

    /** 按广告类型路由打开落地页，Intent 与 SDK 发出的相同。 */
    private <T extends Activity> T landing(String key) throws Exception {
        // T is not checked at runtime. If a key routes to a different activity, the cast fails
        // with ClassCastException at the caller's assignment.
        server = Sdk.serve(key);
        return Sdk.<T>start(Sdk.landingIntent("log-" + key, "tag-" + key)).get();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the views can be clicked
        // at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void appInfoComesFirstShowsPermissionsAndConfirmDownloads() throws Exception {
        LandingPageActivity page = landing("appinfo");
        // With the app-info step first, clicking the task switcher opens the info page instead of
        // starting a download.
        page.viewBinding.adTextSwitcher.performClick();
        assertFalse(page.downloadManager.isDownloading());
        SpeechVoiceAppInfoActivity info = start(SpeechVoiceAppInfoActivity.class, shadowOf(page).getNextStartedActivity());
        assertEquals("示例应用", text(info, R.id.xlx_voice_app_name));
        assertEquals("版本：2.1.0", text(info, R.id.xlx_voice_app_version));
        assertEquals("开发者：示例科技", text(info, R.id.xlx_voice_app_developer));

        info.findViewById(R.id.xlx_voice_app_permission).performClick();
        SpeechVoiceAppPermissionActivity permissions = start(SpeechVoiceAppPermissionActivity.class, shadowOf(info).getNextStartedActivity());
        RecyclerView list = permissions.findViewById(R.id.xlx_voice_permission_list);
        // Two permissions are listed, and row 1 is the location permission.
        assertEquals(2, list.getChildCount());
        assertEquals("定位", ((TextView) list.getChildAt(1).findViewById(ResIds.sdk_tv_permission_name)).getText().toString());

        // Confirming finishes the info page and starts the download on the landing page, which the
        // original page object then reports as complete.
        info.findViewById(R.id.xlx_voice_app_confirm).performClick();
        assertTrue(info.isFinishing());
        Sdk.await(() -> page.progress == 100); // 完成回调在主线程
        assertTrue(page.downloadManager.isDownloaded());
    }

    @Test
    public void rewardTaskOpensTargetPageThatInjectsScriptDownloadsApkAndOpensAppLinksOutside() throws Exception {
        Activity page = landing("reward");
        page.findViewById(ResIds.sdk_voice_reward_switcher).performClick();
        SpeechWebViewActivity web = start(SpeechWebViewActivity.class, shadowOf(page).getNextStartedActivity());
        ShadowWebView webView = shadowOf(web.webView);
        assertEquals(server.base + "reward-page.html", webView.getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());
        // Calling onPageFinished by hand makes the activity evaluate the page's auto-download
        // script.
        webView.getWebViewClient().onPageFinished(web.webView, server.base + "reward-page.html");
        assertEquals("window.autoDownload()", webView.getLastEvaluatedJavascript());

        // The download listener is called directly with the APK MIME type and a length of 262144
        // bytes (256 KiB). It shows a toast and writes one .apk file under files/voice_download.
        web.downloadHelper.onDownloadStart(server.base + "files/web-download.apk", "", "", "application/vnd.android.package-archive", 262144);
        assertEquals("开始下载...", ShadowToast.getTextOfLatestToast());
        File dir = new File(Sdk.app().getFilesDir(), "voice_download");
        Sdk.await(() -> dir.listFiles((d, name) -> name.endsWith(".apk")).length == 1);

        // A resolver entry for a store activity is registered so the market intent resolves. The
        // client then takes over the load, starts ACTION_VIEW with that URI and finishes the web
        // page.
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.reward"));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Main";
        shadowOf(Sdk.app().getPackageManager()).addResolveInfoForIntent(market, store);
        assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(web.webView, market.getDataString()));
        assertEquals(market.getData(), shadowOf(Sdk.app()).getNextStartedActivity().getData());
        assertTrue(web.isFinishing()); // market:// 在配置的自动关闭 scheme 中
    }

    @Test
    public void questionDownloadClickIsTrackedAndDownloads() throws Exception {
        SpeechVoiceDuplicatesExcludeQuestionLandingActivity page = landing("question");
        assertEquals("你是否安装过示例应用？", text(page, R.id.xlx_voice_question_title));
        page.findViewById(R.id.xlx_voice_question_download).performClick();
        // Waits until one event request has its event parameter set to landing_download_click.
        Sdk.await(() -> server.requests("api/v1/event").stream().anyMatch(r -> "landing_download_click".equals(r.param("event"))));
        // The one-slot array carries the intent out of the await lambda. getNextStartedActivity
        // removes the intent it returns, so it must be kept on the first non-null call.
        Intent[] install = new Intent[1]; // 文件改名后，完成回调才在主线程打开安装
        Sdk.await(() -> (install[0] = shadowOf(Sdk.app()).getNextStartedActivity()) != null);
        assertTrue(page.downloadController.isDownloaded());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    @Config(shadows = ChromiumFileChooserResult.class)
    public void webPagesStartTheFileChooserAndHandThePickedFileToThePage() throws Exception {
        Activity page = landing("reward");
        page.findViewById(ResIds.sdk_voice_reward_switcher).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        // 与上滑引导打开网页的 Intent 相同
        Intent location = new Intent(page, SpeechWebLocationActivity.class).putExtras(web);
        // Both web activities get the same check. The chrome client accepts the chooser request
        // and starts a GET_CONTENT intent for a result, and an OK result with a content URI
        // reaches the callback as a one-element array.
        for (Activity activity : new Activity[] {start(SpeechWebViewActivity.class, web), start(SpeechWebLocationActivity.class, location)}) {
            WebView webView = activity.findViewById(R.id.xlx_voice_web_view);
            // picked is a holder that the callback fills, because a lambda cannot assign a local
            // variable.
            Uri[][] picked = new Uri[1][];
            assertTrue(shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> picked[0] = uris, new ImageParams()));
            Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
            Uri file = Uri.parse("content://media/photo.jpg");
            shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
            assertArrayEquals(new Uri[] {file}, picked[0]);
        }
    }

    /** 网页里 accept="image/*" 的文件输入 */
    private static class ImageParams extends WebChromeClient.FileChooserParams {
        /**
         * MODE_OPEN asks for a single existing file.
         */
        public int getMode() { return MODE_OPEN; }
        public String[] getAcceptTypes() { return new String[] {"image/*"}; }
        public boolean isCaptureEnabled() { return false; }
        public CharSequence getTitle() { return null; }
        public String getFilenameHint() { return null; }
        public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
    }

    /** Robolectric 没有 WebView 内核：选择结果按 Chromium 的规则解析（RESULT_OK 时取 data 的 Uri） */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ChromiumFileChooserResult {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // Any result code other than RESULT_OK gives null. RESULT_OK gives a one-element array
            // holding data's URI, which here is the content URI the test sends.
            return resultCode == Activity.RESULT_OK ? new Uri[] {data.getData()} : null;
        }
    }
}
