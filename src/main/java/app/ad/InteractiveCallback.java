/*
 * Passes the screen's open and close to the control: each sends a report to the server and then
 * tells the control's listener.
 */
package app.ad;

import android.os.SystemClock;

/**
 * How the interactive ad's screen tells its control that it opened and closed.
 */
public final class InteractiveCallback {
    public final InteractiveAdControl control;

    public InteractiveCallback(InteractiveAdControl control) {
        this.control = control;
    }

    public void onInteractiveOpen() {
        control.report("open", null, null);
        if (control.listener != null) {
            control.listener.onInteractiveOpen(control.placementId);
        }
    }

    /** The reward is earned once the reward delay has passed since the ad opened. */
    public void onInteractiveClose() {
        // openTime must be the elapsedRealtime value at open. With a 30 s delay, opened at 100000
        // ms and closed at 125000 ms, 25000 < 30000 gives no reward. 1000L keeps the product in
        // long.
        boolean rewardState = SystemClock.elapsedRealtime() - control.openTime >= control.rewardDelaySeconds * 1000L;
        control.report("close", String.valueOf(rewardState), null);
        if (control.listener != null) {
            control.listener.onInteractiveClose(control.placementId, rewardState);
        }
    }
}
