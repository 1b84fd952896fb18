/*
 * OkHttp interceptor that rebuilds each request's URL with every entry from the common parameter
 * map added as a query parameter, then passes the new request down the chain.
 */
package app.voice.sdk.core.interceptor;

import app.voice.net.CommonParams;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求都在查询串中追加公共参数
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl.Builder url = request.url().newBuilder();
        // The parameter map is built again on each request, so changed values are picked up.
        for (Map.Entry<String, Object> entry : CommonParams.buildCommonParams().instance.entrySet()) {
            // String.valueOf turns a null value into the text "null". addQueryParameter appends,
            // so a key already in the URL ends up there twice.
            url.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return chain.proceed(request.newBuilder().url(url.build()).build());
    }
}
