/*
 * Callbacks for an interstitial's load, video start, end and error, show, click and close. Both
 * failure callbacks carry a NetAdError.
 */
package com.solletor.api;

public interface NetInterstitialAdListener {

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(NetAdError error);

    void onInterstitialAdVideoStart();

    void onInterstitialAdVideoEnd();

    void onInterstitialAdVideoError(NetAdError adError);

    void onInterstitialAdClose();

    void onInterstitialAdShow();

    void onInterstitialAdClicked();
}
