/*
 * AdRequest calls one of these per run, on the request's thread; the list is never empty.
 */
package app.ad;

import java.util.List;

public interface AdLoadCallback {
    void onAdLoaded(List<AdItemInfo> list);

    void onVideoAdError(int code, String message);
}
