/*
 * Pairs a Liquid draw video ad with its request info and the slot it was loaded with. Its text is
 * the ad's uuid followed by the request info's text.
 */
package com.lannevel.union.sdk.ad;

import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;

/**
 * A Liquid draw video ad as the app receives it, with the request info and the slot it was loaded
 * with.
 */
public class DrawAdWrapper implements UnionDrawVideoAd {
    private final LiquidDrawVideoAd drawVideoAd;
    private final AdRequestInfo requestInfo;
    private final UnionAdSlot unionAdSlot;

    public DrawAdWrapper(LiquidDrawVideoAd drawVideoAd, AdRequestInfo requestInfo, UnionAdSlot unionAdSlot) {
        this.drawVideoAd = drawVideoAd;
        this.requestInfo = requestInfo;
        this.unionAdSlot = unionAdSlot;
    }

    @Override
    public String toString() {
        // Calls getUuid, so a null wrapped ad fails here; the tests match the DrawAdWrapper{uuid=
        // prefix.
        return "DrawAdWrapper{uuid=" + drawVideoAd.getUuid() + ", " + requestInfo + "}";
    }
}
