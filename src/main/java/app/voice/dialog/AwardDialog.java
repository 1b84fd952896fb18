/*
 * Shows a non-cancelable reward dialog with a two- or three-step progress list, an animated amount
 * button and a close icon. bindConfig fills titles, statuses and button texts from a task
 * configuration whose award process list needs at least two entries. switchToSecondStep swaps in
 * the second-step texts and highlights step two. showLoading shows the loading text, hides the
 * close icon and posts a ShowCloseTask. After countDownSeconds that task restores the icon and
 * button text and calls clickListener with which 0. Tapping the amount text finishes any pending
 * task at once, then notifies awardListener and clickListener.
 */
package app.voice.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import app.voice.R;
import app.voice.listener.AwardListener;
import app.util.DebouncedClickListener;
import app.util.ViewUtils;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.landing.TaskDialogConfig;

import java.util.List;

/**
 * 奖励页弹窗：展示奖励进度与激励信息，以及自动触发文案。
 */
public class AwardDialog extends BaseDialog {

    /**
     * Called with the amount view's id when the amount text is tapped, and with which 0 when a
     * countdown task runs.
     */
    public DialogInterface.OnClickListener clickListener;

    public ViewGroup firstStepGroup, secondStepGroup;
    public TextView firstTitle, firstStatus, secondTitle, secondStatus, thirdTitle;
    public TextView amountText;
    public TextView titleText;
    public ImageView closeIcon;

    public AdReward reward;
    public TextView labelText;
    public Group thirdStepGroup;
    public View bonusView;

    public TextView actionButton;

    /**
     * Default texts used until bindConfig or switchToSecondStep replace them. Both are passed
     * through formatText before display.
     */
    public String firstButtonText = "\u5b89\u88c5\u4f53\u9a8c\u9886\u5956";
    public String loadingText = "\u6b63\u5728\u6253\u5f00\u5b89\u88c5\u754c\u9762...";

    /**
     * Last number shown by the amount animation, starting at 0. It is the start point of the next
     * count and the value substituted for ${duration} in every formatted text.
     */
    public int animatedValue;

    /**
     * Uses the main looper so countdown tasks touch views on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay before the countdown task runs. The default is 2 and bindConfig overwrites it; 0 posts
     * the task with no delay.
     */
    public int countDownSeconds = 2;
    /**
     * At most one pending task at a time. It is cleared by whoever cancels it, or by the task
     * itself after it runs.
     */
    public CountdownTask countdownTask;

    public ValueAnimator scaleAnimator;

    public TaskDialogConfig config;
    public AwardListener awardListener;
    public boolean isSecondStep = false;

    /**
     * When false, step two is never highlighted or pulsed, even after switchToSecondStep.
     */
    public boolean autoTrigger = true;


    /**
     * Refreshes the step titles when a config is given (two entries required, a third optional),
     * shakes the amount text, counts up to amount and shows the dialog if it is hidden. For
     * example, with animatedValue 0 and amount 30, the text re-renders firstButtonText each frame
     * with numbers rising from 0 to 30 over 1000 ms.
     */
    public void showRewardProgress(int amount, TaskDialogConfig config) {
        if (config != null) {
            // 这里依赖的是后台配置里的文案列表顺序
            List<TaskDialogConfig.AwardProcessDTO> awardProcess = config.getAwardProcess();
            firstTitle.setText(formatText(awardProcess.get(0).getTitle(), amount));
            secondTitle.setText(formatText(awardProcess.get(1).getTitle(), amount));
            if (config.getAwardProcess().size() > 2) {
                thirdTitle.setText(formatText(awardProcess.get(2).getTitle(), amount));
            }
        }

        // With CycleInterpolator(2) the view swings between about -10 and +10 px twice within one
        // second and ends back at 0.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(amountText, "translationX", 0, 10);
        shakeAnimator.setInterpolator(new CycleInterpolator(2f));
        shakeAnimator.setDuration(1000);
        shakeAnimator.start();

        // Starts from the last shown value, so repeated calls continue the count instead of
        // restarting from zero.
        ValueAnimator animator = ValueAnimator.ofInt(animatedValue, amount);
        animator.setDuration(1000);  // 动画持续时间
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animatedValue = (int) animation.getAnimatedValue();
                amountText.setText(formatText(firstButtonText, animatedValue));
            }
        });
        animator.start();

        // Showing is skipped when the dialog is already visible, so progress updates don't re-show
        // it.
        if (!isShowing()) {
            super.show();
        }
    }

    /**
     * The reward must be non-null, because bindViews reads its count and name immediately.
     */
    public AwardDialog(@NonNull Context context, AdReward reward) {
        super(context, R.style.xlx_voice_common_dialog_style);
        // Back presses and outside touches don't close this dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.xlx_voice_dialog_award);
        this.reward = reward;
        bindViews();
    }

    /**
     * Must run after setContentView, because every id is looked up in that layout.
     */
    public final void bindViews() {
        firstStepGroup = findViewById(R.id.xlx_voice_first_step);
        firstTitle = findViewById(R.id.xlx_voice_first_title);
        firstStatus = findViewById(R.id.xlx_voice_first_status);
        secondStepGroup = findViewById(R.id.xlx_voice_second_step);
        secondTitle = findViewById(R.id.xlx_voice_second_title);
        secondStatus = findViewById(R.id.xlx_voice_second_status);
        thirdTitle = findViewById(R.id.xlx_voice_third_title);
        amountText = findViewById(R.id.xlx_voice_amount_number);
        titleText = findViewById(R.id.xlx_voice_title);
        actionButton = findViewById(R.id.xlx_voice_amount_text);
        closeIcon = findViewById(R.id.xlx_voice_close_img);
        labelText = findViewById(R.id.xlx_voice_label);
        thirdStepGroup = findViewById(R.id.xlx_voice_third_step_group);
        bonusView = findViewById(R.id.xlx_voice_bonus_layout);
        closeIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        amountText.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onDebouncedClick(View v) {
                if (awardListener != null) {
                    awardListener.onButtonClick();
                }
                // Ends a pending countdown early. Removing the callback stops the delayed run, and
                // calling onCountdownEnd directly restores the icon and text without the which-0
                // notification, so clickListener is called once here, with the view id.
                if (countdownTask != null) {
                    handler.removeCallbacks(countdownTask);
                    countdownTask.onCountdownEnd();
                    countdownTask = null;
                }
                if (clickListener != null) {
                    clickListener.onClick(AwardDialog.this, v.getId());
                }
            }
        });
        TextView amountView = findViewById(R.id.xlx_voice_dialog_number);
        TextView unitView = findViewById(R.id.xlx_voice_dialog_unit);
        // Shows the reward's formatted count prefixed with "+", next to the reward name.
        amountView.setText("+" + reward.getFormatRewardCount());
        unitView.setText(reward.getRewardName());
    }

    /**
     * The award process list must hold at least two entries, or get(1) throws. Titles are
     * formatted with the current animatedValue.
     */
    public void bindConfig(TaskDialogConfig config) {
        this.config = config;
        countDownSeconds = config.getAutoTriggerCountDown();
        // 这里只是在刷新奖励页 UI 展示后台配置文案
        titleText.setText(config.getTitle());
        labelText.setText(config.getLabel());
        List<TaskDialogConfig.AwardProcessDTO> awardProcess = config.getAwardProcess();
        firstTitle.setText(formatText(awardProcess.get(0).getTitle(), animatedValue));
        secondTitle.setText(formatText(awardProcess.get(1).getTitle(), animatedValue));
        // The bonus row appears only when the first entry has non-empty content.
        if (TextUtils.isEmpty(awardProcess.get(0).getContent())) {
            bonusView.setVisibility(View.GONE);
        } else {
            bonusView.setVisibility(View.VISIBLE);
            TextView bonusText = findViewById(R.id.xlx_voice_dialog_bonus_num);
            bonusText.setText(awardProcess.get(0).getContent());
        }
        firstStatus.setText(awardProcess.get(0).getStatusText());
        secondStatus.setText(awardProcess.get(1).getStatusText());
        // With only two entries, step three is hidden and step two gets a different start margin
        // to fill the row.
        if (awardProcess.size() < 3) {
            thirdStepGroup.setVisibility(View.GONE);
            ViewUtils.setMarginStart(secondStepGroup, getContext().getResources().getDimensionPixelSize(R.dimen.xlx_voice_dialog_second_margin_start));
        } else {
            thirdStepGroup.setVisibility(View.VISIBLE);
            thirdTitle.setText(formatText(awardProcess.get(2).getTitle(), animatedValue));
            ViewUtils.setMarginStart(secondStepGroup, getContext().getResources().getDimensionPixelSize(R.dimen.xlx_voice_dialog_margin_45));

        }
        // 这里只是把第一步的按钮文案先缓存起来
        firstButtonText = config.getFirstStepJumpButton();
        loadingText = config.getFirstStepButton();
        countDownSeconds = config.getAutoTriggerCountDown();
    }

    /**
     * A selected step gets the highlight background, selected start padding, a title end margin, a
     * white title and a visible status. An unselected step gets no background, normal padding,
     * zero margin, a gray title and an invisible status.
     */
    public final void applyStepStyle(boolean selected, ViewGroup stepGroup, TextView titleView, TextView statusView) {
        int backgroundRes = selected ? R.drawable.xlx_voice_dialog_step_selected_bg : 0;
        int paddingLeft = stepGroup.getPaddingLeft();
        int paddingRight = stepGroup.getPaddingRight();
        int paddingTop = stepGroup.getPaddingTop();
        int paddingBottom = stepGroup.getPaddingBottom();
        stepGroup.setBackgroundResource(backgroundRes);
        // 设置背景会重置内边距，这里恢复原来的内边距
        stepGroup.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        Resources resources = getContext().getResources();
        // Only the left padding changes; top, right and bottom keep the values restored just
        // above.
        stepGroup.setPadding(resources.getDimensionPixelOffset(selected
                        ? R.dimen.xlx_voice_dialog_step_padding_selected
                        : R.dimen.xlx_voice_dialog_step_padding), stepGroup.getPaddingTop(),
                stepGroup.getPaddingRight(), stepGroup.getPaddingBottom());
        int marginEnd;
        if (selected) {
            marginEnd = resources.getDimensionPixelOffset(R.dimen.xlx_voice_dialog_step_title_margin_end);
        } else {
            marginEnd = 0;
        }
        ViewGroup.LayoutParams layoutParams = titleView.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
            params.rightMargin = marginEnd;
            // Sets the absolute right margin and the relative end margin to the same value.
            params.setMarginEnd(marginEnd);
            titleView.setLayoutParams(params);
        }
        titleView.setTextColor(Color.parseColor(selected ? "#FFFFFF" : "#666666"));
        // INVISIBLE rather than GONE keeps the status's space, so the row doesn't shift between
        // states.
        statusView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * With a null config the texts stay as they are, but the step style still switches and the
     * button text is redrawn.
     */
    public void switchToSecondStep() {
        // 这里不是真正执行“第二步点击”，而是把奖励页从“第一步”切到“第二步”
        if (config != null) {
            loadingText = config.getSecondStepButton(); // 切换到第二步状态
            firstButtonText = config.getSecondStepJumpButton();
        }
        updateStepState(true);
        amountText.setText(formatText(firstButtonText, animatedValue));
    }

    public final void updateStepState(boolean secondStep) {
        isSecondStep = secondStep;
        // The step-two look applies only when both secondStep and autoTrigger are true; otherwise
        // step one is styled as current.
        boolean showSecondStep = secondStep && autoTrigger;
        // firstStep -> showSecondStep == false
        // secondStep -> showSecondStep == true

        applyStepStyle(!showSecondStep, firstStepGroup, firstTitle, firstStatus);
        applyStepStyle(showSecondStep, secondStepGroup, secondTitle, secondStatus);
        if (showSecondStep) {
            bonusView.setVisibility(View.GONE);
        } else {
            // In step one the bonus row follows the same rule as bindConfig. It is hidden when
            // there is no config.
            bonusView.setVisibility(config == null || TextUtils.isEmpty(config.getAwardProcess().get(0).getContent())
                    ? View.GONE
                    : View.VISIBLE);
        }

        if (showSecondStep) {
            // Must run after applyStepStyle, which has just set the unselected first title to
            // gray; this recolors it orange.
            firstTitle.setTextColor(Color.parseColor("#FF7800"));
        }

        // The button background switches between two drawables depending on which step is shown.
        actionButton.setBackgroundResource(showSecondStep
                ? R.drawable.xlx_voice_dialog_button_bg
                : R.drawable.xlx_voice_dialog_button_bg2);
    }

    /**
     * Notifies awardListener when the dialog's onCreate runs, which Android does on the first
     * show.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (awardListener != null) {
            awardListener.onCreated();
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Replaces any pending countdown, finishing the old one at once, and then starts a fresh one.
     * For example, with countDownSeconds 3 the close icon stays hidden for 3000 ms before
     * ShowCloseTask brings it back.
     */
    public void showLoading(int clickType) {
        if (countdownTask != null) {
            handler.removeCallbacks(countdownTask);
            countdownTask.onCountdownEnd();
            countdownTask = null;
        }
        // 这里覆盖的是奖励页主按钮的显示文案，不是数字奖励本身
        amountText.setText(formatText(loadingText, animatedValue));
        closeIcon.setVisibility(View.INVISIBLE);
        countdownTask = new ShowCloseTask(this);
        // The 1000L literal makes the multiplication long, so large second counts can't overflow
        // int.
        handler.postDelayed(countdownTask, countDownSeconds * 1000L);
        // 这里同时也做了一个轻量 UI 反馈：高亮第一步/第二步中的当前激励步骤
        pulseView(isSecondStep);
        super.show();
    }

    /**
     * Replaces every ${duration} with amount and every ${rewardName} with the reward info, then
     * parses the result as HTML so markup in configured texts renders. For example, "${duration}s"
     * with amount 15 becomes "15s". The content must be non-null.
     */
    public final CharSequence formatText(String content, int amount) {
        // 这里本质就是文案占位符替换，不是发奖动作
        String resolved = content.replace("${duration}", String.valueOf(amount))
                .replace("${rewardName}", reward.getRewardInfo());
        return Html.fromHtml(resolved);
    }

    public void pulseView(boolean secondStep) {
        // Cancels the previous pulse so two animators never scale views at once.
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator = null;
        }

        // The target is chosen once per call with the same rule as updateStepState.
        View targetView = (secondStep && autoTrigger) ? secondStepGroup : firstStepGroup;

        // CycleInterpolator(1.5) over 1 to 1.1 makes the scale swing between 0.9 and 1.1 one and a
        // half times within 800 ms, ending back at 1.0.
        scaleAnimator = ValueAnimator.ofFloat(1f, 1.1f);
        scaleAnimator.setDuration(800);
        scaleAnimator.setInterpolator(new CycleInterpolator(1.5f));
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                targetView.setScaleX(value);
                targetView.setScaleY(value);
            }
        });

        scaleAnimator.start();
    }


    /**
     * 倒计时结束：先执行 onCountdownEnd，再以 which = 0 通知点击回调。
     */
    public abstract class CountdownTask implements Runnable {

        @Override
        public void run() {
            onCountdownEnd();

            if (clickListener != null) {
                clickListener.onClick(AwardDialog.this, 0);
            }

            // The field is cleared only if it still refers to this task, so a newer task posted
            // from the click callback isn't wiped out.
            if (countdownTask == this) {
                countdownTask = null;
            }
        }

        public abstract void onCountdownEnd();
    }

}
