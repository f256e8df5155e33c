package com.lantevik.msdk.AM;

/**
 * Callbacks the ad adapters forward to callers; ecpm comes from the loaded ad.
 */
public interface AMAdListener {

    //加载成功
    void onAdLoaded(Double ecpm);

    //加载失败
    void onAdLoadFailed(int code, String message);

    //广告点击
    void onAdClicked();

    //激励视频完成获得奖励
    void onReward();

    //关闭广告
    void onAdClosed();

    //展示失败
    void onAdShowFailed(int code, String message);

    // 展示成功
    void onAdShow();
}
