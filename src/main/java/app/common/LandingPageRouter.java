/*
 * Maps the ad type string in a landing page's advert details to the activity class that should
 * display it.
 */
package app.common;

import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.mall.SpeechVoiceTiktokMallIntroduceActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.SpeechVoiceDuplicatesExcludeQuestionLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.SpeechVoiceMultipleDownloadLandingActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperListActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.reward.SpeechVoiceRewardLandingActivity;

/**
 * 根据广告类型选择落地页
 */
public class LandingPageRouter {

    /**
     * Only returns a class for the caller to put in an Intent; it starts no activity itself.
     */
    public static Class<?> getLandingActivityClass(LandingPageDetails landingPageDetails) {
        // The type code is matched by exact string comparison, so a value such as "03" or "3 "
        // falls through to the default reward page.
        switch (landingPageDetails.getAdvertDetails().getAdvertType()) {
            // 下载体验
            case "3":
                return SpeechVoiceMultipleDownloadLandingActivity.class;
            // 下载前先答去重问题
            case "8":
                return SpeechVoiceDuplicatesExcludeQuestionLandingActivity.class;
            // 直播
            case "12":
                return SpeechVoiceLiveVideoV2Activity.class;
            // 商城
            case "13":
                return SpeechVoiceTiktokMallIntroduceActivity.class;
            // 阅读文章计划
            case "15":
                return SpeechQuaroFenPaperListActivity.class;
            // 其他类型：奖励落地页，点击后打开广告目标
            default:
                // For example, type "5", or any other code not listed, opens
                // SpeechVoiceRewardLandingActivity.
                return SpeechVoiceRewardLandingActivity.class;
        }
    }
}
