/*
 * Chooses which reward field of a task to parse. For advert type "15" it uses getCountReward,
 * otherwise getRewardOne, and RewardUtils turns the chosen value into an AdReward.
 */
package app.easily.reward;

import android.text.TextUtils;

import app.core.RewardUtils;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskData;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;

public class AdRewardConverter {

    public static AdReward toAdReward(EasilyTaskData easilyTaskData) {
        boolean isReadPlan = TextUtils.equals(easilyTaskData.getAdvertType(), "15");
        AdvertTypeData advertTypeData = easilyTaskData.getAdvertTypeData();
        return RewardUtils.parseReward(isReadPlan ? advertTypeData.getCountReward() : advertTypeData.getRewardOne());
    }
}
