/*
 * Gives access to the SDK's private SharedPreferences file through the context held by the
 * AdLoader singleton, and creates random session ids.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import advert.AdLoader;

import java.util.UUID;

/** SDK 的本地存储与会话标识。 */
public final class SessionIdUtil {

    public static SharedPreferences getPreferences() {
        return AdLoader.InstanceHolder.instance.getContext().getSharedPreferences("voice_read_sdk", Context.MODE_PRIVATE);
    }

    // 登录后保存的 token
    public static String getToken() {
        // Returns the empty string, not null, when no token has been saved.
        return getPreferences().getString("key_token", "");
    }

    // 一次下载上报用的会话 id
    public static String newSessionId() {
        // A new random UUID on every call, so two calls never share an id.
        return UUID.randomUUID().toString();
    }
}
