package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import adserver.StandInAdServer;
import advert.AdLoader;
import app.api.AdRequestManager;
import app.common.LandingPageRouter;
import app.download.DownloadController;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test steps: the stand-in server, the SDK initialised as a host app does, and waiting on the main looper. */
public final class Sdk {

    private Sdk() {
    }

    /** Starts (once) and resets the stand-in server, serving the advert with the given key, and initialises the SDK. */
    public static StandInAdServer serve(String advertKey) throws Exception {
        StandInAdServer server = StandInAdServer.start();
        // 每个测试的数据目录不同，FileProvider 却缓存第一次解析的路径：清掉，安装包的 Uri 才能生成
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // 下载控制器按包名留在静态表里，连着上一个测试的应用（数据目录、安装广播）：也清掉
        Field controllers = DownloadController.class.getDeclaredField("CONTROLLERS");
        controllers.setAccessible(true);
        ((Map<?, ?>) controllers.get(null)).clear();
        server.select(advertKey);
        AdLoader loader = AdLoader.InstanceHolder.instance;
        loader.loading.set(false);
        loader.requestInFlight.set(false);
        loader.init(app(), new VoiceConfig("test-app", "test-secret"));
        return server;
    }

    public static AdSlot slot() {
        AdSlot slot = new AdSlot();
        slot.setResourceId("res-1");
        slot.setUserId("user-1");
        slot.setNickname("小明");
        return slot;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 像 SDK 一样：取落地页详情，按广告类型路由到落地页，详情放在 extra 中。 */
    public static Intent landingIntent(String logId, String tagId) throws Exception {
        LandingPageDetails details = AdRequestManager.AdvertApiHolder.instance.api.getLandingPage(logId, tagId).execute().body().getData();
        return new Intent(app(), LandingPageRouter.getLandingActivityClass(details)).putExtra("extra_landing_page_details", details);
    }

    /** Creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
    }

    /** Installs an app with a launcher activity, so that it can be opened. */
    public static void install(String pkg) {
        ShadowPackageManager pm = shadowOf(app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, filter);
    }

    /** Runs the main looper until the condition holds (network replies arrive from other threads), or fails after 10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
