/*
 * An animation step that is played by starting it with a callback, which is itself a Playback.
 */
package app.animation;

public interface AnimationStep extends Playback {
    void start(StepCallback callback);

    interface StepCallback extends Playback {
    }
}
