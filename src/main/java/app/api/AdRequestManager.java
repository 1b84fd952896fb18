/*
 * Holds one AdvertApi service built by HttpServiceFactory and turns request objects into
 * JSON-ready maps.
 */
package app.api;

import app.voice.net.HttpServiceFactory;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 广告接口请求入口
 */
public class AdRequestManager {

    // 转请求体时整数保持为整数
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    // 服务地址由系统属性 voice.api.base 配置
    public final AdvertApi api = HttpServiceFactory.InstanceHolder.instance.createService(
            System.getProperty("voice.api.base", "http://127.0.0.1:8787/"), AdvertApi.class);

    /**
     * 把参数 Map 或请求 bean 转成 JSON 请求体的 Map
     */
    public Map<String, Object> buildParams(Object params) {
        // Serialises the object to a JSON tree and reads it back as a map. With LONG_OR_DOUBLE, a
        // field holding 3 comes back as Long 3, not Double 3.0. Gson drops null fields by default.
        return GSON.fromJson(GSON.toJsonTree(params), new TypeToken<Map<String, Object>>() {}.getType());
    }

    /**
     * Holder idiom: the instance is built the first time the holder class is used.
     */
    public static class AdvertApiHolder {
        public static final AdRequestManager instance = new AdRequestManager();
    }
}
