/*
 * Marks a reward video ad; its listener gets either one loaded ad or an error code and message.
 */
package com.lannevel.union.sdk;

/**
 * A reward video ad that the app receives from AdLoader.loadRewardVideoAd2.
 */
public interface UnionRewardVideoAd {

    interface UnionRewardVideoAdListener {
        void onLoad(UnionRewardVideoAd ad);

        void onError(int code, String msg);
    }
}
