package app.landing.ui;

import app.landing.base.BaseLandingActivity;

public class ZeroStepRunnable implements Runnable {

    public final BaseLandingActivity controller;

    public ZeroStepRunnable(BaseLandingActivity controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Delivers a single tick of 0 to the activity.
        controller.onCountdownTick(0);
    }
}
