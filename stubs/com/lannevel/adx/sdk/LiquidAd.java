/*
 * Stand-in for the Liquid ADX SDK's ads (an ad service, not rebuilt here): what the caller hands
 * the stand-in's AdxManager, with the members AdLoader reads.
 */
package com.lannevel.adx.sdk;

public class LiquidAd {
    private final String uuid;
    private final String payload;
    private final String extraInfo;

    public LiquidAd(String uuid, String payload, String extraInfo) {
        this.uuid = uuid;
        this.payload = payload;
        this.extraInfo = extraInfo;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPayload() {
        return payload;
    }

    public String getExtraInfo() {
        return extraInfo;
    }
}
