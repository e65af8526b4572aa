/*
 * Collects tracking events in a shared pending list and posts the whole list as one JSON body from
 * a single worker thread. record builds each event, drops filtered names and, depending on
 * BoxTracker's upload policy, may call flush at once; start and the interval timer can call flush
 * too. flush only queues upload on the worker, so uploads never overlap and entries leave the list
 * only there. start creates the worker, and until then flush does nothing and events only
 * accumulate. The pending list has its own lock, and the other state is guarded by the instance.
 */
package com.lannevel.stat.boxtracker.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.lannevel.stat.boxtracker.constants.StaticsConfig;

import box.tracker.lib.base.util.filter.EventFilter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The tracker's engine: records events in a pending list and uploads them to the InitConfig URL
 * on one background worker, as BoxTracker's upload policy says.
 */
public final class TrackerManager {
    private static final String TAG = "BoxTracker";
    /**
     * 60 × 1000 = 60000 ms, so one minute passes between timer uploads; the first comes one
     * interval after startIntervalUpload, not at once.
     */
    private static final long UPLOAD_INTERVAL_MILLIS = 60 * 1000;
    private static final TrackerManager instance = new TrackerManager();

    /**
     * Grows only at the end in record and shrinks only from the front in upload. It is guarded by
     * its own monitor, separate from the instance lock.
     */
    private final List<JSONObject> pendingEvents = new ArrayList<>();
    private Context context;
    private InitConfig initConfig;
    private ExecutorService worker;
    private ScheduledExecutorService intervalTimer;
    private String resumedPage;
    private long resumeTime;

    public static TrackerManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context, InitConfig initConfig) {
        this.context = context;
        this.initConfig = initConfig;
    }

    public synchronized void start() {
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor();
        }
        // Under this policy, events recorded before start go out here in one upload.
        if (BoxTracker.uploadPolicy == BoxTracker.UploadPolicy.UPLOAD_POLICY_WHILE_INITIALIZE) {
            flush();
        }
    }

    public void onEvent(String eventName, Map<String, String> params) {
        record("onEvent", eventName, params, null);
    }

    public void onPageResume(String pageName, Map<String, String> tags) {
        synchronized (this) {
            resumedPage = pageName;
            resumeTime = System.currentTimeMillis();
        }
        record("pageResume", pageName, tags, null);
    }

    /**
     * Records the page last resumed, with the milliseconds it was shown.
     */
    public void onPagePause(Map<String, String> tags) {
        String pageName;
        long duration;
        // Both values are read together under the lock, so a resume on another thread can't pair
        // one page's name with another page's start time.
        synchronized (this) {
            pageName = resumedPage;
            duration = System.currentTimeMillis() - resumeTime;
        }
        // Example: a page resumed at 1000 and paused at 1050 gives a duration of 50.
        record("pagePause", pageName, tags, duration);
    }

    /**
     * Uploads the pending events at a fixed interval; one timer however often it is called.
     */
    public synchronized void startIntervalUpload() {
        if (intervalTimer == null) {
            intervalTimer = Executors.newSingleThreadScheduledExecutor();
            // Timer ticks only queue an upload through flush; the timer thread never does the HTTP
            // work itself.
            intervalTimer.scheduleAtFixedRate(this::flush, UPLOAD_INTERVAL_MILLIS, UPLOAD_INTERVAL_MILLIS,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Uploads all pending events now, on the worker. Nothing is uploaded before init.
     */
    public synchronized void flush() {
        // Events stay pending until start has created the worker, and a later flush sends them.
        if (worker != null) {
            worker.execute(this::upload);
        }
    }

    private void record(String type, String name, Map<String, String> params, Long duration) {
        // A filtered name is dropped before it is queued or counted.
        if (EventFilter.isFiltered(name)) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("type", type);
        event.put("name", name);
        event.put("params", params);
        event.put("time", System.currentTimeMillis());
        if (duration != null) {
            event.put("duration", duration);
        }
        int pendingCount;
        synchronized (pendingEvents) {
            pendingEvents.add(new JSONObject(event));
            // The size is read under the same lock as the add, so the batch check sees a count
            // that includes this event.
            pendingCount = pendingEvents.size();
        }
        switch (BoxTracker.uploadPolicy) {
            case UPLOAD_POLICY_REALTIME:
            case UPLOAD_POLICY_DEVELOPMENT:
                flush();
                break;
            case UPLOAD_POLICY_BATCH:
                // Example: with an upload count of 5, the fifth pending event triggers the flush.
                // After a failed upload the list stays at or above the count, so every later event
                // flushes again.
                if (pendingCount >= BoxTracker.getUploadCount()) {
                    flush();
                }
                break;
            case UPLOAD_POLICY_WIFI_ONLY:
                // Reads the active network through init's context at record time. An event
                // recorded off Wi-Fi waits for a later flush.
                if (isWifiConnected()) {
                    flush();
                }
                break;
            default:
                // UPLOAD_POLICY_INTERVAL leaves it to the timer, UPLOAD_POLICY_WHILE_INITIALIZE to start().
                break;
        }
    }

    private boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Posts the pending events in one JSON body; they leave the list only when the server answers 2xx.
     */
    private void upload() {
        List<JSONObject> batch;
        synchronized (pendingEvents) {
            if (pendingEvents.isEmpty()) {
                return;
            }
            // The list is copied under the lock so the HTTP call runs without holding it and
            // record can keep adding in the meantime.
            batch = new ArrayList<>(pendingEvents);
        }
        // The URL is read at each upload, so after init with a new config, events kept from a
        // failed upload go to the new URL.
        String serverUrl = initConfig.getServerUrl();
        Map<String, String> commonParams = BoxTracker.getCommonParams();
        Map<String, Object> body = new HashMap<>();
        body.put("packageName", BoxTracker.packageName);
        body.put("sdkVersion", BoxTracker.getSdkVersion());
        if (commonParams != null) {
            body.put("commonParams", commonParams);
        }
        body.put("events", new JSONArray(batch));
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            connection.disconnect();
            // Integer division keeps only 2xx: 204 / 100 = 2, while 500 / 100 = 5, which keeps the
            // batch for the next flush.
            if (code / 100 == 2) {
                synchronized (pendingEvents) {
                    // Only the first batch.size() entries are removed, because they are the ones
                    // that were sent: with 3 sent and 2 recorded during the call, 5 pending
                    // entries become 2. No other upload can remove entries in the meantime, since
                    // all uploads run on the single worker.
                    pendingEvents.subList(0, batch.size()).clear();
                }
            }
            if (StaticsConfig.DEBUG) {
                Log.d(TAG, "upload " + batch.size() + " events to " + serverUrl + ": " + code);
            }
        } catch (Exception e) {
            // A failed connection or write leaves the list untouched, and nothing retries until
            // the next flush.
            Log.e(TAG, "upload failed, " + batch.size() + " events kept", e);
        }
    }
}
