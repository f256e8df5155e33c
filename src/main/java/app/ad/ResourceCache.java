/*
 * One shared map from ad key to its image download; hold lock for every access, as a HashMap isn't
 * thread-safe. DigitalInterstitialActivity reads it by key.
 */
package app.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * The preloaded images of loaded ads, under the ads' keys.
 */
public final class ResourceCache {
    private static final ResourceCache INSTANCE = new ResourceCache();

    public final Object lock = new Object();
    public final Map<String, CacheEntry> entries = new HashMap<>();

    public static ResourceCache getInstance() {
        return INSTANCE;
    }
}
