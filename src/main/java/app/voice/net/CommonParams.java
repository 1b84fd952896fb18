/*
 * Builds an ordered map of parameters shared by requests. It holds the SDK version, the device
 * brand, model and OS release, debug flags from the ad loader's config, the current time and a
 * resource id. Each call to buildCommonParams makes a new holder and map, so the timestamp is read
 * fresh on every call.
 */
package app.voice.net;

import android.os.Build;
import android.text.TextUtils;

import app.util.SessionIdUtil;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.VoiceConfig;
import com.meltara.speech.voicereadsdk.constant.SDKConstant;
import com.meltara.speech.voicereadsdk.constant.VoiceConstant;

import advert.AdLoader;

import java.util.LinkedHashMap;

public class CommonParams extends LinkedHashMap<String,Object> {

    public static class InstanceHolder {
        /**
         * This field is not static, so each holder owns its own map.
         */
        public CommonParams instance = new CommonParams();
    }

    public static InstanceHolder buildCommonParams() {
        AdLoader instance = AdLoader.InstanceHolder.instance;
        VoiceConfig config = instance.config;
        InstanceHolder instanceHolder = new InstanceHolder();
        instanceHolder.instance.put("appVersion", SDKConstant.SDK_VERSION_NAME);
        instanceHolder.instance.put("versionCode", SDKConstant.SDK_VERSION_CODE);
        String deviceBrand = Build.BRAND;
        // phoneName joins brand and model with a space, so brand "X" and model "Y" give "X Y".
        String phoneName = deviceBrand + " " + Build.MODEL;
        instanceHolder.instance.put("phoneName", phoneName);
        instanceHolder.instance.put("phoneBrand", deviceBrand);
        instanceHolder.instance.put("phoneVersion", Build.VERSION.RELEASE);
        // When the config is missing, both isDebug and debugAdvertType are sent as 0.
        instanceHolder.instance.put("isDebug", config != null && config.isDebug() ? 1 : 0);
        instanceHolder.instance.put("debugAdvertType", config != null ? config.getDebugAdvertType() : 0);
        instanceHolder.instance.put("timestamp", System.currentTimeMillis());
        instanceHolder.instance.put("ming", VoiceConstant.needPlaintext);
        AdSlot adSlot = instance.adSlot;
        String resourceId;
        // The resource id is the first non-empty value of the ad slot's resource id, then the
        // stored key_app_resource_id preference, then key_app_id, which may itself be empty.
        if (adSlot != null && !TextUtils.isEmpty(adSlot.getResourceId())) {
            resourceId = instance.adSlot.getResourceId();
        } else if (!TextUtils.isEmpty(SessionIdUtil.getPreferences().getString("key_app_resource_id", ""))) {
            resourceId = SessionIdUtil.getPreferences().getString("key_app_resource_id", "");
        } else {
            resourceId = SessionIdUtil.getPreferences().getString("key_app_id", "");
        }
        instanceHolder.instance.put("resourceId", resourceId);
        return instanceHolder;
    }
}
