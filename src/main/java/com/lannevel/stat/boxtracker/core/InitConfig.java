/*
 * Immutable holder of the server URL, which TrackerManager reads at each upload rather than at
 * init.
 */
package com.lannevel.stat.boxtracker.core;

/**
 * What the app hands to {@link BoxTracker#init}: the URL that the events are posted to.
 */
public final class InitConfig {
    private final String serverUrl;

    public InitConfig(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
