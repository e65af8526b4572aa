/*
 * Stand-in for the Liquid ADX SDK's feed ad (an ad service, not rebuilt here).
 */
package com.lannevel.adx.sdk;

import java.util.List;

public class LiquidFeedAd extends LiquidAd {

    public LiquidFeedAd(String uuid, String payload, String extraInfo) {
        super(uuid, payload, extraInfo);
    }

    public interface FeedAdListener {
        void onLoad(List<LiquidFeedAd> list);

        void onError(int code, String msg);
    }
}
