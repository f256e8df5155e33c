/*
 * Runs the request on the calling thread after handing it the listener, so the listener must be
 * set before run; the request then calls it once.
 */
package app.ad;

import android.content.Context;

/**
 * Sends a banner request; its answer goes to the listener.
 */
public final class BannerLoadTask implements Runnable {
    public final Context context;
    public final AdRequest request;
    public AdLoadCallback listener;

    public BannerLoadTask(Context context, AdRequest request) {
        this.context = context;
        this.request = request;
    }

    @Override
    public void run() {
        request.callback = listener;
        request.run();
    }
}
