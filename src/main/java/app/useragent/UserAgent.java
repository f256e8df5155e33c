/*
 * Reads the WebView user agent string in a way that depends on the Android version. API 17 and up
 * use WebSettings.getDefaultUserAgent, API 16 builds a WebSettingsClassic through its hidden
 * constructor, and older versions build WebSettings the same way. If reflection throws, a real
 * WebView is created as the last resort.
 */
package app.useragent;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.lang.reflect.Constructor;

public final class UserAgent {
    public static String getUserAgent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return ModernUserAgent.getUserAgent(activity);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Class settingsClass = Class.forName("android.webkit.WebSettingsClassic");
                Class webViewClass = Class.forName("android.webkit.WebViewClassic");
                Constructor declaredConstructor = settingsClass.getDeclaredConstructor(Context.class, webViewClass);
                declaredConstructor.setAccessible(true);
                try {
                    // Passes a null WebView to the constructor. The finally block resets
                    // accessibility whether construction succeeds or throws.
                    WebSettings webSettings = (WebSettings) declaredConstructor.newInstance(activity, null);
                    return webSettings.getUserAgentString();
                } finally {
                    declaredConstructor.setAccessible(false);
                }
            } catch (Exception e) {
                // Hidden constructor not usable; fall back to a real WebView below
            }
        } else {
            try {
                Constructor<WebSettings> declaredConstructor = WebSettings.class.getDeclaredConstructor(Context.class, WebView.class);
                declaredConstructor.setAccessible(true);
                try {
                    return declaredConstructor.newInstance(activity, null).getUserAgentString();
                } finally {
                    declaredConstructor.setAccessible(false);
                }
            } catch (Exception e) {
                // Hidden constructor not usable; fall back to a real WebView below
            }
        }
        // Building a full WebView is reached only when the API level is below 17 and the
        // reflective path has thrown.
        return new WebView(activity).getSettings().getUserAgentString();
    }
}
