/*
 * Detaches a fragment once its container view leaves the window, unregistering itself first.
 */
package lib.voice.read.core.util;

import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * 容器离开窗口时（例如列表项被回收）分离其中的fragment，再次使用时由findOrAddFragment重新attach
 */
public class FragmentAttachListener implements View.OnAttachStateChangeListener {
    public final View container;
    public final Fragment fragment;

    public FragmentAttachListener(View container, Fragment fragment) {
        this.container = container;
        this.fragment = fragment;
    }

    @Override
    public void onViewAttachedToWindow(View v) {

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // 每次findOrAddFragment都会重新添加监听，这里只生效一次
        container.removeOnAttachStateChangeListener(this);
        // A fragment no longer added to its manager is left alone.
        if (fragment.isAdded()) {
            // commitAllowingStateLoss lets the detach go through even after the host has saved its
            // state, where commit would throw.
            fragment.getParentFragmentManager().beginTransaction().detach(fragment).commitAllowingStateLoss();
        }
    }
}
