/*
 * Builds the login call. App id and secret from the AdLoader config, user fields from the ad slot
 * and the device id from SdkInitHelper go into one map, which AdRequestManager.buildParams turns
 * into the argument for its login endpoint.
 */
package voice.read.sdk.core.request;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;

import java.util.HashMap;
import java.util.Map;

import advert.AdLoader;
import app.api.AdRequestManager;
import retrofit2.Call;
import voice.read.sdk.core.util.SdkInitHelper;

/**
 * 网络请求工具：构建登录请求
 */
public class RequestHelper {

    public Call<HttpResponse<LoginResult>> login(AdSlot adSlot) {
        // Read from the singleton, so the config must be set before login; with a null config,
        // getAppId below throws a NullPointerException.
        VoiceConfig config = AdLoader.InstanceHolder.instance.config;
        Map<String, Object> params = new HashMap<>();
        params.put("appId", config.getAppId());
        params.put("appSecret", config.getAppSecret());
        params.put("resourceId", adSlot.getResourceId());
        params.put("mediaUserId", adSlot.getUserId());
        params.put("extra", adSlot.getExtra());
        params.put("nickname", adSlot.getNickname());
        // SDK 初始化取得的设备标识，初始化超时时为 null
        params.put("deviceId", SdkInitHelper.deviceId);
        AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
        return manager.api.login(manager.buildParams(params));
    }
}
