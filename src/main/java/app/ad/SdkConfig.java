/*
 * A single instance holds the app id, package name, flags and server URL that requests read.
 * initialize must run before any request: it records the app id and package name, starts tracking
 * activities, and takes the user agent only when given an Activity.
 */
package app.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.useragent.UserAgent;

import com.solletor.api.NetAdSDK;

/**
 * The SDK's global state behind NetAdSDK; the ad classes read it before every request.
 */
public final class SdkConfig extends NetAdSDK {
    private static final SdkConfig INSTANCE = new SdkConfig();

    public boolean initialized;
    public String appId;
    /** The app's package name (its application id), handed to the bridge layer. */
    public String appKey;
    public String channel;
    public boolean adDebug;
    public boolean logDebug;
    public boolean dexEnabled;
    /** Base URL of the ad server, such as http://127.0.0.1:8765; set by the host. */
    public String serverUrl;

    public static SdkConfig getInstance() {
        return INSTANCE;
    }

    @Override
    public void initialize(Context context, String appId) {
        this.appId = appId;
        appKey = context.getPackageName();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new ActivityTracker());
        // Only an Activity gives a user agent; initializing with an Application context leaves
        // userAgent null, so requests carry no User-Agent header.
        if (context instanceof Activity) {
            DeviceInfo.getInstance().userAgent = UserAgent.getUserAgent((Activity) context);
        }
        initialized = true;
    }

    @Override
    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }

    @Override
    public void setAdDebug(boolean adDebug) {
        this.adDebug = adDebug;
    }

    @Override
    public String getSDKVersion() {
        return "3.7.6.1";
    }

    @Override
    public void setChannel(String channel) {
        // Kept in both places, so SdkConfig and DeviceInfo agree on the channel.
        this.channel = channel;
        DeviceInfo.getInstance().channel = channel;
    }
}
