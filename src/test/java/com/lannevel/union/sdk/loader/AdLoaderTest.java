/*
 * Drives AdLoader's feed, reward and draw loads against canned answers set on the AdxManager. It
 * records every call that reaches the listeners and the BackupHandler as a string in one list, so
 * each test can assert both what was called and in what order. Together the tests fix the routing.
 * A real ad goes to the listener, wrapped with its request info. A placeholder payload or a backup
 * list goes to the handler. An empty answer or an error goes to the handler when one is given and
 * to the listener otherwise, with -1 for a null slot or an empty list.
 */
package com.lannevel.union.sdk.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.ReportEngine;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.ad.RewardAdWrapper;
import com.lannevel.union.sdk.backup.BackupHandler;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {
    // what reached the listeners and the backup handler, in order
    private final List<String> calls = new ArrayList<>();
    /**
     * The value isFinished returns; only the fallback test sets it.
     */
    private boolean handlerFinished;
    private AdxManager adxManager;

    private final BackupHandler backupHandler = new BackupHandler() {
        @Override
        public void loadBackup(String payload, String extraInfo) {
            calls.add("loadBackup " + payload + " " + extraInfo);
        }

        @Override
        public boolean isFinished() {
            return handlerFinished;
        }

        @Override
        public void fallback(String source) {
            calls.add("fallback " + source);
        }

        @Override
        public void loadBackupList(List<String> adxBackupList, RewardAdWrapper rewardAdWrapper) {
            calls.add("loadBackupList " + adxBackupList + " " + rewardAdWrapper);
        }

        @Override
        public void setExtraInfo(String extraInfo) {
            calls.add("setExtraInfo " + extraInfo);
        }

        @Override
        public void reset() {
            calls.add("reset");
        }
    };

    private final UnionFeedAd.UnionFeedAdListener feedListener = new UnionFeedAd.UnionFeedAdListener() {
        @Override
        public void onLoad(List<UnionFeedAd> list) {
            calls.add("onLoad " + list);
        }

        @Override
        public void onError(int code, String msg) {
            calls.add("onError " + code);
        }
    };

    private final UnionRewardVideoAd.UnionRewardVideoAdListener rewardListener =
            new UnionRewardVideoAd.UnionRewardVideoAdListener() {
                @Override
                public void onLoad(UnionRewardVideoAd ad) {
                    calls.add("onLoad " + ad);
                }

                @Override
                public void onError(int code, String msg) {
                    calls.add("onError " + code);
                }
            };

    private final UnionDrawVideoAd.UnionDrawVideoAdListener drawListener =
            new UnionDrawVideoAd.UnionDrawVideoAdListener() {
                @Override
                public void onLoad(List<UnionDrawVideoAd> list) {
                    calls.add("onLoad " + list);
                }

                @Override
                public void onError(int code, String msg) {
                    calls.add("onError " + code);
                }
            };

    // AdLoader.initialize, as the app calls it first: every load below goes through the SDK it sets up.
    @Before
    public void setUp() {
        AdLoader.initialize(RuntimeEnvironment.getApplication(), "http://localhost/", "device", true, "channel",
                new ReportEngine() {
                }, false, new AdxHelper.ConfigBack() {
                });
        // The canned ads and errors for each test are set on this manager before the load.
        adxManager = AdTool.getAdTool().getAdxManager();
    }

    /**
     * Only slot id, ad count and fetch start are set, so every other slot field stays at its
     * default.
     */
    private UnionAdSlot slot(int adCount) {
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("slot-1");
        slot.setAdCount(adCount);
        slot.setStartFetchTime(System.currentTimeMillis());
        return slot;
    }

    private void loadReward(boolean isAug) {
        // Every reward load uses source-1 and the same extra argument, so only isAug varies.
        AdLoader.loadRewardVideoAd2(slot(1), "source-1", rewardListener, backupHandler, "exp", isAug);
    }

    @Test
    public void feedAdsReachTheListenerOncePerAdCount() {
        // One ad has an empty payload and the other a null payload; both count as real ads, not
        // placeholders.
        adxManager.setFeedAds(Arrays.asList(new LiquidFeedAd("f1", "", "x"), new LiquidFeedAd("f2", null, "x")));
        AdLoader.loadFeedAd2(slot(2), feedListener, null);
        assertEquals(2, calls.size());
        // The second entry lists both wrapped ads in the order given, each with the slot's request
        // info.
        assertTrue(calls.get(1).startsWith("onLoad [FeedAdWrapper{uuid=f1, AdRequestInfo{slotId=slot-1"));
        assertTrue(calls.get(1).contains("FeedAdWrapper{uuid=f2"));
    }

    @Test
    public void rewardAdIsDeliveredAndCountedUnlessAug() {
        adxManager.setRewardVideoAd(new LiquidRewardVideoAd("r1", "", "x", null));
        // The counter is process-wide, so the test compares it with the value read before the
        // load.
        int count = UnionRewardAdCountUtils.getRewardAdCount();
        loadReward(false);
        assertEquals(count + 1, UnionRewardAdCountUtils.getRewardAdCount());
        assertTrue(calls.get(0).startsWith("onLoad RewardAdWrapper{uuid=r1"));
        assertTrue(calls.get(0).contains("source=source-1"));
        // After a delivered reward ad, the handler is reset.
        assertEquals("reset", calls.get(1));

        loadReward(true);
        // An isAug load is not counted, so the count stays one above its starting value.
        assertEquals(count + 1, UnionRewardAdCountUtils.getRewardAdCount());
    }

    @Test
    public void ownflowDrawAdIsDelivered() {
        // An ownflow payload is treated as a real draw ad and delivered, not sent to the backup
        // handler.
        adxManager.setDrawVideoAds(Collections.singletonList(new LiquidDrawVideoAd("d1", "ownflow", "x")));
        AdLoader.loadDrawVideoAd2(slot(1), drawListener, backupHandler);
        // There is exactly one call: unlike the reward load, a delivered draw ad triggers no
        // reset.
        assertEquals(1, calls.size());
        assertTrue(calls.get(0).startsWith("onLoad [DrawAdWrapper{uuid=d1"));
    }

    @Test
    public void nullSlotIsAnErrorForEveryLoad() {
        AdLoader.loadFeedAd2(null, feedListener, backupHandler);
        AdLoader.loadRewardVideoAd2(null, "source-1", rewardListener, backupHandler, "exp", false);
        AdLoader.loadDrawVideoAd2(null, drawListener, backupHandler);
        // A null slot is refused with -1 at the listener of each load type, and the handler gets
        // nothing.
        assertEquals(Arrays.asList("onError -1", "onError -1", "onError -1"), calls);
    }

    @Test
    public void emptyResultAndErrorGoToTheBackupHandlerElseTheListener() {
        // nothing handed: the stand-in answers with its no-fill error
        AdLoader.loadFeedAd2(slot(1), feedListener, null);
        // With a handler, the same no-fill answer becomes one loadBackup call with a fixed payload
        // and extra info, for feed and draw alike.
        AdLoader.loadFeedAd2(slot(1), feedListener, backupHandler);
        AdLoader.loadDrawVideoAd2(slot(1), drawListener, null);
        AdLoader.loadDrawVideoAd2(slot(1), drawListener, backupHandler);
        // An empty list, unlike no answer at all, reaches a listener with no handler as -1 rather
        // than the no-fill code.
        adxManager.setFeedAds(new ArrayList<LiquidFeedAd>());
        AdLoader.loadFeedAd2(slot(1), feedListener, null);
        AdLoader.loadFeedAd2(slot(1), feedListener, backupHandler);
        String noFill = "onError " + AdxManager.ERROR_NO_FILL;
        String backup = "loadBackup __sdk__tt adx";
        assertEquals(Arrays.asList(noFill, backup, noFill, backup, "onError -1", backup), calls);
    }

    @Test
    public void placeholderPayloadGoesToLoadBackupWithExtraInfo() {
        // One placeholder in the list is enough to send the whole feed load to loadBackup, with
        // that ad's payload and extra info; the real ad f1 is not delivered.
        adxManager.setFeedAds(Arrays.asList(new LiquidFeedAd("f1", "", "x"), new LiquidFeedAd("f2", "__sdk__gdt", "e1")));
        adxManager.setRewardVideoAd(new LiquidRewardVideoAd("r1", "__sdk__ks", "e2", null));
        adxManager.setDrawVideoAds(Collections.singletonList(new LiquidDrawVideoAd("d1", "__sdk__tt", "e3")));
        AdLoader.loadFeedAd2(slot(1), feedListener, backupHandler);
        loadReward(false);
        AdLoader.loadDrawVideoAd2(slot(1), drawListener, backupHandler);
        // Without a handler, a placeholder reaches the feed listener as -1.
        AdLoader.loadFeedAd2(slot(1), feedListener, null);
        assertEquals(Arrays.asList("loadBackup __sdk__gdt e1", "loadBackup __sdk__ks e2", "loadBackup __sdk__tt e3",
                "onError -1"), calls);
    }

    @Test
    public void rewardAdxBackupListGoesToLoadBackupList() {
        // A reward ad carrying a backup list goes to loadBackupList with the list and the wrapped
        // ad, then to setExtraInfo with the ad's extra info. Nothing reaches the listener, and no
        // reset follows.
        adxManager.setRewardVideoAd(new LiquidRewardVideoAd("r1", "", "e1", Arrays.asList("a", "b")));
        loadReward(false);
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("loadBackupList [a, b] RewardAdWrapper{uuid=r1"));
        assertEquals("setExtraInfo e1", calls.get(1));
    }

    @Test
    public void rewardFallsBackOnlyWhileTheHandlerIsNotFinished() {
        adxManager.setError(500, "server error");
        loadReward(false);
        // Once the handler reports finished, the same error goes to the listener instead of to
        // fallback.
        handlerFinished = true;
        loadReward(false);
        // fallback receives the load's source, and the first error never reaches the listener.
        assertEquals(Arrays.asList("fallback source-1", "onError 500"), calls);
    }
}
