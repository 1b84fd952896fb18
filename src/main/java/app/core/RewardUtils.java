/*
 * Turns reward strings into AdReward values and chooses between an ad's first and second reward
 * settings. A non-empty second reward takes precedence for both the reward and its tam.
 */
package app.core;

import android.text.TextUtils;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertTypeData;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** 奖励文案解析与奖励选择。 */
public final class RewardUtils {

    /**
     * Captures a leading decimal number after optional whitespace, then takes the rest as the
     * name. The number must start with a digit, so ".5元" does not match.
     */
    private static final Pattern REWARD = Pattern.compile("^\\s*(\\d+(?:\\.\\d+)?)(.*)$");

    /**
     * 解析 "0.5元" 这样的奖励文案；没有数量时数量为 0，整段作名称
     */
    public static AdReward parseReward(String reward) {
        if (TextUtils.isEmpty(reward)) {
            return new AdReward(0, "");
        }
        Matcher matcher = REWARD.matcher(reward);
        if (matcher.matches()) {
            // For example, " 12 金币 " gives count 12 and name "金币" after trimming. "金币10" does not
            // match, so it keeps count 0 with the whole text as the name.
            return new AdReward(Double.parseDouble(matcher.group(1)), matcher.group(2).trim());
        }
        return new AdReward(0, reward);
    }

    // 已获得的多份奖励合计，名称取第一份
    public static AdReward parseReward(List<AdReward> rewards) {
        if (rewards == null || rewards.isEmpty()) {
            return new AdReward(0, "");
        }
        double count = 0;
        for (AdReward reward : rewards) {
            // For example, rewards of 0.5 and 1 add up to 1.5, named after the first entry even if
            // the later names differ.
            count += reward.getRewardCount();
        }
        return new AdReward(count, rewards.get(0).getRewardName());
    }

    /**
     * 配置了第二份奖励（体验奖励）时，奖励与 tam 都取第二份
     */
    public static boolean hasExperienceReward(AdvertTypeData data) {
        return !TextUtils.isEmpty(data.getRewardTwo());
    }

    public static String getTam(AdvertTypeData data) {
        return hasExperienceReward(data) ? data.getTamTwo() : data.getTamOne();
    }

    // 广告的奖励：有体验奖励时取第二份
    public static AdReward getAdReward(AdvertDistributeDetails details) {
        AdvertTypeData data = details.getAdvertTypeData();
        return parseReward(hasExperienceReward(data) ? data.getRewardTwo() : data.getRewardOne());
    }

    public static String getRewardInfo(AdvertDistributeDetails details) {
        return getAdReward(details).getRewardInfo();
    }
}
