package bridge.api.ads;

/**
 * Stand-in for the bridge layer's adapter interface (outside code that can't be had here):
 * only the members that app.ad.SdkAdapter serves.
 */
public interface AdAdapter {
    String getSdkVersion();

    String getAppId();

    String getChannel();

    void setListener(AdCallback adCallback);

    boolean isEnabled();
}
