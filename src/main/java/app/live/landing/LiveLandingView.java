/*
 * Builds a full-screen live-video ad landing page: it binds and wires its child views, renders the
 * page details, polls the server for chat messages and shows them, and handles comments, emoji,
 * likes and the download button. Polling is a loop: bindDetails sends the first request,
 * LiveDataCallback schedules each next one on mainHandler after pollIntervalMs, and releaseTasks
 * stops it by setting finished and cancelling the pending task and call. Fetched messages wait in
 * pendingMessages until flushMessages, handed to delayedRunner by postFlush, moves them into the
 * message adapter. Subclasses supply the layout and may override the like and tick hooks.
 */
package app.live.landing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.voice.DrawableIds;
import app.voice.LayoutIds;
import app.voice.ResIds;
import app.voice.sdk.core.adapter.MessageAdapter;
import advert.AdLoader;
import app.api.AdRequestManager;
import app.util.EventTracker;
import app.voice.dialog.PhrasesDialog;
import app.download.DownloadController;
import app.image.ImageLoader;
import app.voice.net.ApiException;
import app.voice.net.NoOpApiCallback;
import app.util.ClickTracker;
import app.util.DebouncedClickListener;
import app.voice.sdk.core.util.DelayedRunner;
import app.voice.sdk.core.util.EmojiInputTouchListener;
import app.voice.sdk.core.util.EmojiPopup;
import app.voice.sdk.core.util.KeyboardUtils;
import app.util.ToastUtil;
import app.progress.TextProgressHelper;
import retrofit2.Call;

import com.meltara.speech.voicereadsdk.bean.AdSlot;
import com.meltara.speech.voicereadsdk.bean.HttpResponse;
import com.meltara.speech.voicereadsdk.bean.resp.LiveVideoDataInfo;
import com.meltara.speech.voicereadsdk.bean.resp.distribute.AdvertDistributeDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.LandingPageDetails;
import com.meltara.speech.voicereadsdk.bean.resp.landing.PageContent;
import com.meltara.speech.voicereadsdk.component.media.video.IVideoPlayer;
import com.meltara.speech.voicereadsdk.ui.activity.landing.live.SpeechVoiceLiveVideoV2Activity;
import com.meltara.speech.voicereadsdk.ui.widget.AspectRatioFrameLayout;
import com.meltara.speech.voicereadsdk.ui.widget.XlxVoiceLoveLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 沉浸式视频落地页。
 */
public abstract class LiveLandingView extends FrameLayout implements DownloadController.DownloadListener2 {

    /**
     * Host activity; it supplies the video player and system services, and LiveDataCallback writes
     * its networkAvailable flag.
     */
    public SpeechVoiceLiveVideoV2Activity activity;
    /**
     * Main-looper handler that runs the poll and hide tasks, so releaseTasks can remove them from
     * it.
     */
    public Handler mainHandler;

    public AspectRatioFrameLayout videoContainer;
    public TextureView videoView;
    public ImageView iconView;
    public TextView adNameView;
    public TextView adIntroduceView;
    public TextView viewerCountView;
    public View emojiButton;


    public ViewGroup adTagContainer;

    public RecyclerView messageList;
    public MessageAdapter messageAdapter;

    public TextView appNameView;
    public TextView downloadButton;



    public LandingPageDetails pageDetails;
    /**
     * advertDetails must be non-null before bindDetails runs with finished false, because every
     * poll request and comment reads its adId.
     */
    public AdvertDistributeDetails advertDetails;



    public View maskView;
    public TextView likeCountView;
    public XlxVoiceLoveLayout loveLayout;

    public ImageView appIconView;
    /**
     * Running total of like taps from the emoji button; it only rises.
     */
    public int clickCount = 0;
    public TextView phrasesButton;
    public TextView commentButton;
    public ViewGroup actionBar;

    /**
     * Slide animation started by slideInAndHide; isAnimating checks it so a second slide does not
     * start while one is running.
     */
    public AnimatorSet slideAnimator;


    public final IVideoPlayer videoPlayer;

    /**
     * Must run right after inflation, because initPopup and initListeners use commentInput,
     * popupContainer, inputPanel and the buttons found here.
     */
    public void bindViews() {
        videoView = findViewById(ResIds.ttdj_vsr_view_video);
        videoContainer = findViewById(ResIds.ttdj_vsr_video_container);
        messageList = findViewById(ResIds.ttdj_vsr_list_chat);
        iconView = findViewById(ResIds.ttdj_vsr_sdv_head);
        adNameView = findViewById(ResIds.ttdj_vsr_tv_host);
        viewerCountView = findViewById(ResIds.ttdj_vsr_tv_hot);
        emojiButton = findViewById(ResIds.ttdj_vsr_btn_emoji);
        maskView = findViewById(ResIds.ttdj_vsr_layout_mask);
        phrasesButton = findViewById(ResIds.ttdj_vsr_ll_phrases);
        inputPanel = findViewById(ResIds.ttdj_vsr_ll_input_panel);
        commentInput = findViewById(ResIds.ttdj_vsr_et_input_content);
        sendButton = findViewById(ResIds.ttdj_vsr_tv_send);
        actionBar = findViewById(ResIds.ttdj_vsr_commodity_root_layout);
        commentButton = findViewById(ResIds.ttdj_vsr_btn_message);
        loveLayout = findViewById(ResIds.ttdj_vsr_layout_love);
        likeCountView = findViewById(ResIds.ttdj_vsr_tv_progress);
        adTagContainer = findViewById(ResIds.ttdj_vsr_ll_tag_container);
        popupContainer = findViewById(ResIds.ttdj_vsr_popup_root);
        // The keyboard button shows the input row and toggles the emoji panel; the close button
        // only toggles it and leaves inputPanel's visibility unchanged.
        findViewById(ResIds.ttdj_vsr_btn_keyboard).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                inputPanel.setVisibility(VISIBLE);
                emojiPanel.toggle();
            }
        });
        findViewById(ResIds.ttdj_vsr_tv_close).setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                emojiPanel.toggle();
            }
        });
        appIconView = findViewById(ResIds.ttdj_vsr_sdv_head_3);
        adIntroduceView = findViewById(ResIds.ttdj_vsr_tv_text_2);
        appNameView = findViewById(ResIds.ttdj_vsr_tv_host_3);
        downloadButton = findViewById(ResIds.ttdj_vsr_tv_brief);
    }

    /**
     * Most clicks pass through DebouncedClickListener, but emojiButton gets a plain method
     * reference, so rapid like taps are all counted.
     */
    public void initListeners() {
        commentButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                KeyboardUtils.showKeyboard(activity, commentInput);
                EventTracker.track("live_comment_click");
            }
        });
        emojiButton.setOnClickListener(this::onEmojiButtonClick);
        commentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button's background shows whether there is text to send; clearing the
                // input after sending switches it back.
                if (TextUtils.isEmpty(s)) {
                    sendButton.setBackgroundResource(DrawableIds.ttdj_vsr_shape_19);
                } else {
                    sendButton.setBackgroundResource(DrawableIds.ttdj_vsr_selector_35);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sendButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                sendLiveComment();
            }
        });
        phrasesButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                EventTracker.track("live_phrases_click");
                PhrasesDialog dialog = new PhrasesDialog(activity);
                dialog.phraseClickListener = content -> sendComment(content);
                // pageDetails is read at click time, so the dialog shows the phrases of the page
                // bound last. A null list empties the adapter's own list; otherwise the adapter
                // takes the page's list object itself.
                List<String> phrases = pageDetails.getAdvertTypeConfig().getPageContent().getCommonWords();
                PhrasesDialog.PhrasesAdapter adapter = dialog.adapter;
                if (phrases == null) {
                    adapter.phrases.clear();
                } else {
                    adapter.phrases = phrases;
                }
                adapter.notifyDataSetChanged();
                dialog.showAtLocation(LiveLandingView.this, Gravity.BOTTOM, 0, 0);
            }
        });
        // The observer reports a keyboard height, and updateKeyboardState treats any height above
        // zero as open.
        KeyboardUtils.observeKeyboard(activity, keyboardHeight -> updateKeyboardState(keyboardHeight));
        // The keyboard's send action goes through the same path as the send button.
        commentInput.setOnEditorActionListener((view, actionId, event) -> onEditorAction(view, actionId, event));
        downloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                onDownloadClick();
            }
        });
    }

    public LiveLandingView(@NonNull SpeechVoiceLiveVideoV2Activity activity) {
        super(activity);
        this.activity = activity;
        this.videoPlayer = activity.getVideoPlayer();

        // getLayoutResId is called from this constructor, so a subclass override runs before the
        // subclass's own fields are initialized and must not rely on them.
        LayoutInflater.from(activity).inflate(getLayoutResId(), this, true);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        this.mainHandler = new Handler(Looper.getMainLooper());

        // Order matters: initPopup needs commentInput and popupContainer from bindViews, and
        // initListeners needs the emojiPanel that initPopup creates.
        bindViews();
        initPopup();
        initListeners();
        this.messageAdapter = new MessageAdapter(activity);
        messageList.setAdapter(messageAdapter);
    }

    public abstract int getLayoutResId();

    /**
     * Renders the page, starts the message flush, sends the first poll unless the view has been
     * released, then loads the emoji set.
     */
    public void bindDetails(LandingPageDetails page) {
        renderDetails(page);
        postFlush();
        if (!finished) {
            AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
            HashMap params = new HashMap<>();
            params.put("adId", advertDetails.getAdId());
            params.put("maxMsgId", lastMsgId);
            // The first request carries lastMsgId, which is "0" on a fresh view and the newest
            // fetched id after resume.
            liveDataCall = manager.api.getLiveVideoData(manager.buildParams(params));
            liveDataCall.enqueue(new LiveDataCallback(this));
        }
        // The emoji string is split on single spaces, so "x  y" yields ["x", "", "y"], with an
        // empty entry between the two spaces.
        emojiPanel.setEmojis(Arrays.asList(page.getAdvertTypeConfig().getEmojiList().split(" ")));
    }

    /**
     * Returns an empty string when no ad slot has been loaded, so requests always get a non-null
     * nickname.
     */
    public String getNickname() {
        AdSlot adSlot = AdLoader.InstanceHolder.instance.getAdSlot();
        return adSlot != null ? adSlot.getNickname() : "";
    }

    /**
     * 使用页面详情数据渲染视图。
     */
    public void renderDetails(LandingPageDetails page) {
        // 广告基础信息
        AdvertDistributeDetails distributeDetails = page.getAdvertDetails();
        // 文案配置
        PageContent content = page.getAdvertTypeConfig().getPageContent();
        // 头像
        ImageLoader.getInstance().loadImage(activity, distributeDetails.getIconUrl(), iconView);
        // 主播名称
        adNameView.setText(distributeDetails.getAdName());
        // 评论按钮提示
        commentButton.setText(page.getAdvertTypeConfig().getChetTip());
        // 广告标签列表
        List<PageContent.AdTagDTO> tags = content.getAdTags();
        // Old chips are removed first so a second render, such as through resume, does not stack
        // duplicate tags.
        adTagContainer.removeAllViews();
        for (PageContent.AdTagDTO tag : tags) {
            // Inflating with attachToRoot false and then calling addView gives each chip layout
            // params from adTagContainer.
            View chip = LayoutInflater.from(activity).inflate(LayoutIds.ttdj_vsr_item_voice_label, adTagContainer, false);
            ImageLoader.getInstance().loadImage(activity, tag.getIcon(), chip.findViewById(ResIds.ttdj_vsr_iv_tag));
            ((TextView) chip.findViewById(ResIds.ttdj_vsr_iv_text)).setText(tag.getText());
            adTagContainer.addView(chip);
        }
        // 应用图标
        ImageLoader.getInstance().loadImage(activity, content.getAppIcon(), appIconView);
        // 应用名称
        appNameView.setText(content.getAppName());
        // 应用简介
        adIntroduceView.setText(content.getAdIntroduce());
        // 下载按钮文字
        downloadButton.setText(content.getAppButton());
    }

    /**
     * The first open surface is closed: an open keyboard is hidden, else a shown emoji panel is
     * dismissed along with the input row; only when neither is showing does the tap count as a
     * like.
     */
    public final void onEmojiButtonClick(View v) {
        if (keyboardOpen) {
            hideKeyboard();
        } else {
            if (emojiPanel.panelView.isShown()) {
                emojiPanel.dismiss(false);
                inputPanel.setVisibility(GONE);
            } else {
                if (loveLayout != null) {
                    loveLayout.addLove();
                    // With clickCount at 4, a like sets it to 5 and passes 5 to
                    // onLikeCountChanged.
                    int count = clickCount + 1;
                    clickCount = count;
                    // The count still rises without likeCountView, but no callback is made.
                    if (likeCountView != null)
                        onLikeCountChanged(count);
                }
            }
        }
    }


    /**
     * Pulses only when the page's downloadAction is 1; the view scales about its centre to the
     * given factor over 500 ms and back, forever, so 1.1 swings between 100% and 110%.
     */
    public void startPulseAnimation(View view, float scale) {
        if (pageDetails.getAdvertTypeConfig().getDownloadAction() == 1) {
            ScaleAnimation anim =
                    new ScaleAnimation(1.0f, scale, 1.0f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            anim.setDuration(500L);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            view.startAnimation(anim);
        }
    }

    /**
     * If a slide is already running or the view is fully opaque, only the hide timer is restarted.
     * Otherwise the view becomes opaque, slides in over 800 ms and hands off to SlideInListener
     * when the animation ends.
     */
    public void slideInAndHide(View view, boolean fromLeft) {
        if (isAnimating(slideAnimator) || view.getAlpha() == 1f) {
            scheduleHide(view, fromLeft);
            return;
        }
        view.setAlpha(1f);
        slideAnimator = new AnimatorSet();
        // For a 300 px wide view, fromLeft starts translationX at -300 and the right side starts
        // it at 300; both end at 0.
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationX", (fromLeft ? -1 : 1) * view.getWidth(), 0);
        slideIn.setDuration(800L);
        slideAnimator.playSequentially(slideIn);
        slideAnimator.addListener(new SlideInListener(this, view, fromLeft));
        slideAnimator.start();
    }

    /**
     * Always slides in from the left over 800 ms, waits 3000 ms, then fades out over 200 ms, about
     * 4 s in all; the set is returned so the caller can cancel it.
     */
    public AnimatorSet playSlideInAnimation(View view) {
        view.setAlpha(1f);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator slideIn = ObjectAnimator.ofFloat(view, "translationX", -1 * view.getWidth(), 0);
        slideIn.setDuration(800L);
        ObjectAnimator hide = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        hide.setDuration(200L);
        hide.setStartDelay(3000L);
        animatorSet.playSequentially(slideIn, hide);
        animatorSet.start();
        return animatorSet;
    }

    public boolean isAnimating(Animator animator) {
        // isStarted also covers an animator still waiting out its start delay, so that counts as
        // animating too.
        if (animator == null || !(animator.isRunning() || animator.isStarted())) return false;
        return true;
    }

    /**
     * At most one hide is pending; scheduleHide replaces it and hideView clears it once it runs.
     */
    public Runnable hideTask;

    /**
     * Removing the old task first means repeated calls push the hide to 3000 ms after the latest
     * call instead of stacking several hides.
     */
    public final void scheduleHide(final View view, final boolean fromLeft) {
        if (hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
        }
        hideTask = () -> hideView(fromLeft, view);
        mainHandler.postDelayed(hideTask, 3000);
    }


    /**
     * Left-side views only fade out over 200 ms; others fade and slide right by their width
     * together over 400 ms.
     */
    private void hideView(boolean fromLeft, View view) {
        // Cleared first because the task is now running and no longer needs removing.
        hideTask = null;
        if (fromLeft) {
            view.animate().alpha(0).setDuration(200L).start();
            return;
        }
        AnimatorSet hideAnim = new AnimatorSet();
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", 0.0f, view.getWidth());
        hideAnim.setDuration(400L);
        hideAnim.playTogether(fade, slide);
        hideAnim.start();
    }

    public EmojiPopup emojiPanel;
    public ViewGroup popupContainer;
    public View inputPanel;

    /**
     * Touches on commentInput are routed to the popup's touch listener, and the popup attaches
     * inside popupContainer, so bindViews must have run.
     */
    public void initPopup() {
        EmojiPopup emojiPopup = new EmojiPopup(activity).attach(popupContainer);
        emojiPopup.inputView = commentInput;
        commentInput.setOnTouchListener(new EmojiInputTouchListener(emojiPopup));
        emojiPopup.anchorView = findViewById(ResIds.ttdj_vsr_emoji_anchor);
        emojiPanel = emojiPopup;
    }
    /**
     * The input row is hidden only when the emoji panel was actually showing; otherwise its
     * visibility is left alone.
     */
    public void dismissEmojiPanel() {
        boolean hidden = false;
        if (emojiPanel.panelView.isShown()) {
            emojiPanel.dismiss(false);
            hidden = true;
        }
        if (hidden) {
            inputPanel.setVisibility(GONE);
        }
    }

    public boolean keyboardOpen = false;
    public EditText commentInput;
    public TextView sendButton;
    public long lastFlushTime;

    /**
     * When the keyboard closes while the emoji panel is shown, the input row stays visible;
     * otherwise it becomes INVISIBLE and keeps its layout space, unlike the GONE used on send and
     * dismiss.
     */
    public final void updateKeyboardState(int keyboardHeight) {
        keyboardOpen = keyboardHeight > 0;
        if (keyboardOpen) {
            inputPanel.setVisibility(VISIBLE);
        } else {
            if (!emojiPanel.panelView.isShown())
                inputPanel.setVisibility(INVISIBLE);
        }
    }

    /**
     * Returning true consumes only the send action; every other action returns false and gets the
     * default editor handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendLiveComment();
            return true;
        }
        return false;
    }

    /**
     * Empty input is ignored; otherwise the text is tracked, sent and the field cleared, which
     * also resets the send button background.
     */
    public final void sendLiveComment() {
        String text = commentInput.getText().toString();
        if (TextUtils.isEmpty(text)) return;
        EventTracker.track("live_published_click", Collections.singletonMap("content", text));
        sendComment(commentInput.getText().toString());
        commentInput.setText("");
    }

    /**
     * Sending is fire-and-forget: the panel and keyboard close at once without waiting for the
     * reply, and a failure only shows its message as a toast. Phrases from the dialog also come
     * here, so they skip the input box and the publish tracking.
     */
    public final void sendComment(String text) {
        AdRequestManager.AdvertApiHolder.instance.api.postComment(advertDetails.getAdId(), text,
                getNickname()).enqueue(new NoOpApiCallback<Object>() {
            @Override
            public void onError(ApiException error) {
                ToastUtil.show(error.message, false);
            }
        });
        emojiPanel.dismiss(false);
        inputPanel.setVisibility(GONE);
        hideKeyboard();
    }


    /**
     * The window token of commentInput identifies which window's keyboard to hide; with no input
     * service nothing happens.
     */
    public final void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        }
    }


    /**
     * delayedRunner owns the flush task, so releaseTasks and onDetachedFromWindow can cancel it.
     */
    public final void postFlush() {
        delayedRunner.start(this::flushMessages);
    }


    /**
     * The first item's id becomes the next maxMsgId, then the list is reversed before queuing: a
     * reply [m9, m8, m7] sets lastMsgId to m9 and queues m7, m8, m9 in that order. An empty or
     * null list leaves lastMsgId unchanged.
     */
    public void appendMessages(LiveVideoDataInfo dataInfo) {
        viewerCountView.setText(String.format("%d人观看", dataInfo.getNumMap().getUserNum()));
        List<LiveVideoDataInfo.ImListDTO> items = dataInfo.getImList();
        if (items != null && !items.isEmpty()) {
            lastMsgId = items.get(0).getMsgId();
            Collections.reverse(items);
            pendingMessages.addAll(items);
        }
    }

    /**
     * Each run moves at most one message. With the last flush at 10000 ms and the clock at 10500
     * ms, two pending messages wait but four are flushed one; since lastFlushTime starts at 0, the
     * first run passes the time check.
     */
    public final void flushMessages() {
        // 时间判定或者积存超过3个数据时进行刷新
        if (pendingMessages.size() > 3 || SystemClock.elapsedRealtime() - lastFlushTime > 700) {
            LiveVideoDataInfo.ImListDTO dto = pendingMessages.poll();
            if (dto != null) {
                MessageAdapter adapter = messageAdapter;
                // The insertion is animated only when fewer than 3 messages remain after polling.
                // With a larger backlog (say 5 pending, 4 left), the list is refreshed without it.
                boolean animateInsert = pendingMessages.size() < 3;
                adapter.messages.add(dto);
                if (animateInsert) {
                    adapter.notifyItemInserted(adapter.messages.size() - 1);
                } else {
                    adapter.notifyDataSetChanged();
                }
                // Scrolls to the last item so the newest message stays in view.
                messageList.scrollToPosition(messageAdapter.messages.size() - 1);
            }
            // The timestamp is updated even when the queue was empty, so an empty run restarts the
            // 700 ms window.
            lastFlushTime = SystemClock.elapsedRealtime();
        }
    }

    /**
     * Set by releaseTasks and cleared by resume; requestMessages and bindDetails check it before
     * sending a request.
     */
    public boolean finished = false;

    /**
     * Stops the pending poll, cancels the request in flight, removes any pending hide and cancels
     * the delayed flush.
     */
    public void releaseTasks() {
        finished = true;
        if (pollTask != null) {
            mainHandler.removeCallbacks(pollTask);
            pollTask = null;
        }
        if (liveDataCall != null) {
            liveDataCall.cancel();
            liveDataCall = null;
        }
        if (hideTask != null) {
            mainHandler.removeCallbacks(hideTask);
        }
        delayedRunner.cancel();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (downloadHandle != null) {
            downloadHandle.removeListener(this);
        }
        delayedRunner.cancel();
    }

    /**
     * Used until the first successful reply, which replaces it with the server's interval.
     */
    public int pollIntervalMs = 1000;

    /**
     * First-in, first-out queue of fetched messages not yet shown.
     */
    public Queue<LiveVideoDataInfo.ImListDTO> pendingMessages = new LinkedList<>();

    /**
     * Sent as maxMsgId so each request asks for messages after this id; it is "0" until messages
     * arrive.
     */
    public String lastMsgId = "0";

    public Runnable pollTask;
    public Call<HttpResponse<LiveVideoDataInfo>> liveDataCall;

    /**
     * Sends one request; LiveDataCallback then calls schedulePoll, which runs this again, giving
     * the cycle request, reply, delay, request.
     */
    public final void requestMessages() {
        if (finished) return;
        AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
        HashMap params = new HashMap<>();
        params.put("adId", advertDetails.getAdId());
        params.put("maxMsgId", lastMsgId);
        liveDataCall = manager.api.getLiveVideoData(manager.buildParams(params));
        liveDataCall.enqueue(new LiveDataCallback(this));
    }

    /**
     * With pollIntervalMs at 2000, the next request goes out 2 s after the reply is handled.
     */
    public final void schedulePoll() {
        pollTask = this::requestMessages;
        mainHandler.postDelayed(pollTask, pollIntervalMs);
    }


    /**
     * With no controller set, download clicks do nothing at all.
     */
    public DownloadController downloadHandle;


    /**
     * Every click is tracked, but the download click is reported to the server only while the app
     * is neither downloading nor installed.
     */
    public void onDownloadClick() {
        if (downloadHandle == null)
            return;
        ClickTracker.trackClick(activity, downloadHandle, pageDetails, "landing_download_click");
        if (!downloadHandle.isDownloading() && !downloadHandle.isInstalled()) {
            // 正常
            AdRequestManager manager = AdRequestManager.AdvertApiHolder.instance;
            HashMap params = new HashMap<>();
            params.put("logId", advertDetails.getLogId());
            params.put("nickname", getNickname());
            manager.api.reportDownloadClick(manager.buildParams(params))
                    .enqueue(new NoOpApiCallback<>());
        }
    }


    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadProgress(int progress) {
        // A progress of 42 draws the progress fill and sets the text to "42%".
        TextProgressHelper.showProgress(downloadButton, progress);
        downloadButton.setText(progress + "%");
    }

    @Override
    public void onDownloadFailed(String msg) { }

    public final DelayedRunner delayedRunner = new DelayedRunner();

    /**
     * Receives the running like total from onEmojiButtonClick, only when likeCountView exists.
     */
    public void onLikeCountChanged(int likeCount) {
        // 重写
    }

    /**
     * Clears the stop flag and binds pageDetails again, which re-renders and restarts polling from
     * the current lastMsgId, so messages already fetched are not requested again.
     */
    public void resume() {
        finished = false;
        bindDetails(pageDetails);
    }

    public void onTick(long progress) {
        // 重写
    }

    /**
     * Clears the progress fill and restores the button label from the page config.
     */
    @Override
    public void onDownloadReset() {
        TextProgressHelper.clearProgress(downloadButton);
        downloadButton.setText(pageDetails.getAdvertTypeConfig().getPageContent().getAppButton());
    }

}
