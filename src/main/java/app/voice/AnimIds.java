/*
 * Gives the guide dialog's enter and exit animation resources fixed names as int constants.
 */
package app.voice;

/** 动画 id。 */
public final class AnimIds {
    public static final int xlx_voice_guide_enter = R.anim.xlx_voice_guide_enter;
    public static final int xlx_voice_guide_exit = R.anim.xlx_voice_guide_exit;
}
