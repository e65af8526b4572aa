/*
 * Pairs a Liquid reward video ad with its request info. This pair is what the reward listener or
 * BackupHandler.loadBackupList receives.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;

/**
 * A Liquid reward video ad as the app receives it, with the request info it was loaded with.
 */
public class RewardAdWrapper implements UnionRewardVideoAd {
    private final LiquidRewardVideoAd rewardVideoAd;
    private final AdRequestInfo requestInfo;

    public RewardAdWrapper(LiquidRewardVideoAd rewardVideoAd, AdRequestInfo requestInfo) {
        this.rewardVideoAd = rewardVideoAd;
        this.requestInfo = requestInfo;
    }

    @Override
    public String toString() {
        // The tests read source=source-1 from the appended request info.
        return "RewardAdWrapper{uuid=" + rewardVideoAd.getUuid() + ", " + requestInfo + "}";
    }
}
