/*
 * Loads and shows one interstitial ad from the ad SDK for a placement, forwarding the SDK's
 * callbacks to a single AMAdListener. Callers call load(), wait for onAdLoaded, then call show();
 * each load() throws away the previous ad object and registers this adapter as the new ad's
 * listener. Show, click, close and playback errors are forwarded, while video start and end are
 * ignored.
 */
package com.lantevik.msdk.AM;

import android.app.Activity;

import com.solletor.api.NetAdError;
import com.solletor.api.NetInterstitialAd;
import com.solletor.api.NetInterstitialAdListener;
import com.unity3d.player.UnityPlayer;

public class AMInterstitiaAdapter implements NetInterstitialAdListener {
    public NetInterstitialAd interstitialAd;
    public Activity activity;
    public String placementId;
    public AMAdListener listener;
    public AMInterstitiaAdapter(){}
    public AMInterstitiaAdapter(String placementId){
        this.placementId = placementId;
        // Without an explicit activity, the Unity player's current activity is used both to build
        // the ad and to show it.
        activity = UnityPlayer.currentActivity;
    }
    public AMInterstitiaAdapter(String placementId,Activity activity) {
        // A null activity is replaced with the Unity player's current activity.
        if (activity == null) {
            activity = UnityPlayer.currentActivity;
        }
        this.activity = activity;
        this.placementId = placementId;
    }

    public boolean isReady() {
        if (interstitialAd != null) {
            return interstitialAd.isReady();
        }
        return false;
    }

    public void load() {
        // The previous ad is destroyed before a new one is created, so only the newest request
        // stays referenced.
        if(interstitialAd!=null){
            interstitialAd.destroy();
            interstitialAd = null;
        }
        interstitialAd = new NetInterstitialAd(activity, placementId);
        //设置插屏广告监听器
        interstitialAd.setNMInterstitialAdListener(this);
        interstitialAd.load();
    }


    public void show() {
        if (interstitialAd != null && interstitialAd.isReady()) {
            interstitialAd.showAd(activity);
        } else {
            if (listener != null) {
                listener.onAdShowFailed(-1, "no available ad");
            }
        }
    }

    @Override
    public void onInterstitialAdLoaded() {
        if(listener!=null){
            // Passes the eCPM the SDK reports for the current ad.
            listener.onAdLoaded(interstitialAd.getEcpm());
        }

    }

    @Override
    public void onInterstitialAdLoadFail(NetAdError netAdError) {
        if(listener!=null){
            listener.onAdLoadFailed(netAdError.getErrorCode(),netAdError.getErrorMsg());
        }
    }

    @Override
    public void onInterstitialAdShow() {
        if(listener!=null){
            listener.onAdShow();
        }
    }

    @Override
    public void onInterstitialAdVideoStart() {

    }

    @Override
    public void onInterstitialAdVideoEnd() {

    }

    @Override
    public void onInterstitialAdVideoError(NetAdError netAdError) {
        // A video error during display counts as a show failure, not a load failure.
        if(listener!=null){
            listener.onAdShowFailed(netAdError.getErrorCode(),netAdError.getErrorMsg());
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        if(listener!=null){
            listener.onAdClicked();
        }
    }

    @Override
    public void onInterstitialAdClose() {
        if(listener!=null){
            listener.onAdClosed();
        }
    }

    public void setListener(AMAdListener listener) {
        this.listener = listener;
    }
}
