/*
 * Holds the SDK version as one constant string and returns it unchanged.
 */
package box.tracker.lib.base.info;

/**
 * The SDK's version.
 */
public final class VersionInfo {
    private static final String VERSION = "1.0.0";

    public static String getVersion() {
        return VERSION;
    }
}
