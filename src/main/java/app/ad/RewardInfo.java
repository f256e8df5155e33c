/*
 * Reward settings of an ad, Serializable so they can travel with it; rewardDelay is in
 * milliseconds, unlike InteractiveAdControl.rewardDelaySeconds.
 */
package app.ad;

import java.io.Serializable;

public final class RewardInfo implements Serializable {
    /** Milliseconds. */
    public long rewardDelay;
    public float rewardAmount;
    public String rewardName;
    public String callbackId;
    public String imageUrl;
    public String provideTime;
    public String userId;
}
