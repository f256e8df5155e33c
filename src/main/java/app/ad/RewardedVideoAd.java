package app.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solletor.ad.activity.DigitalInterstitialActivity;
import com.solletor.ad.activity.DigitalVideoActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One rewarded or plain video ad: loads it, opens the ad screen, and forwards playback events to
 * trackers and the app's listener.
 */
public final class RewardedVideoAd implements AdLoadCallback, VideoAdListener {
    public AdItemInfo adInfo;
    public final VideoAdListener listener;
    public final Context context;
    public final String placementId;
    public AdData adData;
    public final boolean rewardMode;
    public final String requestId;

    public RewardedVideoAd(Context mContext, String placementId, VideoAdListener listener, boolean rewardMode) {
        // Per-instance key, "KEY-" plus a random UUID, under which this ad and its preloaded
        // resources are cached.
        requestId = StringHelper.newBuilder("KEY-").append(UUID.randomUUID().toString()).toString();
        context = mContext;
        this.placementId = placementId;
        this.listener = listener;
        this.rewardMode = rewardMode;
    }

    public void load() {
        // Failure codes: 1004 when the SDK is not initialized, 1003 for a missing appId or
        // placementId.
        if (SdkConfig.getInstance().initialized) {
            // An ad that is loaded and not yet shown is reported as loaded again without a new
            // request.
            if (isReady()) {
                notifyLoaded();
                return;
            }
            String str = null;
            if (TextUtils.isEmpty(SdkConfig.getInstance().appId)) {
                str = "appId is empty";
            } else if (TextUtils.isEmpty(this.placementId)) {
                str = "placementId is empty";
            } else {
                AdConfig.Builder builder = new AdConfig.Builder();
                builder.appId = SdkConfig.getInstance().appId;
                builder.appKey = SdkConfig.getInstance().appKey;
                builder.placementId = placementId;
                builder.adType = 35;
                builder.sdkVersion = "3.7.6.1";
                builder.dexFlag = SdkConfig.getInstance().dexEnabled;
                builder.screenFlag = !rewardMode ? 1 : 0;
                AdRequest adRequest = new AdRequest(this.context, new AdConfig(builder));
                // This object receives the request's result as its AdLoadCallback.
                adRequest.callback = this;
                TaskDispatcher.execute(adRequest);
                return;
            }

            onVideoAdLoaderError(1003, str);
            return;
        }
        String innerMsg = "sdk is not initialized";
        onVideoAdLoaderError(1004, innerMsg);
    }

    @Override
    public void onVideoAdLoaderError(int i, String str) {
        // Error trackers come from the prepared data if present, otherwise from the raw item; the
        // listener is told either way.
        if (adData != null) {
            TrackingReporter.getInstance().report(TrackingReporter.getInstance().fillError(adData.errorTrackers, String.valueOf(str)));
        } else if (adInfo != null) {
            TrackingReporter.getInstance().report(TrackingReporter.getInstance().fillError(adInfo.errorTrackers, String.valueOf(str)));
        }
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdLoaderError(i, str);
        }
    }

    @Override
    public void onVideoAdError(int i, String str) {
        onVideoAdLoaderError(i, str);
    }

    @Override
    public void onAdLoaded(List<AdItemInfo> list) {
        // Only the first item is used; an empty list throws.
        adInfo = list.get(0);
        // An item with a video URL is fetched through the helper; otherwise it must carry a
        // material URL and is shown as an interstitial.
        if (!TextUtils.isEmpty(adInfo.videoUrl)) {
            RewardedVideoAd mC = this;
            String str = requestId;
            AdLoaderHelper.load(context, adInfo, str, (success, data, message, code) -> mC.applyLoadResult(success, data, message, code));
            return;
        }
        AdMaterial adMaterial = adInfo.material;
        if (adMaterial == null || TextUtils.isEmpty(adMaterial.url)) {
            onVideoAdLoaderError(1010, "load success,check failure,reason:content is null");
            return;
        }
        // Trackers are copied into new lists, so later changes to the item's lists do not reach
        // the ad data.
        AdData mAd = new AdData();
        mAd.key = requestId;
        mAd.material = adInfo.material;
        mAd.adId = adInfo.adId;
        if (adInfo.showTrackers != null) {
            mAd.showTrackers = new ArrayList<>();
            mAd.showTrackers.addAll(adInfo.showTrackers);
        }
        if (adInfo != null && adInfo.clickTrackers != null) {
            mAd.clickTrackers = new ArrayList<>();
            mAd.clickTrackers.addAll(adInfo.clickTrackers);
        }
        if (adInfo != null && adInfo.errorTrackers != null) {
            mAd.errorTrackers = new ArrayList<>();
            mAd.errorTrackers.addAll(adInfo.errorTrackers);
        }
        adData = mAd;
        AdMaterial adMaterial2 = adData.material;
        if (adMaterial2 != null && !TextUtils.isEmpty(adMaterial2.url)) {
            // The material is preloaded and the cache entry stored under the request key; without
            // a key it is not kept.
            CacheEntry cache = new CacheEntry(context);
            cache.preload(adData.material.url);
            ResourceCache resourceCache = ResourceCache.getInstance();
            String key = adData.key;
            if (!TextUtils.isEmpty(key)) {
                synchronized (resourceCache.lock) {
                    resourceCache.entries.put(key, cache);
                }
            }
        }
        notifyLoaded();
    }

    private void applyLoadResult(boolean success, AdData data, String errMsg, int errCode) {
        // Id, title and description always come from the item, even on failure, so data must not
        // be null here.
        data.adId = adInfo.adId;
        data.title = adInfo.title;
        data.description = adInfo.description;

        adData = data;
        if (success) {
            notifyLoaded();
            return;
        }
        onVideoAdLoaderError(errCode, errMsg);
    }

    /**
     * Does nothing unless ready; the ad is registered in AdCache under its key before the screen
     * is started.
     */
    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        try {
            AdCache adCache = AdCache.getInstance();
            String key = adData.key;
            if (!TextUtils.isEmpty(key)) {
                synchronized (adCache.lock) {
                    adCache.ads.put(key, this);
                }
            }
            Intent intent = new Intent();
            if (adData.material != null && !TextUtils.isEmpty(adData.material.url)) {
                intent.setClass(context, DigitalInterstitialActivity.class);
            } else {
                intent.setClass(context, DigitalVideoActivity.class);
            }
            intent.putExtra("videoData", adData);
            intent.putExtra("isReward", rewardMode);
            activity.startActivity(intent);
        } catch (Exception e) {
            // A failure to open the ad screen reaches the listener as a play failure
            onVideoAdPlayFailed(1007, e.getMessage());
        }
    }


    public boolean isReady() {
        // Ready means loaded and not yet shown; after onVideoAdPlayShow a new load is needed.
        return adData != null && !adData.shown;
    }

    public void notifyLoaded() {
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            // On success the listener receives null, not a message.
            videoAdListener.onVideoAdLoaded(null);
        }
    }

    @Override
    public void onVideoAdPlayProgress(int i) {
    }

    @Override
    public void onVideoAdLoaded(String str) {
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdLoaded(null);
        }
    }

    @Override
    public void onVideoAdPlayStart() {
        if (adData != null) {
            TrackingReporter.getInstance().report(adData.startTrackers);
        }
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPlayStart();
        }
    }

    @Override
    public void onVideoAdPlayStop() {
    }

    @Override
    public void onVideoAdPlayEnd() {
        if (adData != null) {
            TrackingReporter.getInstance().report(adData.endTrackers);
        }
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPlayEnd();
        }
    }

    @Override
    public void onVideoAdPlayShow() {
        AdData adData = this.adData;
        if (adData != null) {
            // Marking the ad shown first makes isReady false before the show trackers fire.
            adData.shown = true;
            TrackingReporter.getInstance().report(this.adData.showTrackers);
        }
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPlayShow();
        }
    }


    @Override
    public void onVideoAdClosed() {
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdClosed();
        }
    }

    @Override
    public void onVideoAdPlayClicked() {
        if (adData != null) {
            TrackingReporter.getInstance().report(adData.clickTrackers);
        }
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            videoAdListener.onVideoAdPlayClicked();
        }
    }

    @Override
    public void onVideoAdPlayOffset(int i) {
        AdData adData = this.adData;
        if (adData == null || adData.offsetTrackers == null) {
            return;
        }
        // Only trackers whose offset equals the reported position exactly are fired.
        for (AdData.OffsetTracker tracker : (List<AdData.OffsetTracker>) adData.offsetTrackers) {
            if (tracker != null && tracker.offset == i) {
                TrackingReporter.getInstance().report(tracker.trackers);
            }
        }
    }

    @Override
    public void onVideoAdPlayFailed(int i, String str) {
        VideoAdListener videoAdListener = listener;
        if (videoAdListener != null) {
            // The listener always receives code 1007, whatever code arrived.
            videoAdListener.onVideoAdPlayFailed(1007, str);
        }
    }


    @Override
    public void onVideoAdPlayOneQuarter() {
        if (adData != null) {
            TrackingReporter.getInstance().report(adData.quarterTrackers);
        }
    }


    @Override
    public void onVideoAdPlayMiddlePoint() {
        if (adData != null) {
            TrackingReporter.getInstance().report(adData.midpointTrackers);
        }
    }


    @Override
    public void onVideoAdPlayThreeQuarter() {
        if (adData != null) {
            TrackingReporter.getInstance().report(adData.threeQuarterTrackers);
        }
    }
}
