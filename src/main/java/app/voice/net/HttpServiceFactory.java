/*
 * Creates Retrofit service proxies that decode JSON with one shared Gson instance. Each service
 * gets its own OkHttp client with 20-second timeouts, the request interceptor and no proxy.
 */
package app.voice.net;

import app.core.MainThread;
import app.voice.sdk.core.interceptor.RequestInterceptor;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpServiceFactory {

    public Gson gson;

    public static class InstanceHolder {
        public static final HttpServiceFactory instance = new HttpServiceFactory();
    }

    public HttpServiceFactory() {
        gson = new GsonBuilder().create();
    }

    public <T> T createService(String baseUrl, Class<T> tClass) {
        // Callbacks are posted through MainThread.handler, so ApiCallback methods run on that
        // handler's thread.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                // 回调切回主线程（Android 上 Retrofit 默认如此，这里不依赖平台识别）
                .callbackExecutor(MainThread.handler::post);
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(new RequestInterceptor());
        // NO_PROXY makes the client connect directly and ignore any system proxy setting.
        httpClient.proxy(Proxy.NO_PROXY);
        // Each call builds a new client, so services created separately share no connection pool.
        return builder.client(httpClient.build()).build().create(tClass);
    }
}
