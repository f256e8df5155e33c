/*
 * An ad view that shows a banner and keeps its state in a BannerAdControl, which either setter
 * creates on first use. Callers set a placement id and a listener, then call loadAd. loadAd checks
 * that the SDK is initialized, then checks the appId and the placementId. If the ad is already
 * ready it reports it at once. Otherwise it builds an AdRequest and hands a BannerLoadTask to
 * TaskDispatcher, with the control as the task's listener. Until a setter has run, every getter
 * returns a default and loadAd does nothing.
 */
package com.solletor.api;

import app.ad.AdItemInfo;
import app.ad.AdRequest;
import app.ad.BannerAdControl;
import app.ad.BannerLoadTask;
import app.ad.BaseAdView;
import app.ad.SdkConfig;
import app.ad.SdkLog;
import app.ad.TaskDispatcher;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

public final class NetBannerView extends BaseAdView {

	/**
	 * Null until setBannerAdListener or setPlacementId runs. Every method below treats null as
	 * "nothing to do" or returns 0, null or false.
	 */
	private BannerAdControl mViewAdControl;

	public NetBannerView(Context context) {
		this(context, null);
	}

	public NetBannerView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NetBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NetBannerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Returns 0 both when no control exists and when the control has no ad info yet, so 0 does not
	 * tell these apart from a real zero ecpm.
	 */
	public double getEcpm() {
		if (mViewAdControl != null) {
			AdItemInfo adItemInfo = mViewAdControl.adInfo;
			if (adItemInfo == null) {
				return 0;
			}
			return adItemInfo.ecpm;
		}

		return 0;
	}

	public String getPlacementId() {
		return mViewAdControl == null ? null : mViewAdControl.placementId;
	}

	public boolean isReady() {
		return mViewAdControl != null && mViewAdControl.isReady();
	}

	/**
	 * With no control nothing happens and no callback fires, because the listener is stored on the
	 * control. Failures go through notifyError with ERR_SDK_NO_INIT or ERR_PARAMS_ERROR.
	 */
	public void loadAd() {
		if (mViewAdControl != null) {
			SdkLog.debug("banner loading, id = " + mViewAdControl.placementId);
			if (SdkConfig.getInstance().initialized) {
				// An ad that is already ready is reported as loaded again, and no new request is
				// sent.
				if (mViewAdControl.isReady()) {
					NetBannerAdListener listener = mViewAdControl.listener;
					if (listener != null) {
						listener.onAdLoaded(mViewAdControl.placementId);
					}
				} else {
					String message;
					// appId is checked before placementId, so when both are empty the message
					// names appId.
					if (TextUtils.isEmpty(SdkConfig.getInstance().appId)) {
						message = "appId is empty";
					} else {
						if (!TextUtils.isEmpty(mViewAdControl.placementId)) {
							// build the banner request and hand it to the background dispatcher
							AdRequest.Builder builder = new AdRequest.Builder();
							builder.appId = SdkConfig.getInstance().appId;
							builder.channel = SdkConfig.getInstance().channel;
							builder.placementId = mViewAdControl.placementId;
							builder.versionCode = 35;
							builder.versionName = "3.7.6.1";
							builder.adDebug = SdkConfig.getInstance().adDebug;
							builder.adType = 2;
							AdRequest request = new AdRequest(builder);
							BannerLoadTask task = new BannerLoadTask(mViewAdControl.context, request);
							task.listener = mViewAdControl;
							// The return skips the notifyError below. The load result reaches the
							// control, which was set as the task's listener just above.
							TaskDispatcher.execute(task);
							return;
						}
						message = "placementId is empty";
					}
					mViewAdControl.notifyError(NetAdError.ERR_PARAMS_ERROR, message);
				}
			} else {
				mViewAdControl.notifyError(NetAdError.ERR_SDK_NO_INIT, "sdk is not initialized");
			}
		}
	}

	/**
	 * set Banner ad listener
	 *
	 * @param bannerAdListener ad listener
	 */
	public void setBannerAdListener(NetBannerAdListener bannerAdListener) {
		// Either setter may run first; both reuse the same control once it exists.
		if (mViewAdControl == null) {
			mViewAdControl = new BannerAdControl(getContext(), this);
		}
		mViewAdControl.listener = bannerAdListener;
	}

	/**
	 * set placementId
	 *
	 * @param placementId Ad placement id
	 */
	public void setPlacementId(String placementId) {
		if (mViewAdControl == null) {
			mViewAdControl = new BannerAdControl(getContext(), this);
		}
		this.mViewAdControl.placementId = placementId;
	}

	public void destroy() {}

}
