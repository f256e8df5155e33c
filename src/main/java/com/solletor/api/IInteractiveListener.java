package com.solletor.api;

/**
 * interactive ad listener
 *
 */
public interface IInteractiveListener {

    /**
     * interactive loaded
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
     * interactive ad open
     */
    void onInteractiveOpen(int action);


    /**
     * interactive ad closed
     */
    void onInteractiveClose(int action);
}
