package example;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import adserver.StandInAdServer;
import advert.AdLoader;
import support.Sdk;

import com.meltara.speech.voicereadsdk.entrance.VoiceAdListener;
import com.meltara.speech.voicereadsdk.entrance.VoiceAdLoadListener;

/**
 * The start: plays a host app under Robolectric against the stand-in ad server. It initialises the
 * SDK, loads an ad in SDK mode, shows it, and prints the eCPM that came back and the screen that opened.
 */
@RunWith(RobolectricTestRunner.class)
public class HostAppExample {

    @Test
    public void run() throws Exception {
        StandInAdServer.start();
        AdLoader sdk = AdLoader.InstanceHolder.instance;
        sdk.init(Sdk.app(), new com.meltara.speech.voicereadsdk.bean.VoiceConfig("demo-app", "demo-secret"));

        final String[] result = new String[1];
        sdk.loadVoiceAd(Sdk.slot(), new VoiceAdLoadListener() {
            @Override
            public void onAdLoadSuccess(float ecpm) {
                result[0] = "广告加载成功, eCPM = " + ecpm;
            }

            @Override
            public void onAdLoadError(int code, String message) {
                result[0] = "广告加载失败: " + code + " " + message;
            }
        });
        Sdk.await(() -> result[0] != null);
        System.out.println(result[0]);

        // 宿主在自己的页面里展示广告
        Activity hostActivity = Robolectric.setupActivity(Activity.class);
        sdk.showVoiceAd(hostActivity, new VoiceAdListener() {
            @Override
            public void onAdError(int code) {
                result[0] = "展示失败: " + code;
            }
        });
        final Intent[] opened = new Intent[1];
        Sdk.await(() -> (opened[0] = Shadows.shadowOf(hostActivity).getNextStartedActivity()) != null);
        System.out.println("打开的页面: " + opened[0].getComponent().getClassName());
    }
}
