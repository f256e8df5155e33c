/*
 * One shared holder; the callback field is volatile, so a callback set on one thread is seen by
 * the threads that deliver events.
 */
package app.ad;

import java.util.function.Consumer;

/**
 * Holds the bridge layer's result callback, to which the SDK hands events such as "appToBack".
 */
public final class AdManager {
    public static final AdManager instance = new AdManager();

    public volatile Consumer<String> callback;

    public String getVersion() {
        return SdkConfig.getInstance().getSDKVersion();
    }

    public void setCallback(Consumer<String> callback) {
        this.callback = callback;
    }
}
