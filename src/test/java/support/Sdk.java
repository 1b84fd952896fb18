package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import adserver.StandInAdServer;
import advert.AdLoader;
import app.download.DownloadController;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;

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
