/*
 * Captures List<EvaluateJavascriptConfig> as a Gson TypeToken, so Gson can read a JSON array into
 * that list despite type erasure.
 */
package c.n.a.a.speech.listeners;

import com.google.gson.reflect.TypeToken;
import com.meltara.speech.voicereadsdk.bean.EvaluateJavascriptConfig;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import java.util.List;

public class EvaluateConfigListType extends TypeToken<List<EvaluateJavascriptConfig>> {
    public EvaluateConfigListType(SpeechWebViewActivity activity) {}
}
