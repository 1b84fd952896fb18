/*
 * Shows a fragment with an ordered list of read-plan tasks, lets the user start the selected task,
 * and asks the server whether tasks have been completed. Starting a task follows one path:
 * onPlanClicked, then performWhenPlanTaskReady (which fetches a logId if the plan has none), then
 * uploadReadStart, then prepareOpenRead, then openRead. openRead launches the link and schedules a
 * delayed open-failure page. When the fragment resumes, checkReadTaskSuccess sends the uncompleted
 * logIds to the server. onReadTaskCheck then either chains reward dialogs and calls
 * moveToNextTask, or refreshes read counts and shakes the read button. The adapter's planList and
 * selectedOrder, checkCall, and the flags isFirstDoTask, isUseCopyLinkMode and
 * isAutoTaskFromEasily carry state between these steps. findOrAddFragment reuses an instance by a
 * tag built from the container id and the advert logId.
 */
package com.meltara.speech.voicereadsdk.ui.fragment;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.CycleInterpolator;
import android.webkit.ValueCallback;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.voice.AnimIds;
import app.voice.DimenIds;
import app.voice.DrawableIds;
import app.voice.LayoutIds;
import app.voice.ResIds;
import com.voice.sdk.core.base.BaseRecyclerAdapter.AdViewHolder;
import lib.voice.read.core.anim.GravityItemAnimator;
import lib.voice.read.core.anim.ItemAnimGravity;
import app.api.AdRequestManager;
import app.core.AdvertLogger;
import app.core.MainThread;
import app.core.RewardUtils;
import lib.voice.read.core.decoration.SpaceItemDecoration;
import app.voice.dialog.LoadingDialog;
import app.voice.dialog.ReadTipsDialog;
import app.voice.dialog.UnreadPagesDialog;
import lib.voice.read.core.effect.ItemEffectUtil;
import app.voice.net.ApiCallback;
import app.voice.net.ApiException;
import app.easily.reward.RewardDialog;
import app.quarofen.readplan.CannotReadClickListener;
import app.quarofen.readplan.ReadPlanAdClickListener;
import app.quarofen.readplan.ReadPlanCallback;
import app.quarofen.readplan.ReadPlanCountDownTimer;
import app.quarofen.readplan.WatchTutorialClickListener;
import app.util.AppLaunchUtil;
import app.util.CollectionUtil;
import app.util.EventTracker;
import lib.voice.read.core.util.FragmentAttachListener;
import lib.voice.read.core.util.NumberUtil;
import app.util.ToastUtil;
import app.util.ViewUtils;

import com.meltara.speech.voicereadsdk.bean.AdReward;
import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.DistributeReadPlanTask;
import com.meltara.speech.voicereadsdk.bean.resp.ReadCheckListResult;
import com.meltara.speech.voicereadsdk.bean.resp.ReadCheckResult;
import com.meltara.speech.voicereadsdk.bean.resp.UploadReadStartResult;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.AdvertTypeConfig;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.ReadPlanData;
import com.meltara.speech.voicereadsdk.component.LifecycleCountDownTimer;
import com.meltara.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.multiple.SpeechVoiceMultipleExternalGuideActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperCopyLinkActivity;
import com.meltara.speech.voicereadsdk.ui.activity.landing.read.SpeechQuaroFenPaperOpenFailureActivity;

import retrofit2.Call;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The suppression covers the String.format calls below that format numbers without an explicit
 * Locale, such as the reward title and the read progress text.
 */
@SuppressLint("DefaultLocale")
public class ReadPaperListFragment extends Fragment {

    /**
     * Saved-state key for the adapter's plan list; onSaveInstanceState writes it and onViewCreated
     * reads it back.
     */
    public static final String STATE_DATA_LIST = "state_data_list";
    /**
     * Argument key for isFromEasilyTask; findOrAddFragment writes it and onCreate reads it with a
     * default of false.
     */
    public static final String EXTRA_FROM_EASILY = "extra_from_easily";

    /**
     * Read from the arguments in onCreate and forwarded to every activity this fragment starts and
     * to event tracking.
     */
    public LandingPageDetails landingPageDetails;

    private PaperAdapter paperAdapter;
    private LoadingDialog loadingDialog;

    /**
     * Changes item backgrounds, lets startTask check unclaimed rewards first, and lets
     * moveToNextTask start the same plan again directly.
     */
    private boolean isFromEasilyTask;
    /**
     * Set by startTask before it queries unclaimed rewards. The first check callback that calls
     * getAndSet(false) then starts the current plan, so the start happens only once.
     */
    private AtomicBoolean isAutoTaskFromEasily = new AtomicBoolean(false);

    private ReadPaperListener onReadPaperListener;

    private RecyclerView recyclerView;

    /**
     * While true, prepareOpenRead opens the link directly and skips the reply and unread dialogs;
     * the first start clears it, and so does switchNotFirstDoTask.
     */
    private boolean isFirstDoTask = true;
    /**
     * Set by openRead to record whether the link it launched came from the copy-link page; a later
     * successful check reads it.
     */
    private boolean isHasCopyLink;
    /**
     * Once set by handleCheckSuccessProcess it is never cleared in this class, so from then on
     * onPlanClicked always sends the user to the copy-link page.
     */
    private boolean isUseCopyLinkMode;
    private ReadPlanData readPlanData;
    private AdvertDistributeDetails advertDetails;

    // 当前任务查询列表的请求，组件销毁时需要取消请求
    private Call<HttpResponse<ReadCheckListResult>> checkCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the landing page details, as findOrAddFragment sets them; every
        // later field is derived from them.
        landingPageDetails = getArguments().getParcelable("extra_landing_page_details");
        isFromEasilyTask = getArguments().getBoolean(EXTRA_FROM_EASILY, false);

        advertDetails = landingPageDetails.getAdvertDetails();
        readPlanData = landingPageDetails.getAdvertTypeConfig().getReadPlanData();

        // isFirstDoTask stays true unless the advert is marked new and the first plan has no reads
        // yet. For example, isNew 1 with 0 reads gives false, and isNew 1 with 2 reads gives true.
        // The read plan list must be non-empty because get(0) is called on it.
        boolean isNotNew = advertDetails.getAdvertTypeData().getIsNew() != 1;
        boolean firstPlanHasReads = readPlanData.getReadPlan().get(0).getTotalReadTimes() > 0;
        isFirstDoTask = isFirstDoTask && (isNotNew || firstPlanHasReads);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_read_paper_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initRecyclerView(view);

        List<ReadPlanData.ReadPlan> planList;
        // A restored list takes precedence; if there is no saved state or the saved list is empty,
        // the plans from the landing page details are used.
        if (savedInstanceState != null) {
            planList = savedInstanceState.getParcelableArrayList(STATE_DATA_LIST);
        } else {
            planList = null;
        }

        if (CollectionUtil.isEmpty(planList)) {
            planList = readPlanData.getReadPlan();
        }
        recyclerView.setVisibility(View.VISIBLE);
        setRecyclerViewData(planList);

        // The loading dialog is created here, so showLoadingDialog and dismissLoadingDialog work
        // only after the view has been created.
        loadingDialog = new LoadingDialog(getContext());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The adapter exists only after onViewCreated. The list is copied into an ArrayList
        // because putParcelableArrayList requires that type.
        if (paperAdapter != null) {
            outState.putParcelableArrayList(STATE_DATA_LIST, new ArrayList<>(paperAdapter.planList));
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returning from a task link triggers a check. isStartUploaded is true only if openRead
        // launched a link since the last check, and in that case the check shows the loading
        // dialog.
        ReadPlanData.ReadPlan currentPlan = paperAdapter.getCurrentPlan();
        if (currentPlan != null && !TextUtils.isEmpty(currentPlan.getLogId())) {
            checkCall = checkReadTaskSuccess(getContext(), currentPlan, getUncompletedList(), currentPlan.isStartUploaded());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // 离开当前页面，取消任务
        cancelOpenFailureDialogDelay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last check so its callback cannot touch the dialog or adapter after
        // destruction. A cancelled check still reaches onError, so no queued start is left for it.
        isAutoTaskFromEasily.set(false);
        // Only a call that is still live is cancelled; nulling the field drops the reference to
        // it.
        if (checkCall != null && !checkCall.isCanceled()) {
            checkCall.cancel();
            checkCall = null;
        }
    }

    /**
     * 返回一个查询列表的异步请求对象，调用者需要进行控制
     *
     * @param context
     * @param currentPlan 当前选中的任务
     * @param allCanCheckList 需要查询的任务logId列表
     * @param hasClickReadPlan 是否已经点击过阅读计划
     */
    private Call<HttpResponse<ReadCheckListResult>> checkReadTaskSuccess(Context context,
                                                                         ReadPlanData.ReadPlan currentPlan,
                                                                         List<String> allCanCheckList,
                                                                         boolean hasClickReadPlan) {
        // When there is nothing to check, no request is sent and the existing call is returned, so
        // the caller's assignment to checkCall leaves it unchanged.
        if (CollectionUtil.isEmpty(allCanCheckList)) {
            return this.checkCall;
        }

        // The loading dialog is shown only when the user has opened a link or explicitly asked for
        // the check; a plain resume check runs silently.
        if (hasClickReadPlan) {
            showLoadingDialog();
        }

        // Cancelling the previous in-flight check means only the newest request's result is
        // applied to the list.
        if (this.checkCall != null && !this.checkCall.isCanceled()) {
            this.checkCall.cancel();
        }

        AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
        // LogIds are sent as one comma-joined string; for example, the list ["a1","b2"] becomes
        // "a1,b2".
        String logIdList = TextUtils.join(",", allCanCheckList);
        HashMap<String, Object> map = new HashMap<>();
        map.put("logIdList", logIdList);
        Call<HttpResponse<ReadCheckListResult>> call = requestManager.api.checkReadPlanList(requestManager.buildParams(map));
        call.enqueue(new ApiCallback<ReadCheckListResult>() {
            @Override
            public void onSuccess(ReadCheckListResult data) {
                if (hasClickReadPlan) {
                    dismissLoadingDialog();
                }

                onReadTaskCheck(context, currentPlan, data);

                // This is cleared only after onReadTaskCheck has run, because onReadTaskCheck
                // reads isStartUploaded to decide whether to refresh the counts.
                currentPlan.setStartUploaded(false);
            }

            @Override
            public void onError(ApiException exception) {
                if (hasClickReadPlan) {
                    dismissLoadingDialog();
                    currentPlan.setStartUploaded(false);
                    // Errors caused by IOException (network failures) are not shown to the user;
                    // any other error shows its message.
                    if (!(exception.getCause() instanceof IOException)) {
                        ToastUtil.show(exception.message, false);
                    }
                }

                // A pending start queued by startTask still happens when the check fails, so the
                // task is not left unstarted.
                if (isAutoTaskFromEasily.getAndSet(false)) {
                    paperAdapter.startCurrentPlan();
                }
            }
        });
        // The caller stores this call in checkCall so that a later check or onDestroy can cancel
        // it.
        return call;
    }

    /**
     * 点击阅读按钮之后，上报阅读开始，初始化任务数据。展示弹窗，打开任务链接
     * @param context
     * @param plan
     */
    private void startReadPlanTaskWhenReady(Context context, ReadPlanData.ReadPlan plan) {
        // The read start is reported only after the plan has a usable logId; fromCopyLink false
        // sends it through the first-task and dialog checks in prepareOpenRead.
        performWhenPlanTaskReady(plan, new ValueCallback<ReadPlanData.ReadPlan>() {
            @Override
            public void onReceiveValue(ReadPlanData.ReadPlan target) {
                uploadReadStart(context, plan, false);
            }
        });
    }

    /**
     * 弹出复制链接弹窗
     */
    public final void showCanNotReadDialogWhenReady(Context context, ReadPlanData.ReadPlan plan) {
        // Before the copy-link page opens, the plan must have a logId and its cannot-read data
        // must have been queried.
        performWhenCantReadDataReady(plan, new ValueCallback<ReadPlanData.ReadPlan>() {
            @Override
            public void onReceiveValue(ReadPlanData.ReadPlan target) {
                gotoCopyLinkActivity(context, plan);
            }
        });
    }

    /**
     * 重新进入下一个未完成的任务
     * @param readCheckListResult
     */
    private void moveToNextTask(ReadCheckListResult readCheckListResult) {
        // -1 marks that no incomplete plan was found.
        int nextOrder = -1;
        List<ReadPlanData.ReadPlan> readPlanList = paperAdapter.planList;
        // The loop stops at the first incomplete plan in list order; only that plan gets refreshed
        // counts and a preloaded task.
        for (ReadPlanData.ReadPlan readPlan : readPlanList) {
            if (!readPlan.isComplete()) {
                nextOrder = readPlan.getOrder();

                ReadCheckResult readResult = readCheckListResult.findByLogId(readPlan.getLogId());
                if (readResult != null) {
                    // Counts come from this same check result, so the newly selected item is bound
                    // with current numbers.
                    updateReadingCount(readPlan, readResult);
                }
                preloadPlanTask(readPlan);

                // The flag is true only when the selection moves to a different plan.
                // onBindViewHolder consumes it to start the 4-second countdown; for example,
                // moving from order 1 to order 2 sets it.
                readPlan.getAutoTaskFlag().set(nextOrder != paperAdapter.selectedOrder);
                break;
            }
        }

        if (nextOrder == -1) {
            // 没有其他任务了
            if (onReadPaperListener != null) {
                // Called only when every plan in the list is complete.
                onReadPaperListener.onAllPlansComplete();
            }
        } else {
            boolean notChangeOrder = nextOrder == paperAdapter.selectedOrder;
            // When isFromEasilyTask is set and the selection stays on the same plan, that plan is
            // started at once. The return also skips the write-back of the list into the
            // arguments.
            if (isFromEasilyTask && notChangeOrder) {
                // 来自赚钱易的任务，没有改变任务，直接执行任务
                paperAdapter.startCurrentPlan();
                return;
            } else {
                // Both list arguments are the same list, so only the selection change is diffed:
                // areItemsTheSame treats the old and new selected rows as different items.
                // selectedOrder is updated after the diff is computed but before dispatch, so
                // rebinding sees the new selection.
                DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new PlanDiffCallback(readPlanList, readPlanList, paperAdapter.selectedOrder, nextOrder));
                paperAdapter.selectedOrder = nextOrder;
                diffResult.dispatchUpdatesTo(paperAdapter);
            }
        }

        ((LandingPageDetails) getArguments().getParcelable("extra_landing_page_details")).getAdvertTypeConfig()
                .getReadPlanData().setReadPlan(readPlanList);
    }

    /**
     * 上报任务开始阅读
     * @param context
     * @param plan
     * @param fromCopyLink 是否来自复制链接
     */
    private void uploadReadStart(Context context, ReadPlanData.ReadPlan plan,
                                       boolean fromCopyLink) {
        // The loading dialog stays visible until the start report returns, whether it succeeds or
        // fails.
        showLoadingDialog();
        AdRequestManager.AdvertApiHolder.instance.api.uploadReadStart(plan.getLogId(), 1)
                .enqueue(new ApiCallback<UploadReadStartResult>() {
                    @Override
                    public void onError(ApiException exception) {
                        dismissLoadingDialog();
                        ToastUtil.show(exception.message, false);
                    }

                    @Override
                    public void onSuccess(UploadReadStartResult data) {
                        dismissLoadingDialog();
                        // The server response supplies the open type, the URL and the remaining
                        // message count that prepareOpenRead checks.
                        prepareOpenRead(context, plan, data, fromCopyLink);
                    }
                });
    }

    /**
     * 处理打开阅读任务的链接
     *
     * @param context
     * @param plan
     * @param startResult
     * @param fromCopyLink 是否来自复制链接
     */
    private void prepareOpenRead(Context context, ReadPlanData.ReadPlan plan,
                                 UploadReadStartResult startResult, boolean fromCopyLink) {

        int openType;
        String readUrl;
        boolean isFromCopyLink;

        // The copy-link path skips the first-task shortcut and both dialogs, and opens the
        // returned URL directly.
        if (fromCopyLink) {
            openType = startResult.getOpenType();
            readUrl = startResult.getReadUrl();
            isFromCopyLink = true;
        } else {
            // On the first start the flag is cleared and the link opens without any checks; every
            // later start goes through the two checks below.
            if (isFirstDoTask) {
                isFirstDoTask = false;
            } else {
                // A remaining message count of zero or less shows the reply tips dialog, and the
                // link opens only if the user confirms it.
                if (startResult.getCanSendMsgTimes() < 1) {
                    showReplyDialog(context, plan, startResult);
                    return;
                }

                // If the plan already has reads, the unread dialog is shown first. For example, a
                // message count of 2 with 3 reads shows the dialog, and the link opens when it is
                // dismissed.
                if (plan.getTotalReadTimes() > 0) {
                    showUnreadDialog(context, plan, startResult);
                    return;
                }
            }
            openType = startResult.getOpenType();
            readUrl = startResult.getReadUrl();
            isFromCopyLink = false;
        }

        openRead(context, plan, openType, readUrl, isFromCopyLink);
    }

    /**
     * 打开链接
     *
     * @param context
     * @param plan
     * @param openType 打开类型，3：自有链接
     * @param readUrl 链接
     * @param isFromCopyLink 是否来自复制链接
     */
    private void openRead(Context context, ReadPlanData.ReadPlan plan, int openType, String readUrl, boolean isFromCopyLink) {
        try {
            // Open type 3 opens the URL in the in-app web view; any other value sends an
            // ACTION_VIEW intent in a new task to whichever app handles the URI.
            if (openType == 3) {
                // 打开自有链接的情况
                SpeechWebViewActivity.start(context, readUrl, landingPageDetails, "");
            } else {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(readUrl));
                startActivity(intent);
            }
            // These steps run only after a successful launch. Marking the start as uploaded makes
            // the next resume check show the loading dialog and refresh counts, and the
            // open-failure page is scheduled.
            plan.setStartUploaded(true);
            isHasCopyLink = isFromCopyLink;
            showOpenFailureDialogDelay(context, plan);
        } catch (Throwable throwable) {
            ToastUtil.show(advertDetails.getAdvertTypeData().getUnInstallTips(), false);
            List<String> sourcePackageNameList = advertDetails.getAdvertTypeData().getSourcePackageNames();
            if (!CollectionUtil.isEmpty(sourcePackageNameList)) {
                // 启动app兜底
                AppLaunchUtil.launchApp(context, sourcePackageNameList.get(0));
            }
        }
    }

    /**
     * 显示未回复弹窗
     *
     * @param context
     * @param plan
     * @param startResult
     */
    private void showReplyDialog(Context context, ReadPlanData.ReadPlan plan, UploadReadStartResult startResult) {
        // The dialog text comes from the advert type config; the link opens only through the
        // confirm listener below.
        ReadTipsDialog readTipsDialog = new ReadTipsDialog(context, landingPageDetails.getAdvertTypeConfig().getReadTipsDialogConfig());
        readTipsDialog.confirmListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 埋点
                EventTracker.track("read_plan_need_reply_page_click", landingPageDetails);
                // A link opened from this dialog counts as a normal open, so the copy-link flag
                // ends up false.
                openRead(context, plan, startResult.getOpenType(), startResult.getReadUrl(), false);
            }
        };
        readTipsDialog.show();
        // The view event is tracked once per display, right after show.
        EventTracker.track("read_plan_need_reply_page_view", landingPageDetails);
    }

    /**
     * 显示打开失败的弹窗
     *
     * @param context
     * @param plan
     */
    private void showOpenFailureDialogDelay(Context context, ReadPlanData.ReadPlan plan) {
        // 取消上一个任务
        cancelOpenFailureDialogDelay();

        // When the runnable runs, it fetches the cannot-read data and opens the failure page only
        // if the fragment is still at least STARTED. This lifecycle check covers the case where
        // the fetch completes after the user has left.
        failureShowDelayRunnable = new Runnable() {
            @Override
            public void run() {
                performWhenCantReadDataReady(plan, new ValueCallback<ReadPlanData.ReadPlan>() {
                    @Override
                    public void onReceiveValue(ReadPlanData.ReadPlan target) {
                        // 若页面不在前台，不处理
                        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                            Intent intent = new Intent(context, SpeechQuaroFenPaperOpenFailureActivity.class);
                            intent.putExtra("extra_landing_page_details", landingPageDetails);
                            intent.putExtra("extra_read_plan", target);
                            intent.putExtra("extra_total_reward", RewardUtils.parseReward(readPlanData.getCountReward()));
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        // The delay is cantOpenWaitSecond converted to milliseconds with a long multiplication;
        // for example, 5 gives 5000 ms. cancelOpenFailureDialogDelay removes the runnable from the
        // same handler.
        MainThread.handler.postDelayed(failureShowDelayRunnable, landingPageDetails.getAdvertTypeConfig().getCantOpenWaitSecond() * 1000L);
    }

    /**
     * Request code for the copy-link page; onActivityResult matches it before it reads the
     * returned plan.
     */
    public static final int REQ_LINK_COPY = 3209;

    /**
     * 跳转到复制链接页面
     *
     * @param context
     * @param plan
     */
    private void gotoCopyLinkActivity(Context context, ReadPlanData.ReadPlan plan) {
        Intent intent = new Intent(context, SpeechQuaroFenPaperCopyLinkActivity.class);
        intent.putExtra("extra_read_plan", plan);
        intent.putExtra("extra_reward", getAdReward(plan));
        intent.putExtra("extra_total_reward", RewardUtils.parseReward(readPlanData.getCountReward()));
        // The page is started for a result; a RESULT_OK reply carrying extra_read_plan leads to
        // uploadReadStart with fromCopyLink true.
        startActivityForResult(intent, REQ_LINK_COPY);
    }

    /**
     * 显示未读朋友弹窗
     *
     * @param context
     * @param plan
     * @param readStartResult
     */
    private void showUnreadDialog(Context context, ReadPlanData.ReadPlan plan, UploadReadStartResult readStartResult) {
        // The dialog receives the target read count, the current read count and the list of
        // readers.
        UnreadPagesDialog unreadPagesDialog = new UnreadPagesDialog(context,
                plan.getTargetReadTimes(),
                plan.getTotalReadTimes(),
                plan.getHasReadList());
        // The link opens on dismiss, so it opens whichever way the dialog is closed.
        unreadPagesDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                openRead(context, plan, readStartResult.getOpenType(), readStartResult.getReadUrl(), false);
            }
        });
        unreadPagesDialog.show();
    }

    /**
     * 显示加载弹窗
     */
    private void showLoadingDialog() {
        loadingDialog.show();
    }

    /**
     * 隐藏加载弹窗
     */
    public final void dismissLoadingDialog() {
        loadingDialog.dismiss();
    }

    /**
     * 初始化展示列表的RecyclerView
     * @param rootView
     */
    private void initRecyclerView(View rootView) {
        recyclerView = rootView.findViewById(ResIds.recyclerView);

        // Add and remove animations take 400 ms while change animations take 0 ms, so item
        // refreshes from notifyItemChanged redraw at once. The selection switch in moveToNextTask,
        // which the diff reports as remove and insert, is animated.
        GravityItemAnimator itemAnimator = new GravityItemAnimator(ItemAnimGravity.CENTER);
        itemAnimator.setAddDuration(400L);
        itemAnimator.setRemoveDuration(400L);
        itemAnimator.setChangeDuration(0L);
        itemAnimator.addDelay = 0L;
        itemAnimator.removeDelay = 0L;

        recyclerView.setItemAnimator(itemAnimator);
        // Item spacing is taken from the left, bottom and top dimension resources named in the
        // arguments.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(0,
                getResources().getDimensionPixelOffset(DimenIds.xlx_voice_read_paper_item_left_space),
                0,
                getResources().getDimensionPixelSize(DimenIds.xlx_voice_read_paper_item_bottom_space),
                0,
                getResources().getDimensionPixelOffset(DimenIds.xlx_voice_read_paper_item_top_space));
        recyclerView.addItemDecoration(itemDecoration);
        // The fragment's lifecycle is handed to the adapter so the countdown timers created in
        // onBindViewHolder are tied to it.
        paperAdapter = new PaperAdapter(getContext(), getLifecycle());
        recyclerView.setAdapter(paperAdapter);
    }

    /**
     * 设置全部的任务列表数据
     * @param data
     */
    private void setRecyclerViewData(List<ReadPlanData.ReadPlan> data) {
        // The list is assigned, not copied, so status and count changes made to plans later are
        // also visible through readPlanData when the list was not restored.
        paperAdapter.planList = data;
        // The first incomplete plan becomes selected. If every plan is complete, selectedOrder
        // keeps its old value (-1 at first) and getCurrentPlan returns null.
        for (int i = 0; i < data.size(); i++) {
            if (!data.get(i).isComplete()) {
                paperAdapter.selectedOrder = data.get(i).getOrder();
                break;
            }
        }
        paperAdapter.notifyDataSetChanged();
        // The selected plan's task is preloaded so its first click can skip the logId request.
        if (paperAdapter.getCurrentPlan() != null) {
            preloadPlanTask(paperAdapter.getCurrentPlan());
        }
    }

    /**
     * The most recently scheduled open-failure runnable; cancelOpenFailureDialogDelay removes it
     * from the handler and sets it to null.
     */
    private Runnable failureShowDelayRunnable;

    /**
     * 取消延迟打开失败页逻辑
     */
    private void cancelOpenFailureDialogDelay() {
        if (failureShowDelayRunnable != null) {
            MainThread.handler.removeCallbacks(failureShowDelayRunnable);
            failureShowDelayRunnable = null;
        }
    }

    /**
     * 返回所有未完成的任务列表
     * @return
     */
    private List<String> getUncompletedList() {
        // Collects the logIds of every incomplete plan in list order; onResume sends these to be
        // checked.
        List<String> uncompletedList = new ArrayList<>();
        for (int i = 0; i < paperAdapter.planList.size(); i++) {
            ReadPlanData.ReadPlan readPlan = paperAdapter.getPlan(i);
            if (!readPlan.isComplete()) {
                uncompletedList.add(paperAdapter.getPlan(i).getLogId());
            }
        }
        return uncompletedList;
    }

    /**
     * 返回所有未领取奖励的列表，需要去进行二次确认
     * @return
     */
    private List<String> getNotReceiveRewardList() {
        // A plan qualifies when it is complete but its hasGetReward value is still 0; startTask
        // and queryNotReceiveReward use this list.
        List<String> notReceiveRewardList = new ArrayList<>();
        for (int i = 0; i < paperAdapter.planList.size(); i++) {
            ReadPlanData.ReadPlan readPlan = paperAdapter.getPlan(i);
            if (readPlan.isComplete() && readPlan.getHasGetReward() == 0) {
                notReceiveRewardList.add(readPlan.getLogId());
            }
        }
        return notReceiveRewardList;
    }

    /**
     * 处理完成的任务信息，是否打开复制链接模式
     *
     * @param context
     * @param readCheckListResult 完成后的返回结果列表
     * @param successList 完成状态为true的logId列表
     */
    private void handleCheckSuccessProcess(Context context, ReadCheckListResult readCheckListResult, List<String> successList) {
        // A successful check after a copy-link launch switches on copy-link mode for every later
        // click.
        if (isHasCopyLink) {
            isUseCopyLinkMode = true;
        }

        ArrayList<ReadPlanData.ReadPlan> needShowDialogList = new ArrayList<>();

        for (String successLogId : successList) {
            ReadPlanData.ReadPlan readPlan = findByLogId(successLogId);
            // Plans that are already complete with their reward marked are skipped, so a repeated
            // success result does not log or show a reward twice; status 3 and hasGetReward 1 mark
            // the rest as done.
            if (readPlan != null && (!readPlan.isComplete() || readPlan.getHasGetReward() != 1)) {
                readPlan.setStatus(3);
                readPlan.setHasGetReward(1);

                reportGetRewardEvent(readPlan);
                AdvertLogger.logReward(readPlan.getOpenLogId(), readPlan.getTam(), advertDetails.getTrackId());
                needShowDialogList.add(readPlan);
            }
        }

        // The reward dialogs are shown one after another starting at index 0; the chain ends in
        // moveToNextTask.
        showCompleteDialog(context, readCheckListResult, needShowDialogList, 0);
    }

    /**
     * 任务检测成功之后展示弹窗，领取奖励
     *
     * @param context
     * @param readCheckListResult
     * @param needShowDialogList
     * @param index
     */
    private void showCompleteDialog(Context context, ReadCheckListResult readCheckListResult, List<ReadPlanData.ReadPlan> needShowDialogList, int index) {
        // Once the index passes the last entry, the chain moves on; an empty list goes straight
        // there. For example, two dialogs show index 0 and index 1, and index 2 calls
        // moveToNextTask.
        if (index > needShowDialogList.size() - 1) {
            moveToNextTask(readCheckListResult);
            return;
        }

        List<ReadPlanData.ReadPlan> readPlanList = paperAdapter.planList;
        ReadPlanData.ReadPlan readPlan = needShowDialogList.get(index);

        RewardDialog rewardDialog = new RewardDialog(context, getAdReward(readPlan));
        // The title number is the plan's position in the full list plus one, not the dialog index;
        // a plan at position 2 is shown as reward 3.
        String rewardTitleHtml = String.format("<font color='#FFF143'>恭喜获得奖励%s</font>", NumberUtil.formatNumber(String.valueOf(readPlanList.indexOf(readPlan) + 1)));
        rewardDialog.rewardTitle.setText(Html.fromHtml(rewardTitleHtml));
        // Each dismissal shows the next dialog, so only one reward dialog is on screen at a time.
        rewardDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                showCompleteDialog(context, readCheckListResult, needShowDialogList, index + 1);
            }
        });
        rewardDialog.showThenDismiss();
    }

    /**
     * The event carries the plan's order and whether isFromEasilyTask is set, as 1 or 0.
     */
    private void reportGetRewardEvent(ReadPlanData.ReadPlan readPlan) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order", readPlan.getOrder());
        params.put("isFromEasily", isFromEasilyTask ? 1 : 0);
        EventTracker.track("client_get_reward_special", advertDetails, params);
    }

    /**
     * onCheckSuccess fires before the reward dialogs; onAllPlansComplete fires when moveToNextTask
     * finds no incomplete plan.
     */
    public interface ReadPaperListener {
        void onCheckSuccess();
        void onAllPlansComplete();
    }

    /**
     * 查找对应的任务信息
     *
     * @param logId
     * @return
     */
    private ReadPlanData.ReadPlan findByLogId(String logId) {
        // Linear scan that returns the first plan with an equal logId, or null if there is none.
        for (ReadPlanData.ReadPlan readPlan : paperAdapter.planList) {
            if (TextUtils.equals(logId, readPlan.getLogId())) {
                return readPlan;
            }
        }
        return null;
    }

    /**
     * 更新阅读数、阅读列表等变换信息
     *
     * @param readPlan
     * @param readResult
     */
    private void updateReadingCount(ReadPlanData.ReadPlan readPlan, ReadCheckResult readResult) {
        // Copies the server's read totals and reader list onto the local plan; bound items show
        // these values.
        readPlan.setTotalReadTimes(readResult.getTotalReadTimes());
        readPlan.setReadPlanSuccessCountTimes(readResult.getReadPlanSuccessCountTimes());
        readPlan.setHasReadList(readResult.getHasReadList());
    }

    /**
     * 开始当前任务，来自赚钱易且存在未领取的奖励时先查询奖励
     */
    public void startTask() {
        // With isFromEasilyTask set and rewards unclaimed, the flag is set before the query so
        // that the check callback starts the plan. Otherwise the current plan starts immediately.
        if (isFromEasilyTask && !CollectionUtil.isEmpty(getNotReceiveRewardList())) {
            isAutoTaskFromEasily.set(true);
            queryNotReceiveReward();
        } else {
            paperAdapter.startCurrentPlan();
        }
    }

    /**
     * 查询未领取的奖励的列表，是否能直接领取奖励
     */
    public void queryNotReceiveReward() {
        List<String> notReceiveRewardList = getNotReceiveRewardList();
        if (!notReceiveRewardList.isEmpty()) {
            // Plan 0 is passed only as the plan whose counts may be refreshed and whose start flag
            // is cleared. hasClickReadPlan true makes the check show the loading dialog.
            checkCall = checkReadTaskSuccess(getContext(), paperAdapter.getPlan(0), notReceiveRewardList, true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply from the copy-link page that carries data restarts the task; the
        // plan read back from the intent is the one reported.
        if (requestCode == REQ_LINK_COPY
                && resultCode == Activity.RESULT_OK
                && data != null) {
            ReadPlanData.ReadPlan plan = data.getParcelableExtra("extra_read_plan");
            uploadReadStart(getContext(), plan, true);
        }
    }

    public void setOnReadPaperListener(ReadPaperListener onReadPaperListener) {
        this.onReadPaperListener = onReadPaperListener;
    }

    /**
     * The real action is wrapped in a CantReadRequest. Once the plan has a logId, the loading
     * dialog is shown and the cannot-read data is queried by that logId, with the request object
     * and target handed to ReadPlanCallback.
     */
    private void performWhenCantReadDataReady(ReadPlanData.ReadPlan currentPlan, ValueCallback<ReadPlanData.ReadPlan> action) {
        performWhenPlanTaskReady(currentPlan, new CantReadRequest(this, currentPlan, action) {
            @Override
            public void onReceiveValue(ReadPlanData.ReadPlan target) {
                showLoadingDialog();
                AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
                String logId = currentPlan.getLogId();
                HashMap<String, Object> map = new HashMap<>();
                map.put("logId", logId);
                requestManager.api.queryCantReadData(requestManager.buildParams(map))
                        .enqueue(new ReadPlanCallback(this, target));
            }
        });
    }

    /**
     * 查询无法阅读数据的请求：ReadPlanCallback把结果写入plan，再交给callback
     */
    public abstract static class CantReadRequest implements ValueCallback<ReadPlanData.ReadPlan> {
        /**
         * These fields are public because ReadPlanCallback receives the request object itself.
         */
        public final ReadPaperListFragment fragment;
        public final ReadPlanData.ReadPlan plan;
        public final ValueCallback<ReadPlanData.ReadPlan> callback;

        public CantReadRequest(ReadPaperListFragment fragment, ReadPlanData.ReadPlan plan, ValueCallback<ReadPlanData.ReadPlan> callback) {
            this.fragment = fragment;
            this.plan = plan;
            this.callback = callback;
        }
    }

    /**
     * The task is looked up by the media user id and extra from the ad slot, the advert's own
     * logId (not the plan's) and the plan's order.
     */
    private void queryReadPlanTask(ReadPlanData.ReadPlan plan, ApiCallback<DistributeReadPlanTask> action) {
        AdSlot adSlot = advertDetails.getAdSlot();
        AdRequestManager requestManager = AdRequestManager.AdvertApiHolder.instance;
        String userId = adSlot.getUserId();
        String extra = adSlot.getExtra();
        String logId = advertDetails.getLogId();
        int order = plan.getOrder();
        HashMap<String, Object> map = new HashMap<>();
        map.put("mediaUserId", userId);
        map.put("extra", extra);
        map.put("logId", logId);
        map.put("order", order);
        requestManager.api.queryReadPlanTask(requestManager.buildParams(map))
                .enqueue(action);
    }

    /**
     * A logId that is empty or equal to "0" counts as not yet assigned. A plan that already has
     * one runs the action synchronously; otherwise the action runs only after a successful query,
     * and on error only a toast is shown.
     */
    private void performWhenPlanTaskReady(ReadPlanData.ReadPlan currentPlan, ValueCallback<ReadPlanData.ReadPlan> action) {
        if (!TextUtils.isEmpty(currentPlan.getLogId())
                && !TextUtils.equals(currentPlan.getLogId(), "0")) {
            action.onReceiveValue(currentPlan);
        } else {
            showLoadingDialog();
            queryReadPlanTask(currentPlan, new ApiCallback<DistributeReadPlanTask>() {
                @Override
                public void onSuccess(DistributeReadPlanTask data) {
                    dismissLoadingDialog();
                    currentPlan.updateData(data);
                    action.onReceiveValue(currentPlan);
                }

                @Override
                public void onError(ApiException exception) {
                    ToastUtil.show(exception.message, false);
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Uses the same unassigned-logId test as performWhenPlanTaskReady, but runs in the background
     * with no loading dialog and no error handling here.
     */
    private void preloadPlanTask(ReadPlanData.ReadPlan nextPlan) {
        if (TextUtils.isEmpty(nextPlan.getLogId())
                || TextUtils.equals(nextPlan.getLogId(), "0")) {
            queryReadPlanTask(nextPlan, new ApiCallback<DistributeReadPlanTask>() {
                @Override
                public void onSuccess(DistributeReadPlanTask data) {
                    nextPlan.updateData(data);
                }
            });
        }
    }

    /**
     * After this call the next normal start goes through the reply and unread checks in
     * prepareOpenRead.
     */
    public void switchNotFirstDoTask() {
        isFirstDoTask = false;
    }

    public void startGuideActivity() {
        AdvertTypeConfig advertTypeConfig = landingPageDetails.getAdvertTypeConfig();
        Intent intent = new Intent(getContext(), SpeechVoiceMultipleExternalGuideActivity.class);
        intent.putExtra("extra_landing_page_details", landingPageDetails);
        intent.putExtra("extra_page_info", advertTypeConfig.getSwipeUpGuideConfig());
        startActivity(intent);
        // The transition is overridden right after startActivity, so the fragment must be attached
        // to an activity at this point.
        getActivity().overridePendingTransition(AnimIds.xlx_voice_guide_enter, AnimIds.xlx_voice_guide_exit);
    }

    /**
     * 返回奖励的列表样式
     * @param plan
     * @return
     */
    private AdReward getAdReward(ReadPlanData.ReadPlan plan) {
        // The plan's reward value is parsed into the form used by item rows, reward dialogs and
        // the copy-link page.
        return RewardUtils.parseReward(plan.getReward());
    }

    /**
     * 任务查询列表成功后回调处理
     * @param context
     * @param plan
     * @param readCheckListResult
     */
    public void onReadTaskCheck(Context context, ReadPlanData.ReadPlan plan, ReadCheckListResult readCheckListResult) {
        // Any completed task takes priority: the listener is told first, then rewards are
        // processed, and the count refresh below is skipped.
        List<String> successList = checkSuccessList(readCheckListResult);
        if (!CollectionUtil.isEmpty(successList)) {
            if (onReadPaperListener != null) {
                onReadPaperListener.onCheckSuccess();
            }
            handleCheckSuccessProcess(context, readCheckListResult, successList);
            return;
        }

        // When nothing completed, a start queued by startTask runs now.
        if (isAutoTaskFromEasily.getAndSet(false)) {
            paperAdapter.startCurrentPlan();
        }

        ReadCheckResult readCheckResult = readCheckListResult.findByLogId(plan.getLogId());
        if (readCheckResult == null) {
            return;
        }

        // If no link was opened since the last check and the server's read count equals the local
        // one, nothing changes on screen. For example, 2 and 2 returns here, while 3 and 2 goes on
        // to refresh.
        if (!plan.isStartUploaded() && readCheckResult.getTotalReadTimes() == plan.getTotalReadTimes()) {
            return;
        }

        // The plan must still be in the adapter's list; otherwise there is no item to refresh.
        int currentDataPosition = paperAdapter.planList.indexOf(plan);
        if (currentDataPosition < 0) {
            return;
        }

        updateReadingCount(plan, readCheckResult);
        // The flag is consumed in onBindViewHolder to shake the read button once, showing that the
        // task is not finished yet.
        plan.getFailureAnimationFlag().set(true);
        paperAdapter.notifyItemChanged(currentDataPosition);
    }

    // 完成的任务列表
    private List<String> checkSuccessList(ReadCheckListResult readCheckResultList) {
        List<String> result = new ArrayList<>();
        // A null or empty result list gives an empty success list.
        if (CollectionUtil.isEmpty(readCheckResultList.getCheckResult())) {
            return result;
        }

        for (ReadCheckResult readCheckResult : readCheckResultList.getCheckResult()) {
            // Only entries whose result is true are counted as completed.
            if (readCheckResult.isResult()) {
                result.add(readCheckResult.getLogId());
            }
        }
        return result;
    }

    public static ReadPaperListFragment findOrAddFragment(FragmentManager parentFragmentManager,
                                                          ViewGroup container,
                                                          LandingPageDetails landingPageDetails,
                                                          boolean isFromEasyTask) {

        // The tag ties the fragment to both the container and the advert; for example, container
        // id 100 and logId "L1" give "readpaper:100:L1".
        String tagName = "readpaper" + ":" + container.getId() + ":" + landingPageDetails.getAdvertDetails().getLogId();
        Fragment fragmentTemp = parentFragmentManager.findFragmentByTag(tagName);
        // Without isFromEasyTask an existing instance is returned as is. With it, the instance is
        // reused only if its view is detached or already inside this container; otherwise it is
        // removed and a new one is created.
        if (fragmentTemp instanceof ReadPaperListFragment) {
            // 如果来自赚钱易
            if (isFromEasyTask) {
                View fragmentView =  fragmentTemp.getView();
                // 下面处理目标是使fragmentView处于container之内
                ViewParent oldParent = null;
                if (fragmentView != null) {
                    oldParent = fragmentView.getParent();
                }
                if (oldParent == null || oldParent == container) {
                    // 不存在父级，添加父级
                    if (oldParent == null && fragmentView != null) {
                        // A detached view is put back into the container before the fragment is
                        // attached again.
                        container.addView(fragmentView);
                    }
                    parentFragmentManager.beginTransaction().attach(fragmentTemp).commit();
                    container.addOnAttachStateChangeListener(new FragmentAttachListener(container, fragmentTemp));
                    return (ReadPaperListFragment) fragmentTemp;
                }
                // 父级与container不一致，移除容器，重新创建
                parentFragmentManager.beginTransaction().remove(fragmentTemp).commit();
            } else {
                // 非赚钱易，支持复用，无需重新生命周期及添加父级
                return (ReadPaperListFragment) fragmentTemp;
            }
        }

        // A new instance gets its arguments here, and replace puts it into the container under the
        // tag.
        Bundle bundle = new Bundle();
        bundle.putParcelable("extra_landing_page_details", landingPageDetails);
        bundle.putBoolean(ReadPaperListFragment.EXTRA_FROM_EASILY, isFromEasyTask);
        ReadPaperListFragment fragment = new ReadPaperListFragment();
        fragment.setArguments(bundle);
        parentFragmentManager.beginTransaction().replace(container.getId(), fragment, tagName).commit();
        if (isFromEasyTask) {
            // An attach-state listener is registered on the container only when isFromEasyTask is
            // set, matching the reuse path above.
            container.addOnAttachStateChangeListener(new FragmentAttachListener(container, fragment));
        }

        return fragment;
    }

    /**
     * The adapter binds two item layouts, a selected one and a normal one, chosen by comparing
     * each plan's order with selectedOrder. Click listeners on the selected item receive the
     * adapter.
     */
    public class PaperAdapter extends RecyclerView.Adapter {
        /**
         * Exposes the enclosing fragment to the click listeners and the timer that are given this
         * adapter.
         */
        public final ReadPaperListFragment fragment = ReadPaperListFragment.this;
        public Context context;
        public final LayoutInflater inflater;
        public Lifecycle lifecycle;

        public PaperAdapter(Context context, Lifecycle lifecycle) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.lifecycle = lifecycle;
        }

        private static final int ITEM_NORMAL = 0;
        private static final int ITEM_SELECTED = 1;

        public List<ReadPlanData.ReadPlan> planList;
        /**
         * Holds the order value of the selected plan, not its position; -1 means no plan is
         * selected.
         */
        public int selectedOrder = -1;

        @Override
        public int getItemViewType(int position) {
            // The view type depends on selectedOrder, so changing the selection needs the diff in
            // moveToNextTask to swap layouts.
            return planList.get(position).getOrder() == selectedOrder ? ITEM_SELECTED : ITEM_NORMAL;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            AdViewHolder viewHolder;

            if (viewType == ITEM_SELECTED) {
                viewHolder = new AdViewHolder(inflater.inflate(LayoutIds.xlx_voice_item_read_plan_selected, parent, false));
                // The effect is applied once, when a selected holder is created.
                ItemEffectUtil.applyEffect(viewHolder.getView(ResIds.xlx_voice_read_effect_view));
            } else {
                viewHolder = new AdViewHolder(inflater.inflate(LayoutIds.xlx_voice_item_read_plan, parent, false));
            }

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AdViewHolder viewHolder = (AdViewHolder) holder;

            ReadPlanData.ReadPlan readPlan = planList.get(position);
            // The status at bind time is stored so that PlanDiffCallback can detect status changes
            // made after the last bind.
            readPlan.setOldStatus(readPlan.getStatus());

            AdReward adReward = getAdReward(readPlan);

            viewHolder
                    .setText(ResIds.xlx_voice_tv_reward_count, "+" + adReward.getFormatRewardCount())
                    .setText(ResIds.xlx_voice_tv_reward_name, adReward.getRewardName());
            // Reward container background is white when isFromEasilyTask is set and light grey
            // otherwise.
            viewHolder.getView(ResIds.xlx_voice_read_reward_container).setBackgroundColor(Color.parseColor(isFromEasilyTask
                    ? "#FFFFFF"
                    : "#F6F6F6"));
            viewHolder.setText(ResIds.xlx_voice_tv_reward_title, String.format("奖励%s", NumberUtil.formatNumber(String.valueOf(position + 1))));

            if (getItemViewType(position) == ITEM_SELECTED) {
                ReadPlanData.ReadPlan currentPlan = planList.get(position);
                // Progress is shown as completed/total with the completed number colored; for
                // example, 1 of 2 reads gives an orange 1 followed by /2.
                Spanned readProgressText = Html.fromHtml(String.format("<font color='#FF7800'>%d</font>/%d", currentPlan.getReadPlanSuccessCountTimes(), currentPlan.getReadPlanCountTimes()));

                // 标题中高亮文字着色
                String title = currentPlan.getTitle();
                // Only the plan's one highlight string is colored, and only at its first
                // occurrence in the title.
                List<String> highlights = Collections.singletonList(currentPlan.getHighlight());
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                if (title != null) {
                    int highlightCount = highlights.size();
                    spannableStringBuilder.append(title);
                    if (highlightCount > 0) {
                        for (String highlight : highlights) {
                            int startIndex = title.indexOf(highlight);
                            // The span is set only when the highlight was found and fits inside
                            // the title.
                            if (startIndex >= 0 && (startIndex + highlight.length()) <= title.length()) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF7800"));
                                spannableStringBuilder.setSpan(colorSpan, startIndex, startIndex + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                }

                // The progress bar and progress text are visible only when the plan needs fewer
                // than 2 successful reads.
                viewHolder
                        .setText(ResIds.tv_title, spannableStringBuilder)
                        .setText(ResIds.xlx_voice_bt_read, currentPlan.getButton())
                        .setText(ResIds.xlx_voice_tv_read_progress, readProgressText)
                        .setText(ResIds.xlx_voice_tv_go_to_reward, Html.fromHtml("继续阅读<font color='#FFE034'>领奖</font>"))
                        .setVisible(ResIds.xlx_voice_pb_read, currentPlan.getReadPlanCountTimes() < 2)
                        .setVisible(ResIds.xlx_voice_tv_read_progress, currentPlan.getReadPlanCountTimes() < 2);

                ProgressBar progressBar = (ProgressBar) viewHolder.getView(ResIds.xlx_voice_pb_read);
                // The percentage is computed in float and truncated; for example, 1 of 3 gives 33.
                progressBar.setProgress((int) (currentPlan.getReadPlanSuccessCountTimes() * 100.0F / currentPlan.getReadPlanCountTimes()));
                TextView bt_read = (TextView) viewHolder.getView(ResIds.xlx_voice_bt_read);
                // The read button's listener receives the adapter, the plan and the button itself.
                bt_read.setOnClickListener(new ReadPlanAdClickListener(this, currentPlan, bt_read));
                TextView tv_read_notice = (TextView) viewHolder.getView(ResIds.xlx_voice_tv_read_notice);
                // 文字添加下划线
                ViewUtils.setUnderline(tv_read_notice);
                tv_read_notice.setOnClickListener(new CannotReadClickListener(this, currentPlan));
                // One tutorial listener serves both the instructions text and the play icon.
                WatchTutorialClickListener listener = new WatchTutorialClickListener(this);
                viewHolder.getView(ResIds.xlx_voice_tv_read_instructions).setOnClickListener(listener);
                viewHolder.getView(ResIds.xlx_voice_homepage_iv_play).setOnClickListener(listener);

                // checkSuccessTimer 在下个任务开始的时候会启动
                if (currentPlan.getAutoTaskFlag().getAndSet(false)) {
                    // moveToNextTask sets the flag and getAndSet clears it, so the 4000 ms timer
                    // starts only on the first bind after the selection moves. The timer is stored
                    // as the button's tag.
                    viewHolder.setSelected(ResIds.xlx_voice_tv_go_to_reward, true);
                    LifecycleCountDownTimer checkSuccessTimer = new ReadPlanCountDownTimer(this,
                            lifecycle,
                            4_000L,
                            bt_read,
                            currentPlan,
                            viewHolder);
                    checkSuccessTimer.start();
                    bt_read.setTag(checkSuccessTimer);
                }
                if (currentPlan.getFailureAnimationFlag().getAndSet(false)) {
                    // 左右抖动动画
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(bt_read, "translationX", 0.0F, 10.0F);
                    translationX.setInterpolator(new CycleInterpolator(2.0F));
                    translationX.setDuration(1000L);
                    translationX.start();
                }
            } else {

                // A normal row shows its one-based position, a completed marker, the plain title,
                // and a background that depends on isFromEasilyTask.
                viewHolder
                        .setText(ResIds.xlx_voice_tv_read_order, String.valueOf(position + 1))
                        .setSelected(ResIds.xlx_voice_iv_read_complete, readPlan.isComplete())
                        .setText(ResIds.tv_title, readPlan.getTitle())
                        .getView(ResIds.xlx_voice_read_container).setBackgroundResource(isFromEasilyTask
                                ? DrawableIds.xlx_voice_item_read_plan_background_fixed
                                : DrawableIds.xlx_voice_item_read_plan_background);
            }
        }

        @Override
        public int getItemCount() {
            // planList is assigned in onViewCreated right after the adapter is attached.
            return planList.size();
        }

        public ReadPlanData.ReadPlan getPlan(int position) {
            return planList.get(position);
        }

        // 开始当前选中的任务
        public void startCurrentPlan() {
            // paperAdapter is this same adapter; nothing is started when no plan matches
            // selectedOrder.
            if (paperAdapter.getCurrentPlan() != null) {
                onPlanClicked(paperAdapter.getCurrentPlan());
            }
        }

        /**
         * Finds the selected plan by its order value; returns null when selectedOrder matches no
         * plan, as with -1.
         */
        public ReadPlanData.ReadPlan getCurrentPlan() {
            for (ReadPlanData.ReadPlan plan : planList) {
                if (plan.getOrder() == selectedOrder) {
                    return plan;
                }
            }
            return null;
        }

        public final void onPlanClicked(ReadPlanData.ReadPlan plan) {
            // A new click cancels any open-failure page still scheduled from an earlier launch.
            // Copy-link mode then decides which path the click takes.
            cancelOpenFailureDialogDelay();
            if (isUseCopyLinkMode) {
                showCanNotReadDialogWhenReady(context, plan);
            } else {
                startReadPlanTaskWhenReady(context, plan);
            }
        }
    }

    /**
     * Diffs the plan list against itself before and after a change of selected order, so the
     * selected row and the row being deselected are rebuilt with the matching layout.
     */
    public static class PlanDiffCallback extends DiffUtil.Callback {

        public List<ReadPlanData.ReadPlan> oldList;
        public List<ReadPlanData.ReadPlan> newList;
        public int oldSelectedOrder;
        public int newSelectedOrder;

        public PlanDiffCallback(List<ReadPlanData.ReadPlan> oldList,
                                List<ReadPlanData.ReadPlan> newList,
                                int oldSelectedOrder,
                                int newSelectedOrder) {
            this.oldList = oldList;
            this.newList = newList;
            this.oldSelectedOrder = oldSelectedOrder;
            this.newSelectedOrder = newSelectedOrder;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // When both positions hold the same instance, equality also requires that the status
            // is unchanged since the last bind. For example, a plan bound with status 1 and later
            // set to 3 is reported as changed.
            boolean equals = oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
            if (equals) {
                if (oldList.get(oldItemPosition) == newList.get(newItemPosition)) {
                    equals = oldList.get(oldItemPosition).getOldStatus() == oldList.get(oldItemPosition).getStatus();
                }
            }
            return equals;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            ReadPlanData.ReadPlan oldData = oldList.get(oldItemPosition);
            ReadPlanData.ReadPlan newData = newList.get(newItemPosition);

            // Items match only if their logIds are equal and both were selected, or both
            // unselected, under the old and new orders; a row whose selection changed becomes a
            // remove plus an insert.
            return TextUtils.equals(oldData.getLogId(), newData.getLogId())
                    && ((oldData.getOrder() == oldSelectedOrder) == (newData.getOrder() == newSelectedOrder));
        }
    }

}
