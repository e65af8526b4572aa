/*
 * Drives the event tracker and the ad loader the way an app would, on the Context Robolectric
 * supplies, and prints what comes back. The first half starts a local collector and sends it a
 * start event, a page visit and a click through BoxTracker. It then flushes and prints each event
 * the collector received. The second half initializes AdLoader, gives the ADX manager fixed feed
 * and reward ads, and loads both kinds for one slot, printing results or errors through anonymous
 * listeners. The two halves share only the Context.
 */
package example;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.ReportEngine;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.stat.boxtracker.core.BoxTracker;
import com.lannevel.stat.boxtracker.core.InitConfig;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.loader.AdLoader;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.content.Context;

import collector.CollectorServer;

/**
 * The app's part, as an example: Robolectric is the host that gives it a Context. It prints what
 * it gets; it is not a test. Run it with: mvn -B -q test -Dtest=BackEndExample
 */
@RunWith(RobolectricTestRunner.class)
public class BackEndExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Port 0 binds any free port, and getUrl reports the port actually taken.
        CollectorServer collector = new CollectorServer(0);

        BoxTracker.onEvent("app_start", Collections.singletonMap("channel", "example"));
        BoxTracker.init(context, new InitConfig(collector.getUrl()), true);
        BoxTracker.onPageResume("home", Collections.singletonMap("tab", "main"));
        Thread.sleep(100);
        BoxTracker.onPagePause(Collections.singletonMap("tab", "main"));
        BoxTracker.onEvent("button_click", Collections.singletonMap("button", "buy"));
        BoxTracker.flush();
        // Drains the queue until two seconds pass with no new event: poll returns null on timeout,
        // which ends the loop, so this step always takes at least two seconds.
        for (JSONObject event; (event = collector.events.poll(2, TimeUnit.SECONDS)) != null; ) {
            System.out.println("example: the collector received " + event);
        }
        // Stopped only after the drain, because the collector adds a batch to the queue only after
        // it has answered that upload.
        collector.stop();

        AdLoader.initialize(context, "http://localhost/", "device-1", true, "example",
                new ReportEngine() {
                }, false, new AdxHelper.ConfigBack() {
                });
        // getAdTool returns only what AdTool.initialize last stored, so an AdTool must be
        // installed by now; otherwise the next line throws NullPointerException.
        AdxManager adxManager = AdTool.getAdTool().getAdxManager();
        // Without these setters every manager load answers error 20001, "no fill". The manager
        // returns the list whole, whatever count the slot asks for.
        adxManager.setFeedAds(Arrays.asList(new LiquidFeedAd("feed-1", "", "{}"), new LiquidFeedAd("feed-2", "", "{}")));
        adxManager.setRewardVideoAd(new LiquidRewardVideoAd("reward-1", "", "{}", null));
        UnionAdSlot slot = new UnionAdSlot();
        slot.setSlotId("example-slot");
        slot.setAdCount(1);
        slot.setExpressViewWidth(360);
        slot.setExpressViewHeight(240);
        slot.setStartFetchTime(System.currentTimeMillis());

        AdLoader.loadFeedAd2(slot, new UnionFeedAd.UnionFeedAdListener() {
            @Override
            public void onLoad(List<UnionFeedAd> list) {
                System.out.println("example: feed ads " + list);
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("example: feed ad error " + code + " " + msg);
            }
        }, null);
        AdLoader.loadRewardVideoAd2(slot, "example-source", new UnionRewardVideoAd.UnionRewardVideoAdListener() {
            @Override
            public void onLoad(UnionRewardVideoAd ad) {
                System.out.println("example: reward ad " + ad);
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("example: reward ad error " + code + " " + msg);
            }
        }, null, "", false);
        System.out.println("example: reward ad count " + UnionRewardAdCountUtils.getRewardAdCount());
    }
}
