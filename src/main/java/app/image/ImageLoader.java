/*
 * Puts images into ImageViews. Remote URLs are fetched with a shared OkHttp client on a two-thread
 * pool, decoded to a Bitmap and handed to the main-thread handler for display. Drawable ids are
 * applied directly on the calling thread, and the single INSTANCE shares the client and pool
 * across callers.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import app.core.MainThread;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 图片加载：网络图片在后台线程下载解码，回到主线程设置；本地图片直接设置。 */
public class ImageLoader {

    public final OkHttpClient client = new OkHttpClient();
    /**
     * At most two downloads run at once; further requests wait in the pool's queue.
     */
    public final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(Context context, String url, final ImageView imageView) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes both the body stream and the response, whether
                // decoding succeeds or throws.
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute();
                     InputStream stream = response.body().byteStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    // decodeStream returns null when the bytes are not a decodable image, so the
                    // view keeps what it showed.
                    if (bitmap == null) {
                        return;
                    }
                    MainThread.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    // 地址为空、请求失败或不是图片：保留原图
                }
            }
        });
    }

    public void loadImage(Context context, int drawableId, ImageView imageView) {
        imageView.setImageResource(drawableId);
    }
}
