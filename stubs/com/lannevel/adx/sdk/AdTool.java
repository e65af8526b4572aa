/*
 * Stand-in for the Liquid ADX SDK, an ad service that is not rebuilt here. It keeps none of the
 * builder's settings: its AdxManager answers each load with what its caller handed it.
 */
package com.lannevel.adx.sdk;

import android.content.Context;

import com.lannevel.adx.sdk.ad.AdxHelper;

public class AdTool {
    private static AdTool adTool;
    private final AdxManager adxManager = new AdxManager();

    public static void initialize(AdTool tool, AdxHelper.ConfigBack configBack) {
        adTool = tool;
    }

    public static AdTool getAdTool() {
        return adTool;
    }

    public AdxManager getAdxManager() {
        return adxManager;
    }

    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setChannel(String channel) {
            return this;
        }

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            return this;
        }

        public Builder setReportEngine(ReportEngine reportEngine) {
            return this;
        }

        public Builder supportMultiProcess(boolean supportMultiProcess) {
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            return this;
        }

        public AdTool build() {
            return new AdTool();
        }
    }
}
