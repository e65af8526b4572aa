/*
 * Keeps one process-wide atomic counter that only grows, so concurrent increments are not lost;
 * callers compare readings taken before and after.
 */
package com.lannevel.union.sdk.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Counts the reward video ads delivered to the app.
 */
public final class UnionRewardAdCountUtils {
    private static final AtomicInteger rewardAdCount = new AtomicInteger();

    public static void addRewardAdCount() {
        rewardAdCount.incrementAndGet();
    }

    public static int getRewardAdCount() {
        return rewardAdCount.get();
    }
}
