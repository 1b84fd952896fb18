package app.landing.ui;

import app.landing.base.BaseLandingActivity;

public class ZeroStepRunnable implements Runnable {

    public final BaseLandingActivity controller;

    public ZeroStepRunnable(BaseLandingActivity controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        // Handles a button click (type 0) on the downloaded app.
        controller.onDownloadedClick(0);
    }
}
