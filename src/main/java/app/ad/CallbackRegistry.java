/*
 * One shared map of callbacks; any access to callbacks must hold lock, as a HashMap isn't
 * thread-safe.
 */
package app.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * The callbacks of opened interactive ads, under the request code that their screens get.
 */
public final class CallbackRegistry {
    public static final CallbackRegistry INSTANCE = new CallbackRegistry();

    public final Object lock = new Object();
    public final Map<String, InteractiveCallback> callbacks = new HashMap<>();
}
