/*
 * Fires each tracker URL as its own background GET; answers are ignored and failures are only
 * logged, so trackers never affect the ad's flow.
 */
package app.ad;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Requests an ad's tracker URLs in the background.
 */
public final class TrackingReporter {
    private static final TrackingReporter INSTANCE = new TrackingReporter();

    public static TrackingReporter getInstance() {
        return INSTANCE;
    }

    public void report(List<String> urls) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            // One task per URL, so a slow tracker doesn't hold up the others.
            TaskDispatcher.execute(() -> {
                try {
                    AdRequest.get(url);
                } catch (IOException e) {
                    SdkLog.debug("tracker failed: " + url + ", " + e);
                }
            });
        }
    }

    /** The error trackers with the [ERRORCODE] macro replaced by the error. */
    public List<String> fillError(List<String> urls, String error) {
        if (urls == null) {
            return null;
        }
        List<String> filled = new ArrayList<>();
        for (String url : urls) {
            // The error text is URL-encoded first: e?c=[ERRORCODE] with "no fill" gives
            // e?c=no+fill, and a null error gives an empty value.
            filled.add(url.replace("[ERRORCODE]", AdRequest.encode(error)));
        }
        return filled;
    }
}
