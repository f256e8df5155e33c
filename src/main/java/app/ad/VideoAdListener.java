/*
 * Events of a video or interstitial ad from load to close; DigitalInterstitialActivity uses only
 * show, clicked, play failed and closed.
 */
package app.ad;

public interface VideoAdListener {
    void onVideoAdLoaded(String message);

    void onVideoAdLoaderError(int code, String message);

    void onVideoAdPlayShow();

    void onVideoAdPlayStart();

    void onVideoAdPlayProgress(int percent);

    void onVideoAdPlayOffset(int seconds);

    void onVideoAdPlayOneQuarter();

    void onVideoAdPlayMiddlePoint();

    void onVideoAdPlayThreeQuarter();

    void onVideoAdPlayEnd();

    void onVideoAdPlayStop();

    void onVideoAdPlayClicked();

    void onVideoAdPlayFailed(int code, String message);

    void onVideoAdClosed();
}
