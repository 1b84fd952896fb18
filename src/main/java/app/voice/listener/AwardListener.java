package app.voice.listener;

/**
 * 任务弹窗（AwardDialog）的事件回调
 */
public interface AwardListener {
    // 弹窗创建
    void onCreated();

    // 点击弹窗主按钮
    void onButtonClick();
}
