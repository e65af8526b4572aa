/*
 * Stand-in for the Liquid ADX SDK's reward video ad (an ad service, not rebuilt here).
 */
package com.lannevel.adx.sdk;

import java.util.List;

public class LiquidRewardVideoAd extends LiquidAd {
    private final List<String> adxBackupList;

    public LiquidRewardVideoAd(String uuid, String payload, String extraInfo, List<String> adxBackupList) {
        super(uuid, payload, extraInfo);
        this.adxBackupList = adxBackupList;
    }

    public List<String> getAdxBackupList() {
        return adxBackupList;
    }

    public interface RewardVideoAdListener {
        void onLoad(LiquidRewardVideoAd ad);

        void onError(int code, String msg);
    }
}
