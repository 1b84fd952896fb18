/*
 * Holds style resource ids for dialog themes and for the dark and light landing page popups.
 */
package app.voice;

/** 样式 id。 */
public final class ResourceStyles {
    /**
     * LoadingDialog uses this theme.
     */
    public static final int dialogTheme = R.style.xlx_voice_common_dialog_style;
    public static final int rewardDialogTheme = R.style.xlx_voice_reward_dialog_style;
    public static final int SdkLandingPagePopupStyleDark = R.style.SdkLandingPagePopupStyleDark;
    public static final int SdkLandingPagePopupStyleLight = R.style.SdkLandingPagePopupStyleLight;
}
