/*
 * Wraps one image download in a FutureTask started on TaskDispatcher. preload must be called
 * before get, which blocks until the download and decode finish.
 */
package app.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.concurrent.FutureTask;

/**
 * An ad image, fetched in the background by preload.
 */
public final class CacheEntry {
    public final Context context;
    private FutureTask<Bitmap> image;

    public CacheEntry(Context context) {
        this.context = context;
    }

    public void preload(String url) {
        image = new FutureTask<>(() -> {
            byte[] body = AdRequest.get(url);
            // A non-200 answer, or bytes BitmapFactory can't decode, both give a null bitmap.
            return body == null ? null : BitmapFactory.decodeByteArray(body, 0, body.length);
        });
        TaskDispatcher.execute(image);
    }

    /** Waits for the preloaded image; null when it couldn't be had. Not on the main thread. */
    public Bitmap get() {
        try {
            return image.get();
        } catch (Exception e) {
            SdkLog.debug("image failed: " + e);
            return null;
        }
    }
}
