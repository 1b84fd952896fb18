/*
 * Base step whose stop, pause and resume do nothing, leaving only start for subclasses to supply.
 */
package app.animation;

public abstract class EmptyPlayback implements AnimationStep {

    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void stop() {

    }
}
