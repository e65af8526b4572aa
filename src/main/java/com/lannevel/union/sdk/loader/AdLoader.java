/*
 * Bridges union ad requests to the Liquid ADX SDK. initialize configures AdTool; the three load
 * methods turn a UnionAdSlot into a LiquidAdSlot, request ads through AdTool's ADX manager and
 * wrap results for the union listeners. Each response is sorted into a direct ad, which is wrapped
 * with an AdRequestInfo and delivered, or a placeholder payload, which is handed to the
 * BackupHandler so another source can fill the slot. When no BackupHandler is given, a case that
 * would use it becomes an onError call on the listener instead. Feed and draw loads send one
 * request per ad count, while reward loads send a single request carrying more slot fields.
 */
package com.lannevel.union.sdk.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.LiquidAdSlot;
import com.lannevel.adx.sdk.LiquidDrawVideoAd;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidRewardVideoAd;
import com.lannevel.adx.sdk.ReportEngine;
import com.lannevel.adx.sdk.ad.AdxHelper;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionDrawVideoAd;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.utils.UnionRewardAdCountUtils;
import com.lannevel.union.sdk.backup.BackupHandler;
import com.lannevel.union.sdk.ad.AdRequestInfo;
import com.lannevel.union.sdk.ad.DrawAdWrapper;
import com.lannevel.union.sdk.ad.FeedAdWrapper;
import com.lannevel.union.sdk.ad.RewardAdWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Liquid 广告加载器
 */

public class AdLoader {

    /**
     * 初始化liquid广告
     *
     * @param channel             渠道号
     * @param reportEngine        数据上报引擎
     */
    public static void initialize(Context context, String baseUrl, String entry, boolean debug, String channel, ReportEngine reportEngine,
                                  boolean supportMultiProcess, final AdxHelper.ConfigBack configBack) {
        // The entry argument is passed on as the device id; configBack goes straight to
        // AdTool.initialize.
        AdTool.Builder builder = new AdTool.Builder()
                .setDebug(debug)
                .setChannel(channel)
                .setContext(context)
                .setBaseUrl(baseUrl)
                .setReportEngine(reportEngine)
                .supportMultiProcess(supportMultiProcess)
                .setDeviceId(entry);

        AdTool.initialize(builder.build(), configBack);
    }

    /**
     * 加载信息流广告
     */
    public static void loadFeedAd2(final UnionAdSlot unionAdSlot, final UnionFeedAd.UnionFeedAdListener adListener,
                                   final BackupHandler backupHandler) {

        // A null slot ends the call with onError -1 and never reaches the backup handler.
        if (unionAdSlot == null) {
            if (adListener != null) {
                adListener.onError(-1, "请求Liquid信息流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid信息流广告 unionAdSlot = null");
            return;
        }
        Log.d("UAD_LOG", "请求Liquid信息流广告 adCount = " + unionAdSlot.getAdCount());
        // One LiquidAdSlot is built and shared by every request in the loop below; feed requests
        // copy only slot id, app info, web info and the plugin flag.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin()).build();

        // Issues getAdCount() separate requests, each with its own listener, so the caller's
        // listener may be called once per request rather than once overall. A count of 0 or less
        // sends no request and produces no callback.
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadFeedAd(liquidAdSlot, new LiquidFeedAd.FeedAdListener() {
                @Override
                public void onLoad(List<LiquidFeedAd> list) {
                    // An empty or null list is handled like a failed request: the backup handler
                    // is called with fixed arguments, otherwise the listener gets onError -1.
                    if (list == null || list.size() == 0) {
                        if (backupHandler != null) {
                            backupHandler.loadBackup("__sdk__tt", "adx");
                        } else {
                            if (adListener != null) {
                                adListener.onError(-1, "请求Liquid信息流广告无返回数据");
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid信息流广告无返回数据");
                        return;
                    }

                    // Collects wrappers for this response only; each request in the loop builds
                    // its own list.
                    List<UnionFeedAd> unionFeedAdList = new ArrayList<>();
                    // Null items are skipped. The first item with a non-empty payload hands off to
                    // the backup handler and returns, discarding wrappers already built from this
                    // list and skipping onLoad; for example, [direct ad, ad with payload] delivers
                    // nothing to onLoad.
                    for (int i = 0; i < list.size(); i++) {
                        LiquidFeedAd liquidFeedAd = list.get(i);
                        if (liquidFeedAd == null) {
                            continue;
                        }
                        String payload = liquidFeedAd.getPayload();

                        // Unlike the draw and reward paths, any non-empty payload here, including
                        // "ownflow", is handled as a placeholder.
                        if (!TextUtils.isEmpty(payload)) {
                            if (backupHandler != null) {
                                backupHandler.loadBackup(payload, liquidFeedAd.getExtraInfo());
                            } else {
                                if (adListener != null) {
                                    adListener.onError(-1, "请求Liquid信息流广告返回占位符");
                                }
                            }
                            Log.d("UAD_LOG", "请求Liquid信息流广告返回占位符");
                            return;
                        } else {

                            // The second AdRequestInfo argument is the empty string in all three
                            // load paths; only the feed request info also carries the slot's
                            // template.
                            AdRequestInfo requestInfo = new AdRequestInfo(unionAdSlot.getSlotId(),
                                    "");
                            requestInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                            requestInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                            requestInfo.setTemplate(unionAdSlot.getTemplate());
                            FeedAdWrapper wrapper = new FeedAdWrapper(liquidFeedAd, requestInfo);
                            // Wrappers are collected only when a listener exists, so with no
                            // listener the list stays empty.
                            if (adListener != null) {
                                unionFeedAdList.add(wrapper);
                            }
                            Log.d("UAD_LOG", "请求Liquid信息流广告成功 " + wrapper.toString());
                        }
                    }

                    // Reached only when no item carried a payload; the list can be empty, for
                    // example when every item was null.
                    if (adListener != null) {
                        adListener.onLoad(unionFeedAdList);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // A failure calls the backup handler with the same fixed arguments as an empty
                    // result; the SDK's code and message reach the listener only when there is no
                    // handler.
                    if (backupHandler != null) {
                        backupHandler.loadBackup("__sdk__tt", "adx");
                    } else {
                        if (adListener != null) {
                            adListener.onError(code, msg);
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid广告失败 " + code + " : " + msg);
                }
            });
        }
    }

    /**
     * 加载激励视频广告接口
     */
    public static void loadRewardVideoAd2(final UnionAdSlot unionAdSlot,
                                          String source,
                                          final UnionRewardVideoAd.UnionRewardVideoAdListener adListener,
                                          final BackupHandler backupHandler,
                                          String expId,
                                          boolean is_aug) {
        // Reward loading sends a single request regardless of getAdCount, which is only logged.
        if (unionAdSlot == null) {
            if (adListener != null) {
                adListener.onError(-1, "请求Liquid激励视频广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid激励视频广告 unionAdSlot = null");
            return;
        }
        BLogger.d("UAD_LOG", "请求Liquid激励视频广告 adCount = " + unionAdSlot.getAdCount());

        // Reward requests also copy orientation plus the extra slot values set below; wf_sort
        // becomes a String by concatenation with an empty string.
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setOrientation(unionAdSlot.getOrientation())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin())
                .build();
        // These setters run on the slot after build().
        liquidAdSlot.setCache_time(unionAdSlot.getCache_time());
        liquidAdSlot.setCpm(unionAdSlot.getCpm());
        liquidAdSlot.setWf_sort("" + unionAdSlot.getWf_sort());
        liquidAdSlot.setValid_time(unionAdSlot.getValid_time());
        liquidAdSlot.setWf_switch(unionAdSlot.getWf_switch());
        // source comes from the caller rather than the slot, and is also the argument to every
        // fallback call in this method.
        liquidAdSlot.setSource(source);
        liquidAdSlot.setIs_fs(unionAdSlot.getIs_fs());
        liquidAdSlot.setIs_force(unionAdSlot.isIs_force());
        liquidAdSlot.setUnitId(unionAdSlot.getUnitId());
        liquidAdSlot.setRty_cn(unionAdSlot.getRty_cn());
        liquidAdSlot.setStartFetchTime(unionAdSlot.getStartFetchTime());
        liquidAdSlot.setReq_count(unionAdSlot.getReq_count());

        // is_aug is passed to the ADX manager and also used below to decide whether the delivered
        // ad is counted.
        AdTool.getAdTool().getAdxManager().
                loadRewardVideoAd(liquidAdSlot, new LiquidRewardVideoAd.RewardVideoAdListener() {
                    @Override
                    public void onLoad(LiquidRewardVideoAd liquidRewardVideoAd) {
                        // A null ad is handled as a failure: an unfinished backup handler gets
                        // fallback(source), otherwise the listener gets onError -1. Unlike feed
                        // and draw, every reward path checks isFinished before using the handler.
                        if (liquidRewardVideoAd == null) {
                            if (backupHandler != null && !backupHandler.isFinished()) {
                                backupHandler.fallback(source);
                            } else {
                                if (adListener != null) {
                                    adListener.onError(-1, "请求Liquid激励视频广告无返回数据");
                                }
                            }
                            Log.e("UAD_LOG", "请求Liquid激励视频广告无返回数据");
                            return;
                        }
                        // Both values are read up front; the backup list is checked first, and the
                        // payload matters only when that list is null or empty.
                        List<String> adxBackupList = liquidRewardVideoAd.getAdxBackupList();
                        String payload = liquidRewardVideoAd.getPayload();
                        BLogger.d("UAD_LOG", "choose payload=" + (adxBackupList == null ? 0 : adxBackupList.size()));

                        // A non-empty backup list takes priority over the payload: the ad is
                        // wrapped and passed with the list to loadBackupList, then the extra info
                        // is set on the handler. The listener is called on this path only when the
                        // handler is missing or finished.
                        if (adxBackupList != null && adxBackupList.size() != 0) {
                            if (backupHandler != null && !backupHandler.isFinished()) {
                                // The wrapper handed to the backup handler carries only slot id
                                // and express size, not the fields built on the direct-delivery
                                // path below.
                                AdRequestInfo requestInfo = new AdRequestInfo(unionAdSlot.getSlotId(),
                                        "");
                                requestInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                                requestInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());

                                RewardAdWrapper wrapper =
                                        new RewardAdWrapper(liquidRewardVideoAd, requestInfo);
                                backupHandler.loadBackupList(adxBackupList, wrapper);
                                backupHandler.setExtraInfo(liquidRewardVideoAd.getExtraInfo());
                                Log.d("UAD_LOG", "backupListener1:" + backupHandler.getClass().getName());

                            } else {
                                if (adListener != null) {
                                    adListener.onError(-1, "请求Liquid激励视频广告返回占位符3");
                                }
                            }
                            Log.d("UAD_LOG", "请求Liquid激励视频广告返回占位符4");
                            return;
                        } else {
                            // An empty or "ownflow" payload means the ad itself is delivered to
                            // the listener.
                            if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                                AdRequestInfo requestInfo = new AdRequestInfo(unionAdSlot.getSlotId(),
                                        "");
                                requestInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                                requestInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                                // Unlike the feed and draw wrappers, the reward request info
                                // carries the cpm, wf switch and sort, valid time, request and rty
                                // counts, force flag, source and elapsed time.
                                requestInfo.setCpm(unionAdSlot.getCpm());
                                requestInfo.setWfSwitch(unionAdSlot.getWf_switch());
                                requestInfo.setWfSort(unionAdSlot.getWf_sort());
                                requestInfo.setValidTime(unionAdSlot.getValid_time());
                                requestInfo.setSource(source);
                                // Time since the slot's fetch start in currentTimeMillis units;
                                // for example, a start of 1000 and a current time of 1450 give
                                // 450.
                                long costTime = System.currentTimeMillis() - unionAdSlot.getStartFetchTime();
                                requestInfo.setCostTime(costTime);
                                requestInfo.setReqCount(unionAdSlot.getReq_count());
                                requestInfo.setRtyCn(unionAdSlot.getRty_cn());
                                requestInfo.setForce(unionAdSlot.isIs_force());
                                RewardAdWrapper wrapper =
                                        new RewardAdWrapper(liquidRewardVideoAd, requestInfo);
                                // The reward counter grows only when a listener received the ad
                                // and is_aug is false.
                                if (adListener != null) {
                                    adListener.onLoad(wrapper);
                                    if (!is_aug) {
                                        UnionRewardAdCountUtils.addRewardAdCount();
                                    }
                                }
                                BLogger.d("UAD_LOG", "请求Liquid激励视频广告成功 " + wrapper.toString());

                                // The handler is reset after a direct delivery whether or not a
                                // listener exists.
                                if (backupHandler != null) {
                                    backupHandler.reset();
                                }

                            } else {
                                // Any other payload is a placeholder passed to loadBackup with the
                                // ad's extra info, unless the handler is missing or finished.
                                if (backupHandler != null && !backupHandler.isFinished()) {
                                    backupHandler.loadBackup(payload, liquidRewardVideoAd.getExtraInfo());
                                } else {
                                    if (adListener != null) {
                                        adListener.onError(-1, "请求Liquid激励视频广告返回占位符1");
                                    }
                                }
                                BLogger.d("UAD_LOG", "请求Liquid激励视频广告返回占位符2");
                                return;
                            }
                        }

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // A failure uses fallback(source) rather than loadBackup, matching the
                        // null-ad case.
                        if (backupHandler != null && !backupHandler.isFinished()) {
                            backupHandler.fallback(source);
                        } else {
                            if (adListener != null) {
                                adListener.onError(code, msg);
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid激励视频广告失败 " + code + " : " + msg);
                    }
                }, is_aug);
    }


    /**
     * 加载DrawVideo广告接口
     */
    public static void loadDrawVideoAd2(final UnionAdSlot unionAdSlot,
                                        final UnionDrawVideoAd.UnionDrawVideoAdListener adListener,
                                        final BackupHandler backupHandler) {
        // Draw loading follows feed loading: the same null check, one shared slot with the same
        // four fields, and one request per ad count.
        if (unionAdSlot == null) {
            if (adListener != null) {
                adListener.onError(-1, "请求Liquid视频流广告 unionAdSlot = null");
            }
            Log.e("UAD_LOG", "请求Liquid视频流广告 unionAdSlot = null");
            return;
        }
        Log.d("UAD_LOG", "请求Liquid视频流广告 adCount = " + unionAdSlot.getAdCount());
        LiquidAdSlot liquidAdSlot = new LiquidAdSlot.Builder()
                .setSlotId(unionAdSlot.getSlotId())
                .setAppInfo(unionAdSlot.getAppInfo())
                .setWebInfo(unionAdSlot.getWebInfo())
                .setPlugin(unionAdSlot.isPlugin()).build();
        // The getAdCount() requests share one slot, and each response independently calls the
        // listener or the backup handler.
        for (int i = 0; i < unionAdSlot.getAdCount(); i++) {
            AdTool.getAdTool().getAdxManager().loadDrawVideoAd(liquidAdSlot, new LiquidDrawVideoAd.DrawVideoAdListener() {
                @Override
                public void onLoad(List<LiquidDrawVideoAd> list) {
                    // Empty or null lists go to the backup handler with fixed arguments, or to
                    // onError -1 without one.
                    if (list == null || list.size() == 0) {
                        if (backupHandler != null) {
                            backupHandler.loadBackup("__sdk__tt", "adx");
                        } else {
                            if (adListener != null) {
                                adListener.onError(-1, "请求Liquid视频流广告无返回数据");
                            }
                        }
                        Log.e("UAD_LOG", "请求Liquid视频流广告无返回数据");
                        return;
                    }

                    List<UnionDrawVideoAd> unionDrawVideoAdList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        LiquidDrawVideoAd liquidDrawVideoAd = list.get(i);
                        if (liquidDrawVideoAd == null) {
                            continue;
                        }
                        String payload = liquidDrawVideoAd.getPayload();
                        // Unlike feed, an "ownflow" payload counts as a direct ad here;
                        // DrawAdWrapper also receives the UnionAdSlot itself, and no template is
                        // set.
                        if (TextUtils.isEmpty(payload) || "ownflow".equals(payload)) {
                            AdRequestInfo requestInfo = new AdRequestInfo(unionAdSlot.getSlotId(),
                                    "");
                            requestInfo.setExpressViewWidth(unionAdSlot.getExpressViewWidth());
                            requestInfo.setExpressViewHeight(unionAdSlot.getExpressViewHeight());
                            DrawAdWrapper wrapper =
                                    new DrawAdWrapper(liquidDrawVideoAd, requestInfo, unionAdSlot);
                            // As in feed loading, wrappers are kept only when a listener exists.
                            if (adListener != null) {
                                unionDrawVideoAdList.add(wrapper);
                            }
                            Log.d("UAD_LOG", "请求Liquid视频流流广告成功 " + wrapper.toString());
                        } else {
                            // As in feed loading, the first placeholder returns at once, so ads
                            // wrapped earlier from this list are not delivered.
                            if (backupHandler != null) {
                                backupHandler.loadBackup(payload, liquidDrawVideoAd.getExtraInfo());
                            } else {
                                if (adListener != null) {
                                    adListener.onError(-1, "请求Liquid视频流广告返回占位符");
                                }
                            }
                            Log.d("UAD_LOG", "请求Liquid视频流广告返回占位符");
                            return;
                        }
                    }
                    // Reached only when every non-null item was a direct ad; the delivered list
                    // may be empty.
                    if (adListener != null) {
                        adListener.onLoad(unionDrawVideoAdList);
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    // Failures and empty results both reach the backup handler with the same fixed
                    // arguments, without an isFinished check.
                    if (backupHandler != null) {
                        backupHandler.loadBackup("__sdk__tt", "adx");
                    } else {
                        if (adListener != null) {
                            adListener.onError(code, msg);
                        }
                    }
                    Log.e("UAD_LOG", "请求Liquid视频流广告失败 " + code + " : " + msg);
                }
            });
        }
    }


}
