/*
 * Collects layout resource ids for dialogs, list items and pages under field names. Several fields
 * use shorter names for their resources, such as confirmDialog for the confirm dialog layout.
 */
package app.voice;

/** 布局 id。 */
public final class LayoutIds {
    public static final int confirmDialog = R.layout.xlx_voice_dialog_confirm;
    public static final int dialogEasilyReward = R.layout.xlx_voice_dialog_easily_reward;
    public static final int fragment_read_paper_list = R.layout.fragment_read_paper_list;
    public static final int readTipsDialog = R.layout.xlx_voice_dialog_read_tips;
    public static final int sdk_activity_ad_landing_v2 = R.layout.sdk_activity_ad_landing_v2;
    public static final int ttdj_vsr_item_voice_label = R.layout.ttdj_vsr_item_voice_label;
    /**
     * Item layout for the list shown by unreadPagesDialog.
     */
    public static final int unreadPageItem = R.layout.xlx_voice_item_unread_page;
    public static final int unreadPagesDialog = R.layout.xlx_voice_dialog_unread_pages;
    public static final int wechatJumpDialog = R.layout.xlx_voice_dialog_wechat_jump;
    public static final int xlx_speech_activity_read_paper_open_failure = R.layout.xlx_speech_activity_read_paper_open_failure;
    /**
     * Plain and selected layouts for one read plan row.
     */
    public static final int xlx_voice_item_read_plan = R.layout.xlx_voice_item_read_plan;
    public static final int xlx_voice_item_read_plan_selected = R.layout.xlx_voice_item_read_plan_selected;
}
