/*
 * RecyclerView adapter for live chat messages. Each row shows the sender's nickname followed by a
 * full-width colon, then the message text.
 */
package app.voice.sdk.core.adapter;

import android.content.Context;

import com.voice.sdk.core.base.BaseRecyclerAdapter;

import app.voice.R;

import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间聊天消息：昵称 + 内容
 */
public class MessageAdapter extends BaseRecyclerAdapter {

    public final List<LiveVideoDataInfo.ImListDTO> messages = new ArrayList<>();

    public MessageAdapter(Context context) {
        super(R.layout.xlx_voice_item_live_message);
        // The base class's data points at the same list, so items added to messages are the rows
        // shown once the adapter is notified.
        data = messages;
    }

    @Override
    public void convert(AdViewHolder holder, Object item) {
        // The cast fails with ClassCastException if anything other than ImListDTO is placed in the
        // data.
        LiveVideoDataInfo.ImListDTO message = (LiveVideoDataInfo.ImListDTO) item;
        holder.setText(R.id.xlx_voice_message_name, message.getNickname() + "：")
                .setText(R.id.xlx_voice_message_content, message.getContent());
    }
}
