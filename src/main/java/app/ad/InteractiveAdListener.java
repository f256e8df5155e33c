/*
 * requestAd calls the two load callbacks from a background thread.
 */
package app.ad;

public interface InteractiveAdListener {
    void onInteractiveLoaded(String placementId);

    void onInteractiveLoadFail(int errorCode, String message);

    void onInteractiveOpen(String placementId);

    void onInteractiveOpenFailed(String placementId, int errorCode, String message);

    void onInteractiveClose(String placementId, boolean rewardState);
}
