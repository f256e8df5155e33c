package bridge.api.ads;

/**
 * Stand-in for the bridge layer's result callback (outside code that can't be had here): the SDK
 * hands it results such as "appToBack".
 */
public interface AdCallback {
    void onResult(String result);
}
