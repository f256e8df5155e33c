/*
 * Returns the system's default WebView user agent through an API that exists from level 17.
 */
package app.useragent;

import android.app.Activity;
import android.webkit.WebSettings;

public final class ModernUserAgent {

    public static String getUserAgent(Activity activity){
        return WebSettings.getDefaultUserAgent(activity);
    }
}
