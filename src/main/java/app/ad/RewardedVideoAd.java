/*
 * Loads one video or image ad for a placement, opens the screen that shows it, and passes playback
 * events on to the caller's listener while firing tracking URLs. load checks SDK state and
 * parameters, then runs an AdRequest whose result arrives in onAdLoaded. onAdLoaded either fetches
 * a video through AdLoaderHelper, with the result handled in applyLoadResult, or builds an AdData
 * from image material and preloads it. show stores this object in AdCache and starts the
 * interstitial or video activity. adData is the shared state: isReady needs it set and not yet
 * shown, and onVideoAdPlayShow marks it shown, so one load serves one showing.
 */
package app.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solletor.ad.activity.DigitalInterstitialActivity;
import com.solletor.ad.activity.DigitalVideoActivity;
import com.solletor.api.NetAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class RewardedVideoAd implements AdLoadCallback, VideoAdListener {
    public AdItemInfo adInfo;
    public final VideoAdListener listener;
    public final Context context;
    public final String placementId;
    public AdData adData;
    public final boolean rewardMode;
    /**
     * Random per-instance key of the form "KEY-" followed by a UUID. It keys the preloaded
     * material in ResourceCache, the AdCache entry and the loaded AdData.
     */
    public final String requestId;

    /**
     * rewardMode is stored as given; load inverts it into the request's screenFlag, and show
     * passes it to the ad screen as "isReward".
     */
    public RewardedVideoAd(Context context, String placementId, VideoAdListener listener, boolean rewardMode) {
        requestId = "KEY-" + UUID.randomUUID();
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
        this.rewardMode = rewardMode;
    }

    /**
     * If an ad is already loaded and not yet shown, load reports it as loaded straight away and
     * sends no new request. After a showing, isReady is false, so load fetches a fresh ad.
     */
    public void load() {
        // Failure codes: ERR_SDK_NO_INIT when the SDK is not initialized, ERR_PARAMS_ERROR for a
        // missing appId or placementId.
        if (SdkConfig.getInstance().initialized) {
            if (isReady()) {
                notifyLoaded();
                return;
            }
            String message;
            if (TextUtils.isEmpty(SdkConfig.getInstance().appId)) {
                message = "appId is empty";
            } else if (TextUtils.isEmpty(this.placementId)) {
                message = "placementId is empty";
            } else {
                AdConfig.Builder builder = new AdConfig.Builder();
                builder.appId = SdkConfig.getInstance().appId;
                builder.appKey = SdkConfig.getInstance().appKey;
                builder.placementId = placementId;
                builder.adType = 35;
                builder.sdkVersion = "3.7.6.1";
                builder.dexFlag = SdkConfig.getInstance().dexEnabled;
                // A non-reward ad sends 1 and a reward ad sends 0.
                builder.screenFlag = !rewardMode ? 1 : 0;
                AdRequest adRequest = new AdRequest(this.context, new AdConfig(builder));
                // The callback is set before the request is dispatched, so its loaded list comes
                // back to onAdLoaded on this object.
                adRequest.callback = this;
                TaskDispatcher.execute(adRequest);
                return;
            }

            onVideoAdLoaderError(NetAdError.ERR_PARAMS_ERROR, message);
            return;
        }
        onVideoAdLoaderError(NetAdError.ERR_SDK_NO_INIT, "sdk is not initialized");
    }

    /**
     * Fires one set of error trackers, taking adData's over adInfo's when both exist, then relays
     * the code and message unchanged. String.valueOf turns a null message into the text "null" for
     * the trackers.
     */
    @Override
    public void onVideoAdLoaderError(int code, String message) {
        if (adData != null) {
            TrackingReporter.getInstance().report(TrackingReporter.getInstance().fillError(adData.errorTrackers, String.valueOf(message)));
        } else if (adInfo != null) {
            TrackingReporter.getInstance().report(TrackingReporter.getInstance().fillError(adInfo.errorTrackers, String.valueOf(message)));
        }
        if (listener != null) {
            listener.onVideoAdLoaderError(code, message);
        }
    }

    /**
     * Errors from the player are handled exactly like load errors, including the error trackers.
     */
    @Override
    public void onVideoAdError(int code, String message) {
        onVideoAdLoaderError(code, message);
    }

    /**
     * Expects at least one item and uses only the first. A non-empty videoUrl hands loading to
     * AdLoaderHelper. Otherwise the item must carry material with a non-empty URL, or the load
     * fails with ERR_INTERNAL_ERROR.
     */
    @Override
    public void onAdLoaded(List<AdItemInfo> list) {
        adInfo = list.get(0);
        if (!TextUtils.isEmpty(adInfo.videoUrl)) {
            AdLoaderHelper.load(context, adInfo, requestId, this::applyLoadResult);
            return;
        }
        AdMaterial adMaterial = adInfo.material;
        if (adMaterial == null || TextUtils.isEmpty(adMaterial.url)) {
            onVideoAdLoaderError(NetAdError.ERR_INTERNAL_ERROR, "load success,check failure,reason:content is null");
            return;
        }
        // The tracker lists are copied into new lists, so later changes to adInfo's lists do not
        // reach adData. A null list stays null in adData.
        AdData data = new AdData();
        data.key = requestId;
        data.material = adInfo.material;
        data.adId = adInfo.adId;
        if (adInfo.showTrackers != null) {
            data.showTrackers = new ArrayList<>();
            data.showTrackers.addAll(adInfo.showTrackers);
        }
        if (adInfo.clickTrackers != null) {
            data.clickTrackers = new ArrayList<>();
            data.clickTrackers.addAll(adInfo.clickTrackers);
        }
        if (adInfo.errorTrackers != null) {
            data.errorTrackers = new ArrayList<>();
            data.errorTrackers.addAll(adInfo.errorTrackers);
        }
        adData = data;
        // Preloads the material URL into a CacheEntry and stores it in ResourceCache under the
        // request key while holding the cache's lock. An empty key skips the registration.
        if (adData.material != null && !TextUtils.isEmpty(adData.material.url)) {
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

    /**
     * Copies the id, title and description from adInfo onto the returned data. It stores that data
     * as adData even on failure, so the error trackers are taken from it; success reports loaded,
     * and failure relays errCode and errMsg.
     */
    private void applyLoadResult(boolean success, AdData data, String errMsg, int errCode) {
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
     * Does nothing unless isReady. A non-empty material URL opens DigitalInterstitialActivity;
     * anything else opens DigitalVideoActivity. Both receive the AdData as "videoData", which must
     * therefore be Serializable or Parcelable to go into the Intent.
     */
    public void show(Activity activity) {
        if (!isReady()) {
            return;
        }
        try {
            AdCache adCache = AdCache.getInstance();
            String key = adData.key;
            // Puts this object into the shared AdCache map under the request key while holding the
            // cache's lock. An empty key is not stored.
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
            onVideoAdPlayFailed(NetAdError.ERR_VIDEO_PLAY_FAIL, e.getMessage());
        }
    }


    /**
     * True from the moment a load sets adData until onVideoAdPlayShow marks it shown.
     */
    public boolean isReady() {
        return adData != null && !adData.shown;
    }

    /**
     * The listener always receives a null message for a load.
     */
    public void notifyLoaded() {
        if (listener != null) {
            listener.onVideoAdLoaded(null);
        }
    }

    @Override
    public void onVideoAdPlayProgress(int percent) {
    }

    /**
     * Relays a loaded event with a null message, the same way notifyLoaded does.
     */
    @Override
    public void onVideoAdLoaded(String message) {
        if (listener != null) {
            listener.onVideoAdLoaded(null);
        }
    }

    /**
     * Start trackers are reported before the listener hears of the start.
     */
    @Override
    public void onVideoAdPlayStart() {
        if (adData != null) {
            TrackingReporter.getInstance().report(adData.startTrackers);
        }
        if (listener != null) {
            listener.onVideoAdPlayStart();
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
        if (listener != null) {
            listener.onVideoAdPlayEnd();
        }
    }

    /**
     * Setting shown makes isReady false, so a repeated show does nothing until load is called
     * again. The show trackers are then fired.
     */
    @Override
    public void onVideoAdPlayShow() {
        if (adData != null) {
            adData.shown = true;
            TrackingReporter.getInstance().report(adData.showTrackers);
        }
        if (listener != null) {
            listener.onVideoAdPlayShow();
        }
    }


    @Override
    public void onVideoAdClosed() {
        if (listener != null) {
            listener.onVideoAdClosed();
        }
    }

    @Override
    public void onVideoAdPlayClicked() {
        if (adData != null) {
            TrackingReporter.getInstance().report(adData.clickTrackers);
        }
        if (listener != null) {
            listener.onVideoAdPlayClicked();
        }
    }

    /**
     * Fires every offset tracker whose offset equals the elapsed seconds exactly. For example,
     * trackers at offset 5 fire only when seconds is 5, and several trackers with the same offset
     * each fire.
     */
    @Override
    public void onVideoAdPlayOffset(int seconds) {
        if (adData == null || adData.offsetTrackers == null) {
            return;
        }
        for (AdData.OffsetTracker tracker : adData.offsetTrackers) {
            if (tracker != null && tracker.offset == seconds) {
                TrackingReporter.getInstance().report(tracker.trackers);
            }
        }
    }

    @Override
    public void onVideoAdPlayFailed(int code, String message) {
        if (listener != null) {
            // The listener always receives ERR_VIDEO_PLAY_FAIL, whatever code arrived.
            listener.onVideoAdPlayFailed(NetAdError.ERR_VIDEO_PLAY_FAIL, message);
        }
    }


    /**
     * The quarter, midpoint and three-quarter events only fire trackers; the caller's listener is
     * not told about them.
     */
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
