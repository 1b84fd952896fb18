/*
 * Provides the top bar for multi-advert landing pages on top of TopMarkFragment. findOrAddFragment
 * reuses the fragment already in the container or adds one whose auto count-down follows whether
 * an experience reward exists. initView fills the inherited tips switcher or the left text.
 * setGetExperienceReward stops the switcher, shows success tips and changes what showQuitDialog
 * does. getAdReward and getReportExtraParams supply the reward and the report fields from the
 * landing page's advert details.
 */
package com.meltara.speech.voicereadsdk.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.voice.DrawableIds;
import sdk.core.app.internal.dialog.NotGetRewardDialog;
import app.download.DownloadController;
import app.image.ImageLoader;
import app.core.RewardUtils;
import app.util.ActivityStackUtils;
import app.util.ViewUtils;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.RewardTipsConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MultipleAdvertTopMarkFragment extends TopMarkFragment {

    private boolean isGetExperienceReward;

    /**
     * An existing instance is returned with its original arguments, and landingPageDetails is
     * ignored. Any other fragment in the container stays, because the new one is added rather than
     * replaced.
     */
    public static MultipleAdvertTopMarkFragment findOrAddFragment(FragmentManager fm, int containerResId, LandingPageDetails landingPageDetails) {
        Fragment fragment = fm.findFragmentById(containerResId);
        MultipleAdvertTopMarkFragment f = null;
        if (fragment instanceof MultipleAdvertTopMarkFragment) {
            f = (MultipleAdvertTopMarkFragment) fragment;
        } else {
            f = new MultipleAdvertTopMarkFragment();
            Bundle args = new Bundle();
            args.putParcelable("extra_landing_page_details", landingPageDetails);
            boolean hasAward = RewardUtils.hasExperienceReward(landingPageDetails.getAdvertDetails().getAdvertTypeData());
            // Auto count-down is on exactly when the advert type data carries an experience
            // reward.
            args.putBoolean("extra_auto_count_down", hasAward);
            f.setArguments(args);
            fm.beginTransaction().add(containerResId, f).commit();
        }
        return f;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        if (RewardUtils.hasExperienceReward(advertDetails.getAdvertTypeData())) {
            // With an experience reward, the switcher gets two texts, countdown success first and
            // task tips second; otherwise the left text shows the task tips alone.
            ArrayList list = new ArrayList<>();
            RewardTipsConfig tipsConfig = landingPageDetails.getRewardTipsConfig();
            list.add(ViewUtils.formatText(getContext(), tipsConfig.getCountdownSuccessTips()));
            list.add(ViewUtils.formatText(getContext(), tipsConfig.getTaskTips()));
            tipsSwitcher.setTextList(list);
        } else {
            setLeftTextViewText(landingPageDetails.getRewardTipsConfig().getTaskTips());
        }
    }

    /**
     * Sets the flag read by showQuitDialog, then stops the switcher and shows the task-success
     * tips. This runs even when initView gave the switcher no texts.
     */
    public void setGetExperienceReward(boolean getExperienceReward) {
        isGetExperienceReward = getExperienceReward;
        tipsSwitcher.stopSwitch();
        setLeftTextViewText(landingPageDetails.getRewardTipsConfig().getTaskSuccessTips());
    }

    @Override
    public Map<String, Object> getReportExtraParams(boolean easilyTask) {
        AdvertDistributeDetails advertDetails = landingPageDetails.getAdvertDetails();
        DownloadController controller = DownloadController.create(getContext(), advertDetails.getAdId(), advertDetails.getLogId(), advertDetails.getPackageName());
        HashMap<String, Object> map = new HashMap<>();
        // Installed takes priority over downloaded: installed gives 3, downloaded but not
        // installed gives 2, and neither gives 1.
        map.put("packageStatus", controller.isInstalled() ? 3 : (controller.isDownloaded() ? 2 : 1));
        map.put("hasEasilyTask", easilyTask ? 1 : 0);
        return map;
    }

    @Override
    public NotGetRewardDialog showNotGetRewardDialog(boolean easilyTask) {
        NotGetRewardDialog dialog = super.showNotGetRewardDialog(easilyTask);
        AdvertDistributeDetails details = landingPageDetails.getAdvertDetails();
        AdvertTypeData data = details.getAdvertTypeData();
        // Only swaps the image of the dialog built by the super call. TextUtils.equals treats a
        // null advert type as no match, and all four conditions must hold.
        if (TextUtils.equals(details.getAdvertType(), "3")
                && data.getTaskType() != 2 && data.getIsExperience() != 1 && data.getReadNoReward() != 1) {
            ImageLoader.getInstance().loadImage(getContext(), DrawableIds.xlx_voice_img_abandon_reward_dialog_2, dialog.imageView);
        }
        return dialog;
    }

    @Override
    public AdReward getAdReward() {
        AdvertTypeData advertTypeData = advertDetails.getAdvertTypeData();
        // An experience reward selects reward two, otherwise reward one; the chosen string is
        // parsed by RewardUtils.
        String rewardExperienceTitle = RewardUtils.hasExperienceReward(advertTypeData) ? advertTypeData.getRewardTwo() : advertTypeData.getRewardOne();
        return RewardUtils.parseReward(rewardExperienceTitle);
    }

    @Override
    public void showQuitDialog() {
        // Until setGetExperienceReward(true) is called, quitting shows the not-get-reward dialog;
        // after that it calls finishAll on ActivityStackUtils instead.
        if (!isGetExperienceReward) {
            showNotGetRewardDialog(false);
        } else {
            ActivityStackUtils.Holder.INSTANCE.finishAll();
        }
    }
}
