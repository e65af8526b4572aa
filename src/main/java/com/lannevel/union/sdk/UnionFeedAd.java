/*
 * Marks a feed ad; its listener gets either a list of loaded ads or an error code and message.
 */
package com.lannevel.union.sdk;

import java.util.List;

/**
 * A feed ad that the app receives from AdLoader.loadFeedAd2.
 */
public interface UnionFeedAd {

    interface UnionFeedAdListener {
        void onLoad(List<UnionFeedAd> list);

        void onError(int code, String msg);
    }
}
