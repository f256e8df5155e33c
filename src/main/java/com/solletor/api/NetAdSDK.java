package com.solletor.api;

import app.ad.SdkConfig;

import android.content.Context;

/**
 * <editor-fold desc="说明">
 * Ad SDK, usually you only need to use the initialize method.
 * </editor-fold>
 */
public abstract class NetAdSDK {

    /**
     * Printed log flag
     *
     * @param logDebug log switch
     */
    public abstract void setLogDebug(boolean logDebug);

    /**
     * Advertising test switch
     *
     * @param adDebug test switch
     */
    public abstract void setAdDebug(boolean adDebug);

    /**
     * Returns the shared SdkConfig singleton, so calls made here set the same global state that
     * the ad classes read before loading, such as initialized, appId and channel.
     */
    public static NetAdSDK getInstance() {
        return SdkConfig.getInstance();
    }

    /**
     * <editor-fold desc="说明">
     * The first step is to register AppID and initialize the SDK.
     * </editor-fold>
     */
    public abstract void initialize(Context context, String appId);

    /**
     * Get SDK version
     *
     * @return SDK version
     */
    public abstract String getSDKVersion();

    /**
     * Set the default source channel
     *
     * @param channel Channel ID
     */
    public abstract void setChannel(String channel);

}
