/*
 * Public wrapper for an interactive ad at one placement, built over an InteractiveAdControl
 * created in the constructor. The control reports through an anonymous InteractiveAdListener. That
 * listener forwards each event to the caller's NetInteractiveListener and turns code and message
 * pairs into NetAdError. load checks SDK state and parameters, then asks the control to request an
 * ad. open registers an InteractiveCallback under a random request code and starts
 * DigitalH5Activity with the ad data in the intent. The reward setters write into the control's
 * RewardInfo, which open attaches to the intent; setRewardDelay is refused once load has run.
 */
package com.solletor.api;

import app.ad.CallbackRegistry;
import app.ad.InteractiveAdControl;
import app.ad.InteractiveAdListener;
import app.ad.InteractiveCallback;
import app.ad.MediaInfo;
import app.ad.RewardInfo;
import app.ad.SdkConfig;
import app.ad.SdkLog;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.solletor.ad.h5.DigitalH5Activity;

import java.util.UUID;

public final class NetInteractive {

    /**
     * Set by load and never cleared, so after the first load every setRewardDelay call is ignored.
     */
    private boolean isLoad = false;
    private final String placementId;
    private final InteractiveAdControl mInteractiveControl;

    /**
     * May be null. Every forward checks for null first, so events that arrive before
     * setInteractiveAdListener is called are dropped.
     */
    private NetInteractiveListener mNetInteractiveListener;

    public NetInteractive(Context context, String placementId) {
        this.placementId = placementId;
        // The adapter reads mNetInteractiveListener each time an event fires, so a listener set
        // after construction still receives later events.
        mInteractiveControl = new InteractiveAdControl(context, placementId, getInteractiveListener());
    }

    private InteractiveAdListener getInteractiveListener() {
        return new InteractiveAdListener() {
            @Override
            public void onInteractiveClose(String placementId, boolean rewardState) {
                if (mNetInteractiveListener != null) {
                    mNetInteractiveListener.onInteractiveClose(placementId, rewardState);
                }
            }

            @Override
            public void onInteractiveLoadFail(int errorCode, String message) {
                if (mNetInteractiveListener != null) {
                    mNetInteractiveListener.onInteractiveLoadFail(placementId, new NetAdError(errorCode, message));
                }
            }

            @Override
            public void onInteractiveLoaded(String placementId) {
                if (mNetInteractiveListener != null) {
                    mNetInteractiveListener.onInteractiveLoaded(placementId);
                }
            }

            @Override
            public void onInteractiveOpen(String placementId) {
                if (mNetInteractiveListener != null) {
                    mNetInteractiveListener.onInteractiveOpen(placementId);
                }
            }

            @Override
            public void onInteractiveOpenFailed(String placementId, int errorCode, String message) {
                if (mNetInteractiveListener != null) {
                    mNetInteractiveListener.onInteractiveOpenFailed(placementId, new NetAdError(errorCode, message));
                }
            }
        };
    }

    public boolean isReady() {
        return mInteractiveControl != null && mInteractiveControl.isReady();
    }

    /**
     * On failure the outcome goes through the control's notifyLoadFail: ERR_SDK_NO_INIT when the
     * SDK is not initialized, and ERR_PARAMS_ERROR when appId or placementId is empty. isLoad is
     * set before any of these checks, so a failed load still locks setRewardDelay.
     */
    public void load() {
        if (mInteractiveControl != null) {
            isLoad = true;
            InteractiveAdControl control = this.mInteractiveControl;
            if (SdkConfig.getInstance().initialized) {
                // A ready ad is reported as loaded through the control's listener, and no new
                // request is made.
                if (control.isReady()) {
                    InteractiveAdListener listener = control.listener;
                    if (listener != null) {
                        listener.onInteractiveLoaded(control.placementId);
                    }
                } else {
                    String message;
                    // appId is checked before placementId, so when both are empty the message is
                    // "appId is empty".
                    if (TextUtils.isEmpty(SdkConfig.getInstance().appId)) {
                        message = "appId is empty";
                    } else {
                        if (!TextUtils.isEmpty(control.placementId)) {
                            // The return skips notifyLoadFail. The request's outcome is left to
                            // the control.
                            control.requestAd(SdkConfig.getInstance().appId, control.placementId);
                            return;
                        }
                        message = "placementId is empty";
                    }
                    control.notifyLoadFail(NetAdError.ERR_PARAMS_ERROR, message);
                }
            } else {
                control.notifyLoadFail(NetAdError.ERR_SDK_NO_INIT, "sdk is not initialized");
            }
        } else {
            if (mNetInteractiveListener != null) {
                mNetInteractiveListener.onInteractiveLoadFail(placementId, new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "control is null"));
            }
        }
    }

    /**
     * open interactive ad
     */
    public void open() {
        // If the ad is not ready on entry, only the caller's listener hears of it, and no report
        // is sent.
        if (isReady()) {
            InteractiveAdControl control = this.mInteractiveControl;
            // The open time uses the elapsed-realtime clock, which counts from boot and does not
            // follow wall-clock changes. It is set before the report and the second readiness
            // check.
            control.openTime = SystemClock.elapsedRealtime();
            control.report("open_button", null, null);
            // Readiness is checked again after the report. If it is false now, the control's
            // listener gets onInteractiveOpenFailed and a load_fail report is sent instead of
            // starting the page.
            if (control.isReady()) {
                // A fresh random UUID per open gives each launch its own registry entry and its
                // own request_code extra.
                String requestCode = UUID.randomUUID().toString();
                // register the callback so the H5 page can report back by request code
                CallbackRegistry registry = CallbackRegistry.INSTANCE;
                InteractiveCallback callback = new InteractiveCallback(control);
                // The registry is one shared instance, so the put is done under its lock object.
                synchronized (registry.lock) {
                    registry.callbacks.put(requestCode, callback);
                }
                control.showState = 2;
                Intent intent = new Intent(control.context, DigitalH5Activity.class);
                // Every {ccrequest_id} placeholder in the ad URL is replaced with the control's
                // request id. For example, a URL ending in rid={ccrequest_id} becomes rid=
                // followed by that id.
                intent.putExtra("url", control.adData.url.replace("{ccrequest_id}", control.requestId));
                intent.putExtra("request_count", control.adData.requestCount);
                intent.putExtra("icon_show", control.adData.iconShow);
                intent.putExtra("request_code", requestCode);
                intent.putExtra("ad_id", control.adData.adId);
                intent.putExtra("prel", control.adData.preload);
                RewardInfo rewardInfo = control.rewardInfo;
                // Reward and media info are added only when set; the reward info exists only after
                // setRewardDelay or setRewardInfo has stored a value.
                if (rewardInfo != null) {
                    intent.putExtra("reward_info", rewardInfo);
                }
                MediaInfo mediaInfo = control.mediaInfo;
                if (mediaInfo != null) {
                    intent.putExtra("media_info", mediaInfo);
                }
                // NEW_TASK lets startActivity run from the context given to the constructor even
                // when that context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                control.context.startActivity(intent);
                // opened is set only after startActivity returns, so if the launch throws, the
                // flag stays false.
                control.opened = true;
            } else {
                InteractiveAdListener listener = control.listener;
                if (listener != null) {
                    listener.onInteractiveOpenFailed(control.placementId, NetAdError.ERR_INTERNAL_ERROR, "ad is not ready");
                    // openFailed is set only when the control has a listener, but the load_fail
                    // report below is sent either way.
                    control.openFailed = true;
                }
                control.report("load_fail", "ad is not ready", null);
            }
        } else {
            if (this.mNetInteractiveListener != null) {
                mNetInteractiveListener.onInteractiveOpenFailed(placementId, new NetAdError(NetAdError.ERR_INTERNAL_ERROR, "ad is not ready"));
            }
        }
    }

    /**
     * Set the interactive ad listener
     *
     * @param mNetInteractiveListener listener
     */
    public void setInteractiveAdListener(NetInteractiveListener mNetInteractiveListener) {
        this.mNetInteractiveListener = mNetInteractiveListener;
    }


    /**
     * Custom reward interactive ad reward display delay time.
     *
     * @param rewardDelay Unit：Milliseconds
     */
    public void setRewardDelay(long rewardDelay) {

        // Refused after any load call. A stack trace is logged only when logDebug is on, and
        // otherwise the call does nothing.
        if (isLoad) {
            if (SdkConfig.getInstance().logDebug) {
                Log.e("DigitalSDK", SdkLog.message(null), new Throwable("The rewardDelay needs to be set before the ad is loaded, otherwise it will be invalid"));
            }
            return;
        }

        // Zero and negative delays are rejected in the same silent-unless-logDebug way.
        if (rewardDelay <= 0) {
            if (SdkConfig.getInstance().logDebug) {
                Log.e("DigitalSDK", SdkLog.message(null), new Throwable("rewardDelay > 0, otherwise it will be invalid"));
            }
            return;
        }

        if (this.mInteractiveControl != null) {
            // setRewardDelay and setRewardInfo share one RewardInfo, created by whichever runs
            // first, so neither overwrites the other's fields.
            if (this.mInteractiveControl.rewardInfo == null) {
                this.mInteractiveControl.rewardInfo = new RewardInfo();
            }
            this.mInteractiveControl.rewardInfo.rewardDelay = rewardDelay;
            // Integer division truncates. For example, 2500 ms gives 2 seconds, and any delay
            // under 1000 ms gives 0, while rewardDelay keeps the full millisecond value.
            this.mInteractiveControl.rewardDelaySeconds = (int) (rewardDelay / 1000L);
        }
    }

    /**
     * Custom reward amount and name information (rewardAmount > 0, will take effect, otherwise it will be invalid)
     *
     * @param rewardAmount reward amount
     */
    public void setRewardInfo(float rewardAmount, String rewardName, String callbackId, String imageUrl, String provideTime, String userId) {
        // Only rewardAmount is checked. The string fields are stored as given, null included, and
        // unlike setRewardDelay this setter still works after load.
        if (rewardAmount <= 0) {
            if (SdkConfig.getInstance().logDebug) {
                Log.e("DigitalSDK", SdkLog.message("rewardAmount > 0, otherwise it will be invalid"), null);
            }
            return;
        }

        if (mInteractiveControl != null) {
            if (this.mInteractiveControl.rewardInfo == null) {
                this.mInteractiveControl.rewardInfo = new RewardInfo();
            }
            RewardInfo rewardInfo = this.mInteractiveControl.rewardInfo;
            rewardInfo.rewardAmount = rewardAmount;
            rewardInfo.rewardName = rewardName;
            rewardInfo.callbackId = callbackId;
            rewardInfo.imageUrl = imageUrl;
            rewardInfo.provideTime = provideTime;
            rewardInfo.userId = userId;
        }
    }

}
