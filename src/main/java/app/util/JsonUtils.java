package app.util;

import com.google.gson.Gson;

/**
 * 项目统一使用的 Gson 实例
 */
public class JsonUtils {
    public static final Gson gson = new Gson();
}
