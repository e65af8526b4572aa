/*
 * Stores the application context of init's argument in the one instance, which is created eagerly.
 * Each call to init replaces the stored context, and getInstance works before any init.
 */
package box.tracker.lib.base.util.app;

import android.content.Context;

/**
 * Singleton that keeps the application context.
 */
public final class ContextManager {
    private static final ContextManager instance = new ContextManager();
    private Context context;

    public static ContextManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
