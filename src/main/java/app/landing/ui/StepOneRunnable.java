/*
 * When run, asks the landing page activity to show its task dialog with the argument 1.
 */
package app.landing.ui;

import app.landing.base.LandingPageActivity;

public class StepOneRunnable implements Runnable {
    public final LandingPageActivity controller;

    public StepOneRunnable(LandingPageActivity controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.showTaskDialog(1);
    }
}
