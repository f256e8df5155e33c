/*
 * Debug logging gated on SdkConfig.logDebug, which is checked on every call, so toggling it takes
 * effect at once.
 */
package app.ad;

import android.util.Log;

public final class SdkLog {

    /** Logs under "DigitalSDK" only while logDebug is on. */
    public static void debug(String message) {
        if (SdkConfig.getInstance().logDebug) {
            Log.d("DigitalSDK", message(message));
        }
    }

    /** The text to log; null gives an empty text, which Log accepts. */
    public static String message(String message) {
        return message == null ? "" : message;
    }
}
