/*
 * One shared map from ad key to its ad; hold lock for every access to ads, as a HashMap isn't
 * thread-safe.
 */
package app.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * The ads being shown, under their keys, for their screens to report to.
 */
public final class AdCache {
    private static final AdCache INSTANCE = new AdCache();

    public final Object lock = new Object();
    public final Map<String, RewardedVideoAd> ads = new HashMap<>();

    public static AdCache getInstance() {
        return INSTANCE;
    }
}
