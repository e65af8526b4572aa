/*
 * Marks a draw video ad; its nested listener gets either a list of ads or an error code and
 * message.
 */
package com.lannevel.union.sdk;

import java.util.List;

/**
 * A draw video ad that the app receives from AdLoader.loadDrawVideoAd2.
 */
public interface UnionDrawVideoAd {

    interface UnionDrawVideoAdListener {
        void onLoad(List<UnionDrawVideoAd> list);

        void onError(int code, String msg);
    }
}
