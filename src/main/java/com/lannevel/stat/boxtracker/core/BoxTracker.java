/*
 * Collects page-resume, page-pause and custom events and forwards them to TrackerManager once init
 * has run, holding events that arrive earlier in three in-memory maps. Each tracking method first
 * forwards the live event when the initialized flag is set, then calls dispatchEvent.
 * dispatchEvent either caches the event (flag unset) or replays and discards the caches (flag
 * set). init replays nothing itself, so cached events go out on the first tracking call after
 * init, right after that call's own event. The upload count and SDK version are set once in the
 * static block; the upload policy defaults there and can be replaced through setUploadPolicy.
 */
package com.lannevel.stat.boxtracker.core;

import android.content.Context;
import android.util.Log;

import com.lannevel.stat.boxtracker.constants.StaticsConfig;

import box.tracker.lib.base.info.VersionInfo;
import box.tracker.lib.base.util.app.ContextHelper;
import box.tracker.lib.base.util.app.ContextManager;
import box.tracker.lib.base.util.filter.EventFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 埋点数据上报BoxTracker。
 * 通过调用 {@link #init(Context, InitConfig, boolean)} 进行初始化，
 * 初始化之前上报的事件会暂存在内存中，初始化之后补发。
 */
public final class BoxTracker {
    private static Map<String, String> commonParams = null;
    /**
     * Defaults to UPLOAD_POLICY_INTERVAL in the static block; protected, so code in the same
     * package can read it.
     */
    protected static UploadPolicy uploadPolicy;
    private static String sdkVersion;
    private static int uploadCount;
    /**
     * Holds "unknown" until init replaces it with the context's package name.
     */
    public static String packageName = "unknown";

    //是否初始化完成
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    //内存中缓存的onEvent事件数据
    private static HashMap<String, Map<String, String>> onEventCache;
    //内存中缓存的onPageResume事件数据
    private static HashMap<String, Map<String, String>> pageResumeCache;

    //内存中缓存的onPagePause事件数据
    private static HashMap<String, Map<String, String>> pagePauseCache;

    /**
     * The helpers are initialized and TrackerManager is started before the flag is raised, so no
     * tracking call forwards to a manager that has not been set up.
     */
    public static void init(Context context, InitConfig initConfig, boolean debug) {
        packageName = context.getPackageName();
        // init utils
        ContextHelper.init(context);
        ContextManager.getInstance().init(context);
        TrackerManager.getInstance().init(context, initConfig);
        TrackerManager.getInstance().start();
        EventFilter.init(context);
        StaticsConfig.DEBUG = debug;
        // Uses the same monitor as the synchronized tracking methods, so the flag cannot flip
        // while one of them is between forwarding a live event and caching it.
        synchronized (BoxTracker.class) {
            initialized.set(true);
        }
    }


    public static Map<String, String> getCommonParams() {
        return commonParams;
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Delegates straight to TrackerManager without checking the initialized flag.
     */
    public static void flush() {
        TrackerManager.getInstance().flush();
    }

    /**
     * Forwards the live event first; dispatchEvent then either caches it or replays earlier cached
     * events after it.
     */
    public static synchronized void onPageResume(String pageName, Map tags) {
        if (initialized.get()) {
            TrackerManager.getInstance().onPageResume(pageName, tags);
        }
        dispatchEvent("pageResume", pageName, tags);
    }

    public static int getUploadCount() {
        return uploadCount;
    }

    /**
     * Rejects null. Only the interval policy triggers an action here, starting TrackerManager's
     * interval upload; every other value is just stored. The default set in the static block does
     * not pass through here, so it starts nothing by itself.
     */
    public static void setUploadPolicy(UploadPolicy policy) {
        if (policy == null) {
            throw new NullPointerException("policy cann't be null");
        } else {
            uploadPolicy = policy;
            if (uploadPolicy == UploadPolicy.UPLOAD_POLICY_INTERVAL) {
                TrackerManager.getInstance().startIntervalUpload();
            }

        }
    }

    /**
     * Page pauses carry no name, so an empty string is passed as the event name, giving cache keys
     * that end in '@'.
     */
    public static synchronized void onPagePause(Map tags) {
        if (initialized.get()) {
            TrackerManager.getInstance().onPagePause(tags);
        }
        dispatchEvent("pagePause", "", tags);
    }

    /**
     * 统计event事件
     */
    public static synchronized void onEvent(String eventName, Map<String, String> properties) {
        if (initialized.get()) {
            TrackerManager.getInstance().onEvent(eventName, properties);
        }
        // With the flag unset, this is the only place the event is kept; with it set, this call
        // replays cached events after the live one forwarded above.
        dispatchEvent("onEvent", eventName, properties);
    }

    /**
     * 设置事件过滤列表
     */
    public static void setFilterList(List<String> list) {
        // Delegates to EventFilter without checking the initialized flag.
        EventFilter.setFilterList(list);
    }


    /**
     * 在boxtracker未初始化时将事件暂存，初始化之后补发暂存的事件
     */
    private static synchronized void dispatchEvent(String tag, String eventName, Map<String, String> map) {
        // Any exception while caching or replaying is caught and dropped, so tracking calls never
        // throw to the caller.
        try {
            // Tags other than the three below are ignored while uninitialized; this log line is
            // written whatever the debug flag says.
            if (!initialized.get()) {
                Log.d("checkBoxTrackerIsInit", "isInit = false   tag=" + tag + "  ::eventKey =" + eventName + "  :::parameters:::" + map);
                if ("onEvent".equals(tag)) {//onEvent
                    if (onEventCache == null) {
                        onEventCache = new HashMap<>();
                    }
                    // For example, event "login" cached at millis 12345 as the third entry gets the
                    // key "12345#2@login".
                    String key = "" + System.currentTimeMillis() + "#" + onEventCache.size() + "@" + eventName;
                    // The caller's map is stored by reference, so changes the caller makes before
                    // replay show up in the replayed event.
                    onEventCache.put(key, map);
                } else if ("pageResume".equals(tag)) {//onPageResume
                    if (pageResumeCache == null) {
                        pageResumeCache = new HashMap<>();
                    }
                    String key = "" + System.currentTimeMillis() + "#" + pageResumeCache.size() + "@" + eventName;
                    pageResumeCache.put(key, map);
                } else if ("pagePause".equals(tag)) {//onPagePause
                    if (pagePauseCache == null) {
                        pagePauseCache = new HashMap<>();
                    }
                    String key = "" + System.currentTimeMillis() + "#" + pagePauseCache.size() + "@" + eventName;
                    pagePauseCache.put(key, map);
                }
            } else {
                // Each cache is replayed through the same TrackerManager method a live event would
                // use, then cleared and nulled, so the next pre-init event starts a fresh map at
                // index 0. HashMap iteration has no defined order, so replay order need not follow
                // arrival order.
                if (onEventCache != null && onEventCache.size() > 0) {
                    for (Map.Entry<String, Map<String, String>> entry : onEventCache.entrySet()) {
                        String key = entry.getKey();
                        // Index 1 of the key split at its first '@' is the event name; entries whose
                        // key yields no second part are not replayed.
                        String[] keyParts = key.split("@", 2);
                        if (keyParts.length > 1) {
                            TrackerManager.getInstance().onEvent(keyParts[1], entry.getValue());
                            if (StaticsConfig.DEBUG) {
                                Log.d("checkBoxTrackerIsInit", "tag = onEvent   ::eventKey = " + keyParts[1] + "  :::parameters:::" + entry.getValue() + "  key=" + key);
                            }
                        }

                    }
                    onEventCache.clear();
                    onEventCache = null;
                }
                if (pageResumeCache != null && pageResumeCache.size() > 0) {
                    for (Map.Entry<String, Map<String, String>> entry : pageResumeCache.entrySet()) {
                        String key = entry.getKey();
                        String[] keyParts = key.split("@", 2);
                        if (keyParts.length > 1) {
                            TrackerManager.getInstance().onPageResume(keyParts[1], entry.getValue());
                            if (StaticsConfig.DEBUG) {
                                Log.d("checkBoxTrackerIsInit", "tag = pageResume   ::eventKey = " + keyParts[1] + "  :::parameters:::" + entry.getValue() + "  key=" + key);
                            }
                        }
                    }
                    pageResumeCache.clear();
                    pageResumeCache = null;
                }
                // Page-pause replay needs no name, so the key is used only in the log line.
                if (pagePauseCache != null && pagePauseCache.size() > 0) {
                    for (Map.Entry<String, Map<String, String>> entry : pagePauseCache.entrySet()) {
                        String key = entry.getKey();
                        Map<String, String> value = entry.getValue();
                        TrackerManager.getInstance().onPagePause(value);
                        if (StaticsConfig.DEBUG) {
                            Log.d("checkBoxTrackerIsInit", "tag = pagePause   ::eventKey = " + key + "  :::parameters:::" + value + "  key=" + key);
                        }
                    }
                    pagePauseCache.clear();
                    pagePauseCache = null;
                }

            }
        } catch (Exception e) {
        }

    }

    /**
     * Of these values, only UPLOAD_POLICY_INTERVAL is acted on in this class, by setUploadPolicy.
     */
    public enum UploadPolicy {
        UPLOAD_POLICY_REALTIME,
        UPLOAD_POLICY_WIFI_ONLY,
        UPLOAD_POLICY_BATCH,
        UPLOAD_POLICY_INTERVAL,
        UPLOAD_POLICY_DEVELOPMENT,
        UPLOAD_POLICY_WHILE_INITIALIZE
    }

    static {
        // Runs at class load, so getSdkVersion and getUploadCount return these values from the
        // first access on.
        uploadPolicy = UploadPolicy.UPLOAD_POLICY_INTERVAL;
        sdkVersion = VersionInfo.getVersion();
        uploadCount = 50;
    }
}
