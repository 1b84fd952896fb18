/*
 * The stop, pause and resume controls shared by steps and chains.
 */
package app.animation;

public interface Playback {
    void stop();

    void resume();

    void pause();
}
