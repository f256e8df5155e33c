/*
 * Wraps a Builder whose public fields AdRequest copies, one by one, into the query parameters of
 * an ad request.
 */
package app.ad;

/**
 * The fields of a video or interstitial ad request.
 */
public final class AdConfig {
    public final Builder builder;

    public AdConfig(Builder builder) {
        this.builder = builder;
    }

    public static final class Builder {
        public String appId;
        public String appKey;
        public String placementId;
        public int adType;
        public String sdkVersion;
        public boolean dexFlag;
        public int screenFlag;
    }
}
