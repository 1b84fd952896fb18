/*
 * Maps drawable resources to int constants. Most fields use short names for the longer resource
 * names; for example, the three step backgrounds map to the one, two and three step drawables.
 */
package app.voice;

/** 图片 id。 */
public final class DrawableIds {
    /**
     * The unread marker, unread icon and unread item background belong together in the unread
     * pages list.
     */
    public static final int markerBackground = R.drawable.xlx_voice_unread_marker_bg;
    public static final int rewardNotificationIcon = R.drawable.xlx_voice_ic_reward_notification;
    public static final int reward_step = R.drawable.reward_step;
    public static final int sdk_reward = R.drawable.sdk_reward;
    public static final int stepBackgroundOne = R.drawable.xlx_voice_step_bg_one;
    public static final int stepBackgroundTwo = R.drawable.xlx_voice_step_bg_two;
    public static final int stepBackgroundThree = R.drawable.xlx_voice_step_bg_three;
    public static final int ttdj_vsr_selector_35 = R.drawable.ttdj_vsr_selector_35;
    public static final int ttdj_vsr_shape_19 = R.drawable.ttdj_vsr_shape_19;
    public static final int unreadIcon = R.drawable.xlx_voice_ic_unread;
    public static final int unreadItemBackground = R.drawable.xlx_voice_unread_item_bg;
    public static final int xlx_voice_img_abandon_reward_dialog_2 = R.drawable.xlx_voice_img_abandon_reward_dialog_2;
    /**
     * The read plan item has a normal and a fixed background variant.
     */
    public static final int xlx_voice_item_read_plan_background = R.drawable.xlx_voice_item_read_plan_background;
    public static final int xlx_voice_item_read_plan_background_fixed = R.drawable.xlx_voice_item_read_plan_background_fixed;
}
