/*
 * Replaces DefaultItemAnimator's add and remove animations with a scale-and-fade about the pivot
 * given by ItemAnimGravity. Each add or remove resets the view, dispatches the start and runs a
 * ViewPropertyAnimator. Its end callback restores the view, dispatches the finish and reports that
 * all animations are done once neither this class nor the parent has any left. The running list
 * ties endAnimation, endAnimations and isRunning to these animations.
 */
package lib.voice.read.core.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加的项从gravity位置缩放淡入，移除的项向gravity位置缩放淡出；移动和变化沿用DefaultItemAnimator
 */
public class GravityItemAnimator extends DefaultItemAnimator {

    public final ItemAnimGravity gravity;
    /**
     * Start delays in milliseconds; both are 0 unless set.
     */
    public long addDelay;
    public long removeDelay;

    // 正在执行添加、移除动画的项
    private final List<RecyclerView.ViewHolder> running = new ArrayList<>();

    public GravityItemAnimator(ItemAnimGravity gravity) {
        this.gravity = gravity;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        // Ends any animation still on this holder, so its end callback restores the view before
        // the new values are set.
        endAnimation(holder);
        View view = holder.itemView;
        setPivot(view);
        view.setAlpha(0F);
        view.setScaleX(0F);
        view.setScaleY(0F);
        animate(holder, 1F, addDelay, getAddDuration(), true);
        // Returning false tells RecyclerView the animation has already started, so
        // runPendingAnimations is not needed for it.
        return false;
    }

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        endAnimation(holder);
        setPivot(holder.itemView);
        animate(holder, 0F, removeDelay, getRemoveDuration(), false);
        return false;
    }

    private void setPivot(View view) {
        // Pivot is a fraction of the current size: CENTER on a 200 by 80 view gives (100, 40).
        view.setPivotX(view.getWidth() * gravity.pivotX);
        view.setPivotY(view.getHeight() * gravity.pivotY);
    }

    private void animate(RecyclerView.ViewHolder holder, float value, long delay, long duration, boolean isAdd) {
        // Added before starting, so isRunning stays true for the whole animation.
        running.add(holder);
        if (isAdd) {
            dispatchAddStarting(holder);
        } else {
            dispatchRemoveStarting(holder);
        }
        holder.itemView.animate().alpha(value).scaleX(value).scaleY(value)
                .setStartDelay(delay).setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // 取消时同样会回调，恢复原状，便于复用
                        View view = holder.itemView;
                        // The view's ViewPropertyAnimator keeps its listener for later animations
                        // on the same view, such as the parent's move or change, so it is cleared
                        // to stop this callback firing again.
                        view.animate().setListener(null);
                        view.setAlpha(1F);
                        view.setScaleX(1F);
                        view.setScaleY(1F);
                        running.remove(holder);
                        if (isAdd) {
                            dispatchAddFinished(holder);
                        } else {
                            dispatchRemoveFinished(holder);
                        }
                        // Only the last animation to finish, here or in the parent, reports that
                        // all are done.
                        dispatchFinishedWhenDone();
                    }
                }).start();
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        if (running.contains(item)) {
            // Cancelling runs the end callback, which restores the view and dispatches the finish
            // before the parent's own cleanup.
            item.itemView.animate().cancel();
        }
        super.endAnimation(item);
    }

    @Override
    public void endAnimations() {
        // Iterates a copy because each cancel removes its holder from running through the end
        // callback.
        for (RecyclerView.ViewHolder holder : new ArrayList<>(running)) {
            holder.itemView.animate().cancel();
        }
        super.endAnimations();
    }

    @Override
    public boolean isRunning() {
        return !running.isEmpty() || super.isRunning();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
