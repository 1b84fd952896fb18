package app.api;

import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.AdCheck;
import com.meltara.speech.voicereadsdk.bean.resp.DistributeReadPlanTask;
import com.meltara.speech.voicereadsdk.bean.resp.EasilyTaskResp;
import com.meltara.speech.voicereadsdk.bean.resp.ExperienceCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.GetCantReadData;
import com.meltara.speech.voicereadsdk.bean.resp.LiveCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.LoginResult;
import com.meltara.speech.voicereadsdk.bean.resp.ReadCheckListResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadReadStartResult;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 广告服务接口。带 Map 的请求以 JSON 请求体发送，其余参数放在查询串中；公共参数由 RequestInterceptor 追加。
 */
public interface AdvertApi {

    // 登录
    @POST("api/v1/login")
    Call<HttpResponse<LoginResult>> login(@Body Map<String, Object> params);

    // 广告详情
    @POST("api/v1/advert/detail")
    Call<HttpResponse<AdvertDistributeDetails>> requestAdDetail(@Header("Authorization") String token, @Body Map<String, Object> params);

    // 展示前的广告校验
    @POST("api/v1/advert/check")
    Call<HttpResponse<AdCheck>> checkAd(@Body Map<String, Object> params);

    // 落地页详情
    @GET("api/v1/advert/landing")
    Call<HttpResponse<LandingPageDetails>> getLandingPage(@Query("logId") String logId, @Query("tagId") String tagId);

    // 展示上报
    @POST("api/v1/report/show")
    Call<HttpResponse<Object>> reportShow(@Body Map<String, Object> params);

    // 任务广告展示上报
    @POST("api/v1/report/task-show")
    Call<HttpResponse<Object>> reportTaskShow(@Body Map<String, Object> params);

    // 体验广告展示上报
    @POST("api/v1/report/experience-show")
    Call<HttpResponse<Object>> reportExperienceShow(@Body Map<String, Object> params);

    // 分享广告展示后上报昵称
    @POST("api/v1/report/share-show")
    Call<HttpResponse<Object>> reportShareShow(@Body Map<String, Object> params);

    // 错误上报
    @POST("api/v1/report/error")
    Call<HttpResponse<Object>> uploadError(@Header("Authorization") String token, @Body Map<String, Object> params);

    // 点击上报
    @POST("api/v1/report/click")
    Call<HttpResponse<Object>> reportClick(@Body Map<String, Object> params);

    // 下载按钮点击上报
    @POST("api/v1/report/download-click")
    Call<HttpResponse<Object>> reportDownloadClick(@Body Map<String, Object> params);

    // 奖励上报
    @POST("api/v1/report/reward")
    Call<HttpResponse<Object>> reportReward(@Body Map<String, Object> params);

    // 统计事件
    @POST("api/v1/event")
    Call<HttpResponse<Object>> reportEvent(@Body Map<String, Object> params);

    // 日志上报
    @POST("api/v1/log")
    Call<HttpResponse<Object>> reportLog(@Body Map<String, Object> params);

    // 开始体验
    @POST("api/v1/experience/start")
    Call<HttpResponse<Object>> startExperience(@Body Map<String, Object> params);

    // 体验校验，duration 为本次体验秒数
    @POST("api/v1/experience/check")
    Call<HttpResponse<ExperienceCheckResult>> checkExperience(@Query("tagId") String tagId, @Query("type") int type, @Query("duration") int duration);

    // 息屏时的体验校验，结果不处理
    @POST("api/v1/experience/check")
    Call<HttpResponse<Object>> checkExperience(@Body Map<String, Object> params);

    // 轻松任务展示上报
    @POST("api/v1/easily/show")
    Call<HttpResponse<Object>> reportEasilyTaskShow(@Query("logIds") List<String> logIds, @Query("easyTaskType") int easyTaskType, @Query("easyTaskFrom") String easyTaskFrom);

    // 轻松任务点击上报
    @POST("api/v1/easily/click")
    Call<HttpResponse<Object>> reportEasilyTaskClick(@Query("logId") String logId, @Query("easyTaskType") int easyTaskType, @Query("easyTaskFrom") String easyTaskFrom);

    // 轻松任务列表
    @GET("api/v1/easily/list")
    Call<HttpResponse<EasilyTaskResp>> requestEasilyTasks(@Query("easyTaskType") int easyTaskType, @Query("mediaUserId") String mediaUserId, @Query("extra") String extra);

    // 直播观看奖励校验
    @POST("api/v1/live/check")
    Call<HttpResponse<LiveCheckResult>> checkLiveReward(@Body Map<String, Object> params);

    // 直播消息轮询
    @POST("api/v1/live/data")
    Call<HttpResponse<LiveVideoDataInfo>> getLiveVideoData(@Body Map<String, Object> params);

    // 发送评论
    @POST("api/v1/live/comment")
    Call<HttpResponse<Object>> postComment(@Query("adId") String adId, @Query("content") String content, @Query("nickname") String nickname);

    // 阅读任务批量校验
    @POST("api/v1/read/check-list")
    Call<HttpResponse<ReadCheckListResult>> checkReadPlanList(@Body Map<String, Object> params);

    // 阅读开始上报
    @POST("api/v1/read/start")
    Call<HttpResponse<UploadReadStartResult>> uploadReadStart(@Query("logId") String logId, @Query("type") int type);

    // 无法阅读时的引导数据
    @POST("api/v1/read/cant-read")
    Call<HttpResponse<GetCantReadData>> queryCantReadData(@Body Map<String, Object> params);

    // 领取阅读计划任务
    @POST("api/v1/read/task")
    Call<HttpResponse<DistributeReadPlanTask>> queryReadPlanTask(@Body Map<String, Object> params);
}
