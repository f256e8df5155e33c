/*
 * Interstitial wrapper built on a RewardedVideoAd control, created with false as its last
 * argument. The control's events arrive on an anonymous VideoAdListener. It logs most of them with
 * the placement id and forwards those with a counterpart to the caller's
 * NetInterstitialAdListener; offset, quartile, midpoint, stop and progress events are dropped.
 * load and showAd delegate to the control. They call the caller's listener themselves only when
 * the control is missing or the ad is not ready.
 */
package com.solletor.api;

import app.ad.AdItemInfo;
import app.ad.RewardedVideoAd;
import app.ad.SdkLog;
import app.ad.VideoAdListener;

import android.app.Activity;
import android.content.Context;

/**
 * <editor-fold desc="Instructions">
 * Interstitial wrapper class
 * </editor-fold>
 */
public class NetInterstitialAd {

    /**
     * Read each time an event fires, so it can be set or replaced at any point; while it is null,
     * events are dropped.
     */
    private NetInterstitialAdListener mNMInterstitialAdListener;
    private final RewardedVideoAd mVideoAdControl;

    public NetInterstitialAd(Context context, String placementId) {
        // getVideoListener runs before this field is assigned. The callbacks read mVideoAdControl
        // only when they fire, which is why each one checks it for null before logging.
        this.mVideoAdControl = new RewardedVideoAd(context, placementId, getVideoListener(), false);
    }

    private VideoAdListener getVideoListener() {
        return new VideoAdListener() {
            @Override
            public void onVideoAdPlayShow() {
                if (mVideoAdControl != null) {
                    SdkLog.debug("ins show, id = " + mVideoAdControl.placementId);
                }

                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdShow();
                }
            }

            // Offset, midpoint, three-quarter, one-quarter, stop and progress events have no
            // method in NetInterstitialAdListener and are ignored.
            @Override
            public void onVideoAdPlayOffset(int seconds) {}

            @Override
            public void onVideoAdPlayMiddlePoint() {}

            @Override
            public void onVideoAdPlayThreeQuarter() {}

            @Override
            public void onVideoAdPlayClicked() {
                if (mVideoAdControl != null) {
                    SdkLog.debug("ins click, id = " + mVideoAdControl.placementId);
                }

                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdClicked();
                }
            }

            @Override
            public void onVideoAdPlayEnd() {
                if (mVideoAdControl != null) {
                    SdkLog.debug("ins play end, id = " + mVideoAdControl.placementId);
                }

                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdVideoEnd();
                }
            }

            @Override
            public void onVideoAdPlayFailed(int errorCode, String errorMsg) {
                if (mVideoAdControl != null) {
                    SdkLog.debug("ins play failed, id = " + mVideoAdControl.placementId + ", error = " + errorMsg);
                }

                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdVideoError(new NetAdError(errorCode, errorMsg));
                }
            }

            @Override
            public void onVideoAdPlayStart() {
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdVideoStart();
                }
            }

            @Override
            public void onVideoAdPlayOneQuarter() {}

            @Override
            public void onVideoAdPlayStop() {}

            @Override
            public void onVideoAdPlayProgress(int currentPosition) {}

            @Override
            public void onVideoAdClosed() {
                if (mVideoAdControl != null) {
                    SdkLog.debug("ins close, id = " + mVideoAdControl.placementId);
                }

                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdClose();
                }
            }

            @Override
            public void onVideoAdLoaded(String placementId) {
                if (mVideoAdControl != null) {
                    SdkLog.debug("ins loaded, id = " + mVideoAdControl.placementId);
                }

                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdLoaded();
                }
            }

            @Override
            public void onVideoAdLoaderError(int errorCode, String errorMsg) {
                if (mVideoAdControl != null) {
                    SdkLog.debug("ins error, id = " + mVideoAdControl.placementId);
                }

                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdLoadFail(new NetAdError(errorCode, errorMsg));
                }
            }
        };
    }

    /**
     * False when there is no control or the control has no ready ad; showAd applies the same test
     * before showing.
     */
    public boolean isReady() {
        return mVideoAdControl != null && mVideoAdControl.isReady();
    }

    /**
     * <editor-fold desc="This interface will call back various events of the interstitial ad">
     * This interface will call back various events of the interstitial ad
     * </editor-fold>
     *
     * @param interstitialAdListener listener
     */
    public void setNMInterstitialAdListener(NetInterstitialAdListener interstitialAdListener) {
        this.mNMInterstitialAdListener = interstitialAdListener;
    }

    /**
     * <editor-fold desc="Load ads, which can be called multiple times">
     * Load ads, which can be called multiple times
     * </editor-fold>
     */
    public void load() {
        // With a control present, load itself never calls the listener, so every outcome comes
        // from the control's callbacks. Without one, the listener gets ERR_INTERNAL_ERROR "control
        // is null".
        if (mVideoAdControl != null) {
            SdkLog.debug("ins loading, id = " + this.mVideoAdControl.placementId);
            mVideoAdControl.load();
        } else {
            if (mNMInterstitialAdListener != null) {
                mNMInterstitialAdListener.onInterstitialAdLoadFail(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "control is null"));
            }
        }
    }

    /**
     * <editor-fold desc="Show interstitial ads">
     * Show interstitial ads
     * </editor-fold>
     */
    public void showAd(Activity act) {
        if (mVideoAdControl != null) {
            // A not-ready ad is reported as a load failure, but a missing control is reported as a
            // video error, so a listener may see ERR_INTERNAL_ERROR on either callback.
            if (mVideoAdControl.isReady()) {
                SdkLog.debug("ins showing, id = " + this.mVideoAdControl.placementId);
                mVideoAdControl.show(act);
            } else {
                if (mNMInterstitialAdListener != null) {
                    mNMInterstitialAdListener.onInterstitialAdLoadFail(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "ad is not ready"));
                }
            }
        } else {
            if (mNMInterstitialAdListener != null) {
                mNMInterstitialAdListener.onInterstitialAdVideoError(new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "control is null"));
            }

        }

    }

    public void destroy() {

    }


    /**
     * Returns 0 both when there is no ad info yet and when there is no control; otherwise it
     * returns the loaded ad's ecpm.
     */
    public double getEcpm() {
        if (mVideoAdControl != null) {
            AdItemInfo adItemInfo = mVideoAdControl.adInfo;
            if (adItemInfo == null) {
                return 0;
            }
            return adItemInfo.ecpm;
        }

        return 0;
    }
}
