package com.solletor.api;

/**
 * Public callbacks for NetInteractive; onInteractiveOpenFailed fires both when the wrapper finds
 * no ready ad and when the control fails its own readiness check.
 */
public interface NetInteractiveListener {

    /**
     * interactive is preloaded
     *
     * @param placementId Ad placement id
     */
    void onInteractiveLoaded(String placementId);

    /**
     * interactive failed to load
     *
     * @param placementId Ad placement id
     */
    void onInteractiveLoadFail(String placementId, NetAdError error);

    /**
     * The interactive ad is opened
     *
     * @param placementId Ad placement id
     */
    void onInteractiveOpen(String placementId);

    /**
     * The interactive ad failed to open
     *
     * @param placementId Ad placement id
     */
    void onInteractiveOpenFailed(String placementId, NetAdError error);

    /**
     * The interactive ad is closed
     *
     * @param placementId Ad placement id
     * @param rewardState Has it been rewarded
     */
    void onInteractiveClose(String placementId, boolean rewardState);

}
