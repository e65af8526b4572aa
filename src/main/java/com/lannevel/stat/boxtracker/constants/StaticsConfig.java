package com.lannevel.stat.boxtracker.constants;

/**
 * BoxTracker's global settings.
 */
public final class StaticsConfig {
    // Whether the tracker logs its uploads; set by BoxTracker.init.
    public static boolean DEBUG = false;
}
