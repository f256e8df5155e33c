/*
 * Receives a banner request's result on a background thread and loads the first item's image
 * there. It then posts to the main thread to put the image in the view and fire the impression, or
 * to report an error. adInfo holds the item being shown, and isReady depends on it.
 */
package app.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solletor.api.NetAdError;
import com.solletor.api.NetBannerAdListener;
import com.solletor.api.NetBannerView;

import java.util.List;

/**
 * Shows the first item of a banner answer as an image in the banner view, on the main thread,
 * and reports its impression and clicks.
 */
public final class BannerAdControl implements AdLoadCallback {
    public final Context context;
    public final NetBannerView view;
    public String placementId;
    public NetBannerAdListener listener;
    public AdItemInfo adInfo;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BannerAdControl(Context context, NetBannerView view) {
        this.context = context;
        this.view = view;
    }

    public boolean isReady() {
        return adInfo != null;
    }

    @Override
    public void onAdLoaded(List<AdItemInfo> list) {
        // The list is never empty here, because AdRequest reports no fill instead; only the first
        // item is used.
        AdItemInfo item = list.get(0);
        CacheEntry image = new CacheEntry(context);
        image.preload(item.material == null ? null : item.material.url);
        // Blocks until the image fetch ends, so this callback must not run on the main thread; a
        // missing material passes a null URL and yields a null bitmap.
        Bitmap bitmap = image.get();
        mainHandler.post(() -> {
            // Set before the check so notifyError fires this item's error trackers, then cleared
            // so isReady stays false.
            adInfo = item;
            if (bitmap == null) {
                notifyError(NetAdError.ERR_EXCEPTION, "banner image can't be loaded");
                adInfo = null;
                return;
            }
            ImageView imageView = new ImageView(context);
            imageView.setImageBitmap(bitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(v -> {
                TrackingReporter.getInstance().report(item.clickTrackers);
                if (listener != null) {
                    listener.adClicked();
                }
            });
            view.removeAllViews();
            view.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // The listener sees this order: loaded first, then the show trackers fire, then the
            // impression.
            if (listener != null) {
                listener.onAdLoaded(placementId);
            }
            TrackingReporter.getInstance().report(item.showTrackers);
            if (listener != null) {
                listener.adImpression();
            }
        });
    }

    @Override
    public void onVideoAdError(int code, String message) {
        mainHandler.post(() -> notifyError(code, message));
    }

    /** Reports the error to the listener, and to the error trackers of a loaded item. */
    public void notifyError(int code, String message) {
        if (adInfo != null) {
            TrackingReporter.getInstance().report(TrackingReporter.getInstance().fillError(adInfo.errorTrackers, message));
        }
        if (listener != null) {
            listener.onError(new NetAdError(code, message));
        }
    }
}
