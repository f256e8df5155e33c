/*
 * Callbacks a host implements to follow one rewarded video from load through play to close;
 * NetRewardVideoAd calls onRewardedVideoAdPlayEnd and onReward back to back.
 */
package com.solletor.api;

/**
 * Events of a rewarded video ad; onReward comes with the end of playback.
 */
public interface NetRewardVideoAdListener {

    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdFailed(NetAdError error);

    void onRewardedVideoAdPlayStart();

    void onRewardedVideoAdPlayClicked();

    void onRewardedVideoAdPlayEnd();

    void onRewardedVideoAdPlayFailed(NetAdError error);

    void onRewardedVideoAdClosed();

    void onReward();
}
