package app.ad;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.solletor.ad.activity.DigitalInterstitialActivity;
import com.solletor.ad.activity.DigitalVideoActivity;
import com.solletor.manager.extral.DexBridging;

import java.util.ArrayList;

/**
 * Keeps the class names of started activities to detect when the app leaves the foreground.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public final ArrayList<String> activityStack = new ArrayList<>();

    @Override
    public final void onActivityStarted(Activity activity) {
        // Each start is stored, so a class started again on top of itself still counts after the
        // first instance stops.
        this.activityStack.add(activity.getComponentName().getClassName());

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        // remove(Object) drops only the first matching name; an empty list means no tracked screen
        // is still started.
        this.activityStack.remove(activity.getComponentName().getClassName());
        if (this.activityStack.size() == 0) {
            // The app went to the background, unless the last screen was one of the ad screens
            if (!activity.getComponentName().getClassName().contains(DigitalVideoActivity.class.getCanonicalName())) {
                if (!activity.getComponentName().getClassName().contains(DigitalInterstitialActivity.class.getCanonicalName())) {
                    DexBridging.eventReport(activity, "appToBack");
                }
            }
        }

    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
