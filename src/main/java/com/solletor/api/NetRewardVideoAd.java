/*
 * Wraps a RewardedVideoAd for one placement and turns its VideoAdListener events into
 * NetRewardVideoAdListener calls. The listener object is built once, in the constructor, and
 * handed to the control. It reads mRewardVideoAdListener at every event, so the public listener
 * may be set, replaced or cleared at any time. Readiness, loading, showing and ecpm all delegate
 * to the control, and showing with no ready ad becomes a failure event instead of a call to show.
 */
package com.solletor.api;

import app.ad.AdItemInfo;
import app.ad.RewardedVideoAd;
import app.ad.SdkLog;
import app.ad.VideoAdListener;

import android.app.Activity;
import android.content.Context;

/**
 * Rewarded video wrapper class
 */
public class NetRewardVideoAd {

    /**
     * Read at each callback, so it may be set after construction; while null, events are dropped.
     */
    private NetRewardVideoAdListener mRewardVideoAdListener;
    /**
     * Built in the constructor with the listener below and true as its last argument; it is final,
     * so one wrapper serves one placement for its whole life.
     */
    private final RewardedVideoAd mVideoAdControl;

    public NetRewardVideoAd(Context context, String placementId) {
        // getVideoListener runs while this field is still unassigned; its methods read
        // mVideoAdControl only when an event fires, which is after construction.
        this.mVideoAdControl = new RewardedVideoAd(context, placementId, getVideoListener(), true);
    }

    /**
     * Maps video events to rewarded video events; show, quarter, midpoint, offset, progress and
     * stop events are only logged or ignored.
     */
    private VideoAdListener getVideoListener() {
        return new VideoAdListener() {
            @Override
            public void onVideoAdLoaded(String message) {
                SdkLog.debug("reward loaded, id = " + mVideoAdControl.placementId);
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public void onVideoAdLoaderError(int errorCode, String errorMsg) {
                SdkLog.debug("reward error, id = " + mVideoAdControl.placementId + ", error = " + errorMsg);
                if (mRewardVideoAdListener != null) {
                    // A load error keeps the control's code and message in the NetAdError.
                    mRewardVideoAdListener.onRewardedVideoAdFailed(new NetAdError(errorCode, errorMsg));
                }
            }

            @Override
            public void onVideoAdPlayShow() {
                // Show is only logged; the public listener first hears of playback through
                // onRewardedVideoAdPlayStart.
                SdkLog.debug("reward show, id = " + mVideoAdControl.placementId);
            }

            @Override
            public void onVideoAdPlayStart() {
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardedVideoAdPlayStart();
                }
            }

            @Override
            public void onVideoAdPlayProgress(int percent) {}

            @Override
            public void onVideoAdPlayOffset(int seconds) {}

            @Override
            public void onVideoAdPlayOneQuarter() {}

            @Override
            public void onVideoAdPlayMiddlePoint() {}

            @Override
            public void onVideoAdPlayThreeQuarter() {}

            @Override
            public void onVideoAdPlayEnd() {
                // The reward is given only here, right after the end event, so closing early or a
                // play failure yields no onReward.
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardedVideoAdPlayEnd();
                    mRewardVideoAdListener.onReward();
                }
            }

            @Override
            public void onVideoAdPlayStop() {}

            @Override
            public void onVideoAdPlayClicked() {
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardedVideoAdPlayClicked();
                }
            }

            @Override
            public void onVideoAdPlayFailed(int errorCode, String errorMsg) {
                if (mRewardVideoAdListener != null) {
                    // Play failures go to a different callback than load failures, so a host can
                    // tell the two apart.
                    mRewardVideoAdListener.onRewardedVideoAdPlayFailed(new NetAdError(errorCode, errorMsg));
                }
            }

            @Override
            public void onVideoAdClosed() {
                if (mRewardVideoAdListener != null) {
                    mRewardVideoAdListener.onRewardedVideoAdClosed();
                }
            }
        };
    }

    public boolean isReady() {
        return mVideoAdControl.isReady();
    }

    /**
     * Passing null stops all events.
     */
    public void setMNRewardVideoAdListener(NetRewardVideoAdListener rewardVideoAdListener) {
        this.mRewardVideoAdListener = rewardVideoAdListener;
    }

    /**
     * Load ads, which can be called multiple times
     */
    public void load() {
        SdkLog.debug("reward loading, id = " + mVideoAdControl.placementId);
        mVideoAdControl.load();
    }

    /**
     * Showing without a ready ad is reported as a load failure, as NetInterstitialAd does.
     */
    public void showAd(Activity act) {
        // show on the control is reached only with a ready ad. With no listener set, an unready
        // show does nothing at all.
        if (mVideoAdControl.isReady()) {
            mVideoAdControl.show(act);
        } else if (mRewardVideoAdListener != null) {
            mRewardVideoAdListener.onRewardedVideoAdFailed(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "ad is not ready"));
        }
    }

    public void destroy() {
    }

    /**
     * Returns 0 with no ad info yet, so 0 does not mean a real zero ecpm.
     */
    public double getEcpm() {
        // Read straight from the control's adInfo field, which is null until a load has filled it.
        AdItemInfo adItemInfo = mVideoAdControl.adInfo;
        return adItemInfo == null ? 0 : adItemInfo.ecpm;
    }
}
