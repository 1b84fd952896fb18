/*
 * Popup window that lists phrases in a vertical RecyclerView through the inner adapter. Tapping a
 * row dismisses the popup and passes that row's text to phraseClickListener. The caller fills
 * adapter.phrases and sets the listener before rows can be tapped.
 */
package app.voice.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.voice.sdk.core.base.BaseRecyclerAdapter;

import app.voice.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间常用语：底部弹出，点击一条即发送并关闭
 */
public class PhrasesDialog extends PopupWindow {

    public interface OnPhraseClickListener {
        void onPhraseClick(String content);
    }

    /**
     * Must be set before any row is tapped; the row click calls it with no null check.
     */
    public OnPhraseClickListener phraseClickListener;
    public final PhrasesAdapter adapter = new PhrasesAdapter();

    public PhrasesDialog(Context context) {
        // Full width, height of its content, and focusable (the last argument), so the popup takes
        // input while it is shown.
        super(LayoutInflater.from(context).inflate(R.layout.xlx_voice_dialog_live_phrases, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Fully transparent background, so only the inflated layout's own drawing shows.
        setBackgroundDrawable(new ColorDrawable(0));
        RecyclerView list = getContentView().findViewById(R.id.xlx_voice_phrases_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
    }

    public class PhrasesAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.AdViewHolder> {

        /**
         * Replacing or changing this list does not refresh the RecyclerView; the caller must call
         * a notify method afterwards.
         */
        public List<String> phrases = new ArrayList<>();

        @NonNull
        @Override
        public BaseRecyclerAdapter.AdViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new BaseRecyclerAdapter.AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.xlx_voice_item_live_phrase, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull BaseRecyclerAdapter.AdViewHolder holder, int position) {
            // The phrase is captured here, so the click sends the text bound at this position.
            String phrase = phrases.get(position);
            holder.setText(R.id.xlx_voice_phrase_text, phrase);
            holder.itemView.setOnClickListener(v -> {
                // The popup is dismissed before the listener is called.
                dismiss();
                phraseClickListener.onPhraseClick(phrase);
            });
        }

        @Override
        public int getItemCount() {
            return phrases.size();
        }
    }
}
