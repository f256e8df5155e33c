/*
 * One shared holder; userAgent stays null until SdkConfig.initialize is given an Activity, and
 * until then requests send no User-Agent.
 */
package app.ad;

/**
 * What the requests tell of the device: the channel and the WebView's user agent.
 */
public final class DeviceInfo {
    private static final DeviceInfo INSTANCE = new DeviceInfo();

    public String channel;
    public String userAgent;

    public static DeviceInfo getInstance() {
        return INSTANCE;
    }
}
