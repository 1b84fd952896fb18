/*
 * Drives the step guide card on the landing page. updateStep checks and colors the step boxes,
 * sets the hint button's visibility and text, and fills the title and subtitle from the page's
 * guide list. It then moves the highlight and description through a ConstraintSet. The activity's
 * page details and download controller are captured at construction, so the activity must hold
 * them first. It also builds the shake and pulse animators that MotionTransitionListener chains
 * after a transition.
 */
package app.landing.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintSet;

import app.voice.DimenIds;
import app.voice.DrawableIds;
import app.voice.ResIds;
import app.download.DownloadController;
import app.landing.base.LandingPageActivity;

import com.meltara.speech.voicereadsdk.bean.DownloadH5Config;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.PageContent;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class LandingStepController {

    public LandingPageActivity activity;
    public VoiceViewHolder viewHolder;
    public LandingPageDetails pageDetails;
    //下载controller
    public final DownloadController downloadController;

    //是否引导模式
    public boolean guideMode;

    //当前步骤
    public int currentStep;

    /**
     * Run by AnimationEndListener once the arrow-and-pulse set ends; left null, the end passes
     * with no action.
     */
    public Runnable afterAnimation;

    /**
     * Indexed by the clamped step, so steps 0, 1 and 2 each get their own bottom background and
     * the order of the ids matters.
     */
    public List<Integer> backgroundResIds = Arrays.asList(DrawableIds.stepBackgroundOne, DrawableIds.stepBackgroundTwo, DrawableIds.stepBackgroundThree);

    public final Pattern countdownPattern = Pattern.compile("^(.|\\n)*?(\\d+)秒(.|\\n)*$");

    /**
     * Looks the view up through the holder's activity and nudges it right by 20 and back twice
     * within 500 ms.
     */
    public final Animator createShakeAnimator(int viewId) {
        View view = viewHolder.activity.findViewById(viewId);
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(view, "translationX",
                0, 20, 0, 20, 0);
        shakeAnimator.setDuration(500);
        return shakeAnimator;
    }

    /**
     * Scales both the step text and the option view at index step to 1.2 and back to 1 over 800
     * ms; step must be a valid index in both holder lists.
     */
    public final Animator createPulseAnimator(int step) {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f, 1.2f, 1f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                viewHolder.stepTexts.get(step).setScaleY(value);
                viewHolder.stepTexts.get(step).setScaleX(value);
                viewHolder.optionViews.get(step).setScaleY(value);
                viewHolder.optionViews.get(step).setScaleX(value);
            }
        });
        valueAnimator.setDuration(800);
        return valueAnimator;
    }

    public LandingStepController(LandingPageActivity activity, VoiceViewHolder holder) {
        this.activity = activity;
        this.viewHolder = holder;
        // Copied once here, while updateStep reads the activity's own field when checking the
        // download method.
        this.pageDetails =  activity.landingPageDetails;
        this.downloadController = activity.downloadManager;
    }

    //构建内容并换行
    public CharSequence buildHtmlText(String content, String contentRemarks) {
        // content must not be null, since the StringBuilder constructor throws on null; a null or
        // empty remark adds nothing.
        StringBuilder html = new StringBuilder(content);
        if (!TextUtils.isEmpty(contentRemarks)) {
            html.append("\n");
            html.append(contentRemarks);
        }
        // Every newline, from the join or inside either string, becomes a break tag because HTML
        // parsing would otherwise collapse it; for example "Step" and "Tip" give "Step<br/>Tip".
        return Html.fromHtml(html.toString().replace("\n", "<br/>"));
    }

    //更新步骤UI 
    public void updateStep(int step) {
        // 引导模式下，选中步骤=1重置为0
        if (guideMode && step == 1) {
            step = 0;
        }
        // currentStep keeps the remapped but unclamped value, so it can exceed 2 even though the
        // layout below uses at most 2.
        currentStep = step;

        // The loop runs over optionViews but also indexes stepTexts, so stepTexts must be at least
        // as long; on step 2, boxes 0 and 1 are checked and box 2 is not.
        for (int i = 0; i < viewHolder.optionViews.size(); i++) {
            // 勾选之前的方块与文案
            viewHolder.optionViews.get(i).setChecked(step > i);
            // 已勾选的步骤，或第0步且已下载时，文案高亮
            viewHolder.stepTexts.get(i).setTextColor(Color.parseColor((step > i || (i == 0 && downloadController.isDownloaded())) ? "#FFE034" : "#FFFFFF"));
        }
        // Needs at least two option views; the second box is selected only while on step 1.
        viewHolder.optionViews.get(1).setSelected(step == 1);

        //按钮提示文案和显隐
        if (step == 1) {
            setButtonVisible(true);
        } else if (step == 0) {
            //引导步骤
            if (activity.landingPageDetails.getDownloadMethod() == 2) {
                setButtonVisible(true);
                //h5组件
                DownloadH5Config h5Config = pageDetails.getAdvertTypeConfig().getDownloadH5Config();
                // When the guide list has an entry for step 0, its button text replaces this text
                // further down, so this text stays only when the list is empty.
                viewHolder.hintText.setText(h5Config != null ? h5Config.getBtnOpen() : "打开页面下载安装");
                //第一步选中显示
                viewHolder.optionViews.get(0).setSelected(true);
                viewHolder.stepTexts.get(0).setTextColor(Color.parseColor("#FFE034"));
            } else if (downloadController.isDownloaded()) {
                setButtonVisible(true);
                // On step 0, a finished download shows a full progress ring.
                viewHolder.circularProgress.setProgress(100);
            } else {
                setButtonVisible(false);
            }
        } else {
            setButtonVisible(false);
        }
        // From here the step is at most 2 for list, background and layout lookups; it is expected
        // to be non-negative, since backgroundResIds.get fails for a negative index.
        step = Math.min(2, step);

        //底部内容
        List<PageContent.GuideListDTO> guideList = pageDetails.getAdvertTypeConfig().getPageContent().getGuideList();
        //步骤下标未越界时才更新文案
        if (step < guideList.size()) {
            PageContent.GuideListDTO item = guideList.get(step);
            //页面引导文案
            viewHolder.subtitleText.setText(buildHtmlText(item.getContent(), item.getGuideTip()));

            //内容标题
            viewHolder.titleText.setText(item.getStepName());
            viewHolder.hintText.setText(guideList.get(step).getButton());
        }

        //识别数据，动态变更布局
        viewHolder.titleText.setTextColor(Color.parseColor(step == 1 ? "#FF7800" : "#FFFFFF"));
        // Only step 1 gets the bold orange title and dark subtitle; steps 0 and 2 keep white,
        // normal text.
        viewHolder.titleText.setTypeface(null, step == 1 ? Typeface.BOLD : Typeface.NORMAL);
        viewHolder.subtitleText.setTextColor(Color.parseColor(step == 1 ? "#333333" : "#FFFFFF"));

        // 高亮区域对齐与背景设置
        ConstraintSet set = new ConstraintSet();
        // Cloning copies the card's current constraints, and clearing the highlight's start and
        // end stops links from an earlier step from stacking with the new ones.
        set.clone(viewHolder.cardLayout);
        set.clear(ResIds.stepHighlight, ConstraintSet.START);
        set.clear(ResIds.stepHighlight, ConstraintSet.END);
        // 引导模式的第0步，高亮区与父布局起始侧对齐
        if (guideMode && step == 0) {
            set.connect(ResIds.stepHighlight, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, activity.getResources().getDimensionPixelOffset(DimenIds.highlightMargin));
            // This apply commits the guide-mode position; the set is applied again at the end with
            // the description changes.
            set.applyTo(viewHolder.cardLayout);
        } else {
            // Step 0 pins only the highlight's start to the first step, step 2 only its end to the
            // last step, and step 1 both, so on step 1 the highlight spans from first to last.
            if (step == 0 || step == 1) {
                set.connect(ResIds.stepHighlight, ConstraintSet.START, ResIds.firstStep, ConstraintSet.START);
            }
            if (step == 1 || step == 2) {
                set.connect(ResIds.stepHighlight, ConstraintSet.END, ResIds.lastStep, ConstraintSet.END);
            }
        }
        // 背景
        viewHolder.bottomContainer.setBackgroundResource(backgroundResIds.get(step));

        // 描述区域对齐
        set.clear(ResIds.stepDescription, ConstraintSet.START);
        set.clear(ResIds.stepDescription, ConstraintSet.END);
        // Steps 0 and 1 place the description after the highlight; step 2 places it before,
        // mirroring a highlight pinned to the end side.
        if (step == 0 || step == 1) {
            // 描述在高亮区之后
            set.connect(ResIds.stepDescription, ConstraintSet.START, ResIds.stepHighlight, ConstraintSet.END, activity.getResources().getDimensionPixelSize(DimenIds.descriptionMargin));
        } else {
            // 描述在高亮区之前
            set.connect(ResIds.stepDescription, ConstraintSet.END, ResIds.stepHighlight, ConstraintSet.START, activity.getResources().getDimensionPixelSize(DimenIds.descriptionMargin));
        }
        // One apply commits both the highlight and the description changes outside guide mode's
        // step 0.
        set.applyTo(viewHolder.cardLayout);
    }


    /**
     * Besides showing or hiding the hint label, this enables the bottom container only while
     * visible, so a hidden button's area takes no clicks.
     */
    public void setButtonVisible(boolean visible) {
        //步骤区域的文字标签显隐
        viewHolder.hintText.setVisibility(visible ? View.VISIBLE : View.GONE);
        viewHolder.bottomContainer.setEnabled(visible);
    }
}
