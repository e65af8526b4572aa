/*
 * Stores the application context of the context given to init in one static field, and each call
 * to init replaces it.
 */
package box.tracker.lib.base.util.app;

import android.content.Context;

/**
 * Keeps the application context.
 */
public final class ContextHelper {
    private static Context context;

    public static void init(Context context) {
        ContextHelper.context = context.getApplicationContext();
    }
}
