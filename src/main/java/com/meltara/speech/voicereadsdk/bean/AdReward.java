/*
 * Reward held as an amount and a name, with helpers that format the amount without trailing zeros
 * and join it with the name.
 */
package com.meltara.speech.voicereadsdk.bean;

import java.text.DecimalFormat;

/**
 * 奖励：数量与名称，例如 0.5 与 "元"
 */
public class AdReward extends GsonParcelable {
    private double rewardCount;
    private String rewardName;

    public AdReward(double rewardCount, String rewardName) {
        this.rewardCount = rewardCount;
        this.rewardName = rewardName;
    }

    public double getRewardCount() {
        return rewardCount;
    }

    public String getRewardName() {
        return rewardName;
    }

    // 去掉多余的小数位，例如 0.50 得到 "0.5"，100.0 得到 "100"
    public String getFormatRewardCount() {
        // DecimalFormat rounds half-even to two places, so 0.125 becomes "0.12". Its separator
        // follows the default locale.
        return new DecimalFormat("0.##").format(rewardCount);
    }

    // 数量加名称，例如 "0.5元"
    public String getRewardInfo() {
        return getFormatRewardCount() + rewardName;
    }
}
