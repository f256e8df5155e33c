/*
 * Forwards an event name to the callback held by AdManager.instance, if one is set.
 */
package com.solletor.manager.extral;

import android.content.Context;

import app.ad.AdManager;

import java.util.function.Consumer;

public final class DexBridging {

    /** Hands the event to the bridge's callback, when one is set. */
    public static void eventReport(Context context, String event) {
        // Read once into a local, so a callback cleared between the null check and the call cannot
        // cause a NullPointerException.
        Consumer<String> callback = AdManager.instance.callback;
        if (callback != null) {
            callback.accept(event);
        }
    }
}
