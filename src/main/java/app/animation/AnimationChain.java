/*
 * Runs a list of steps one after another and forwards stop, pause and resume to whichever step is
 * running. Every chain made during one run shares the same ChainState and ChainHolder, so the
 * cancel flag and the pointer to the current chain can be seen from any of them.
 */
package app.animation;

import android.webkit.ValueCallback;

import java.util.List;

public class AnimationChain implements AnimationStep.StepCallback {

    public int index = 0;
    public List<AnimationStep> steps;
    public ChainState state = new ChainState();
    //  链上共享，指向当前正在执行步骤的链
    public ChainHolder holder = new ChainHolder();

    @Override
    public void stop() {
        // This is set first so that any later advance in this run returns at once and no further
        // step starts.
        state.cancelled = true;
        dispatchToCurrent(new ValueCallback<Playback>() {
            @Override
            public void onReceiveValue(Playback value) {
                value.stop();
            }
        });
    }

    @Override
    public void resume() {
        dispatchToCurrent(new ValueCallback<Playback>() {
            @Override
            public void onReceiveValue(Playback value) {
                value.resume();
            }
        });
    }

    @Override
    public void pause() {
        dispatchToCurrent(new ValueCallback<Playback>() {
            @Override
            public void onReceiveValue(Playback value) {
                value.pause();
            }
        });
    }

    public AnimationChain() {
    }

    public AnimationChain(List<AnimationStep> steps) {
        this(steps, 0, new ChainState(), new ChainHolder());
    }

    public AnimationChain(List<AnimationStep> steps, int index, ChainState state, ChainHolder holder) {
        this.index = index;
        this.steps = steps;
        this.holder = holder;
        this.state = state;
    }

    /**
     * Starts the step at index and gives it a new chain for index + 1 as its callback. When that
     * step ends, it advances the new chain, and this repeats until index reaches the list size.
     */
    public void advance() {
        if (state.cancelled) return;
        if (index < steps.size()) {
            AnimationStep current = steps.get(index);
            AnimationChain next = new AnimationChain(steps, index + 1, state, holder);
            holder.chain = this;
            current.start(next);
        }
    }

    public final void dispatchToCurrent(ValueCallback<Playback> callback) {
        if (holder.chain != null) {
            // If this chain is current, the target is its own step. Otherwise the call goes to the
            // current chain, which resolves it the same way. For example, stop on the chain with
            // index 0 while steps.get(1) runs is forwarded to the chain with index 1.
            Playback chain = (holder.chain == this) ?
                    ((index < steps.size()) ? steps.get(index) : null) : holder.chain;
            if (chain != null) {
                callback.onReceiveValue(chain);
            }
        }
    }

    public static class ChainHolder {
        public AnimationChain chain;
    }
}
