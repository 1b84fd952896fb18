/*
 * Recycler adapter for the permission list: each item is cast to AppPermission, so the list must
 * hold only that type, and its name and description fill the row's two text views.
 */
package c.n.a.a.speech.listeners;

import com.meltara.speech.voicereadsdk.bean.resp.AppPermission;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

import app.voice.ResIds;
import com.voice.sdk.core.base.BaseRecyclerAdapter;

public class PermissionListAdapter extends BaseRecyclerAdapter {

    public PermissionListAdapter(SpeechVoiceAppPermissionActivity activity, int layoutId) {
        super(layoutId);
    }

    @Override
    public void convert(AdViewHolder holder, Object item) {
        AppPermission permission = (AppPermission) item;
        holder.setText(ResIds.sdk_tv_permission_name, permission.getName())
                .setText(ResIds.sdk_tv_permission_desc, permission.getDesc());
    }
}
