/*
 * Reads the AdData extra, finds its ad in AdCache and its image download in ResourceCache by key,
 * and waits for the image off the main thread before showing it. The ad hears show or play failed
 * once the image arrives, clicked on taps, and closed before the screen finishes. When no ad is
 * cached under the key, nothing is reported.
 */
package com.solletor.ad.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import app.ad.AdCache;
import app.ad.AdData;
import app.ad.CacheEntry;
import app.ad.ResourceCache;
import app.ad.TaskDispatcher;
import app.ad.VideoAdListener;

import com.solletor.R;
import com.solletor.api.NetAdError;

/**
 * Shows an image interstitial's preloaded image, and tells the ad in AdCache of show, click and
 * close.
 */
public class DigitalInterstitialActivity extends Activity {
    private VideoAdListener videoListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.net_activity_interstitial);
        // The videoData extra is required, and its key must match the entries put in AdCache and
        // ResourceCache.
        AdData adData = (AdData) getIntent().getSerializableExtra("videoData");
        synchronized (AdCache.getInstance().lock) {
            videoListener = AdCache.getInstance().ads.get(adData.key);
        }
        CacheEntry image;
        synchronized (ResourceCache.getInstance().lock) {
            image = ResourceCache.getInstance().entries.get(adData.key);
        }
        ImageView imageView = findViewById(R.id.net_image);
        imageView.setOnClickListener(v -> {
            if (videoListener != null) {
                videoListener.onVideoAdPlayClicked();
            }
        });
        findViewById(R.id.net_close).setOnClickListener(v -> {
            if (videoListener != null) {
                videoListener.onVideoAdClosed();
            }
            finish();
        });
        // image.get blocks, so it runs on TaskDispatcher and only the result returns to the UI
        // thread.
        TaskDispatcher.execute(() -> {
            Bitmap bitmap = image == null ? null : image.get();
            runOnUiThread(() -> {
                // A null bitmap clears the image view and, when an ad is present, reports
                // ERR_VIDEO_PLAY_FAIL.
                imageView.setImageBitmap(bitmap);
                if (videoListener == null) {
                    return;
                }
                if (bitmap == null) {
                    videoListener.onVideoAdPlayFailed(NetAdError.ERR_VIDEO_PLAY_FAIL, "image can't be loaded");
                } else {
                    videoListener.onVideoAdPlayShow();
                }
            });
        });
    }
}
