/*
 * Exposes SDK details to the AdAdapter interface by reading AdManager, SdkConfig and DeviceInfo
 * and by routing the result callback through AdManager. isEnabled always reports false.
 */
package app.ad;

import bridge.api.ads.AdAdapter;
import bridge.api.ads.AdCallback;

public final class SdkAdapter implements AdAdapter {

    @Override
    public final String getSdkVersion() {
        return AdManager.instance.getVersion();
    }

    @Override
    public final String getAppId() {
        return SdkConfig.getInstance().appKey;
    }

    @Override
    public final String getChannel() {
        return DeviceInfo.getInstance().channel;
    }

    @Override
    public final void setListener(AdCallback adCallback) {
        // A null callback is ignored, and setCallback is not called.
        if(adCallback != null)
            AdManager.instance.setCallback((value)->adCallback.onResult(value));
    }

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
