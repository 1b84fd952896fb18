/*
 * Callback contract for activity results: a handler gets the request code, result code and data,
 * and reports whether it consumed them.
 */
package app.voice.result;

import android.content.Intent;

/**
 * 页面结果处理，返回 true 表示已处理
 */
public interface ActivityResultHandler {

    boolean handleResult(int requestCode, int resultCode, Intent data);
}
