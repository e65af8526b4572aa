/*
 * Pairs a Liquid feed ad with its request info; its text is the ad's uuid followed by the request
 * info's text.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.union.sdk.UnionFeedAd;

/**
 * A Liquid feed ad as the app receives it, with the request info it was loaded with.
 */
public class FeedAdWrapper implements UnionFeedAd {
    private final LiquidFeedAd feedAd;
    private final AdRequestInfo requestInfo;

    public FeedAdWrapper(LiquidFeedAd feedAd, AdRequestInfo requestInfo) {
        this.feedAd = feedAd;
        this.requestInfo = requestInfo;
    }

    @Override
    public String toString() {
        // The tests match FeedAdWrapper{uuid=f1 at the start of this text.
        return "FeedAdWrapper{uuid=" + feedAd.getUuid() + ", " + requestInfo + "}";
    }
}
