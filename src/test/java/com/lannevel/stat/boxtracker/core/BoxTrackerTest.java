/*
 * Drives the public BoxTracker API against a local collector server under Robolectric. By polling
 * the events the collector has received, it checks which events are uploaded, in what order and
 * with which fields. Each test starts from an empty filter list, the realtime policy and a fresh
 * init that points at a new collector, so every recorded event is posted at once unless the test
 * changes the policy. Arrival is awaited for up to ten seconds, while absence is judged after a
 * short wait.
 */
package com.lannevel.stat.boxtracker.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import collector.CollectorServer;

@RunWith(RobolectricTestRunner.class)
public class BoxTrackerTest {
    private final Map<String, String> params = Collections.singletonMap("from", "test");
    private Context context;
    private CollectorServer collector;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        collector = new CollectorServer(0);
        // Cleared before init so that no name filtered by an earlier test carries over.
        BoxTracker.setFilterList(new ArrayList<String>());
        BoxTracker.setUploadPolicy(BoxTracker.UploadPolicy.UPLOAD_POLICY_REALTIME);
        BoxTracker.init(context, new InitConfig(collector.getUrl()), true);
    }

    @After
    public void tearDown() {
        collector.stop();
    }

    private String nextEventName() throws Exception {
        // Blocks until the collector has an event or ten seconds pass; a null result means nothing
        // came.
        JSONObject event = collector.events.poll(10, TimeUnit.SECONDS);
        assertNotNull("no event reached the collector", event);
        return event.getString("name");
    }

    private void assertNothingArrives() throws Exception {
        // A bounded wait that passes when no event is received within 300 ms.
        assertNull(collector.events.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void eventBeforeInitIsReplayedOnTheNextCallAfterInit() throws Exception {
        // Clearing the initialized flag makes BoxTracker treat the next calls as coming before
        // init.
        BoxTracker.initialized.set(false);
        BoxTracker.onEvent("before_init", params);
        BoxTracker.init(context, new InitConfig(collector.getUrl()), false);
        // init alone sends nothing, so the cached event waits for the next call.
        assertNothingArrives();

        BoxTracker.onEvent("after_init", params);
        // The new event arrives first, so the cached event is replayed after it, with its params
        // intact.
        assertEquals("after_init", nextEventName());
        JSONObject replayed = collector.events.poll(10, TimeUnit.SECONDS);
        assertEquals("before_init", replayed.getString("name"));
        assertEquals("test", replayed.getJSONObject("params").getString("from"));
    }

    @Test
    public void everyCachedEventIsReplayedUnderItsFullName() throws Exception {
        BoxTracker.initialized.set(false);
        // in a row, most land in the same millisecond
        for (int i = 0; i < 10; i++) {
            BoxTracker.onEvent("with@sign", params);
        }
        BoxTracker.onEvent("no_params", null);
        // Once the events are cached, init is followed by one more call that triggers the replay.
        BoxTracker.init(context, new InitConfig(collector.getUrl()), true);
        BoxTracker.onEvent("after_init", params);
        assertEquals("after_init", nextEventName());
        // Events are counted by name because the test fixes the number of each replayed event but
        // not their order. The ten same-name events must not collapse into one.
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < 11; i++) {
            counts.merge(nextEventName(), 1, Integer::sum);
        }
        assertEquals(Integer.valueOf(10), counts.get("with@sign"));
        assertEquals(Integer.valueOf(1), counts.get("no_params"));
    }

    @Test
    public void pagePauseCarriesTheResumedPageAndItsDuration() throws Exception {
        BoxTracker.onPageResume("home", params);
        // The 50 ms sleep sets a floor for the duration that onPagePause computes from the resume
        // time.
        Thread.sleep(50);
        BoxTracker.onPagePause(params);
        assertEquals("home", nextEventName());
        JSONObject pause = collector.events.poll(10, TimeUnit.SECONDS);
        assertEquals("pagePause", pause.getString("type"));
        assertEquals("home", pause.getString("name"));
        assertTrue(pause.getLong("duration") >= 50);
    }

    @Test
    public void flushUploadsPendingEvents() throws Exception {
        // the default policy, without the interval timer
        BoxTracker.uploadPolicy = BoxTracker.UploadPolicy.UPLOAD_POLICY_INTERVAL;
        BoxTracker.onEvent("pending", params);
        // Under the interval policy record never flushes, so the event waits until flush is
        // called.
        assertNothingArrives();
        BoxTracker.flush();
        assertEquals("pending", nextEventName());
    }

    @Test
    public void filteredEventsNeverArrive() throws Exception {
        BoxTracker.setFilterList(Collections.singletonList("dropped"));
        BoxTracker.onEvent("dropped", params);
        BoxTracker.onEvent("kept", params);
        // kept arriving first shows that dropped was never queued.
        assertEquals("kept", nextEventName());
    }

    @Test
    public void nullPolicyIsRefusedAndBatchWaitsForTheUploadCount() throws Exception {
        // A null policy is refused with an exception rather than stored.
        assertThrows(NullPointerException.class, () -> BoxTracker.setUploadPolicy(null));
        BoxTracker.setUploadPolicy(BoxTracker.UploadPolicy.UPLOAD_POLICY_BATCH);
        // Records one event fewer than the upload count; for example, with a count of 5, four
        // events wait.
        for (int i = 1; i < BoxTracker.getUploadCount(); i++) {
            BoxTracker.onEvent("batched", params);
        }
        assertNothingArrives();
        // This event brings the pending count up to the threshold, so all of the events are
        // posted.
        BoxTracker.onEvent("batched", params);
        for (int i = 0; i < BoxTracker.getUploadCount(); i++) {
            assertEquals("batched", nextEventName());
        }
    }

    @Test
    public void wifiOnlyUploadsOnlyWhileOnWifi() throws Exception {
        BoxTracker.setUploadPolicy(BoxTracker.UploadPolicy.UPLOAD_POLICY_WIFI_ONLY);
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network is not Wi-Fi, so the first event stays pending.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        BoxTracker.onEvent("on_mobile", params);
        assertNothingArrives();
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // On Wi-Fi this event flushes the whole list, so the held event arrives first.
        BoxTracker.onEvent("on_wifi", params);
        assertEquals("on_mobile", nextEventName());
        assertEquals("on_wifi", nextEventName());
    }

    @Test
    public void refusedUploadIsSentAgainOnTheNextFlush() throws Exception {
        CountDownLatch refused = new CountDownLatch(1);
        // A second local server answers every request with 500 and no body, then releases the
        // latch.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            refused.countDown();
        });
        refusing.start();
        // Pointing the tracker at this server makes the realtime upload of the next event fail.
        BoxTracker.init(context, new InitConfig("http://127.0.0.1:" + refusing.getAddress().getPort() + "/"), true);
        BoxTracker.onEvent("retried", params);
        // Waits until the server has refused the post; whether the client then sees the 500 or a
        // failure, the event stays pending.
        assertTrue(refused.await(10, TimeUnit.SECONDS));
        refusing.stop(0);

        // Re-init with the collector's URL; because upload reads the URL each time, the kept event
        // now goes there.
        BoxTracker.init(context, new InitConfig(collector.getUrl()), true);
        // No new event is recorded, so only this flush can send the kept event.
        BoxTracker.flush();
        assertEquals("retried", nextEventName());
    }
}
