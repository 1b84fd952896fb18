/*
 * Bridges a WebChromeClient file-chooser request to a system picker started for a result.
 * showFileChooser launches the picker from the fragment if there is one, else from the activity,
 * and keeps the WebView's callback. handleActivityResult must then receive the host's activity
 * results, so it can pass the parsed URIs back and clear the callback. Only one request is pending
 * at a time.
 */
package c.n.a.a.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import androidx.fragment.app.Fragment;

public class FileChooserHelper {

    /**
     * handleActivityResult uses this request code to tell picker results apart from other activity
     * results.
     */
    private static final int REQ_FILE_CHOOSER = 766889;

    public Activity activity;
    public Fragment fragment;
    public ValueCallback<Uri[]> filePathCallback;

    public FileChooserHelper(Activity activity) {
        this.activity = activity;
    }

    public FileChooserHelper(Fragment fragment) {
        this.fragment = fragment;
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_FILE_CHOOSER) {
            // A matching code with no pending callback returns false, so the host may handle the
            // result itself.
            if (filePathCallback == null) {
                return false;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                // The callback is cleared after delivery, so a later result cannot reach it a
                // second time.
                filePathCallback = null;
            }
            return true;

        }
        return false;
    }

    public boolean showFileChooser(ValueCallback callback, WebChromeClient.FileChooserParams fileChooserParams) {
        if (filePathCallback != null) {
            // A still-pending earlier request is answered with null, which the WebView treats as a
            // cancel, before the new one replaces it.
            filePathCallback.onReceiveValue(null);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = fileChooserParams.createIntent();
            if (fragment != null) {
                fragment.startActivityForResult(intent, REQ_FILE_CHOOSER);
            } else {
                activity.startActivityForResult(intent, REQ_FILE_CHOOSER);
            }

            // The callback is stored only after the launch call returns; if startActivityForResult
            // throws, the callback is never stored.
            filePathCallback = callback;
        } else {
            // Below Lollipop the callback is not stored and false is returned.
            return false;
        }

        return true;
    }

}
