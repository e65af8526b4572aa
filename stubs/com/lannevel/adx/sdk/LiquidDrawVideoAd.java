/*
 * Stand-in for the Liquid ADX SDK's draw video ad (an ad service, not rebuilt here).
 */
package com.lannevel.adx.sdk;

import java.util.List;

public class LiquidDrawVideoAd extends LiquidAd {

    public LiquidDrawVideoAd(String uuid, String payload, String extraInfo) {
        super(uuid, payload, extraInfo);
    }

    public interface DrawVideoAdListener {
        void onLoad(List<LiquidDrawVideoAd> list);

        void onError(int code, String msg);
    }
}
