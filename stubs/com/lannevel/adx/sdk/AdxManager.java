/*
 * Stand-in for the Liquid ADX SDK's ad manager (an ad service, not rebuilt here). It answers each
 * load on the calling thread with what its caller handed it beforehand: ads, or else the error
 * code and message handed, which is a no-fill error while nothing was handed.
 */
package com.lannevel.adx.sdk;

import java.util.List;

public class AdxManager {
    public static final int ERROR_NO_FILL = 20001;

    private List<LiquidFeedAd> feedAds;
    private List<LiquidDrawVideoAd> drawVideoAds;
    private LiquidRewardVideoAd rewardVideoAd;
    private int errorCode = ERROR_NO_FILL;
    private String errorMsg = "no fill";

    public void setFeedAds(List<LiquidFeedAd> feedAds) {
        this.feedAds = feedAds;
    }

    public void setDrawVideoAds(List<LiquidDrawVideoAd> drawVideoAds) {
        this.drawVideoAds = drawVideoAds;
    }

    public void setRewardVideoAd(LiquidRewardVideoAd rewardVideoAd) {
        this.rewardVideoAd = rewardVideoAd;
    }

    public void setError(int code, String msg) {
        errorCode = code;
        errorMsg = msg;
    }

    public void loadFeedAd(LiquidAdSlot adSlot, LiquidFeedAd.FeedAdListener listener) {
        if (feedAds != null) {
            listener.onLoad(feedAds);
        } else {
            listener.onError(errorCode, errorMsg);
        }
    }

    public void loadDrawVideoAd(LiquidAdSlot adSlot, LiquidDrawVideoAd.DrawVideoAdListener listener) {
        if (drawVideoAds != null) {
            listener.onLoad(drawVideoAds);
        } else {
            listener.onError(errorCode, errorMsg);
        }
    }

    public void loadRewardVideoAd(LiquidAdSlot adSlot, LiquidRewardVideoAd.RewardVideoAdListener listener,
                                  boolean isAug) {
        if (rewardVideoAd != null) {
            listener.onLoad(rewardVideoAd);
        } else {
            listener.onError(errorCode, errorMsg);
        }
    }
}
