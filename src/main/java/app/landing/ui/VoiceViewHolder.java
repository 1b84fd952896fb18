/*
 * Looks up the views of the voice page in an activity's current view hierarchy and keeps them in
 * public fields for other code to read and change. The constructor stores the activity and calls
 * findViews straight away, so the activity's layout must already be set. Any id that the layout
 * lacks leaves its field null. Two lists group the step labels and the answer options so callers
 * can reach them by index.
 */
package app.landing.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.meltara.speech.voicereadsdk.ui.widget.CircularProgressView;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceVerticalTextSwitcher;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.Arrays;
import java.util.List;

import app.voice.ResIds;

public class VoiceViewHolder {
    /**
     * Every lookup in findViews goes through this activity, so it must be set before findViews
     * runs, as the constructor does.
     */
    public Activity activity;
    public TextView titleText;
    public TextView subtitleText;
    public TextView tipText;
    public ViewGroup rewardContainer;
    public TextView bottomText;
    public ViewGroup optionContainer;
    public ViewGroup bottomContainer;
    public CheckedTextView optionOne;
    public CheckedTextView optionTwo;
    public ConstraintLayout cardLayout;
    public View contentRoot;
    public CircularProgressView circularProgress;
    public XzVoiceRoundImageView avatarImage;
    public XlxVoiceVerticalTextSwitcher titleSwitcher;
    public XlxVoiceVerticalTextSwitcher adTextSwitcher;
    public ViewGroup progressContainer;
    public View dividerView;
    public TextView priceText;
    public TextView counterText;
    public TextView timerText;
    public TextView tagText;
    public TextView countdownText;
    public TextView rewardText;
    public View maskView;
    public TextView hintText;
    public ImageView soundIcon;
    /**
     * findViews fills this with exactly three entries: the first, second and third step labels, in
     * that order.
     */
    public List<TextView> stepTexts;
    /**
     * Holds the three answer options in order. The first two are also held as optionOne and
     * optionTwo, so a change made through either reference affects the same view.
     */
    public List<CheckedTextView> optionViews;
    public ImageView closeIcon;
    public MotionLayout motionLayout;
    public View swipeUpGuide;
    public TextView swipeUpText;
    public View downloadButton;
    public View downloadTipLayout;

    /**
     * Assigns the fields from ResIds lookups on the activity. Calling it again re-reads every
     * view, which picks up a content view that was replaced after construction.
     */
    public final void findViews(){
        counterText = activity.findViewById(ResIds.counter_text);
        tipText = activity.findViewById(ResIds.tip_text);
        TextView titleTextLegacy = activity.findViewById(ResIds.title_text_legacy);
        priceText = activity.findViewById(ResIds.price_text);
        progressContainer = activity.findViewById(ResIds.progress_container);
        countdownText = activity.findViewById(ResIds.countdown_text);
        rewardText = activity.findViewById(ResIds.reward_text);
        activity.findViewById(ResIds.legacy_icon);
        timerText = activity.findViewById(ResIds.timer_text);
        ImageView spinnerView = activity.findViewById(ResIds.spinner_view);
        motionLayout = activity.findViewById(ResIds.motion_layout);
        avatarImage = activity.findViewById(ResIds.avatar_image);
        soundIcon = activity.findViewById(ResIds.sound_icon);
        // Arrays.asList returns a fixed-size list backed by its array, so callers can set entries
        // but cannot add or remove any. The cast on the first element fixes the element type as
        // TextView.
        stepTexts = Arrays.asList(
                (TextView) activity.findViewById(ResIds.step_text_one),
                activity.findViewById(ResIds.step_text_two),
                activity.findViewById(ResIds.step_text_three));
        circularProgress = activity.findViewById(ResIds.circular_progress);
        optionOne = activity.findViewById(ResIds.option_one);
        optionTwo = activity.findViewById(ResIds.option_two);
        CheckedTextView optionThree = activity.findViewById(ResIds.option_three);
        // optionThree is kept only in this list, so the third option can be reached only as
        // optionViews.get(2).
        optionViews = Arrays.asList(optionOne, optionTwo, optionThree);
        cardLayout = activity.findViewById(ResIds.card_layout);
        bottomContainer = activity.findViewById(ResIds.bottom_container);
        hintText = activity.findViewById(ResIds.hint_text);
        titleText = activity.findViewById(ResIds.title_text);
        subtitleText = activity.findViewById(ResIds.subtitle_text);
        adTextSwitcher = activity.findViewById(ResIds.ad_text_switcher);
        closeIcon = activity.findViewById(ResIds.close_icon);
        activity.findViewById(ResIds.legacy_arrow);
        contentRoot = activity.findViewById(ResIds.content_root);
        titleSwitcher = activity.findViewById(ResIds.title_switcher);
        dividerView = activity.findViewById(ResIds.divider_view);
        ViewGroup arrowPair = activity.findViewById(ResIds.arrow_pair);
        TextView arrowLabel = activity.findViewById(ResIds.arrow_label);
        ViewGroup footerRow = activity.findViewById(ResIds.footer_row);
        TextView footerLabel = activity.findViewById(ResIds.footer_label);
        rewardContainer = activity.findViewById(ResIds.reward_container);
        bottomText = activity.findViewById(ResIds.bottom_text);
        optionContainer = activity.findViewById(ResIds.option_container);
        tagText = activity.findViewById(ResIds.tag_text);
        maskView = activity.findViewById(ResIds.mask_view);
        ViewGroup progressRow = activity.findViewById(ResIds.progress_row);
        swipeUpGuide = activity.findViewById(ResIds.swipe_up_guide);
        swipeUpText = activity.findViewById(ResIds.swipe_up_text);
        downloadButton = activity.findViewById(ResIds.download_button);
        downloadTipLayout = activity.findViewById(ResIds.download_tip_layout);
    }

    /**
     * Construction runs every lookup, so create the holder only after the activity has set its
     * content view.
     */
    public VoiceViewHolder(Activity activity) {
        this.activity = activity;
        findViews();
    }
}
