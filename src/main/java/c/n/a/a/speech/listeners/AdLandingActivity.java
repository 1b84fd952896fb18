/*
 * Base screen for an ad landing page. onCreate reads a LandingPageDetails from the intent, derives
 * the advert details and reward from it, then calls initViews to find and wire the views and
 * bindData to fill them from the page config. On a fresh start it reports the ad show and runs an
 * AnimationChain that counts the reward up from +0 and ends by revealing the swipe guide. On
 * recreation it shows the formatted reward at once. The reward switcher click, the top mark
 * fragment's quit-dialog confirm and an OK result for request 5679 all lead to exitPage.
 */
package c.n.a.a.speech.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.AdvertTypeConfig;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.PageConfig;
import com.meltara.speech.voicereadsdk.ui.fragment.TopMarkFragment;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceVerticalTextSwitcher;
import com.meltara.speech.voicereadsdk.ui.widget.XzVoiceRoundImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.voice.DimenIds;
import app.voice.DrawableIds;
import app.voice.LayoutIds;
import app.voice.ResIds;
import app.voice.ResourceStyles;
import app.core.RewardUtils;
import app.guide.SwipeUpGuideHelper;
import com.voice.sdk.core.anim.AnimUtils;
import app.animation.AnimationChain;
import app.animation.AnimationStep;
import app.base.BaseActivity;
import app.image.ImageLoader;
import app.report.LogReporter;
import com.voice.sdk.core.steps.CountAnimStep;
import app.anim.RewardStepAnim;
import app.anim.RewardTextAnimStep;
import app.util.EventTracker;
import app.util.DebouncedClickListener;
import com.voice.sdk.core.util.StatusBarUtils;
import com.voice.sdk.core.util.ViewStyleUtils;
import app.util.ViewUtils;

public abstract class AdLandingActivity extends BaseActivity implements SwipeUpGuideHelper.Listener {
	
	/**
	 * Found or added in initViews; the switcher click marks its task as started, and
	 * onActivityResult passes it the returned data.
	 */
	public TopMarkFragment topMarkFragment;
	/**
	 * Set true after the first switcher click, so later clicks are tracked with processStatus 2
	 * instead of 1.
	 */
	public boolean taskStarted;
	
	/**
	 * Read from the intent in onCreate, where advertDetails and adReward are derived from it
	 * before initViews and bindData, which both depend on them.
	 */
	public LandingPageDetails landingPageDetails;
	public AdvertDistributeDetails advertDetails;
	public AdReward adReward;
	
	public TextView titleView;
	public TextView adNameView;
	public TextView descView;
	public TextView rewardNameView;
	public TextView rewardCountView;
	public TextView overTaskButton;
	public TextView swipeTipView;
	public ImageView arrowView;
	
	/**
	 * Starts at alpha 0 on a fresh start and is made opaque by AlphaShowTask; bindData makes it
	 * visible only when the swipe-up guide is enabled.
	 */
	public View swipeUpGuideView;
	
	public XlxVoiceVerticalTextSwitcher tipSwitcher;
	public XlxVoiceVerticalTextSwitcher rewardSwitcher;
	public XzVoiceRoundImageView iconView;
	public ViewGroup contentContainer;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The status bar and theme are set before super.onCreate and setContentView so the chosen
		// light or dark style applies to the inflated layout.
		StatusBarUtils.setTransparent(this);
		setTheme(ViewUtils.isDarkMode(this)
				? ResourceStyles.SdkLandingPagePopupStyleDark
				: ResourceStyles.SdkLandingPagePopupStyleLight);
		
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.sdk_activity_ad_landing_v2);
		
		// Precondition: the intent must carry this extra, since the next line dereferences it at
		// once.
		landingPageDetails = getIntent().getParcelableExtra("extra_landing_page_details");
		advertDetails = landingPageDetails.getAdvertDetails();
		adReward = RewardUtils.getAdReward(advertDetails);
		
		initViews();
		bindData();
		// Only a fresh start reports the show and plays the intro, so a recreation neither reports
		// twice nor replays the animation.
		if (savedInstanceState == null) {
			LogReporter.reportAdShow(advertDetails);
			
			AdReward adReward = RewardUtils.getAdReward(advertDetails);
			// The guide is hidden and the count starts at +0 so the chain below can count up and
			// finally reveal the guide.
			swipeUpGuideView.setAlpha(0f);
			rewardCountView.setText(String.format("+%s", String.valueOf(0)));
			
			ArrayList<AnimationStep> list = new ArrayList<>();
			list.add(new RewardStepAnim(this, adReward, DrawableIds.sdk_reward));
			list.add(new CountAnimStep(this, rewardCountView));
			list.add(new RewardTextAnimStep(rewardCountView, adReward));
			list.add(new AlphaShowTask(this));
			// The chain gets its steps in this order: reward animation, count, reward text, then
			// AlphaShowTask showing the swipe guide.
			new AnimationChain(list).advance();
		} else {
			// On recreation the final count is shown directly, e.g. a formatted count of 10 gives
			// +10.
			String formatRewardCount =
					RewardUtils.getAdReward(advertDetails).getFormatRewardCount();
			rewardCountView.setText(String.format("+%s", formatRewardCount));
		}
	}
	
	public void initViews() {
		ViewUtils.setTopMargin(findViewById(ResIds.sdk_ll_page_content), getResources().getDimensionPixelSize(DimenIds.sdk_content_top_margin));
		
		adNameView = findViewById(ResIds.sdk_ad_name);
		iconView = findViewById(ResIds.sdk_ad_icon);
		descView = findViewById(ResIds.sdk_tv_ad_desc);
		ViewStyleUtils.applyBold(descView);
		rewardSwitcher = findViewById(ResIds.sdk_voice_reward_switcher);
		arrowView = findViewById(ResIds.sdk_iv_arr);
		AnimUtils.startArrowAnim(arrowView);
		rewardCountView = findViewById(ResIds.sdk_tv_get_money);
		rewardNameView = findViewById(ResIds.sdk_tv_reward_name);
		tipSwitcher = findViewById(ResIds.sdk_voice_tip_switcher);
		TextView tip = findViewById(ResIds.sdk_tv_tip);
		contentContainer = findViewById(ResIds.sdk_ll_content_container);
		overTaskButton = findViewById(ResIds.sdk_bt_choose);
		titleView = findViewById(ResIds.sdk_tv_title);
		swipeTipView = findViewById(ResIds.sdk_tv_tip_bottom);
		swipeUpGuideView = findViewById(ResIds.sdk_iv_click_guide);
		
		// Each click hides the arrow, runs exitPage, tracks the click, then marks the task started
		// in both the fragment and this activity.
		rewardSwitcher.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				arrowView.setVisibility(View.GONE);
				exitPage();
				
				// taskStarted is read before it is set below, so the first click reports 1 and
				// every later one reports 2.
				EventTracker.track("advert_landing_page_click",
						landingPageDetails.getAdvertDetails(),
						Collections.singletonMap("processStatus", taskStarted ? 2 : 1)
				);
				
				topMarkFragment.setStartedTask(true);
				taskStarted = true;
			}
		});
		// This text without the + sign is replaced by onCreate right after initViews returns.
		rewardCountView.setText(
				RewardUtils.getAdReward(advertDetails).getFormatRewardCount());
		rewardNameView.setText(RewardUtils.getAdReward(advertDetails).getRewardName());
		
		topMarkFragment = TopMarkFragment.findOrAddFragment(
				getSupportFragmentManager(), ResIds.sdk_ll_page_content,
				landingPageDetails, false, false
		);
		topMarkFragment.setOnQuitDialogConfirmClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				exitPage();
			}
		});
	}
	
	/**
	 * Fills the views from the advert and page config; needs initViews to have run and adReward to
	 * be set.
	 */
	public void bindData() {
		String iconUrl = advertDetails.getIconUrl();
		ImageLoader.getInstance().loadImage(this, iconUrl, iconView);
		adNameView.setText(advertDetails.getAdName());
		PageConfig pageConfig = landingPageDetails.getAdvertTypeConfig().getPageConfig();
		
		titleView.setText(pageConfig.getTitle());
		tipSwitcher.setTextList(pageConfig.getGetRewardPeopleTip());
		contentContainer.setVisibility(View.VISIBLE);
		overTaskButton.setText(pageConfig.getOverTaskButtonText());
		descView.setVisibility(View.VISIBLE);
		descView.setText(pageConfig.getContent());
		TextView moneyTip = findViewById(ResIds.sdk_tv_reward_tip);
		moneyTip.setText(pageConfig.getRewardTip());
		
		ViewUtils.setAnimationType(rewardSwitcher, pageConfig.getTaskButtonAnimationType());
		
		AdvertTypeConfig advertTypeConfig = landingPageDetails.getAdvertTypeConfig();
		List<String> taskButtonTextList = advertTypeConfig.getPageConfig().getTaskButtonText();
		// Each task button text has ${rewardName} replaced with the reward info, e.g. "Get
		// ${rewardName}" with info "100 coins" becomes "Get 100 coins"; texts without it pass
		// through unchanged.
		ArrayList<String> strings = new ArrayList<>(taskButtonTextList.size());
		for (String s : taskButtonTextList) {
			strings.add(s.replace("${rewardName}", adReward.getRewardInfo()));
		}
		rewardSwitcher.setTextList(strings);
		
		// The guide helper runs, with this activity as its listener, only when a guide config
		// exists and its status is 1.
		if (advertTypeConfig.getSwipeUpGuideConfig() != null
				&& advertTypeConfig.getSwipeUpGuideConfig().getSwipeUpGuideStatus() == 1) {
			SwipeUpGuideHelper.show(this, landingPageDetails, this);
			swipeTipView.setText(advertTypeConfig.getSwipeUpGuideConfig()
					.getSwipeUpGuideTip());
			swipeUpGuideView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 5679 are handled: the fragment syncs its close countdown
		// from the data, ensureCloseVisible is called, and an OK result also leaves the page.
		if (requestCode == 5679) {
			topMarkFragment.syncCloseSurplusMillis(data);
			topMarkFragment.ensureCloseVisible();
			if (resultCode == RESULT_OK) {
				exitPage();
			}
		}
	}
	
	public void exitPage() {
		// 本类不提供实现
		throw new NullPointerException();
	}
}
