/*
 * Loads and shows one rewarded video ad from the ad SDK for a placement, turning the SDK's
 * callbacks into AMAdListener calls. Each load() destroys any earlier ad, creates a new one and
 * registers this adapter on it; show() plays the ad only when it reports ready. Play start counts
 * as the ad being shown, and the reward arrives through its own callback, separate from close.
 */
package com.lantevik.msdk.AM;

import android.app.Activity;

import com.solletor.api.NetAdError;
import com.solletor.api.NetRewardVideoAd;
import com.solletor.api.NetRewardVideoAdListener;
import com.unity3d.player.UnityPlayer;

public class AMVideoAdapter implements NetRewardVideoAdListener {
    public NetRewardVideoAd rewardVideoAd;
    public Activity activity;
    public String placementId;
    public AMAdListener listener;

    public AMVideoAdapter() {
    }


    public AMVideoAdapter(String placementId) {
        this.placementId = placementId;
        // Without an explicit activity, the Unity player's current activity is used for both
        // loading and showing.
        activity = UnityPlayer.currentActivity;
    }

    public AMVideoAdapter(String placementId, Activity activity) {
        // A null activity is replaced with the Unity player's current activity.
        if(activity==null){
            activity =  UnityPlayer.currentActivity;
        }
        this.activity = activity;
        this.placementId = placementId;
    }

    public boolean isReady() {
        if (rewardVideoAd != null) {
            return rewardVideoAd.isReady();
        }
        return false;
    }

    public void load() {
        // The old ad is destroyed before a new one replaces it, so only the latest request is
        // kept.
        if(rewardVideoAd!=null){
            rewardVideoAd.destroy();
            rewardVideoAd = null;
        }
        rewardVideoAd = new NetRewardVideoAd(activity, placementId);
        //设置激励视频广告监听器
        rewardVideoAd.setMNRewardVideoAdListener(this);
        rewardVideoAd.load();
    }



    public void show() {
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
           rewardVideoAd.showAd(activity);
        } else {
            if (listener != null) {
                listener.onAdShowFailed(-1, "no available ad");
            }
        }
    }


    @Override
    public void onRewardedVideoAdLoaded() {
        if (listener != null) {
            // Reports the eCPM the SDK gives for the current ad.
            listener.onAdLoaded(rewardVideoAd.getEcpm());
        }
    }

    @Override
    public void onRewardedVideoAdFailed(NetAdError netAdError) {
        if (listener != null) {
            listener.onAdLoadFailed(netAdError.getErrorCode(), netAdError.getErrorMsg());
        }
    }

    @Override
    public void onRewardedVideoAdPlayStart() {
        // Play start is what the listener receives as onAdShow.
        if (listener != null) {
            listener.onAdShow();
        }

    }

    @Override
    public void onRewardedVideoAdPlayClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    /**
     * Play end is not forwarded; completion reaches the listener only through onReward.
     */
    @Override
    public void onRewardedVideoAdPlayEnd() {

    }

    @Override
    public void onRewardedVideoAdPlayFailed(NetAdError netAdError) {
        if (listener != null) {
            listener.onAdShowFailed(netAdError.getErrorCode(), netAdError.getErrorMsg());
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    /**
     * The listener's onReward is the signal to grant the reward; it is forwarded apart from
     * onAdClosed.
     */
    @Override
    public void onReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    public void setListener(AMAdListener listener) {
        this.listener = listener;
    }
}
