/*
 * WebChromeClient that confirms every JavaScript alert at once without showing a dialog. When a
 * page asks for several resources at once, it grants microphone capture and nothing else.
 */
package c.n.a.a.webview;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载Html页面时,js的android调用,权限获取
 */

public class AudioPermissionChromeClient extends WebChromeClient {

    // js 弹框
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming the JsResult lets the page's alert() call return straight away; returning
        // true stops the WebView from showing its own dialog.
        result.confirm();
        return true;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // 音频
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String[] resources = request.getResources();
            for (String resource : resources) {
                // 请求音频时仅授予音频权限
                if (TextUtils.equals(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    // Only audio capture is granted, even if the same request also lists video or
                    // other resources.
                    request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                    break;
                }
            }
        }
    }
}
